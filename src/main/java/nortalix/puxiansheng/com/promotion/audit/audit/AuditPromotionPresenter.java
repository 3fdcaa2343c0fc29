/*
 * Sends a promotion audit decision to the server and reports the outcome to an audit view. As a
 * lifecycle observer it registers itself with the view through setPresenter when its owner is
 * created. audit enqueues a Retrofit call whose callbacks hand a code and message back through
 * onAuditResult. All other lifecycle events are ignored.
 */
package nortalix.puxiansheng.com.promotion.audit.audit;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.promotion.PromotionApiService;
import nortalix.puxiansheng.com.promotion.PromotionContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuditPromotionPresenter implements PromotionContract.IAuditPromotionPresenter {

    private PromotionContract.IAuditPromotionView<AuditPromotionPresenter> view;

    public AuditPromotionPresenter(PromotionContract.IAuditPromotionView<AuditPromotionPresenter> view) {
        this.view = view;
    }

    @Override
    public void audit(Map<String, String> params) {
        // enqueue runs the request asynchronously; on Android, Retrofit delivers these callbacks
        // on the main thread, so the view can be updated directly.
        HttpService.createService(PromotionApiService.class).audit(params).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@androidx.annotation.NonNull Call<BaseHttpResponse> call, @androidx.annotation.NonNull Response<BaseHttpResponse> response) {
                // For a non-2xx status body() is null, so for example a 500 reply reaches the view
                // as code 500 with the HTTP status message.
                BaseHttpResponse body = response.body();
                // The view gets the result only while it is still added; a body that was not parsed
                // reaches it as the HTTP status.
                if (view.isAlive() && body!=null)
                    view.onAuditResult(body.getCode(),body.getMsg());
                else if (view.isAlive())
                    view.onAuditResult(response.code(), response.message());
            }

            @Override
            public void onFailure(@androidx.annotation.NonNull Call<BaseHttpResponse> call, @androidx.annotation.NonNull Throwable t) {
                // Transport failures such as no connection or a timeout always report code -3 with
                // a fixed message.
                if (view.isAlive())
                    view.onAuditResult(-3, "网络错误.");
            }
        });
    }

    @Override
    public void onCreate(@androidx.annotation.NonNull LifecycleOwner owner) {
        // Runs when the owner reaches CREATED, which gives the fragment its presenter before any
        // audit call.
        view.setPresenter(this);
    }

    @Override
    public void onAny(@androidx.annotation.NonNull LifecycleOwner owner, @androidx.annotation.NonNull Lifecycle.Event event) { }

    @Override
    public void onDestroy(@androidx.annotation.NonNull LifecycleOwner owner) { }

    @Override
    public void onPause(@androidx.annotation.NonNull LifecycleOwner owner) { }

    @Override
    public void onResume(@androidx.annotation.NonNull LifecycleOwner owner) { }

    @Override
    public void onStart(@androidx.annotation.NonNull LifecycleOwner owner) { }

    @Override
    public void onStop(@androidx.annotation.NonNull LifecycleOwner owner) { }
}
