/*
 * Loads one find-shop order over Retrofit and submits edits to it, reporting every outcome to a
 * single view. A successful load is first broadcast on the "order_updater" event-bus channel and
 * then handed to the view. An update posts a form built by a request interceptor from the category
 * path and the parameter map. The presenter is a lifecycle observer: its onCreate gives it to the
 * view through setPresenter, and its onDestroy unregisters it. Code 0 means success, and the
 * negative codes are set in this class for local failures.
 */
package nortalix.puxiansheng.com.findshop;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Request;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.order.transfer.detail.OrderOfTransferDetailContract;
import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailApiService;
import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailResponse;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindShopDetailPresenter implements OrderOfTransferDetailContract.FindShopIDetailPresenter {

    /**
     * The only collaborator; every network result ends in one of its callbacks, and its isAlive
     * flag decides whether a response is passed on.
     */
    private OrderOfTransferDetailContract.FindShopIDetailView<FindShopDetailPresenter> view;

    public FindShopDetailPresenter(OrderOfTransferDetailContract.FindShopIDetailView<FindShopDetailPresenter> view) {
        this.view = view;
    }

    @Override
    public void getOrderDetail(Map<String, String> params) {
        // The call is enqueued asynchronously, so this method returns at once and the result
        // arrives later in one of the two callbacks below.
        HttpService.createService(OrderOfTransferDetailApiService.class)
                .getFindShopDetail(params)
                .enqueue(new Callback<OrderOfTransferDetailResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<OrderOfTransferDetailResponse> call, @NonNull Response<OrderOfTransferDetailResponse> response) {
                        OrderOfTransferDetailResponse data = response.body();
                        // A dead view or an empty body ends the call with only a log line, and the
                        // view hears nothing in that case.
                        if (!view.isAlive() || data == null) {
                            Logger.print("is not alive or data == null");
                            return;
                        }
                        // Code 0 is success: the whole response is first posted on the
                        // "order_updater" channel so other observers see the refreshed order, then
                        // only the order part goes to the view. Any other code is passed on with
                        // the server message.
                        if (data.getCode() == 0) {
                            LiveEventBus.get().with("order_updater", OrderOfTransferDetailResponse.class).post(data);
                            view.onGetOrderDetailSuccess(data.getOrderOfTransfer());
                        } else {
                            view.onGetOrderDetailFailure(data.getCode(), data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<OrderOfTransferDetailResponse> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        // Transport and conversion failures are reported as code -3.
                        view.onGetOrderDetailFailure(-3, "网络错误.");
                    }
                });
    }

    @Override
    public void getOrderDetail(Map<String, String> params, int orderId) {

    }

    @Override
    public void updateOrderDetail(Map<String, String> params,SparseIntArray shop_category_path) {
        // Rebuilds the request body as a form containing the category path and all params
        HttpService.createService(OrderOfTransferDetailApiService.class, chain -> {
            // The interceptor throws away the body the API method would send and replaces it with
            // a POST of the form built here.
            Request request = chain.request();
            FormBody.Builder builder = new FormBody.Builder();
            // A null or empty path adds no category fields.
            if(shop_category_path != null && shop_category_path.size()>0){
                for(int i=0;i<shop_category_path.size();i++){
                    // get(i) looks up key i, not the i-th entry, so this walks keys 0 to size-1;
                    // e.g. keys {0:3, 1:17} add shop_category_path[]=3 and then
                    // shop_category_path[]=17, and a missing key yields 0.
                    int categoryValue = shop_category_path.get(i);
                    builder.add("shop_category_path[]",String.valueOf(categoryValue));
                }
            }
            // params is read when the request is intercepted on the network thread, not when
            // updateOrderDetail is called, so the map must stay unchanged until the call runs.
            Set<Map.Entry<String,String>> entrySet = params.entrySet();
            for(Map.Entry<String,String> entry:entrySet){
                builder.add(entry.getKey(),entry.getValue());
            }
            request = request.newBuilder()
                    .post(builder.build())
                    .build();
            // Sends the rewritten request on down the chain; its response is what the callbacks
            // below receive.
            return chain.proceed(request);
        }).updateFindShoprDetail(params)
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                        // A live view with an empty body gets the HTTP status code and message.
                        if (view.isAlive()) {
                            BaseHttpResponse data = response.body();
                            if (data != null)
                                view.onUpdateOrderDetailResult(data.getCode(), data.getMsg());
                            else
                                view.onUpdateOrderDetailResult(response.code(), response.message());
                        } else {
                            Logger.print("is not alive");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, Throwable t) {
                        if (view.isAlive()) {
                            // Network failures are reported as -2, and only to a live view.
                            view.onUpdateOrderDetailResult(-2, "网络连接异常.");
                        }

                    }
                });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Adding the presenter as a lifecycle observer leads here, where it hands itself to the
        // view.
        view.setPresenter(this);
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
        // Unregisters so the owner stops delivering lifecycle events once it is destroyed.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }
}
