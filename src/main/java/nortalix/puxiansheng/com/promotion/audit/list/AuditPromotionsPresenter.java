/*
 * Fetches the promotions to audit and reports the outcome to a view, while following a lifecycle.
 * When the owner reaches onCreate, the presenter registers itself with the view through
 * setPresenter, and on onDestroy it stops observing the owner. getAuditPromotions sends the
 * request asynchronously through Retrofit. It reports either the list or a code-and-message
 * failure, but only while the view says it is alive.
 */
package nortalix.puxiansheng.com.promotion.audit.list;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.promotion.PromotionApiService;
import nortalix.puxiansheng.com.promotion.PromotionContract;
import nortalix.puxiansheng.com.promotion.audit.list.http.PromotionsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuditPromotionsPresenter implements PromotionContract.IAuditPromotionsPresenter {
    private PromotionContract.IAuditPromotionsView<AuditPromotionsPresenter> view;

    public AuditPromotionsPresenter(PromotionContract.IAuditPromotionsView<AuditPromotionsPresenter> view) {
        this.view = view;
    }

    @Override
    public void getAuditPromotions(Map<String, String> params) {
        Call<PromotionsResponse> call = HttpService.createService(PromotionApiService.class).getAuditPromotions(params);
        call.enqueue(new Callback<PromotionsResponse>() {
            @Override
            public void onResponse(@NonNull Call<PromotionsResponse> call, @NonNull Response<PromotionsResponse> response) {
                PromotionsResponse r = response.body();
                // Callbacks that arrive after the view is gone are dropped. A null body, as
                // Retrofit gives for non-2xx replies, reports the HTTP status to the view.
                if (view.isAlive()) {
                    if (r == null) {
                        view.onGetAuditPromotionFailure(response.code(), response.message());
                        return;
                    }
                    // A server code of 0 means success. Any other code is passed on together with
                    // the server's own message.
                    if (r.getCode() == 0) {
                        view.onGetAuditPromotionsSuccess(r.getPromotions());
                        return;
                    }
                    view.onGetAuditPromotionFailure(r.getCode(), r.getMsg());
                }
            }

            @Override
            public void onFailure(@NonNull Call<PromotionsResponse> call, @NonNull Throwable t) {
                if (view.isAlive()) {
                    // -3 covers calls that produce no response at all. In Retrofit that includes
                    // network errors and the IOException the converter throws for a body that is
                    // not JSON.
                    view.onGetAuditPromotionFailure(-3, "网络错误.");
                }
            }
        });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        view.setPresenter(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Removing itself stops further lifecycle callbacks once the owner is destroyed.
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
