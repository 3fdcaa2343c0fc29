/*
 * Groups the view and presenter interfaces for the tracked-order detail screens into six pairs:
 * detail, tracking tasks, contract, receivables, ads resource and contacts. Each presenter takes
 * request parameters as a string map and answers through its paired view. Success callbacks carry
 * parsed data, while failure or result callbacks carry a code and message. Views are generic over
 * their presenter so setPresenter can take the concrete type.
 */
package nortalix.puxiansheng.com.order.track.detail;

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

public interface OrderOfTrackDetailContract {

    /**
     * isAlive lets a presenter drop results once the view is gone; OrderOfTrackDetailPresenter
     * checks it before every result callback.
     */
    interface IDetailView<Presenter extends IDetailPresenter> {
        void onGetOrderDetailSuccess(OrderOfTransfer orderOfTransfer);

        void onGetOrderDetailFailure(int code, String errorMessage);

        void setPresenter(Presenter presenter);

        /**
         * Receives the server's code whatever it is, success included, so the view must tell
         * outcomes apart by the code.
         */
        void onUpdateOrderDetailResult(int code, String errorMessage);

        boolean isAlive();
    }

    interface IDetailPresenter extends BasePresenter {
        void getOrderDetail(Map<String, String> paramsMap);

        /**
         * Both arrays are read by key 0 up to size minus 1 and sent as repeated
         * "shop_category_path[]" and "area_path[]" form fields, so keys must run from 0 without
         * gaps. Keys {0: 5, 1: 12} send 5 then 12, while {0: 5, 2: 7} send 5 then 0. Either array
         * may be null or empty.
         */
        void updateOrderDetail(Map<String, String> paramsMap, SparseIntArray sparseIntArrayOfShopCategoryPath, SparseIntArray sparseIntArrayOfSelectedArea);
    }

    interface ITrackingTasksView<Presenter extends ITrackingTasksPresenter> {
        void onGetTrackingTasksSuccess(List<Task> tasks, List<Task> currentTasks, List<Menu> menus, List<Menu> currentMenus);

        void onGetTrackingTasksFailure(int code, String errorMessage);

        void setPresenter(Presenter presenter);

        boolean isAlive();
    }

    interface ITrackingTasksPresenter extends BasePresenter {

        void getTrackingTask(Map<String, String> paramsMap);
    }

    interface IContractView<Presenter extends IContractPresenter> {
        void onGetContractSuccess(Contract contract);

        void onGetContractFailure(int code, String errorMessage);

        void setPresenter(Presenter presenter);

        void onInsertResult(int code, String errorMessage);

        void onGetContractNumberSuccess(String contractNumber);

        void onGetContractNumberFailure(int code, String errorMessage);

        boolean isAlive();
    }

    interface IContractPresenter extends BasePresenter {
        void insertContract(Map<String, String> paramsMap);

        void getContractNumber(Map<String, String> paramsMap);

        void getContract(Map<String, String> paramsMap);

    }

    interface IReceivablesView<Presenter extends IReceivablesPresenter> {
        void onGetReceivablesSuccess(List<Receivable> receivables, int totalReceivedAmount);

        void onGetReceivableFailure(int code, String errorMessage);

        void setPresenter(Presenter presenter);

        boolean isAlive();
    }

    interface IReceivablesPresenter extends BasePresenter {

        void getReceivables(Map<String, String> paramsMap);
    }

    /**
     * Unlike the first four views, this one and IContactsView declare no isAlive.
     */
    interface IAdsResourceView<Presenter extends IAdsResourcePresenter> {

        void onGetAdsResourceSuccess(String adsCommentary, List<Image> adsImages);

        void onGetAdsResourceFailure(int code, String errorMessage);

        void setPresenter(Presenter presenter);

        void onUpdateAdsCommentaryResult(int code, String errorMessage);
    }

    interface IAdsResourcePresenter extends BasePresenter {

        void getAdsResource(Map<String, String> paramsMap);

        void updateAdsCommentary(Map<String, String> paramsMap);
    }

    interface IContactsView<Presenter extends IContactsPresenter> {

        void onGetContactsSuccess(List<Contact> contacts);

        void onGetContactsFailure(int code, String errorMessage);

        void setPresenter(Presenter presenter);

        void onDeleteContactResult(int code, String errorMessage);

        void onSetMainContact(int code, String errorMessage);
    }

    interface IContactsPresenter extends BasePresenter {

        void getContacts(Map<String, String> paramsMap);

        void deleteContact(Map<String, String> paramsMap);

        void setMainContact(Map<String, String> paramsMap);
    }
}
