/*
 * Turns list actions from a view into asynchronous Retrofit calls against the operation-side
 * endpoints of OrdersOfTransferApiService and reports each outcome back through the view's
 * callbacks. Each request method creates the service, sends its params either as an
 * application/json body or as a string map, and enqueues the call. The callbacks read the response
 * body, check whether the view is still alive, and map code 0, other server codes, a null body or
 * a transport failure to view callbacks. The view reference is the only state; the presenter hands
 * itself to the view on the owner's create event and stops observing on destroy.
 */
package nortalix.puxiansheng.com.order.transfer.list;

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
import nortalix.puxiansheng.com.order.transfer.list.http.AgentsResponse;
import nortalix.puxiansheng.com.order.transfer.list.http.OrderOfTransferResponse;
import nortalix.puxiansheng.com.order.transfer.list.http.OrdersOfTransferApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OperationOfTransferPresenter implements OrdersOfTransferContract.IOrdersPresenter {

    /**
     * Every callback reports to this view; the presenter keeps no results of its own.
     */
    private OrdersOfTransferContract.IOrdersView<OperationOfTransferPresenter> view;

    /**
     * Only stores the view; the view does not receive this presenter until onCreate runs.
     */
    public OperationOfTransferPresenter(OrdersOfTransferContract.IOrdersView<OperationOfTransferPresenter> view) {
        this.view = view;
    }

    /**
     * Sends params unchanged as a JSON request body, so the caller must pass an already serialized
     * JSON string. Code 0 delivers the whole list, and any other code passes the server's code and
     * message through.
     */
    @Override
    public void getOrders(String params) {
        HttpService.createService(OrdersOfTransferApiService.class)
                .getOperationOfTransfer(RequestBody.create(MediaType.parse("application/json"), params))
                .enqueue(new Callback<OrderOfTransferResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<OrderOfTransferResponse> call, @NonNull Response<OrderOfTransferResponse> response) {
                        // Retrofit yields a null body for a non-2xx response or an empty body,
                        // which the else branch below handles.
                        OrderOfTransferResponse orderOfTransferResponse = response.body();
                        // Skips all reporting once the view says it is gone, so a late response
                        // does not touch a finished screen.
                        if (view.isAlive()) {
                            if (orderOfTransferResponse != null) {
                                if (orderOfTransferResponse.getCode() == 0) {
                                    view.onGetOrdersSuccess(orderOfTransferResponse.getOrderOfTransfers());
                                } else {
                                    view.onGetOrdersFailure(orderOfTransferResponse.getCode(), orderOfTransferResponse.getMsg());
                                }
                            } else {
                                // A null body is reported with local code -1 and a fixed message,
                                // kept apart from server codes.
                                view.onGetOrdersFailure(-1, "没有更多数据.");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<OrderOfTransferResponse> call, @NonNull Throwable t) {
                        // Transport errors, such as no connection or a body that fails to convert,
                        // arrive here instead of onResponse and are reported with local code -2.
                        if (view.isAlive()) {
                            view.onGetOrdersFailure(-2, "网络错误.");
                        }
                    }
                });
    }

    /**
     * Posts params as a JSON body to the operation push endpoint. The server's code and message go
     * to onPushToResult unchanged, so the view decides what counts as success.
     */
    @Override
    public void pushTo(String params) {
        HttpService.createService(OrdersOfTransferApiService.class)
                .pushOperationTo(RequestBody.create(MediaType.parse("application/json"), params))
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                        BaseHttpResponse baseHttpResponse = response.body();
                        if (view.isAlive()) {
                            if (baseHttpResponse != null) {
                                view.onPushToResult(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                            } else {
                                view.onGetAgentsFailure(-3, "网络超时.");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                        view.onGetAgentsFailure(-3, "网络超时.");
                    }
                });
    }

    /**
     * Unlike the other write actions, the parameters go to pushBack as a string map instead of a
     * JSON body; the server's code and message reach onPushBackResult unchanged.
     */
    @Override
    public void pushBask(Map<String, String> params) {
        HttpService.createService(OrdersOfTransferApiService.class)
                .pushBack(params)
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                        BaseHttpResponse baseHttpResponse = response.body();
                        if (view.isAlive()) {
                            if (baseHttpResponse != null) {
                                view.onPushBackResult(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                            } else {
                                view.onGetAgentsFailure(-3, "网络超时.");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                        view.onGetAgentsFailure(-3, "网络超时.");
                    }
                });
    }

    /**
     * Posts params as JSON to the operation delete endpoint and passes the server's code and
     * message to onDeleteResult.
     */
    @Override
    public void delete(String params) {
        HttpService.createService(OrdersOfTransferApiService.class)
                .deleteOperation(RequestBody.create(MediaType.parse("application/json"), params))
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                        BaseHttpResponse baseHttpResponse = response.body();
                        if (view.isAlive()) {
                            if (baseHttpResponse != null) {
                                view.onDeleteResult(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                            } else {
                                view.onGetAgentsFailure(-3, "网络超时.");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                        view.onGetAgentsFailure(-3, "网络超时.");
                    }
                });
    }

    /**
     * Asks for the staff of the current agent's branch; nothing is taken from the caller.
     */
    @Override
    public void getAgents() {
        Map<String, String> params = new HashMap<>();
        // AppConfig.getAgent() is read synchronously before the request is built, so it must be
        // non-null when this runs; a branch id of 12 becomes the entry org_id="12".
        params.put("org_id", String.valueOf(AppConfig.getAgent().getBranchId()));
        HttpService.createService(OrdersOfTransferApiService.class)
                .getAgents(params)
                .enqueue(new Callback<AgentsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<AgentsResponse> call, @NonNull Response<AgentsResponse> response) {
                        AgentsResponse agentsResponse = response.body();
                        // If the view is dead or the body is null, nothing is reported, so the
                        // view gets no agents callback at all.
                        if (view.isAlive() && agentsResponse != null) {
                            if (agentsResponse.getCode() == 0) {
                                view.onGetAgentsSuccess(agentsResponse.getAgents());
                            } else {
                                // Any nonzero server code is replaced by local code -3 and a fixed
                                // message; the server's own message is dropped.
                                view.onGetAgentsFailure(-3, "获取分公司人员失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AgentsResponse> call, @NonNull Throwable t) {
                        if (view.isAlive()) {
                            view.onGetAgentsFailure(-3, "网络超时.");
                        }
                    }
                });
    }

    /**
     * Queries the same endpoint as getOrders to refresh a single entry; only the first element of
     * the returned list is used.
     */
    @Override
    public void getOneOrders(String params, int position) {
        HttpService.createService(OrdersOfTransferApiService.class)
                .getOperationOfTransfer(RequestBody.create(MediaType.parse("application/json"), params))
                .enqueue(new Callback<OrderOfTransferResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<OrderOfTransferResponse> call, @NonNull Response<OrderOfTransferResponse> response) {
                        OrderOfTransferResponse orderOfTransferResponse = response.body();
                        if (view.isAlive()) {
                            if (orderOfTransferResponse != null) {
                                if (orderOfTransferResponse.getCode() == 0) {
                                    // With code 0 but a null or empty list, no callback fires.
                                    if (orderOfTransferResponse.getOrderOfTransfers() != null && orderOfTransferResponse.getOrderOfTransfers().size() > 0) {
                                        // The caller's position is passed back untouched, so for
                                        // position 4 the view gets onGetOneOrdersSuccess(first
                                        // order, 4) and can replace that row.
                                        view.onGetOneOrdersSuccess(orderOfTransferResponse.getOrderOfTransfers().get(0), position);
                                    }
                                } else {
                                    // Here the server's code is kept, but its message is replaced
                                    // by a fixed one.
                                    view.onGetOrdersFailure(orderOfTransferResponse.getCode(), "数据不可见.");
                                }
                            } else {
                                view.onGetOrdersFailure(-1, "没有更多数据.");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<OrderOfTransferResponse> call, @NonNull Throwable t) {
                        if (view.isAlive()) {
                            view.onGetOrdersFailure(-2, "网络错误.");
                        }
                    }
                });
    }

    /**
     * Posts params as JSON to the operation conversion endpoint; the code and message go to
     * onTypeConversion unchanged.
     */
    @Override
    public void conversion(String params) {
        HttpService.createService(OrdersOfTransferApiService.class)
                .OpConversion(RequestBody.create(MediaType.parse("application/json"), params))
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                        BaseHttpResponse baseHttpResponse = response.body();
                        if (view.isAlive()) {
                            if (baseHttpResponse != null) {
                                view.onTypeConversion(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                            } else {
                                view.onGetAgentsFailure(-3, "网络超时.");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                        view.onGetAgentsFailure(-3, "网络超时.");
                    }
                });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Injects this presenter into the view when the owner reaches its create event. The
        // presenter must already be observing that owner for the view to receive it.
        this.view.setPresenter(this);
    }

    /**
     * The start, resume, pause, stop and any-event callbacks do nothing; only create and destroy
     * have effects.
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
        // Unregisters from the owner's lifecycle; calls already enqueued are not cancelled here.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }


}
