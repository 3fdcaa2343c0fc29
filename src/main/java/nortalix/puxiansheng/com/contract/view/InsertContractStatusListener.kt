/*
 * Gives a LoadingDialog the submitting-contract status text to show while a contract is inserted.
 */
package nortalix.puxiansheng.com.contract.view

import android.widget.TextView
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog

class InsertContractStatusListener: LoadingDialog.OnStatusListener_V2 {
    override fun onSetStatus(textView: TextView) {
        textView.text = "正在提交合同."
    }

    override fun onFinish(code: Int) {

    }

}
