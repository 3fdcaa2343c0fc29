/*
 * Groups the interfaces that link an upload view, its presenter and a progress display. The
 * presenter starts uploads and deletes, results reach the view through onProgress, onUploadResult
 * and onDeleteResult, and the view forwards progress to an IUploadProgress.
 */
package nortalix.puxiansheng.com.widget.view.upload;

import java.io.File;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;

public interface UploadContract {

    interface IUploadView<Presenter extends IUploadPresenter, Listener extends ProgressListener> {
        void setPresenter(Presenter presenter);

        boolean isAlive();

        void onProgress(int progress, boolean isUploadSuccess);

        void onUploadResult(int code, String result);

        void onDeleteResult(int code, String result);
    }

    interface IUploadPresenter extends BasePresenter {
        void upload(Map<String, String> params, File file);

        void delete(Map<String, String> params);
    }

    interface IUploadProgress{
        void setProgress(int percentage);

        void onUploadSuccess();

        void onUploadFailure();
    }

}
