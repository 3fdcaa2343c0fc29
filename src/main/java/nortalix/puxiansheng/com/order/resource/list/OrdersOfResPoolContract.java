/*
 * Declares the two sides of the order list screen: the presenter takes request payloads (JSON
 * strings, or a string map for pushBask) and the view receives each outcome as a list on success
 * or as a code with a message, while isAlive lets callers skip a view that is gone.
 */
package nortalix.puxiansheng.com.order.resource.list;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;

public interface OrdersOfResPoolContract {
	/**
	 * The type parameter lets each view declare the exact presenter type that setPresenter hands
	 * it.
	 */
	interface IOrdersView<Presenter extends IOrdersPresenter> {
		void setPresenter(Presenter presenter);

		boolean isAlive();

		void onGetOrdersSuccess(List<OrderOfTransfer> orderOfTransfers);

		void onGetOrdersFailure(int code, String error);

		void onPushToResult(int code, String msg);

		void onPushBackResult(int code, String msg);

		void onDeleteResult(int code, String msg);

		void onGetAgentsSuccess(List<Agent> agents);

		void onGetAgentsFailure(int code, String msg);
	}

	interface IOrdersPresenter extends BasePresenter {
		void getOrders(String json);

		void pushTo(String json);

		void pushBask(Map<String, String> map);

		void delete(String json);

		void getAgents();
	}
}
