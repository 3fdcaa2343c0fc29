/*
 * Fetches the current and expected positions for a promotion request and submits the application,
 * passing each outcome to a view. Both requests run through enqueue, so results arrive later, and
 * each callback checks view.isAlive before touching the view. The presenter is registered as a
 * lifecycle observer of the fragment. At create it hands itself to the view, and at destroy it
 * removes itself. Transport failures reach the view with code -3.
 */
package nortalix.puxiansheng.com.promotion.agent.apply;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.promotion.PromotionApiService;
import nortalix.puxiansheng.com.promotion.PromotionContract;
import nortalix.puxiansheng.com.promotion.agent.apply.http.PositionInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotionApplicationPresenter implements PromotionContract.IPromotionApplicationPresenter {

    /**
     * The only view this presenter talks to. It is never cleared, so liveness is checked in each
     * callback instead.
     */
    private PromotionContract.IPromotionApplicationView<PromotionApplicationPresenter> view;

    public PromotionApplicationPresenter(PromotionContract.IPromotionApplicationView<PromotionApplicationPresenter> view) {
        this.view = view;
    }

    @Override
    public void getPositionInfo(Map<String, String> params) {
        // A call is built for each request, and the params map is passed through as given.
        Call<PositionInfoResponse> call = HttpService.createService(PromotionApiService.class).getPromotionInfo(params);
        call.enqueue(new Callback<PositionInfoResponse>() {
            @Override
            public void onResponse(@NonNull Call<PositionInfoResponse> call, @NonNull Response<PositionInfoResponse> response) {
                PositionInfoResponse positionInfoResponse = response.body();
                // Callbacks can arrive after the fragment is detached, so UI calls are guarded by
                // isAlive. A null body, from an error response or from the converter rejecting
                // malformed JSON, reaches the view as a failure with the HTTP status.
                if (view.isAlive()
                        && positionInfoResponse != null) {
                    // Code 0 is a success; any other code and onFailure reach the view as a failure.
                    if (positionInfoResponse.getCode() == 0)
                        view.onGetPositionInfoSuccess(positionInfoResponse.getCurrentPosition(),positionInfoResponse.getexpectedPosition());
                    else
                        view.onGetPositionInfoFailure(positionInfoResponse.getCode(), positionInfoResponse.getMsg());
                } else if (view.isAlive())
                    view.onGetPositionInfoFailure(response.code(), response.message());
            }

            @Override
            public void onFailure(@NonNull Call<PositionInfoResponse> call, @NonNull Throwable t) {
                // onFailure covers requests that got no usable response, such as no network or an
                // IOException thrown while a converter reads the body. The code -3 sets these
                // apart from server codes and HTTP statuses.
                if (view.isAlive())
                    view.onGetPositionInfoFailure(-3, "网络错误.");
            }
        });
    }

    @Override
    public void apply(Map<String, String> params) {
        // Same flow as getPositionInfo, except that success and failure both go to one view
        // method.
        Call<BaseHttpResponse> call = HttpService.createService(PromotionApiService.class).apply(params);
        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                // Every code is forwarded with its message, so the view decides whether the
                // submission succeeded. A null body is forwarded as the HTTP status.
                if (view.isAlive() && baseHttpResponse != null) {
                    view.onApplyResult(baseHttpResponse.getCode(),baseHttpResponse.getMsg());
                } else if (view.isAlive()) {
                    view.onApplyResult(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                // A transport failure also reaches onApplyResult, with -3, so the view closes its
                // loading dialog for it too.
                if (view.isAlive())
                    view.onApplyResult(-3, "网络错误.");
            }
        });
    }

    /**
     * The start, pause, resume, stop and any-event callbacks are empty; only create and destroy do
     * work.
     */
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    public void onPause(@NonNull LifecycleOwner owner) {

    }

    public void onResume(@NonNull LifecycleOwner owner) {

    }

    public void onStop(@NonNull LifecycleOwner owner) {

    }

    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Unregistering on destroy drops the owner's hold on this observer, which the fragment
        // added in its onCreate.
        owner.getLifecycle().removeObserver(this);
    }

    public void onCreate(@NonNull LifecycleOwner owner) {
        // Hands this instance to the view, which fetches in onStart only once its presenter field
        // is set.
        view.setPresenter(this);
    }

    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }
}
