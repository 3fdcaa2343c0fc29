/*
 * Fetches the promotion target and the list of promotion records, and hands the outcome back to a
 * list view. The view is given this presenter in onCreate and then calls getPromotionRecords with
 * query parameters. Each completed call produces one success or failure callback, and only while
 * the view's isAlive reports true. The presenter removes itself from the owner's lifecycle on
 * destroy.
 */
package nortalix.puxiansheng.com.promotion.agent.list;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.promotion.PromotionApiService;
import nortalix.puxiansheng.com.promotion.PromotionContract;
import nortalix.puxiansheng.com.promotion.agent.list.http.PromotionRecordsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotionRecordsPresenter implements PromotionContract.IPromotionRecordsPresenter {
    private PromotionContract.IPromotionsView<PromotionRecordsPresenter> view;

    public PromotionRecordsPresenter(PromotionContract.IPromotionsView<PromotionRecordsPresenter> view) {
        this.view = view;
    }

    @Override
    public void getPromotionRecords(Map<String, String> map) {
        // A new service instance is created for every request, and enqueue runs the call
        // asynchronously.
        PromotionApiService service = HttpService.createService(PromotionApiService.class);
        service.getPromotionRecords(map).enqueue(new Callback<PromotionRecordsResponse>() {
            @Override
            public void onResponse(@NonNull Call<PromotionRecordsResponse> call, @NonNull Response<PromotionRecordsResponse> response) {
                PromotionRecordsResponse promotionRecordsResponse = response.body();
                // Retrofit leaves the body null for non-2xx responses, and such responses are
                // reported with the HTTP status code and message. Nothing is delivered once the
                // view reports it is no longer alive.
                if (view.isAlive() && promotionRecordsResponse == null) {
                    view.onGetPromotionRecordsFailed(response.code(), response.message());
                }
                if (view.isAlive() && promotionRecordsResponse != null) {
                    // A body code of 0 means success and passes on both the target and the
                    // records. Any other code is passed on with the body's message, so code 5
                    // gives onGetPromotionRecordsFailed(5, msg).
                    if (promotionRecordsResponse.getCode() == 0) {
                        view.onGetPromotionRecordsSuccess(promotionRecordsResponse.getTarget(),
                                promotionRecordsResponse.getRecords());
                    } else {
                        view.onGetPromotionRecordsFailed(promotionRecordsResponse.getCode(),
                                promotionRecordsResponse.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PromotionRecordsResponse> call, @NonNull Throwable t) {
                if (view.isAlive()) {
                    // Transport errors carry no HTTP status, so -3 is reported as the code,
                    // together with a fixed network error message.
                    view.onGetPromotionRecordsFailed(-3, "网络错误.");
                }
            }
        });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Hands this presenter to the view when the owner is created, so the view can call it.
        view.setPresenter(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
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
