/*
 * When the platform field is tapped, this shows a bottom menu built from the fragment's platform
 * list and passes the chosen entry to PlatformMenuClickListener.
 */
package nortalix.puxiansheng.com.contract.view

import android.view.View
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog

class PlatformClickListener(owner: ContractOfOperationFragment):View.OnClickListener{
    /**
     * Public so that PlatformMenuClickListener can reach the fragment.
     */
    val fragment = owner
    override fun onClick(v: View) {
        var inputPlatform = SimpleBottomMenuDialog.newInstance(fragment.getPlatformList())
        inputPlatform.setOnMenuClickListener(PlatformMenuClickListener(this))
        inputPlatform.show(fragment.childFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
    }

}
