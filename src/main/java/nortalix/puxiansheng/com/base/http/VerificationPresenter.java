/*
 * Sends a verification-code request for a phone number and reports the resulting code and message
 * back to its view. The constructor links presenter and view in both directions.
 * sendVerificationCode builds a parameter map, creates the API service and enqueues the call
 * asynchronously. The isAlive flag is set by onCreate and cleared by onDestroy, and it decides
 * whether a callback may still reach the view, so a response arriving after destruction is
 * dropped.
 */
package nortalix.puxiansheng.com.base.http;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发送验证码业务
 */
public class VerificationPresenter implements VerificationCodeContract.IVerificationPresenter {

    private VerificationCodeContract.IVerificationView<VerificationPresenter> view;

    /**
     * 持有view引用，保持和view生命周期同步
     * @param view
     */
    public VerificationPresenter(VerificationCodeContract.IVerificationView<VerificationPresenter> view) {
        this.view = view;
        // Hands this presenter back to the view so the view can call sendVerificationCode.
        view.setPresenter(this);
    }

    /**
     * 发送验证码请求
     * @param phoneNumber
     */
    @Override
    public void sendVerificationCode(String phoneNumber) {
        Map<String , String> params = new HashMap<>();
        params.put("staff_mobile", phoneNumber);
        VerificationApiService apiService = HttpService.createService(VerificationApiService.class);
        Call<BaseHttpResponse> call = apiService.sendVerificationCode(params);
        call.enqueue(new Callback<BaseHttpResponse>() {

            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse body = response.body();
                // A parsed body supplies the server's own code and message. Retrofit leaves body()
                // null for any non-2xx status, so a 404, for example, reports 404 with its HTTP
                // reason phrase instead.
                if (isAlive) {
                    view.onSendVerificationCode(body != null ? body.getCode() : response.code(),
                            body != null ? body.getMsg() : response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                if (isAlive) {
                    // Transport failures such as no connection, a timeout or an unparseable body
                    // arrive here and are reported with the fixed code -3.
                    view.onSendVerificationCode(-3, "网络错误.");
                }
            }
        });
    }

    /**
     * Starts false, so results are discarded until onCreate has been received from the observed
     * lifecycle.
     */
    private boolean isAlive;
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        isAlive = true;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        isAlive = false;
        // Unregistering on destroy stops further lifecycle callbacks to a presenter that is
        // finished with its view.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }
}
