/*
 * Drives the two-step delete for one row of the transfer order list. The first dialog's title
 * depends on whether that order has a signed_no. Confirming it opens a DeleteDialog, and
 * confirming that passes the chosen deleteType and the row position to fragment.delete.
 */
package nortalix.puxiansheng.com.order.transfer.list.view

import android.text.TextUtils
import android.widget.TextView
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog
import nortalix.puxiansheng.com.widget.dialog.DeleteDialog

class ConfirmDeleteListener(private val fragment: OperationOfTransferFragment, private val itemPosition: Int) :
    ConfirmationDialog.OnResultListener {
    override fun onSetDialogTitle(textDialogTitle: TextView) {
        // Reads the row at the position captured at construction, so orderOfTransfers must still
        // hold that index when the dialog asks for its title.
        if (!TextUtils.isEmpty(fragment.orderOfTransfers!![itemPosition].signed_no)) {
            textDialogTitle!!.text =
                String.format(
                    "删除用户会同步删除合同和收款,是否确认？",
                    fragment.orderOfTransfers!![itemPosition].orderNumber
                )
        } else {
            textDialogTitle!!.text =
                String.format("确定要删除%s吗？", fragment.orderOfTransfers!![itemPosition].orderNumber)
        }
    }

    override fun onResult(isConfirmed: Boolean) {
        if (isConfirmed) {
            val deleteDialog = DeleteDialog()
            deleteDialog.setOnResultListener(object : DeleteDialog.OnResultListener {
                override fun onResult(isConfirmed: Boolean, deleteType: String) {
                    if (isConfirmed) {
                        fragment.delete(itemPosition, deleteType)
                    }
                }
            })
            deleteDialog.show(fragment.childFragmentManager, ConfirmationDialog::class.java.simpleName)
        }
    }
}
