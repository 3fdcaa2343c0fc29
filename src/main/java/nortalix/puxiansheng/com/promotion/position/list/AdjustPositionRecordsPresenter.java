/*
 * Fetches one page of position-adjustment records for a view and reports the outcome back to it.
 * It runs as a lifecycle observer: the view registers it, its ON_CREATE callback hands it to the
 * view through setPresenter, and its ON_DESTROY callback unregisters it. Each call to
 * getAdjustPositionRecords builds the service, enqueues one asynchronous request, and turns the
 * reply into at most one success or failure callback on the view.
 */
package nortalix.puxiansheng.com.promotion.position.list;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.promotion.PromotionApiService;
import nortalix.puxiansheng.com.promotion.PromotionContract;
import nortalix.puxiansheng.com.promotion.position.list.http.AdjustPositionRecordsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdjustPositionRecordsPresenter implements PromotionContract.IAdjustPositionRecordsPresenter {
    /**
     * Set once at construction and used as the target of every result callback below.
     */
    private PromotionContract.IAdjustPositionRecordsView<AdjustPositionRecordsPresenter> view;

    public AdjustPositionRecordsPresenter(PromotionContract.IAdjustPositionRecordsView<AdjustPositionRecordsPresenter> view) {
        this.view = view;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Runs when the owner dispatches ON_CREATE, which for a fragment comes after its own
        // onCreate returns, so the view's presenter field is filled from here.
        this.view.setPresenter(this);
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
        // Unregistering here stops lifecycle events from reaching the presenter once its owner is
        // destroyed.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void getAdjustPositionRecords(Map<String, String> query) {
        // A new service instance is built on every request, and the query map is passed through as
        // given.
        PromotionApiService promotionService = HttpService.createService(PromotionApiService.class);
        promotionService.getAdjustLevelRecords(query).enqueue(new Callback<AdjustPositionRecordsResponse>() {
            @Override
            public void onResponse(@NonNull Call<AdjustPositionRecordsResponse> call, @NonNull Response<AdjustPositionRecordsResponse> response) {
                AdjustPositionRecordsResponse result = response.body();
                // Only code 0 counts as success. The reply is dropped with no callback if the view
                // is detached. A null body, as after a non-2xx status or a failed conversion, is
                // reported as a failure with the HTTP status.
                if (view.isAlive() && result != null) {
                    if (result.getCode() == 0) {
                        view.onGetAdjustPositionRecordsSuccess(result.getRecords());
                    } else {
                        view.onGetAdjustPositionRecordsFailure(result.getCode(), result.getMsg());
                    }
                } else if (view.isAlive()) {
                    view.onGetAdjustPositionRecordsFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<AdjustPositionRecordsResponse> call, @NonNull Throwable t) {
                // Called when the request could not complete or its reply could not be processed;
                // every such case is reported with code -3 and a fixed message.
                view.onGetAdjustPositionRecordsFailure(-3, "网络错误.");
            }
        });
    }
}
