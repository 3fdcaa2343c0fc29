/*
 * Presents the find-shop list screen: each request method builds a Retrofit service through
 * HttpService, sends the call asynchronously, and turns the result into a callback on the view.
 * JSON request strings are sent with an application/json body, while pushBask and getAgents send a
 * map of parameters. Every onResponse handler first checks view.isAlive(), so a screen that has
 * ended is not updated. Failures are reported with -1 for an empty body on list requests, -2 for a
 * failed list request, and -3 through onGetAgentsFailure for the other requests. The presenter
 * joins the view in onCreate and stops observing the lifecycle in onDestroy.
 */
package nortalix.puxiansheng.com.findshop;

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
import nortalix.puxiansheng.com.order.transfer.list.OrdersOfTransferContract;
import nortalix.puxiansheng.com.order.transfer.list.http.AgentsResponse;
import nortalix.puxiansheng.com.order.transfer.list.http.OrderOfTransferResponse;
import nortalix.puxiansheng.com.order.transfer.list.http.OrdersOfTransferApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindShopListPresenter implements OrdersOfTransferContract.IOrdersPresenter {

    private OrdersOfTransferContract.IOrdersView<FindShopListPresenter> view;

    /**
     * Only stores the view. The view receives this presenter later, in onCreate.
     */
    public FindShopListPresenter(OrdersOfTransferContract.IOrdersView<FindShopListPresenter> view) {
        this.view = view;

    }

    @Override
    public void getOrders(String requestBody) {
        // The service is created again for each request. No instance is kept between calls.
        OrdersOfTransferApiService apiService = HttpService.createService(OrdersOfTransferApiService.class);
        Call<OrderOfTransferResponse> call = apiService.getFindShopList(RequestBody.create(MediaType.parse("application/json"), requestBody));
        call.enqueue(new Callback<OrderOfTransferResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrderOfTransferResponse> call, @NonNull Response<OrderOfTransferResponse> response) {
                // Retrofit gives a null body for non-2xx responses or an empty reply, and that
                // case is reported below with code -1.
                OrderOfTransferResponse orderOfTransferResponse = response.body();
                if (view.isAlive()) {
                    if (orderOfTransferResponse != null) {
                        // A code of 0 means success. Any other code is passed to the view together
                        // with the server's message.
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
                if (view.isAlive()) {
                    // -2 tells the view that the request itself failed, not that the server
                    // rejected it.
                    view.onGetOrdersFailure(-2, "网络错误.");
                }
            }
        });
    }

    @Override
    public void pushTo(String requestBody) {
        OrdersOfTransferApiService apiService = HttpService.createService(OrdersOfTransferApiService.class);
        Call<BaseHttpResponse> call = apiService.pushTo(RequestBody.create(MediaType.parse("application/json"), requestBody));
        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                if (view.isAlive()) {
                    if (baseHttpResponse != null) {
                        // The server's code and message are passed on unchanged, so the view
                        // decides whether the push succeeded.
                        view.onPushToResult(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                    } else {
                        // An empty body is reported through onGetAgentsFailure with -3, the same
                        // way as a failed call.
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
    public void pushBask(Map<String, String> params) {
        OrdersOfTransferApiService apiService = HttpService.createService(OrdersOfTransferApiService.class);
        Call<BaseHttpResponse> call = apiService.pushBack(params);
        call.enqueue(new Callback<BaseHttpResponse>() {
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

    @Override
    public void delete(String requestBody) {
        OrdersOfTransferApiService apiService = HttpService.createService(OrdersOfTransferApiService.class);
        Call<BaseHttpResponse> call = apiService.deleteFindShop(RequestBody.create(MediaType.parse("application/json"), requestBody));
        call.enqueue(new Callback<BaseHttpResponse>() {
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

    @Override
    public void getAgents() {
        Map<String, String> params = new HashMap<>();
        // The branch ID is turned into a string by appending "", and it is the only parameter
        // sent.
        params.put("org_id", AppConfig.getAgent().getBranchId() + "");
        OrdersOfTransferApiService apiService = HttpService.createService(OrdersOfTransferApiService.class);
        Call<AgentsResponse> call = apiService.getAgents(params);
        call.enqueue(new Callback<AgentsResponse>() {
            @Override
            public void onResponse(@NonNull Call<AgentsResponse> call, @NonNull Response<AgentsResponse> response) {
                AgentsResponse agentsResponse = response.body();
                // A null body fails this combined check, so the view gets no callback in that
                // case.
                if (view.isAlive() && agentsResponse != null) {
                    if (agentsResponse.getCode() == 0) {
                        view.onGetAgentsSuccess(agentsResponse.getAgents());
                    } else {
                        // A non-zero server code is replaced by -3 and a fixed message, and the
                        // server's own message is dropped.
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

    @Override
    public void getOneOrders(String requestBody, int position) {
        OrdersOfTransferApiService apiService = HttpService.createService(OrdersOfTransferApiService.class);
        Call<OrderOfTransferResponse> call = apiService.getFindShopList(RequestBody.create(MediaType.parse("application/json"), requestBody));
        call.enqueue(new Callback<OrderOfTransferResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrderOfTransferResponse> call, @NonNull Response<OrderOfTransferResponse> response) {
                OrderOfTransferResponse orderOfTransferResponse = response.body();
                if (view.isAlive()) {
                    if (orderOfTransferResponse != null) {
                        if (orderOfTransferResponse.getCode() == 0 ) {
                            // If the list is missing or empty, a successful response produces no
                            // callback at all.
                            if ( orderOfTransferResponse.getOrderOfTransfers() != null && orderOfTransferResponse.getOrderOfTransfers().size() > 0 ) {
                                view.onGetOneOrdersSuccess(orderOfTransferResponse.getOrderOfTransfers().get(0), position);
                            }
                        } else {
                            // The server's code is kept, but its message is replaced by a fixed
                            // text.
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

    @Override
    public void conversion(String requestBody) {
        OrdersOfTransferApiService apiService = HttpService.createService(OrdersOfTransferApiService.class);
        Call<BaseHttpResponse> call = apiService.conversion(RequestBody.create(MediaType.parse("application/json"), requestBody));
        call.enqueue(new Callback<BaseHttpResponse>() {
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
        // This runs only if the presenter was added as a lifecycle observer. Until then, the view
        // has no presenter to call.
        view.setPresenter(this);
    }

    /**
     * No work is done on start, resume, pause, stop or any other event. Only create and destroy do
     * anything.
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
        // Stops observing so the lifecycle no longer sends events to this presenter.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }
}
