/*
 * Groups paired view and presenter interfaces for the transfer-order screens: detail, find-shop
 * detail, order update, tracking tasks, receivables, contacts, contract and ads resources. Each
 * view is generic over its presenter type and receives the presenter through setPresenter. Every
 * presenter extends BasePresenter. Presenters report back by calling the view's result methods
 * with either data or a code and message. Views that declare isAlive let a presenter skip
 * callbacks once the view is gone.
 */
package nortalix.puxiansheng.com.order.transfer.detail;

import android.util.SparseIntArray;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.Contact;
import nortalix.puxiansheng.com.entity.Contract;
import nortalix.puxiansheng.com.entity.Image;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.entity.Receivable;
import nortalix.puxiansheng.com.entity.Task;

public interface OrderOfTransferDetailContract {

    /**
     * The generic ties a view to one concrete presenter, for example
     * IDetailView<OrderOfTransferDetailPresenter>, so setPresenter needs no cast.
     */
    interface IDetailView<Presenter extends IDetailPresenter> {
        boolean isAlive();

        void setPresenter(Presenter presenter);

        void onGetOrderDetailSuccess(OrderOfTransfer order);

        /**
         * In the presenters shown, the code here is the server's code, the HTTP status for an
         * empty body, or -3 for a transport failure.
         */
        void onGetOrderDetailFailure(int code,String msg);

        /**
         * In the presenters shown, this gets the server's code, the HTTP status for an empty body,
         * or -2 for a transport failure.
         */
        void onUpdateOrderDetailResult(int code,String msg);

    }

    /**
     * Has the same callbacks as IDetailView but is bound to FindShopIDetailPresenter, whose update
     * takes no area paths.
     */
    interface FindShopIDetailView<Presenter extends FindShopIDetailPresenter> {
        boolean isAlive();

        void setPresenter(Presenter presenter);

        void onGetOrderDetailSuccess(OrderOfTransfer order);

        void onGetOrderDetailFailure(int code,String msg);

        void onUpdateOrderDetailResult(int code,String msg);

    }

    interface IDetailPresenter extends BasePresenter {
        /**
         * The map is sent as the request's parameters.
         */
        void getOrderDetail(Map<String, String> identify);
        /**
         * In OperationOfTransferDetailPresenter this overload reads the renew detail instead of
         * the operation detail.
         */
        void getOrderDetail(Map<String, String> identify, int type);

        /**
         * Either path array may be null or empty. The implementations shown send each one as a
         * repeated array field, followed by the update pairs.
         */
        void updateOrderDetail(Map<String, String> update, SparseIntArray shopCategoryPaths, SparseIntArray areaPaths);

    }

    interface FindShopIDetailPresenter extends BasePresenter {
        void getOrderDetail(Map<String, String> identify);
        void getOrderDetail(Map<String, String> identify, int type);

        void updateOrderDetail(Map<String, String> update, SparseIntArray shopCategoryPaths);

    }

    /**
     * This view has no isAlive, so a presenter cannot check whether the view is still alive before
     * calling onUpdateResult.
     */
    interface IUpdateOrderView<Presenter extends IUpdateOrderPresenter> {
        void setPresenter(Presenter presenter);

        void onUpdateResult(int code, String msg);
    }

    interface IUpdateOrderPresenter extends BasePresenter {
        void updateOrder(Map<String, String> update, SparseIntArray shopCategoryPaths, SparseIntArray areaPaths);
    }

    interface ITrackingTasksView<Presenter extends ITrackingTasksPresenter> {
        boolean isAlive();
        void setPresenter(Presenter presenter);

        /**
         * Both task lists and their two menus arrive together in one call, so the view can fill
         * them all at once.
         */
        void onGetTrackingTasksSuccess(List<Task> contactors, List<Task> tasks, List<Menu> contactorMenu, List<Menu> taskMenu);

        void onGetTrackingTasksFailure(int code, String msg);
    }

    interface ITrackingTasksPresenter extends BasePresenter {
        void getTrackingTask(Map<String, String> param);
    }

    interface IReceivablesView<Presenter extends IReceivablesPresenter> {
        boolean isAlive();
        void setPresenter(Presenter presenter);

        /**
         * The list and the count come as separate values, so the count need not equal the list's
         * size.
         */
        void onGetReceivablesSuccess(List<Receivable> receivables, int count);

        void onGetReceivableFailure(int code, String msg);
    }

    interface IReceivablesPresenter extends BasePresenter {
        void getReceivables(Map<String, String> query);
    }

    /**
     * This view has no isAlive, so a presenter has no aliveness check before its callbacks.
     */
    interface IContactsView<Presenter extends IContactsPresenter> {
        void setPresenter(Presenter presenter);

        void onGetContactsSuccess(List<Contact> contacts);

        void onGetContactsFailure(int code, String msg);

        void onDeleteContactResult(int code, String msg);

        void onSetMainContact(int code, String msg);
    }

    interface IContactsPresenter extends BasePresenter {
        void getContacts(Map<String, String> query);
        void deleteContact(Map<String,String> data);
        void setMainContact(Map<String,String> data);
    }

    interface IContractView<Presenter extends IContractPresenter> {
        boolean isAlive();

        void setPresenter(Presenter presenter);

        void onGetContractSuccess(Contract contract);

        void onGetContractFailure(int code,String msg);

        void onInsertResult(int code,String msg);

        /**
         * The contract number is passed as a string.
         */
        void onGetContractNumberSuccess(String number);

        void onGetContractNumberFailure(int code,String msg);
    }

    interface IContractPresenter extends BasePresenter {
        void getContract(Map<String, String> query);

        void insertContract(Map<String,String> body);

        void getContractNumber(Map<String, String> query);
    }

    interface IAdsResourceView<Presenter extends IAdsResourcePresenter> {
        void setPresenter(Presenter presenter);

        void onUpdateAdsCommentaryResult(int code,String msg);

        /**
         * The commentary text and the image list arrive together in one success call.
         */
        void onGetAdsResourceSuccess(String commentary,List<Image> images);

        void onGetAdsResourceFailure(int code,String msg);
    }

    interface IAdsResourcePresenter extends BasePresenter {
        void updateAdsCommentary(Map<String,String> body);

        void getAdsResource(Map<String,String> query);
    }
}
