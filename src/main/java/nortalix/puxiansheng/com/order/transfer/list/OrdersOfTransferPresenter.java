/*
 * Turns list actions from a view into asynchronous Retrofit calls on the order-side endpoints of
 * OrdersOfTransferApiService (getOrdersOfTransfer, pushTo, delete, conversion).
 * OperationOfTransferPresenter calls the operation-side ones with the same result handling. Params
 * are sent as an application/json body or, for push-back and agents, as a string map. Each
 * callback turns code 0, other server codes, a null body or a transport failure into a view
 * callback. The view is the only state; the presenter gives itself to the view on the owner's
 * create event and stops observing on destroy.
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

public class OrdersOfTransferPresenter implements OrdersOfTransferContract.IOrdersPresenter {

    /**
     * Receives every result; it is set in the constructor and never replaced.
     */
    private OrdersOfTransferContract.IOrdersView<OrdersOfTransferPresenter> view;

    /**
     * Stores the view only; binding the presenter to it waits for onCreate.
     */
    public OrdersOfTransferPresenter(OrdersOfTransferContract.IOrdersView<OrdersOfTransferPresenter> view) {
        this.view = view;
    }

    /**
     * params must already be a serialized JSON string, since it becomes the request body as is.
     * Code 0 hands the full list to onGetOrdersSuccess, and other codes forward the server's code
     * and message.
     */
    @Override
    public void getOrders(String params) {
        HttpService.createService(OrdersOfTransferApiService.class)
                .getOrdersOfTransfer(RequestBody.create(MediaType.parse("application/json"), params))
                .enqueue(new Callback<OrderOfTransferResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<OrderOfTransferResponse> call, @NonNull Response<OrderOfTransferResponse> response) {
                        // Null when the HTTP status is not successful or the body is empty; that
                        // case is reported with local code -1.
                        OrderOfTransferResponse orderOfTransferResponse = response.body();
                        // A response arriving after the view reports itself gone is dropped.
                        if (view.isAlive()) {
                            if (orderOfTransferResponse != null) {
                                if (orderOfTransferResponse.getCode() == 0) {
                                    view.onGetOrdersSuccess(orderOfTransferResponse.getOrderOfTransfers());
                                } else {
                                    view.onGetOrdersFailure(orderOfTransferResponse.getCode(), orderOfTransferResponse.getMsg());
                                }
                            } else {
                                view.onGetOrdersFailure(-1, "没有更多数据.");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<OrderOfTransferResponse> call, @NonNull Throwable t) {
                        // Network or conversion errors come here instead of onResponse and are
                        // reported with local code -2.
                        view.onGetOrdersFailure(-2, "网络错误.");
                    }
                });
    }

    /**
     * Posts the JSON params to pushTo and relays the server's code and message to onPushToResult
     * without judging success.
     */
    @Override
    public void pushTo(String params) {
        HttpService.createService(OrdersOfTransferApiService.class)
                .pushTo(RequestBody.create(MediaType.parse("application/json"), params))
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
     * Forwards the map as is to pushBack; the result code and message go to onPushBackResult.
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
     * Posts the JSON params to the delete endpoint; onDeleteResult gets the server's code and
     * message.
     */
    @Override
    public void delete(String params) {
        HttpService.createService(OrdersOfTransferApiService.class)
                .delete(RequestBody.create(MediaType.parse("application/json"), params))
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
     * Lists the staff of the signed-in agent's branch; the only request key is org_id.
     */
    @Override
    public void getAgents() {
        Map<String, String> params = new HashMap<>();
        // Reads the current agent synchronously, so getAgent() must return non-null before this
        // call; a branch id of 7 sends org_id="7".
        params.put("org_id", String.valueOf(AppConfig.getAgent().getBranchId()));
        HttpService.createService(OrdersOfTransferApiService.class)
                .getAgents(params)
                .enqueue(new Callback<AgentsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<AgentsResponse> call, @NonNull Response<AgentsResponse> response) {
                        AgentsResponse agentsResponse = response.body();
                        // A null body produces no callback at all, even while the view is alive.
                        if (view.isAlive() && agentsResponse != null) {
                            if (agentsResponse.getCode() == 0) {
                                view.onGetAgentsSuccess(agentsResponse.getAgents());
                            } else {
                                // Nonzero codes are reported as local code -3 with a fixed message
                                // instead of the server's.
                                view.onGetAgentsFailure(-3, "获取分公司人员失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AgentsResponse> call, @NonNull Throwable t) {
                        view.onGetAgentsFailure(-3, "网络超时.");
                    }
                });
    }

    /**
     * Uses the list endpoint to reload one order; the first element returned is treated as the
     * refreshed entry for the given position.
     */
    @Override
    public void getOneOrders(String params, int position) {
        HttpService.createService(OrdersOfTransferApiService.class)
                .getOrdersOfTransfer(RequestBody.create(MediaType.parse("application/json"), params))
                .enqueue(new Callback<OrderOfTransferResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<OrderOfTransferResponse> call, @NonNull Response<OrderOfTransferResponse> response) {
                        OrderOfTransferResponse orderOfTransferResponse = response.body();
                        if (view.isAlive()) {
                            if (orderOfTransferResponse != null) {
                                if (orderOfTransferResponse.getCode() == 0) {
                                    // Code 0 with a null or empty list leaves the view without any
                                    // callback.
                                    if (orderOfTransferResponse.getOrderOfTransfers() != null && orderOfTransferResponse.getOrderOfTransfers().size() > 0) {
                                        // position is only echoed, so a call with position 2 ends
                                        // in onGetOneOrdersSuccess(first order, 2).
                                        view.onGetOneOrdersSuccess(orderOfTransferResponse.getOrderOfTransfers().get(0), position);
                                    }
                                } else {
                                    // The server's code is kept, but its message is swapped for a
                                    // fixed one.
                                    view.onGetOrdersFailure(orderOfTransferResponse.getCode(), "数据不可见.");
                                }
                            } else {
                                view.onGetOrdersFailure(-1, "没有更多数据.");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<OrderOfTransferResponse> call, @NonNull Throwable t) {
                        view.onGetOrdersFailure(-2, "网络错误.");
                    }
                });
    }

    /**
     * Posts the JSON params to the conversion endpoint; the server's code and message go to
     * onTypeConversion.
     */
    @Override
    public void conversion(String params) {
        HttpService.createService(OrdersOfTransferApiService.class)
                .conversion(RequestBody.create(MediaType.parse("application/json"), params))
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
        // Runs when the owner dispatches its create event; this is the point where the view
        // obtains its presenter.
        this.view.setPresenter(this);
    }

    /**
     * The start, resume, pause, stop and any-event callbacks take no action.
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
        // Stops observing the owner; requests already enqueued are not cancelled here.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }


}
