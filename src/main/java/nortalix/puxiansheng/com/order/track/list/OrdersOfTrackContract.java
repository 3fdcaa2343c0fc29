/*
 * Declares the contract between an order-tracking presenter and its view: each presenter request
 * has a view callback that receives its outcome, mostly as a code and message where 0 means
 * success.
 */
package nortalix.puxiansheng.com.order.track.list;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;

public interface OrdersOfTrackContract {

    interface IOrdersPresenter extends BasePresenter {
        void getOrders(String content);
        void pushTo(String content);
        void pushBask(Map<String,String> content);
        void delete(String content);
        void getAgents();
        void getOneOrders(String content,int position);
    }

    /**
     * Generic over the presenter so setPresenter hands each view its concrete presenter type.
     */
    interface IOrdersView<Presenter extends IOrdersPresenter> {

        void setPresenter(Presenter presenter);

        /**
         * Presenters check this before most result callbacks.
         */
        boolean isAlive();

        void onGetOrdersSuccess(List<OrderOfTransfer> orderOfTransfers);

        void onGetOrdersFailure(int code,String msg);

        void onPushToResult(int code,String msg);

        void onPushBackResult(int code,String msg);

        void onDeleteResult(int code,String msg);

        void onGetAgentsSuccess(List<Agent> agents);

        void onGetAgentsFailure(int code,String msg);

        void onGetOneOrdersSuccess(OrderOfTransfer orderOfTransfer,int position);

    }

}
