/*
 * Receives download progress percentages, an error message, or a completion signal.
 */
package nortalix.puxiansheng.com.mine.version.http;

public interface DownloadCallBack {
    void onProgress(int progress);

    void onError(String error);

    void onComplet();
}
