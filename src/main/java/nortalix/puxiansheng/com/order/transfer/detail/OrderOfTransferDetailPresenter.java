/*
 * Links a detail view to the transfer-detail HTTP API for order records. getOrderDetail enqueues
 * an async fetch. On code 0 it posts the whole response to the "order_updater" LiveEventBus
 * channel and then gives the order to the view, and other results go to the view's failure method.
 * updateOrderDetail rebuilds the request body as a form of path arrays and update fields through
 * an interceptor, then reports the outcome as a code and message. The view gets this presenter
 * from onCreate, and onDestroy unregisters the presenter from the owner's lifecycle.
 */
package nortalix.puxiansheng.com.order.transfer.detail;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailApiService;
import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailResponse;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderOfTransferDetailPresenter implements OrderOfTransferDetailContract.IDetailPresenter {
    /**
     * This is the only receiver of results, fixed in the constructor.
     */
    private OrderOfTransferDetailContract.IDetailView<OrderOfTransferDetailPresenter> view;

    public OrderOfTransferDetailPresenter(OrderOfTransferDetailContract.IDetailView<OrderOfTransferDetailPresenter> view) {
        this.view = view;
    }

    @Override
    public void getOrderDetail(Map<String, String> identify) {
        // A new service is built for each fetch, with no interceptor.
        OrderOfTransferDetailApiService apiService = HttpService.createService(OrderOfTransferDetailApiService.class);

        // The identify map is passed unchanged as the request parameters.
        Call<OrderOfTransferDetailResponse> call = apiService.getOrderDetail(identify);

        call.enqueue(new Callback<OrderOfTransferDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrderOfTransferDetailResponse> call, @NonNull Response<OrderOfTransferDetailResponse> response) {
                OrderOfTransferDetailResponse data = response.body();
                // If the view is gone the result is only logged; an empty body is reported to a
                // live view as a failure with the HTTP status.
                if (!view.isAlive() || data == null) {
                    Logger.print("is not alive or data == null");
                    if (view.isAlive()) view.onGetOrderDetailFailure(response.code(), response.message());
                    return;
                }
                // The bus post comes before the view callback, so "order_updater" observers
                // receive the response before the view shows the order.
                if (data.getCode() == 0) {
                    LiveEventBus.get().with("order_updater", OrderOfTransferDetailResponse.class).post(data);
                    view.onGetOrderDetailSuccess(data.getOrderOfTransfer());
                } else view.onGetOrderDetailFailure(data.getCode(), data.getMsg());
            }

            @Override
            public void onFailure(@NonNull Call<OrderOfTransferDetailResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                // -3 marks a transport failure such as no connection or a timeout.
                view.onGetOrderDetailFailure(-3, "网络错误.");
            }
        });
    }

    @Override
    public void getOrderDetail(Map<String, String> identify, int type) {

    }

    @Override
    public void updateOrderDetail(Map<String, String> update, SparseIntArray shopCategoryPaths, SparseIntArray areaPaths) {
        // The interceptor replaces the outgoing body with a form. For example, areaPaths {0:5,
        // 1:12} with update {id:9} and no category paths gives area_path[]=5, area_path[]=12,
        // id=9.
        OrderOfTransferDetailApiService apiService = HttpService.createService(
                OrderOfTransferDetailApiService.class,
                chain -> {
                    // Replace the request body with a form of the paths and the update fields
                    FormBody.Builder body = new FormBody.Builder();

                    // A null or empty array adds nothing. SparseIntArray.get(i) reads the value
                    // under key i, so keys are expected to run from 0 to size-1, and a missing key
                    // adds 0.
                    if (shopCategoryPaths != null && shopCategoryPaths.size() > 0) {
                        for (int i = 0; i < shopCategoryPaths.size(); i++) {
                            body.add("shop_category_path[]", String.valueOf(shopCategoryPaths.get(i)));
                        }
                    }

                    // Area paths always follow any category paths in the form.
                    if (areaPaths != null && areaPaths.size() > 0) {
                        for (int i = 0; i < areaPaths.size(); i++) {
                            body.add("area_path[]", String.valueOf(areaPaths.get(i)));
                        }
                    }

                    // Each update entry becomes one form field, added after all path fields.
                    for (Map.Entry<String, String> entry : update.entrySet()) {
                        body.add(entry.getKey(), entry.getValue());
                    }

                    // The URL and headers stay, but the request becomes a POST of this form, so
                    // any body built by updateOrderDetail(update) is discarded.
                    Request request = chain.request().newBuilder().post(body.build()).build();
                    return chain.proceed(request);
                }
        );
        // The update map goes to the API method too, but the interceptor's form is what is
        // actually sent.
        Call<BaseHttpResponse> call = apiService.updateOrderDetail(update);

        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse data = response.body();
                // Alive view with empty body: called with the HTTP status. Dead view: not called.
                if (view.isAlive()) {
                    if (data != null)
                        view.onUpdateOrderDetailResult(data.getCode(), data.getMsg());
                    else view.onUpdateOrderDetailResult(response.code(), response.message());
                } else Logger.print("is not alive");
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, Throwable t) {
                // -2 marks an update transport failure, and a dead view gets no callback.
                if (view.isAlive()) view.onUpdateOrderDetailResult(-2, "网络连接异常.");
            }
        });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The view receives its presenter only when the owner reaches its create event.
        view.setPresenter(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Unregistering on destroy stops the owner's lifecycle from holding this presenter and
        // delivering further events to it.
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
