/*
 * Sits between the promotion-detail view and PromotionApiService, and must be added as an observer
 * to a lifecycle. Its onCreate hands the presenter to the view through setPresenter, and its
 * onDestroy unregisters it. getPromotionDetail sends the query parameters asynchronously and turns
 * each reply into one success or failure callback on the view.
 */
package nortalix.puxiansheng.com.promotion.agent.detail;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.promotion.PromotionApiService;
import nortalix.puxiansheng.com.promotion.PromotionContract;
import nortalix.puxiansheng.com.promotion.agent.detail.http.PromotionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches one promotion application and forwards it to the view, which it registers with when its
 * lifecycle owner is created.
 */
public class PromotionDetailPresenter implements PromotionContract.IPromotionDetailPresenter {
    private PromotionContract.IPromotionDetailView<PromotionDetailPresenter> view;

    public PromotionDetailPresenter(PromotionContract.IPromotionDetailView<PromotionDetailPresenter> view) {
        this.view = view;
    }

    @Override
    public void getPromotionDetail(Map<String, String> params) {
        // A service proxy is created on every request rather than kept in a field.
        PromotionApiService service = HttpService.createService(PromotionApiService.class);
        service.getPromotionDetail(params).enqueue(new Callback<PromotionResponse>() {
            @Override
            public void onResponse(@NonNull Call<PromotionResponse> call, @NonNull Response<PromotionResponse> response) {
                PromotionResponse promotionResponse = response.body();
                // The view is checked before any branch, so a reply that arrives after the screen
                // is gone is dropped without touching it.
                if (view.isAlive()) {
                    // Retrofit gives a null body for a non-2xx status, so in that case the view
                    // gets the HTTP status code and reason phrase instead of the server's code.
                    if (promotionResponse == null) {
                        view.onGetPromotionDetailFailure(response.code(), response.message());
                    } else if (promotionResponse.getCode() == 0) {
                        view.onGetPromotionDetailSuccess(promotionResponse.getPromotion());
                    } else {
                        view.onGetPromotionDetailFailure(promotionResponse.getCode(), promotionResponse.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PromotionResponse> call, @NonNull Throwable t) {
                if (view.isAlive()) {
                    // Transport and conversion errors reach here and are reported with the fixed
                    // code -3 and a network-error message.
                    view.onGetPromotionDetailFailure(-3, "网络错误.");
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
        // Removing itself here stops later lifecycle events from reaching this presenter.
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
