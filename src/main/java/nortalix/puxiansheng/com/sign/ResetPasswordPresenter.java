/*
 * Sends the password-reset request through Retrofit and reports the outcome to the view, but only
 * while the observed lifecycle owner is alive. The constructor hands itself to the view. isAlive
 * becomes true in onCreate and false in onDestroy, which also unregisters this observer. Responses
 * that arrive before onCreate or after onDestroy are dropped.
 */
package nortalix.puxiansheng.com.sign;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.sign.http.ResetPasswordApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordPresenter implements ResetPasswordContract.IResetPasswordPresenter {

    private ResetPasswordContract.IResetPasswordView<ResetPasswordPresenter> view;

    /**
     * Starts false and changes only in the lifecycle callbacks. Retrofit delivers its callbacks on
     * the Android main thread, the same thread as those callbacks.
     */
    private boolean isAlive;

    public ResetPasswordPresenter(ResetPasswordContract.IResetPasswordView<ResetPasswordPresenter> view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void resetPassword(String staffMobile, String smsCode, String newPwd) {
        // The form keys staff_mobile, sms_code and pwd_new carry the three arguments.
        Map<String, String> map = new HashMap<>();
        map.put("staff_mobile", staffMobile);
        map.put("sms_code", smsCode);
        map.put("pwd_new", newPwd);
        Call<BaseHttpResponse> call = HttpService.createService(ResetPasswordApiService.class).reset(map);
        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse httpResponse = response.body();
                // A non-null body with code 0 is reported as success. Other codes and a null body are
                // reported as failure, and so are network failures, with -3.
                if (isAlive && httpResponse != null && httpResponse.getCode() == 0) {
                    view.onResetPasswordSuccess(httpResponse.getCode(), httpResponse.getMsg());
                } else if (isAlive) {
                    // With no parsed body, for example on a 500 response, the HTTP status code and
                    // message are reported instead.
                    view.onResetPasswordFailure(httpResponse != null ? httpResponse.getCode() : response.code(),
                            httpResponse != null ? httpResponse.getMsg() : response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                if (isAlive) {
                    view.onResetPasswordFailure(-3, "网络错误.");
                }
            }
        });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        isAlive = true;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        isAlive = false;
        // Removing the observer stops the owner's lifecycle from keeping a reference to this
        // presenter.
        owner.getLifecycle().removeObserver(this);
    }

    /**
     * The remaining lifecycle hooks are intentionally empty. Only create and destroy affect
     * isAlive.
     */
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
