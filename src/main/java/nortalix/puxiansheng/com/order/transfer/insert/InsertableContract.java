/*
 * Declares paired view and presenter contracts for four screens: creating orders, adding or
 * editing contacts, adding tracking tasks and recording receivables. Each view receives its
 * presenter through setPresenter, and each presenter extends BasePresenter to take part in
 * lifecycle events.
 */
package nortalix.puxiansheng.com.order.transfer.insert;

import android.util.SparseIntArray;

import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.base.http.BaseHttpResponse;

public interface InsertableContract {

    interface IInsertOrderView<P extends IInsertOrderPresenter>{
        void setPresenter(P presenter);
        /**
         * InsertOrderPresenter passes the server's code and message with the parsed response, or
         * -3, a fixed network-error message and null on transport failure.
         */
        void onInsertOrderResult(int code,String msg, BaseHttpResponse response);
    }

    interface IInsertOrderPresenter extends BasePresenter{
        /**
         * categorys and areaPaths may be null or empty; then no list fields are sent.
         */
        void insertOrder(Map<String,String> fields,SparseIntArray categorys,SparseIntArray areaPaths);
        /**
         * Takes the same arguments as insertOrder, and its outcome arrives through the same
         * onInsertOrderResult callback.
         */
        void insertOperation(Map<String,String> fields,SparseIntArray categorys,SparseIntArray areaPaths);
        /**
         * Has no area list; the article values are sent as shop_category_path[] entries.
         */
        void insertFindShop(Map<String,String> fields,SparseIntArray article);
    }



    interface IInsertContactView<P extends IInsertContactPresenter>{
        void setPresenter(P presenter);
        void onInsertOrUpdateContactResult(int code, String msg);
        boolean isAlive();
    }

    interface IInsertContactPresenter extends BasePresenter{
        void insertContact(Map<String,String> fields);
        void updateContact(Map<String,String> fields);
        void insertOperationContact(Map<String,String> fields);
        void updateOperationContact(Map<String,String> fields);
    }

    interface IInsertTrackingTaskView<P extends IInsertTrackingTaskPresenter>{
        void setPresenter(P presenter);
        void onInsertTrackingTaskResult(int code,String msg);
    }

    interface IInsertTrackingTaskPresenter extends BasePresenter{
        void insertNextTrackingTask(Map<String,String> fields);
        void insertFullTrackingTask(Map<String,String> fields);
    }

    interface IInsertReceivableView<P extends IInsertReceivablePresenter>{
        void setPresenter(P presenter);
        void onInsertReceivableResult(int code,String msg);
        boolean isAlive();
    }
    interface IInsertReceivablePresenter extends BasePresenter{
        /**
         * Receives the whole request body as one string rather than a field map.
         */
        void insertReceivable(String body);
    }
}
