/*
 * When the type field is tapped, this shows a bottom menu of the fragment's type list, prints that
 * list to standard output and passes the chosen entry to TransferTypeMenuClickListener.
 */
package nortalix.puxiansheng.com.contract.view

import android.view.View
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog

class TransferTypeClickListener(owner: ContractOfOperationFragment): View.OnClickListener  {
    /**
     * Public so that TransferTypeMenuClickListener can reach the fragment.
     */
    val fragment = owner

    override fun onClick(v: View?) {
        val dialog = SimpleBottomMenuDialog.newInstance(fragment.getTypeList(), true)
        println("获取合作 inputTransferType --->"+fragment.getTypeList().toString())
        dialog.setOnMenuClickListener(TransferTypeMenuClickListener(this))
        dialog.show(fragment.childFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
    }

}
