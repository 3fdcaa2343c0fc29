/*
 * Links a detail view to the transfer-detail HTTP API for operation records. Both fetch overloads
 * enqueue an async call and treat code 0 as success. On success the whole response is posted to
 * the "order_updater" LiveEventBus channel, then the order goes to the view. updateOrderDetail
 * uses an interceptor to replace the request body with a form built from the path arrays and
 * update fields, and it reports the outcome as a code and message. The view gets this presenter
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

public class OperationOfTransferDetailPresenter implements OrderOfTransferDetailContract.IDetailPresenter {
    /**
     * This is the only receiver of results. It is fixed in the constructor and checked with
     * isAlive before most callbacks.
     */
    private OrderOfTransferDetailContract.IDetailView<OperationOfTransferDetailPresenter> view;
    public OperationOfTransferDetailPresenter(OrderOfTransferDetailContract.IDetailView<OperationOfTransferDetailPresenter> view){
        this.view=view;
    }
    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void getOrderDetail(Map<String, String> identity) {
        // A new service instance is built for each call, with no interceptor, so the request goes
        // out as the API method defines it.
        OrderOfTransferDetailApiService apiService = HttpService.createService(OrderOfTransferDetailApiService.class);

        // The identity map is handed to getOperationDetail unchanged as the request parameters.
        Call<OrderOfTransferDetailResponse> call = apiService.getOperationDetail(identity);

        call.enqueue(new Callback<OrderOfTransferDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrderOfTransferDetailResponse> call, @NonNull Response<OrderOfTransferDetailResponse> response) {
                OrderOfTransferDetailResponse data = response.body();
                // A dead view or a null body, which Retrofit gives for non-2xx responses, is only
                // logged here, so the view gets no callback at all in that case.
                if (!view.isAlive() || data == null) {
                    Logger.print("is not alive or data == null");
                    return;
                }
                // The bus post comes before the view callback, so "order_updater" observers
                // receive the full response before the view shows the order. Any nonzero code goes
                // to the view's failure method with the server's message.
                if (data.getCode() == 0) {
                    LiveEventBus.get().with("order_updater", OrderOfTransferDetailResponse.class).post(data);
                    view.onGetOrderDetailSuccess(data.getOrderOfTransfer());
                }else view.onGetOrderDetailFailure(data.getCode(),data.getMsg());
            }

            @Override
            public void onFailure(@NonNull Call<OrderOfTransferDetailResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                // -3 marks a transport failure such as no connection or a timeout, as opposed to a
                // server-side code.
                view.onGetOrderDetailFailure(-3,"网络错误.");
            }
        });
    }

    /**
     * Fetches the renew detail through getRenewDetail with the same identity map. Its response
     * handling matches the one-argument fetch step for step.
     */
    @Override
    public void getOrderDetail(Map<String, String> identity, int type) {
        OrderOfTransferDetailApiService apiService = HttpService.createService(OrderOfTransferDetailApiService.class);

        Call<OrderOfTransferDetailResponse> call = apiService.getRenewDetail(identity);

        call.enqueue(new Callback<OrderOfTransferDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrderOfTransferDetailResponse> call, @NonNull Response<OrderOfTransferDetailResponse> response) {
                OrderOfTransferDetailResponse data = response.body();
                if (!view.isAlive() || data == null) {
                    Logger.print("is not alive or data == null");
                    return;
                }
                // As in the operation fetch, a success reaches the bus first and then the view.
                if (data.getCode() == 0) {
                    LiveEventBus.get().with("order_updater", OrderOfTransferDetailResponse.class).post(data);
                    view.onGetOrderDetailSuccess(data.getOrderOfTransfer());
                }else view.onGetOrderDetailFailure(data.getCode(),data.getMsg());
            }

            @Override
            public void onFailure(@NonNull Call<OrderOfTransferDetailResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                view.onGetOrderDetailFailure(-3,"网络错误.");
            }
        });
    }

    /**
     * Path arrays may be null or empty, and then their fields are simply left out of the form.
     */
    @Override
    public void updateOrderDetail(Map<String, String> update, SparseIntArray shopCategoryPaths, SparseIntArray areaPaths) {
        // The interceptor runs on the outgoing request and swaps its body for a form. For example,
        // shopCategoryPaths {0:3, 1:17} with update {id:9} gives shop_category_path[]=3,
        // shop_category_path[]=17, id=9 in that order.
        OrderOfTransferDetailApiService apiService = HttpService.createService(
                OrderOfTransferDetailApiService.class,
                chain -> {
                    // Replace the request body with a form of the paths and the update fields
                    FormBody.Builder body = new FormBody.Builder();

                    if (shopCategoryPaths != null && shopCategoryPaths.size() > 0) {
                        // SparseIntArray.get(i) reads the value stored under key i, not the i-th
                        // entry, so keys are expected to run from 0 to size-1. A key missing from
                        // that range adds the value 0.
                        for (int i = 0; i < shopCategoryPaths.size(); i++) {
                            body.add("shop_category_path[]", String.valueOf(shopCategoryPaths.get(i)));
                        }
                    }

                    if (areaPaths != null && areaPaths.size() > 0) {
                        for (int i = 0; i < areaPaths.size(); i++) {
                            body.add("area_path[]", String.valueOf(areaPaths.get(i)));
                        }
                    }

                    // Update fields are added after all path fields, and each map entry becomes
                    // one form field.
                    for (Map.Entry<String,String> entry : update.entrySet()) {
                        body.add(entry.getKey(), entry.getValue());
                    }

                    // The original URL and headers are kept, but the method becomes POST with the
                    // form, so any body produced by updateOperationDetail(update) is discarded.
                    Request request = chain.request().newBuilder().post(body.build()).build();
                    return chain.proceed(request);
                }
        );
        Call<BaseHttpResponse> call = apiService.updateOperationDetail(update);

        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse data = response.body();
                // A live view with an empty body gets the HTTP status code and message. A view
                // that is no longer alive is not called.
                if (view.isAlive()) {
                    if (data != null) view.onUpdateOrderDetailResult(data.getCode(), data.getMsg());
                    else view.onUpdateOrderDetailResult(response.code(), response.message());
                }else Logger.print("is not alive");
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, Throwable t) {
                // -2 marks a transport failure for an update, and a dead view gets no callback.
                if (view.isAlive()) view.onUpdateOrderDetailResult(-2,"网络连接异常.");
            }
        });
    }


    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The view receives its presenter only when the owner reaches its create event, so it
        // cannot call the presenter before that.
        view.setPresenter(this);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Unregistering on destroy stops the owner's lifecycle from holding this presenter and
        // delivering further events to it.
        owner.getLifecycle().removeObserver(this);
    }


}
