/*
 * Sends an avatar file with form parameters to the upload endpoint and passes the outcome to the
 * view. As a lifecycle observer it attaches itself to the view on the create event and unregisters
 * on destroy. Successes go to the view only while the view reports itself alive.
 */
package nortalix.puxiansheng.com.mine.info;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.util.Map;

import nortalix.puxiansheng.com.mine.info.http.InfoRequestManager;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;
import nortalix.puxiansheng.com.widget.view.upload.UploadProgressRequestBody;

public class InfoPresenter implements InfoContract.IInfoPresenter {

    InfoContract.IInfoView<InfoPresenter> view;

    public InfoPresenter(InfoContract.IInfoView view) {
        this.view = view;
    }

    @Override
    public void upLoadAgentIcon(Map<String, String> params, File file) {
        // The request body wraps the file and params, and its progress callback does nothing with
        // the byte counts.
        InfoRequestManager.upLoadAgentIcon(new OnSuccessAndFalutSubscriber<>(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(Object result) {
                Log.e("上传头像图片2--->", result.toString());
                // Success is reported with status 0 and the string form of the server result, and
                // only while isAlive returns true.
                if (view.isAlive())
                    view.upLoadAgentIconSuccess(0, result.toString());
            }

            @Override
            public void onFault(int code, String errorMsg) {
                Log.e("上传头像图片3--->", errorMsg);
                // The failure code becomes the status and the error message takes the URL's place,
                // so the view reads any code other than 0 as failure.
                view.upLoadAgentIconSuccess(code, errorMsg);
            }
        }), new UploadProgressRequestBody(file, params, (bytesWritten, contentLength, done) ->
        {}));
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The view gets its presenter only here, so the view's presenter reference stays null
        // until the owner dispatches the create event to this observer.
        view.setPresenter(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Unregistering stops any further lifecycle callbacks from the owner.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }
}
