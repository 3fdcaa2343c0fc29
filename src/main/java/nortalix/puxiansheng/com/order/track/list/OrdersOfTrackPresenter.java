/*
 * Sends the general order-tracking requests and turns each reply into a call on one view. It
 * follows the same flow as OperationOfTrackPresenter but uses the order-track list, push and
 * push-back endpoints. Each request method creates an API service, enqueues one asynchronous call
 * and maps the outcome to a code: the server's code with 0 as success, -1 for a dead view or
 * missing body, -2 for a transport failure. The presenter gives itself to the view on onCreate and
 * stops observing the lifecycle on onDestroy.
 */
package nortalix.puxiansheng.com.order.track.list;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.order.track.list.http.AgentsResponse;
import nortalix.puxiansheng.com.order.track.list.http.OrderOfTrackResponse;
import nortalix.puxiansheng.com.order.track.list.http.OrdersOfTrackApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersOfTrackPresenter implements OrdersOfTrackContract.IOrdersPresenter {

    /**
     * The only state, set once; callbacks read it after the request returns, which is why most
     * check isAlive first.
     */
    private OrdersOfTrackContract.IOrdersView<OrdersOfTrackPresenter> view;

    public OrdersOfTrackPresenter(OrdersOfTrackContract.IOrdersView<OrdersOfTrackPresenter> view) {
        this.view = view;
    }

    /**
     * Lists orders from the order-track endpoint; content goes as a JSON body exactly as given.
     */
    @Override
    public void getOrders(String content) {
        OrdersOfTrackApiService service = HttpService.createService(OrdersOfTrackApiService.class);
        Call<OrderOfTrackResponse> call = service.getOrdersOfTrack(RequestBody.create(MediaType.parse("application/json"), content));
        call.enqueue(new Callback<OrderOfTrackResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrderOfTrackResponse> call, @NonNull Response<OrderOfTrackResponse> response) {
                OrderOfTrackResponse result = response.body();
                // A view that is not alive is still called, with -1, so the failure callback must
                // tolerate a screen that has gone.
                if (!view.isAlive()) {
                    view.onGetOrdersFailure(-1,"当前视图不可见.");
                    return;
                }
                // A non-2xx reply has no parsed body in Retrofit and lands here as -1, not as the
                // server's code.
                if (result == null) {
                    view.onGetOrdersFailure(-1,"没有更多数据.");
                    return;
                }
                // For example code 0 delivers the list, while code 5 reaches onGetOrdersFailure as
                // (5, msg).
                if (result.getCode() == 0)
                    view.onGetOrdersSuccess(result.getOrderOfTransfers());
                else
                    view.onGetOrdersFailure(result.getCode(),result.getMsg());
            }

            @Override
            public void onFailure(@NonNull Call<OrderOfTrackResponse> call, @NonNull Throwable t) {
                // Reported as -2 even when the view is no longer alive.
                view.onGetOrdersFailure(-2,"网络错误.");
            }
        });
    }

    @Override
    public void pushTo(String content) {
        OrdersOfTrackApiService service = HttpService.createService(OrdersOfTrackApiService.class);
        // The view hears an answered call or a network failure. Null bodies and dead views stay
        // silent.
        Call<BaseHttpResponse> call = service.pushTo(RequestBody.create(MediaType.parse("application/json"), content));
        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse result = response.body();
                if (!view.isAlive() || result == null)
                    return;
                // The server's code is forwarded as is, so 0 means the push succeeded.
                view.onPushToResult(result.getCode(),result.getMsg());
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                if (view.isAlive())
                    view.onPushToResult(-2,"网络错误.");
            }
        });
    }

    /**
     * The map is handed to the push-back endpoint untouched, not wrapped as JSON; outcome rules
     * match pushTo.
     */
    @Override
    public void pushBask(Map<String, String> content) {
        OrdersOfTrackApiService service = HttpService.createService(OrdersOfTrackApiService.class);
        Call<BaseHttpResponse> call = service.pushBack(content);
        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse result = response.body();
                if (!view.isAlive() || result == null)
                    return;
                view.onPushBackResult(result.getCode(),result.getMsg());
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                if (view.isAlive())
                    view.onPushBackResult(-2,"网络错误.");
            }
        });
    }

    /**
     * Deletes through the same endpoint as the operation presenter; the view hears the server's
     * code, or -2 on transport failure, and nothing for a dead view or a null body.
     */
    @Override
    public void delete(String content) {
        OrdersOfTrackApiService service = HttpService.createService(OrdersOfTrackApiService.class);
        Call<BaseHttpResponse> call = service.delete(RequestBody.create(MediaType.parse("application/json"), content));
        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse result = response.body();
                if (!view.isAlive() || result == null)
                    return;
                view.onDeleteResult(result.getCode(),result.getMsg());
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                if (view.isAlive())
                    view.onDeleteResult(-2,"网络错误.");
            }
        });
    }

    /**
     * Loads the agents of the branch of AppConfig's agent and reports them only on code 0 to a
     * live view; all other outcomes are dropped.
     */
    @Override
    public void getAgents() {
        Map<String,String> params = new HashMap<>();
        // Branch id 12, for example, is sent as org_id "12".
        params.put("org_id",String.valueOf(AppConfig.getAgent().getBranchId()));
        OrdersOfTrackApiService service = HttpService.createService(OrdersOfTrackApiService.class);
        Call<AgentsResponse> call = service.getAgents(params);
        call.enqueue(new Callback<AgentsResponse>() {
            @Override
            public void onResponse(@NonNull Call<AgentsResponse> call, @NonNull Response<AgentsResponse> response) {
                AgentsResponse result = response.body();
                if (!view.isAlive() || result == null)
                    return;
                if (result.getCode() == 0)
                    view.onGetAgentsSuccess(result.getAgents());
            }

            @Override
            public void onFailure(@NonNull Call<AgentsResponse> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Runs the list query and returns only its first order, paired with the caller's position,
     * which is never sent to the server.
     */
    @Override
    public void getOneOrders(String content, int position) {
        OrdersOfTrackApiService service = HttpService.createService(OrdersOfTrackApiService.class);
        Call<OrderOfTrackResponse> call = service.getOrdersOfTrack(RequestBody.create(MediaType.parse("application/json"), content));
        call.enqueue(new Callback<OrderOfTrackResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrderOfTrackResponse> call, @NonNull Response<OrderOfTrackResponse> response) {
                OrderOfTrackResponse result = response.body();
                if (!view.isAlive()) {
                    view.onGetOrdersFailure(-1,"当前视图不可见.");
                    return;
                }
                if (result == null) {
                    view.onGetOrdersFailure(-1,"没有更多数据.");
                    return;
                }
                // An empty list under code 0 calls nothing; a failure uses onGetOrdersFailure,
                // shared with getOrders, so the view gets no position with it.
                if (result.getCode() == 0) {
                    if (result.getOrderOfTransfers().size() > 0)
                        view.onGetOneOrdersSuccess(result.getOrderOfTransfers().get(0), position);
                } else
                    view.onGetOrdersFailure(result.getCode(),result.getMsg());
            }

            @Override
            public void onFailure(@NonNull Call<OrderOfTrackResponse> call, @NonNull Throwable t) {
                // Like getOrders, a transport failure is reported without checking isAlive.
                view.onGetOrdersFailure(-2,"网络错误.");
            }
        });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Needs this presenter registered as an observer of the owner's lifecycle to run.
        view.setPresenter(this);
    }

    /**
     * The other lifecycle callbacks are empty.
     */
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
        // Detaches from the lifecycle but leaves enqueued calls running, so their callbacks may
        // still fire.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }
}
