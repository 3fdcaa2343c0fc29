/*
 * Turns download events into loading-dialog updates, posting each to the activity's UI thread
 * because the presenter calls it from an I/O thread.
 */
package nortalix.puxiansheng.com.mine.version.view;

import nortalix.puxiansheng.com.mine.version.http.DownloadCallBack;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;

class UpdateDownloadCallBack implements DownloadCallBack {
    final UpdateClickListener listener;

    UpdateDownloadCallBack(UpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(int progress) {
        listener.activity.runOnUiThread(() -> {
            if (listener.activity.loadingDialog!=null){
                // For progress 45 the status reads 正在下载45%.
                listener.activity.loadingDialog.getStatus().setText(String.format("正在下载%s",progress)+"%.");
            }
        });
    }

    @Override
    public void onError(String error) {
        Logger.print(error);
        listener.activity.runOnUiThread(() -> {
            Toaster.show("下载失败.请重试.");
            if (listener.activity.loadingDialog!=null){
                // Result 1 marks failure, so the activity's finish handler does not start
                // installation; onComplet passes 0, which does.
                listener.activity.loadingDialog.finish(1);
            }
        });
    }

    @Override
    public void onComplet() {
        listener.activity.runOnUiThread(() -> {
            if (listener.activity.loadingDialog!=null){
                listener.activity.loadingDialog.finish(0);
            }

        });
    }
}
