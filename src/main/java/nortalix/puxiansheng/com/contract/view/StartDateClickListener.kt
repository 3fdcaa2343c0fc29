/*
 * When the start-date field is tapped, this opens a date picker in the fragment's child fragment
 * manager and passes the chosen date to StartDateSelectedListener.
 */
package nortalix.puxiansheng.com.contract.view

import android.view.View
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog

class StartDateClickListener(owner: ContractOfOperationFragment): View.OnClickListener  {
    /**
     * Public so that StartDateSelectedListener can read the fragment through this listener.
     */
    val fragment = owner

    override fun onClick(v: View?) {
        val dialog = DatePickerDialog.newInstance(0)
        dialog.setOnDateSelectedListener(StartDateSelectedListener(this))
        dialog.show(fragment.childFragmentManager, DatePickerDialog::class.java.simpleName)
    }

}
