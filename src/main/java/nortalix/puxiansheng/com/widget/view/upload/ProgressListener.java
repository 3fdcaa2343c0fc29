package nortalix.puxiansheng.com.widget.view.upload;

/**
 * Upload progress in bytes. A failed write reports -100 for both sizes.
 */
public interface ProgressListener {
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
