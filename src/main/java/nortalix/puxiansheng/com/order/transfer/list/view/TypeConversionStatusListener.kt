/*
 * Supplies the status text for a LoadingDialog during type conversion. The TextView passed in must
 * be non-null.
 */
package nortalix.puxiansheng.com.order.transfer.list.view

import android.widget.TextView
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog

class TypeConversionStatusListener : LoadingDialog.OnStatusListener {

    override fun onSetStatus(textStatus: TextView?) {
        textStatus!!.text = "正在类型转换"
    }

    override fun onFinish() {

    }
}
