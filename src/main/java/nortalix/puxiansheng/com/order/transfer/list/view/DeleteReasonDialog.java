/*
 * Turns DeleteDialog's two-value result callback into a one-argument listener: a cancelled dialog
 * calls nothing, and a confirmed one passes on its cause text.
 */
package nortalix.puxiansheng.com.order.transfer.list.view;

import nortalix.puxiansheng.com.widget.dialog.DeleteDialog;

/**
 * The delete-reason dialog, reporting only a confirmed reason.
 */
public class DeleteReasonDialog extends DeleteDialog {

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        setOnResultListener((confirmed, cause) -> {
            if (confirmed) {
                onInputFinishListener.onInputFinish(cause);
            }
        });
    }

    public interface OnInputFinishListener {
        void onInputFinish(String content);
    }
}
