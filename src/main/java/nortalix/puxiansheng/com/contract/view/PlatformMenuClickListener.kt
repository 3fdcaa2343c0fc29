/*
 * Applies a chosen platform: it shows the menu text, stores the formatted value as the submit
 * parameter and may re-fetch the contract amount.
 */
package nortalix.puxiansheng.com.contract.view

import android.widget.TextView
import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.entity.Menu
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog

class PlatformMenuClickListener(owner: PlatformClickListener):SimpleBottomMenuDialog.OnMenuClickListener{
    val fragment = owner.fragment
    override fun onMenuClick(menu: Menu) {
        this.fragment.view!!.findViewById<TextView>(R.id.inputPlatform).text = menu.getText()
        this.fragment.setSubmitParamCustomerPlatform(menu.getFormattedValue())
        // The amount is re-fetched only when platform and type are both non-empty and the period
        // is positive; TransferTypeMenuClickListener uses the same check, so either pick can
        // trigger it once the other values are set.
        if(this.fragment.getSubmitParamCustomerPlatform().length > 0
            && this.fragment.getSubmitParamCustomerType().length > 0
            && this.fragment.getPeriodValue() > 0){
            //重新获取合同金额
            this.fragment.getContractMoney()
        }
    }

}
