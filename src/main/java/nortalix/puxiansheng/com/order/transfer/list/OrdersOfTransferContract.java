/*
 * Defines the paired view and presenter interfaces for the transfer-order list: the presenter
 * issues requests, and the view receives each result through its callbacks.
 */
package nortalix.puxiansheng.com.order.transfer.list;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;

public interface OrdersOfTransferContract {

    interface IOrdersView<Presenter extends IOrdersPresenter> {
        void setPresenter(Presenter presenter);
        void onGetOrdersSuccess(List<OrderOfTransfer> list);
        void onGetOrdersFailure(int errorCode, String errorMessage);
        void onPushToResult(int errorCode, String errorMessage);
        void onPushBackResult(int errorCode, String errorMessage);
        void onDeleteResult(int errorCode, String errorMessage);
        void onGetAgentsSuccess(List<Agent> agents);
        void onGetAgentsFailure(int errorCode, String errorMessage);
        /**
         * Every onResponse handler in both presenters checks this before reporting, so a finished
         * view can refuse late results.
         */
        boolean isAlive();
        /**
         * currentIndex echoes the position the caller passed to getOneOrders.
         */
        void onGetOneOrdersSuccess(OrderOfTransfer orderOfTransfer, int currentIndex);
        void onTypeConversion(int errorCode, String errorMessage);
    }

    interface IOrdersPresenter extends BasePresenter {
        void getOrders(String params);
        void pushTo(String params);
        /**
         * Takes a string map, while the other request methods take a JSON string.
         */
        void pushBask(Map<String, String> params);
        void delete(String params);
        void getAgents();
        void getOneOrders(String params, int currentIndex);
        void conversion(String params);
    }

}
