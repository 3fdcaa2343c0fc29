/*
 * Sends the operation-side order-tracking requests and turns each reply into a call on one view.
 * Every request method creates an API service, enqueues a single asynchronous call and maps its
 * outcome to a code. The server's own code is passed on, with 0 meaning success; -1 marks a dead
 * view or a missing body, and -2 a transport failure. The view is the only shared state. The
 * presenter hands itself to the view when the observed lifecycle reaches onCreate, and stops
 * observing that lifecycle on onDestroy.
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

/**
 * 运营跟单
 */
public class OperationOfTrackPresenter implements OrdersOfTrackContract.IOrdersPresenter {

    /**
     * Fixed at construction and read from every callback, which may run after the screen has gone,
     * hence the isAlive checks.
     */
    private OrdersOfTrackContract.IOrdersView<OperationOfTrackPresenter> view;

    public OperationOfTrackPresenter(OrdersOfTrackContract.IOrdersView<OperationOfTrackPresenter> view) {
        this.view = view;
    }

    /**
     * Fetches the list from the operation-track endpoint; content is sent unchanged as a JSON
     * body, so the caller must pass encoded JSON text.
     */
    @Override
    public void getOrders(String content) {
        OrdersOfTrackApiService service = HttpService.createService(OrdersOfTrackApiService.class);
        Call<OrderOfTrackResponse> call = service.getOperationOfTrack(RequestBody.create(MediaType.parse("application/json"), content));
        call.enqueue(new Callback<OrderOfTrackResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrderOfTrackResponse> call, @NonNull Response<OrderOfTrackResponse> response) {
                OrderOfTrackResponse result = response.body();
                // Unlike the push and delete callbacks, a dead view is still called here, with -1,
                // so onGetOrdersFailure can arrive while isAlive is false.
                if (!view.isAlive()) {
                    view.onGetOrdersFailure(-1,"当前视图不可见.");
                    return;
                }
                // Retrofit leaves the body null for a non-2xx reply, so such replies are reported
                // as -1 with the no-more-data message rather than with the server's code.
                if (result == null) {
                    view.onGetOrdersFailure(-1,"没有更多数据.");
                    return;
                }
                // Only code 0 passes the list on; a server code of 3, say, reaches
                // onGetOrdersFailure as (3, its msg).
                if (result.getCode() == 0)
                    view.onGetOrdersSuccess(result.getOrderOfTransfers());
                else
                    view.onGetOrdersFailure(result.getCode(),result.getMsg());
            }

            @Override
            public void onFailure(@NonNull Call<OrderOfTrackResponse> call, @NonNull Throwable t) {
                // No isAlive check here, so a transport failure reaches the view even after it has
                // gone.
                view.onGetOrdersFailure(-2,"网络错误.");
            }
        });
    }

    /**
     * The result reaches the view only when it is alive and the body is non-null. A transport
     * failure is reported as -2 while the view is alive.
     */
    @Override
    public void pushTo(String content) {
        OrdersOfTrackApiService service = HttpService.createService(OrdersOfTrackApiService.class);
        // Uses the operation push endpoint; OrdersOfTrackPresenter pushes through a different one.
        Call<BaseHttpResponse> call = service.pushToOperation(RequestBody.create(MediaType.parse("application/json"), content));
        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse result = response.body();
                if (!view.isAlive() || result == null)
                    return;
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
     * Passes the map to the operation push-back endpoint as it stands instead of wrapping it in a
     * JSON body; a dead view or null body stays silent and a transport failure reports -2.
     */
    @Override
    public void pushBask(Map<String, String> content) {
        OrdersOfTrackApiService service = HttpService.createService(OrdersOfTrackApiService.class);
        Call<BaseHttpResponse> call = service.pushBackOperation(content);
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
     * Same reporting rules as pushTo: nothing is reported for a dead view or a null body, and a
     * network failure is reported as -2.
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
     * Asks for the agents of the branch of the agent held in AppConfig and delivers them only on
     * code 0 to a live view; a non-zero code, a null body or a transport failure reports nothing.
     */
    @Override
    public void getAgents() {
        Map<String,String> params = new HashMap<>();
        // The branch id goes as a string, so for example branch 12 sends org_id "12".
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
     * Re-runs the list query but passes on only the first order, with the caller's position
     * returned unchanged; position itself is never sent to the server.
     */
    @Override
    public void getOneOrders(String content, int position) {
        OrdersOfTrackApiService service = HttpService.createService(OrdersOfTrackApiService.class);
        Call<OrderOfTrackResponse> call = service.getOperationOfTrack(RequestBody.create(MediaType.parse("application/json"), content));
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
                // With code 0 an empty list reports nothing: a query for position 4 that matches
                // two orders yields onGetOneOrdersSuccess(first order, 4), while one that matches
                // none leaves the view uncalled. Failures reuse onGetOrdersFailure, so the view
                // cannot tell them from list failures.
                if (result.getCode() == 0) {
                    if (result.getOrderOfTransfers().size() > 0)
                        view.onGetOneOrdersSuccess(result.getOrderOfTransfers().get(0), position);
                } else
                    view.onGetOrdersFailure(result.getCode(),result.getMsg());
            }

            @Override
            public void onFailure(@NonNull Call<OrderOfTrackResponse> call, @NonNull Throwable t) {
                view.onGetOrdersFailure(-2,"网络错误.");
            }
        });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Runs only if this presenter has been added as an observer of the owner's lifecycle.
        view.setPresenter(this);
    }

    /**
     * The remaining lifecycle callbacks do nothing.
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
        // Stops further lifecycle events; calls already enqueued are not cancelled and can still
        // reach the view.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }
}
