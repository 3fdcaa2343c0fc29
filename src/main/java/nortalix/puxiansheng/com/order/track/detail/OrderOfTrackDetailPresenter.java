/*
 * Implements the detail presenter: it fetches one tracked order and submits edits, passing each
 * outcome to the view. Both requests go through HttpService.createService and run asynchronously
 * with enqueue, and every callback checks view.isAlive first, so a closed screen gets nothing. The
 * presenter follows its owner's lifecycle: on create it hands itself to the view, and on destroy
 * it unregisters from the owner's lifecycle.
 */
package nortalix.puxiansheng.com.order.track.detail;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.order.track.detail.http.OrderOfTrackDetailApiService;
import nortalix.puxiansheng.com.order.track.detail.http.OrderOfTrackDetailResponse;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderOfTrackDetailPresenter implements OrderOfTrackDetailContract.IDetailPresenter {

    /**
     * The only state, set once in the constructor and read from every network callback, including
     * ones still pending.
     */
    private OrderOfTrackDetailContract.IDetailView<OrderOfTrackDetailPresenter> view;

    public OrderOfTrackDetailPresenter(OrderOfTrackDetailContract.IDetailView<OrderOfTrackDetailPresenter> view) {
        this.view = view;
    }

    @Override
    public void getOrderDetail(Map<String, String> paramsMap) {

        OrderOfTrackDetailApiService service = HttpService.createService(OrderOfTrackDetailApiService.class);

        service.getOrderDetail(paramsMap).enqueue(new Callback<OrderOfTrackDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrderOfTrackDetailResponse> call, @NonNull Response<OrderOfTrackDetailResponse> response) {
                Logger.print("onResponse");
                // Retrofit gives a null body for a non-2xx status and also when the converter
                // yields null.
                OrderOfTrackDetailResponse orderOfTrackDetailResponse = response.body();
                // Code 0 is a success; another code reaches the view as a failure with its message,
                // a null body with the HTTP status, and a network failure as -3.
                if (view.isAlive() && orderOfTrackDetailResponse != null) {
                    if (orderOfTrackDetailResponse.getCode() == 0) {
                        view.onGetOrderDetailSuccess(orderOfTrackDetailResponse.getOrderOfTransfer());
                    } else view.onGetOrderDetailFailure(orderOfTrackDetailResponse.getCode(), orderOfTrackDetailResponse.getMsg());
                } else {
                    Logger.print("is not alive or data == null");
                    // A dead view with a non-null body also lands in this branch, but this check
                    // then skips the callback, leaving only the log line.
                    if (view.isAlive()) view.onGetOrderDetailFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<OrderOfTrackDetailResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                // The throwable is only printed; the view gets a fixed code and message instead.
                if (view.isAlive()) view.onGetOrderDetailFailure(-3, "网络错误.");
            }
        });
    }

    @Override
    public void updateOrderDetail(Map<String, String> paramsMap, SparseIntArray sparseIntArrayOfShopCategoryPath, SparseIntArray sparseIntArrayOfSelectedArea) {
        // Rebuilds the request as a form body carrying the path arrays and all parameters
        OrderOfTrackDetailApiService service = HttpService.createService(OrderOfTrackDetailApiService.class, chain -> {
            FormBody.Builder builder = new FormBody.Builder();

            if (sparseIntArrayOfShopCategoryPath != null && sparseIntArrayOfShopCategoryPath.size() > 0) {
                for (int i = 0; i < sparseIntArrayOfShopCategoryPath.size(); i++) {
                    // get(i) looks up key i rather than the i-th stored entry, so a missing key
                    // sends 0.
                    builder.add("shop_category_path[]", String.valueOf(sparseIntArrayOfShopCategoryPath.get(i)));
                }
            }

            if (sparseIntArrayOfSelectedArea != null && sparseIntArrayOfSelectedArea.size() > 0) {
                for (int i = 0; i < sparseIntArrayOfSelectedArea.size(); i++) {
                    builder.add("area_path[]", String.valueOf(sparseIntArrayOfSelectedArea.get(i)));
                }
            }

            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }

            // The original URL and headers are kept; post sets the method to POST with the rebuilt
            // body, replacing whatever body the service method produced.
            Request newRequest = chain.request().newBuilder()
                    .post(builder.build())
                    .build();

            return chain.proceed(newRequest);
        });

        service.updateOrderDetail(paramsMap).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {

                BaseHttpResponse baseHttpResponse = response.body();
                // A null body with a live view reports the HTTP status code and message.
                if (view.isAlive()) {
                    if (baseHttpResponse != null) {
                        // The server's code passes through unchanged, so a failure code also
                        // arrives here.
                        view.onUpdateOrderDetailResult(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                    } else {
                        view.onUpdateOrderDetailResult(response.code(), response.message());
                    }
                } else {
                    Logger.print("is not alive");
                }

            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, Throwable t) {
                // -2 marks a network failure.
                if (view.isAlive()) {
                    view.onUpdateOrderDetailResult(-2, "网络连接异常.");
                }
            }
        });
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Runs once the owner reaches ON_CREATE, so the view gets its presenter only after the
        // presenter is added as an observer.
        view.setPresenter(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Unregisters from the owner's lifecycle; the view reference is kept, and requests already
        // enqueued are not cancelled but still check isAlive.
        owner.getLifecycle().removeObserver(this);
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
