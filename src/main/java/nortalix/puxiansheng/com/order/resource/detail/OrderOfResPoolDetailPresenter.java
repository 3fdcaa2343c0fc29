/*
 * Implements the order detail presenter. It loads one order and submits edits to it through
 * Retrofit services built by HttpService, and passes each outcome to the view as a code and a
 * message. getOrderDetail maps the reply to a success carrying the order or to a failure code.
 * updateOrderDetail installs an interceptor that rebuilds the form body so that it can carry array
 * fields. Lifecycle callbacks connect the two sides: onCreate hands this presenter to the view,
 * and onDestroy unregisters it from the owner.
 */
package nortalix.puxiansheng.com.order.resource.detail;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.order.resource.detail.http.OrderOfResPoolDetailApiService;
import nortalix.puxiansheng.com.order.resource.detail.http.OrderOfResPoolDetailResponse;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 资源池Presenter
 */
public class OrderOfResPoolDetailPresenter implements OrderOfResPoolDetailContract.IDetailPresenter {
    /**
     * Every result callback goes to this view, and its isAlive answer decides whether the detail
     * results are delivered.
     */
    private OrderOfResPoolDetailContract.IDetailView<OrderOfResPoolDetailPresenter> view;

    public OrderOfResPoolDetailPresenter(OrderOfResPoolDetailContract.IDetailView<OrderOfResPoolDetailPresenter> view) {
        this.view = view;
    }

    @Override
    public void getOrderDetail(Map<String, String> params) {
        // A new service is created for each call. A reply body with code 0 becomes a success. Any
        // other server code becomes a failure; for example, a reply without a code field is parsed
        // as code 1 and reaches the view as failure(1, msg).
        HttpService.createService(OrderOfResPoolDetailApiService.class)
                .getOrderDetail(params)
                .enqueue(new Callback<OrderOfResPoolDetailResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<OrderOfResPoolDetailResponse> call, @NonNull Response<OrderOfResPoolDetailResponse> response) {
                        Logger.print("onResponse");
                        OrderOfResPoolDetailResponse data = response.body();
                        // A null body covers both a non-2xx reply and a converter that returned
                        // null; it reaches the view as a failure with the HTTP status.
                        if (view.isAlive() && data != null) {
                            // A non-zero server code reaches the view as a failure with its message.
                            if (data.getCode() == 0) {
                                // The order passed here is null if the reply lacked a data object.
                                view.onGetOrderDetailSuccess(data.getOrderOfTransfer());
                            } else view.onGetOrderDetailFailure(data.getCode(), data.getMsg());
                        } else {
                            Logger.print("is not alive or data == null");
                            if (view.isAlive()) view.onGetOrderDetailFailure(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<OrderOfResPoolDetailResponse> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        // The code -3 separates a transport failure, where no reply arrived, from
                        // server codes and HTTP statuses.
                        if (view.isAlive()) view.onGetOrderDetailFailure(-3, "网络错误.");
                    }
                });

    }

    @Override
    public void updateOrderDetail(Map<String, String> params, SparseIntArray shopCategoryPaths, SparseIntArray areaPaths) {
        // A Map cannot hold the same key twice, so the repeated array fields are added here by
        // rebuilding the request body instead of going through @FieldMap.
        OrderOfResPoolDetailApiService apiService = HttpService.createService(OrderOfResPoolDetailApiService.class, chain -> {
            FormBody.Builder builder = new FormBody.Builder();
            if (shopCategoryPaths != null && shopCategoryPaths.size() > 0) {
                for (int i = 0; i < shopCategoryPaths.size(); i++) {
                    // SparseIntArray.valueAt walks the entries in ascending key order, and the
                    // keys themselves are dropped. For example, {0:12, 1:305} sends
                    // shop_category_path[]=12 and then shop_category_path[]=305.
                    builder.add("shop_category_path[]", String.valueOf(shopCategoryPaths.valueAt(i)));
                }
            }
            if (areaPaths != null && areaPaths.size() > 0) {
                for (int i = 0; i < areaPaths.size(); i++) {
                    builder.add("area_path[]", String.valueOf(areaPaths.valueAt(i)));
                }
            }
            // The params are added again because post() replaces the whole body that Retrofit
            // encoded from them. Without this step the edited fields would not be sent.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            Request request = chain.request().newBuilder().post(builder.build()).build();
            return chain.proceed(request);
        });
        // params is still passed to fill the @FieldMap argument, but the body encoded from it is
        // replaced by the interceptor above.
        apiService.updateOrderDetail(params)
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                        BaseHttpResponse body = response.body();
                        if (view.isAlive()) {
                            if (body != null) {
                                // The server's code and message go to the view unchanged,
                                // including 0 on success.
                                view.onUpdateOrderDetailResult(body.getCode(), body.getMsg());
                            } else {
                                // A missing body is reported as -2, the same code the transport
                                // failure path uses.
                                view.onUpdateOrderDetailResult(-2, "网络连接异常.");
                            }
                        } else {
                            Logger.print("is not alive");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, Throwable t) {
                        view.onUpdateOrderDetailResult(-2, "网络连接异常.");
                    }
                });

    }


    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The view receives this presenter only here, so it has no presenter to call before
        // onCreate runs.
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
        // Removing the observer stops any further lifecycle callbacks to this presenter after the
        // owner is destroyed.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }
}
