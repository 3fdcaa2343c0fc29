/*
 * Gives a LoadingDialog the same submitting-contract status text that InsertContractStatusListener
 * sets.
 */
package nortalix.puxiansheng.com.contract.view

import android.widget.TextView
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog

class UpdateStatusListener: LoadingDialog.OnStatusListener_V2 {
    override fun onSetStatus(textView: TextView) {
        textView.text = "正在提交合同."
    }

    override fun onFinish(code: Int) {

    }

}
