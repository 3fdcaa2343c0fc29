/*
 * Declares the MVP contracts for the resource pool order detail screen as seven view and presenter
 * pairs: order detail, contacts, contract, order update, ad text and attachments, tracking records
 * and receivables. Each view is generic on its presenter type and gets that presenter through
 * setPresenter. Each presenter extends BasePresenter and takes its request as a Map<String,
 * String> of form fields. Results come back through the view's callbacks: a success callback with
 * parsed data, or a failure or result callback carrying an int code and a message.
 */
package nortalix.puxiansheng.com.order.resource.detail;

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

/**
 * 资源池详情的MVP基础契约
 */
public interface OrderOfResPoolDetailContract {
    /**
     * The type parameter ties a view to one concrete presenter class, so
     * OrderOfResPoolDetailPresenter can pass itself to setPresenter without a cast.
     */
    interface IDetailView<Presenter extends IDetailPresenter> {
        /**
         * 设置Presenter
         *
         * @param presenter P层
         */
        void setPresenter(Presenter presenter);

        /**
         * 当前视图是否可见
         *
         * @return true，可见
         */
        boolean isAlive();

        /**
         * The order can be null when the reply had code 0 but no data object, because the
         * converter then leaves it unset.
         */
        void onGetOrderDetailSuccess(OrderOfTransfer orderOfTransfer);

        /**
         * In OrderOfResPoolDetailPresenter the code is a non-zero server code, an HTTP status when
         * there is no parsed body, or -3 when the call failed without a reply.
         */
        void onGetOrderDetailFailure(int code, String msg);

        /**
         * The code is the server's own code, with 0 meaning success, or -2 when there was no body
         * or the call failed.
         */
        void onUpdateOrderDetailResult(int code, String msg);
    }

    interface IDetailPresenter extends BasePresenter {
        void getOrderDetail(Map<String,String> params);

        /**
         * Only the values of the two arrays are sent, as repeated shop_category_path[] and
         * area_path[] form fields in ascending key order. A null or empty array adds no fields.
         */
        void updateOrderDetail(Map<String,String> params, SparseIntArray shopCategoryPaths, SparseIntArray areaPaths);

    }

    /**
     * 联系人
     */
    interface IContactsView<T extends IContactsPresenter> {
        void setPresenter(T presenter);

        void onGetContactsSuccess(List<Contact> contactList);

        void onGetContactsFailure(int code, String msg);

        void onDeleteContactResult(int code, String msg);

        /**
         * Reports the outcome of setMainContact as a code and a server message.
         */
        void onSetMainContact(int code, String msg);
    }

    interface IContactsPresenter extends BasePresenter {
        /**
         * 根据用户ID获取到联系人列表
         *
         * @param params params[uid:int]用户ID
         */
        void getContacts(Map<String, String> params);

        /**
         * 根据联系人ID删除
         *
         * @param params msg//sk:string会话标识,目前系统不存在
         */
        void deleteContact(Map<String, String> params);

        /**
         * 更换联系人
         *
         * @param params uid：int 用户ID，sk:string会话标识,目前系统不存在，number:string   手机号码
         */
        void setMainContact(Map<String, String> params);
    }

    /**
     * 根据uid获取到合同
     */
    interface IContractView<T extends IContractPresenter> {
        void setPresenter(T presenter);

        void onGetContractFailure(int code, String msg);

        void onGetContractSuccess(Contract contract);

        void onGetContractNumberFailure(int code, String msg);

        void onGetContractNumberSuccess(String contractNumber);

        void onInsertResult(int code, String msg);

    }

    interface IContractPresenter extends BasePresenter {
        /**
         * 根据用户ID获取到合同
         *
         * @param params uid:int，用户ID
         */
        void getContract(Map<String, String> params);

        /**
         * 获取到合同编号
         */
        void getContractNumber(Map<String, String> params);

        /**
         * 从转让单录入合同
         */
        void insertContract(Map<String, String> params);
    }

    interface IUpdateOrderView<T extends IUpdateOrderPresenter> {
        /**
         * 更新信息
         *
         * @param code 0表示成功
         * @param msg  返回服务器信息
         */
        void onUpdateResult(int code, String msg);

        void setPresenter(T presenter);
    }

    interface IUpdateOrderPresenter extends BasePresenter {
        /**
         * 修改订单信息
         *
         * @param params             String类型的传参
         * @param shopCategoryPaths  店面类型
         * @param areaPaths          店面区域
         */
        void updateOrder(Map<String,String> params, SparseIntArray shopCategoryPaths, SparseIntArray areaPaths);
    }

    interface IAdsResourceView<T extends IAdsResourcePresenter> {
        void setPresenter(T presenter);

        void onGetAdsResourceFailure(int code, String msg);

        /**
         * The ad text and its attachment images arrive together in a single callback.
         */
        void onGetAdsResourceSuccess(String commentary, List<Image> images);

        void onUpdateAdsCommentaryResult(int code, String msg);
    }

    interface IAdsResourcePresenter extends BasePresenter {
        /**
         * 根据订单ID获取到广告词与附件
         *
         * @param params params[uid:int]订单ID
         */
        void getAdsResource(Map<String,String> params);

        /**
         * 保存广告词与附件
         *
         * @param params params[id:int]订单ID；
         *               commentary：String广告词
         */
        void updateAdsCommentary(Map<String,String> params);
    }

    /**
     * 跟进记录
     */
    interface ITrackingTasksView<Presenter extends ITrackingTasksPresenter> {
        void setPresenter(Presenter presenter);

        boolean isAlive();

        void onGetTrackingTasksFailure(int code, String msg);

        /**
         * Tasks and their menus are split into two groups: must tasks and random tasks.
         */
        void onGetTrackingTasksSuccess(List<Task> mustTasks,
                                       List<Task> randomTasks,
                                       List<Menu> mustTaskMenus,
                                       List<Menu> randomTaskMenus);
    }

    interface ITrackingTasksPresenter extends BasePresenter {
        void getTrackingTask(Map<String, String> params);
    }

    /**
     * 收款
     */
    interface IReceivablesView<Presenter extends IReceivablesPresenter> {
        void setPresenter(Presenter presenter);

        boolean isAlive();

        void onGetReceivableFailure(int code, String msg);

        /**
         * The total arrives as an int alongside the list rather than being summed by the view.
         */
        void onGetReceivablesSuccess(List<Receivable> receivableList, int totalMoney);

    }

    interface IReceivablesPresenter extends BasePresenter {
        void getReceivables(Map<String, String> params);
    }
}
