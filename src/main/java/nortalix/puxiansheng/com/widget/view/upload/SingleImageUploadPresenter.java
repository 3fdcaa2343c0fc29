/*
 * Serves one upload view, which it registers itself with in the constructor. upload wraps the
 * params and file in a progress-reporting multipart body and sends it through Retrofit's
 * UploadApiService, turning byte counts into a 0 to 100 percentage. delete sends only the params.
 * Both calls report to the view as a code and message, with -2 for a missing body and -3 for a
 * transport failure, and every result is dropped once view.isAlive() is false. The calls are not
 * stored anywhere, so they always run to the end.
 */
package nortalix.puxiansheng.com.widget.view.upload;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads or deletes the image of one upload cell. The cell is not a lifecycle owner, so the
 * presenter hands itself over at construction; results reach it only while it is attached.
 */
public class SingleImageUploadPresenter implements UploadContract.IUploadPresenter {

    private final UploadContract.IUploadView<SingleImageUploadPresenter, ? extends ProgressListener> view;

    public SingleImageUploadPresenter(UploadContract.IUploadView<SingleImageUploadPresenter, ? extends ProgressListener> view) {
        this.view = view;
        // The view gets its presenter during construction, so it can call upload or delete as soon
        // as this constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void upload(Map<String, String> params, File file) {
        UploadProgressRequestBody body = new UploadProgressRequestBody(file, params, (bytesWritten, contentLength, done) -> {
            // The -100 pair is the write-failure signal from UploadProgressRequestBody.writeTo. It
            // is ignored because onFailure below reports the error to the view.
            if (bytesWritten == -100 && contentLength == -100) {
                return;
            }
            // The multiply happens in long before the divide, so 51200 of 204800 bytes gives 25.
            // The clamp keeps the result within 0 to 100.
            int progress = (int) (100 * bytesWritten / contentLength);
            // This lambda runs on the OkHttp thread that writes the body, not the main thread, so
            // the view's onProgress must handle that.
            view.onProgress(Math.max(0, Math.min(100, progress)), done);
        });
        HttpService.createService(UploadApiService.class)
                .uploadImage(body).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                // Retrofit gives a null body for a non-2xx response or an empty payload, and that
                // case becomes code -2.
                BaseHttpResponse result = response.body();
                // Retrofit on Android delivers this callback on the main thread. The liveness
                // check comes before any call on the view.
                if (!view.isAlive()) {
                    return;
                }
                if (result == null) {
                    view.onUploadResult(-2, "没有更多数据.");
                    return;
                }
                // msgData holds the data object, e.g. {"obj":"12","url":"..."}.
                view.onUploadResult(result.getCode(), result.getCode() == 0 ? result.getMsgData() : result.getMsg());
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                // A transport failure, such as no network or a timeout, reaches the view as code
                // -3 only while it is alive.
                if (view.isAlive()) {
                    view.onUploadResult(-3, "网络错误.");
                }
            }
        });
    }

    @Override
    public void delete(Map<String, String> params) {
        HttpService.createService(UploadApiService.class)
                .deleteImage(params).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse result = response.body();
                if (!view.isAlive()) {
                    return;
                }
                if (result == null) {
                    view.onDeleteResult(-2, "没有更多数据.");
                    return;
                }
                // Unlike upload, delete always passes msg, whatever the code.
                view.onDeleteResult(result.getCode(), result.getMsg());
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                // The delete path uses the same -3 code for transport failures.
                if (view.isAlive()) {
                    view.onDeleteResult(-3, "网络错误.");
                }
            }
        });
    }

    /**
     * None of the lifecycle callbacks do anything, so the isAlive checks are the only guard
     * against a finished view.
     */
    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event type) {
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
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
