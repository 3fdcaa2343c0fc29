/*
 * Sends the order list, push, push-back, delete and agent requests asynchronously and routes each
 * outcome to the single view held in the one field. Each method builds a fresh API service, sends
 * the caller's JSON unchanged as an application/json body (or passes a map), enqueues the call
 * and, in the callback, turns an empty body or transport error into a negative code or no
 * callback, and otherwise forwards the server's code and message. Lifecycle callbacks tie it to
 * the screen: onCreate hands this presenter to the view, and onDestroy unregisters it from the
 * owner's lifecycle.
 */
package nortalix.puxiansheng.com.order.resource.list;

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
import nortalix.puxiansheng.com.order.resource.list.http.AgentsResponse;
import nortalix.puxiansheng.com.order.resource.list.http.OrderOfResPoolResponse;
import nortalix.puxiansheng.com.order.resource.list.http.OrdersOfResPoolApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersOfResPoolPresenter implements OrdersOfResPoolContract.IOrdersPresenter {
	/**
	 * The one view every callback reports to; it is set once in the constructor and never
	 * replaced.
	 */
	private OrdersOfResPoolContract.IOrdersView<OrdersOfResPoolPresenter> view;

	public OrdersOfResPoolPresenter(OrdersOfResPoolContract.IOrdersView<OrdersOfResPoolPresenter> view) {
		this.view = view;
	}

	@Override
	public void getOrders(String json) {
		OrdersOfResPoolApiService ordersOfResPoolApiService = HttpService.createService(OrdersOfResPoolApiService.class);
		// The JSON string goes out as the request body without any change, so the caller must
		// supply the whole payload already serialized.
		Call<OrderOfResPoolResponse> call = ordersOfResPoolApiService.getOrdersOfTrack(RequestBody.create(MediaType.parse("application/json"), json));
		call.enqueue(new Callback<OrderOfResPoolResponse>() {
			@Override
			public void onResponse(@NonNull Call<OrderOfResPoolResponse> call, @NonNull Response<OrderOfResPoolResponse> response) {
				OrderOfResPoolResponse orderOfResPoolResponse = response.body();
				// A view that is no longer alive gets no callback. The empty-body failure below
				// carries no server data.
				if (!view.isAlive()) {
					return;
				}
				if (orderOfResPoolResponse == null) {
					view.onGetOrdersFailure(-1, "没有更多数据.");
					return;
				}
				// Only code 0 yields the order list; any other server code reaches
				// onGetOrdersFailure together with the server's own message.
				if (orderOfResPoolResponse.getCode() == 0) {
					view.onGetOrdersSuccess(orderOfResPoolResponse.getOrderOfTransfers());
				} else {
					view.onGetOrdersFailure(orderOfResPoolResponse.getCode(), orderOfResPoolResponse.getMsg());
				}
			}

			@Override
			public void onFailure(@NonNull Call<OrderOfResPoolResponse> call, @NonNull Throwable t) {
				// A transport error reports -2, which keeps it apart from the -1 used for a
				// response with no body.
				view.onGetOrdersFailure(-2, "网络错误.");
			}
		});
	}

	@Override
	public void pushTo(String json) {
		OrdersOfResPoolApiService ordersOfResPoolApiService = HttpService.createService(OrdersOfResPoolApiService.class);
		Call<BaseHttpResponse> call = ordersOfResPoolApiService.pushTo(RequestBody.create(MediaType.parse("application/json"), json));
		call.enqueue(new Callback<BaseHttpResponse>() {
			@Override
			public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
				BaseHttpResponse baseHttpResponse = response.body();
				// A dead view or an empty body ends the call with no callback to the view.
				// Transport failures below report code -2.
				if (!view.isAlive() || baseHttpResponse == null) {
					return;
				}
				// Whatever code the server sent, zero or not, is forwarded unchanged, so the view
				// decides what counts as success.
				view.onPushToResult(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
			}

			@Override
			public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
				if (view.isAlive()) {
					view.onPushToResult(-2, "网络错误.");
				}
			}
		});
	}

	/**
	 * Unlike the JSON methods, the parameters reach the API service as a string map and no
	 * RequestBody is built. The callback rules match pushTo, reporting through onPushBackResult.
	 */
	@Override
	public void pushBask(Map<String, String> params) {
		OrdersOfResPoolApiService ordersOfResPoolApiService = HttpService.createService(OrdersOfResPoolApiService.class);
		Call<BaseHttpResponse> call = ordersOfResPoolApiService.pushBack(params);
		call.enqueue(new Callback<BaseHttpResponse>() {
			@Override
			public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
				BaseHttpResponse baseHttpResponse = response.body();
				if (!view.isAlive() || baseHttpResponse == null) {
					return;
				}
				view.onPushBackResult(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
			}

			@Override
			public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
				if (view.isAlive()) {
					view.onPushBackResult(-2, "网络错误.");
				}
			}
		});
	}

	@Override
	public void delete(String json) {
		OrdersOfResPoolApiService ordersOfResPoolApiService = HttpService.createService(OrdersOfResPoolApiService.class);
		// Same flow as pushTo: the caller's JSON becomes the body, and the server's code and
		// message go to onDeleteResult.
		Call<BaseHttpResponse> call = ordersOfResPoolApiService.delete(RequestBody.create(MediaType.parse("application/json"), json));
		call.enqueue(new Callback<BaseHttpResponse>() {
			@Override
			public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
				BaseHttpResponse baseHttpResponse = response.body();
				if (!view.isAlive() || baseHttpResponse == null) {
					return;
				}
				view.onDeleteResult(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
			}

			@Override
			public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
				if (view.isAlive()) {
					view.onDeleteResult(-2, "网络错误.");
				}
			}
		});
	}

	@Override
	public void getAgents() {
		Map<String, String> params = new HashMap<>();
		// The only request built from stored state: org_id is the branch id of the agent held by
		// AppConfig, turned into a string, so branch 12 is sent as "12".
		params.put("org_id", String.valueOf(AppConfig.getAgent().getBranchId()));
		OrdersOfResPoolApiService ordersOfResPoolApiService = HttpService.createService(OrdersOfResPoolApiService.class);
		Call<AgentsResponse> call = ordersOfResPoolApiService.getAgents(params);
		call.enqueue(new Callback<AgentsResponse>() {
			@Override
			public void onResponse(@NonNull Call<AgentsResponse> call, @NonNull Response<AgentsResponse> response) {
				final AgentsResponse agentsResponse = response.body();
				if (!view.isAlive() || agentsResponse == null) {
					return;
				}
				// Code 0 reaches the success callback; other codes go to the failure callback.
				if (agentsResponse.getCode() == 0) {
					view.onGetAgentsSuccess(agentsResponse.getAgents());
				} else {
					view.onGetAgentsFailure(agentsResponse.getCode(), agentsResponse.getMsg());
				}
			}

			@Override
			public void onFailure(@NonNull Call<AgentsResponse> call, @NonNull Throwable t) {
				if (view.isAlive()) {
					view.onGetAgentsFailure(-2, "网络错误.");
				}
			}
		});
	}

	/**
	 * Empty; among the lifecycle callbacks only onCreate and onDestroy do any work.
	 */
	@Override
	public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

	}

	@Override
	public void onCreate(@NonNull LifecycleOwner owner) {
		// Hands the view this presenter when the owner is created, so the view can call into it
		// only after that event.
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
		// Removes this presenter from the owner's lifecycle so no further lifecycle events reach
		// it after destruction.
		owner.getLifecycle().removeObserver(this);
	}
}
