/*
 * Declares the two halves of a request-and-reply scheme for option lists: IResourcePresenter
 * starts a fetch for one list per method, and IResourceCallback receives the outcome. Each
 * presenter request is answered through a matching pair on the callback side: a success method
 * carrying the Menu entries, and a failure method carrying an int code and a message. The callback
 * side holds its presenter through setPresenter, so it can issue further requests. Nothing in the
 * contract fixes the order of requests or ties one list to another.
 */
package nortalix.puxiansheng.com.sync;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.entity.Menu;

public interface ResourceContract {
    /**
     * The type parameter lets an implementation take its own concrete presenter class in
     * setPresenter without casting, as long as that class implements IResourcePresenter.
     */
    interface IResourceCallback<Presenter extends IResourcePresenter> {
        /**
         * Hands the receiver the presenter whose requests it answers; the contract offers no other
         * way to pass one in.
         */
        void setPresenter(Presenter presenter);
        /**
         * Each list is reported through two sibling methods: the Success one receives the fetched
         * Menu list, and the Failure one receives an error code plus a message in place of a list.
         */
        void onGetAreaMenuDataSuccess(List<Menu> areaMenus);
        void onGetAreaMenuDataFailure(int errorCode, String msg);

        void onGetIndustryMenuDataSuccess(List<Menu> industryMenus);
        void onGetIndustryMenuDataFailure(int errorCode, String msg);

        void onGetCustomerRankingMenuSuccess(List<Menu> rankingMenus);
        void onGetCustomerRankingMenuFailure(int errorCode, String msg);

        void onGetCustomerTypeMenuSuccess(List<Menu> customerTypeMenus);
        void onGetCustomerTypeMenuFailure(int errorCode, String msg);

        void onGetCustomerSourceMenuSuccess(List<Menu> customerSourceMenus);
        void onGetCustomerSourceMenuFailure(int errorCode, String msg);

        void onGetManagementTypeMenuSuccess(List<Menu> managementTypeMenus);
        void onGetManagementTypeMenuFailure(int errorCode, String msg);

        void onGetCustomerIdMenuSuccess(List<Menu> customerIdMenus);
        void onGetCustomerIdMenuFailure(int errorCode, String msg);

        void onGetCustomerStatusMenuSuccess(List<Menu> customerStatusMenus);
        void onGetCustomerStatusMenuFailure(int errorCode, String msg);

        void onGetServiceChargeMenuSuccess(List<Menu> serviceChargeMenus);
        void onGetServiceChargeMenuFailure(int errorCode, String msg);

        void onGetPaymentTermMenuSuccess(List<Menu> paymentTermMenus);
        void onGetPaymentTermMenuFailure(int errorCode, String msg);

        void onGetPaymentTypeMenuSuccess(List<Menu> paymentTypeMenus);
        void onGetPaymentTypeMenuFailure(int errorCode, String msg);

        void onGetRunningStatusMenuSuccess(List<Menu> runningStatusMenus);
        void onGetRunningStatusMenuFailure(int errorCode, String msg);

        void onGetTransactionStatusMenuSuccess(List<Menu> transactionMenus);
        void onGetTransactionStatusMenuFailure(int errorCode, String msg);

        /**
         * The TimeBy, SortBy and PayOff pairs have the same shape as the pairs above, each taking
         * a List<Menu> on success.
         */
        void onGetTimeByInsertMenuSuccess(List<Menu> timeByInsertMenus);
        void onGetTimeByInsertMenuFailure(int errorCode, String msg);

        void onGetTimeByCollectionMenuSuccess(List<Menu> timeByCollectMenus);
        void onGetTimeByCollectionMenuFailure(int errorCode, String msg);

        void onGetTimeByLastTrackingMenuSuccess(List<Menu> timeByLastMenus);
        void onGetTimeByLastTrackingMenuFailure(int errorCode, String msg);

        void onGetTimeByNextTrackingMenuSuccess(List<Menu> timeByNextMenus);
        void onGetTimeByNextTrackingMenuFailure(int errorCode, String msg);

        void onGetTimeByPayOffMenuSuccess(List<Menu> timeByPayOffMenus);
        void onGetTimeByPayOffMenuFailure(int errorCode, String msg);

        void onGetSortByLastTrackingMenuSuccess(List<Menu> sortByLastMenus);
        void onGetSortByLastTrackingMenuFailure(int errorCode, String msg);

        void onGetSortByNextTrackingMenuSuccess(List<Menu> sortByNextMenus);
        void onGetSortByNextTrackingMenuFailure(int errorCode, String msg);

        void onGetSortByLastUpdateMenuSuccess(List<Menu> sortByUpdateMenus);
        void onGetSortByLastUpdateMenuFailure(int errorCode, String msg);

        void onGetPayOffMenuSuccess(List<Menu> payOffMenus);
        void onGetPayOffMenuFailure(int errorCode, String msg);

        /**
         * This failure method is spelled with a lower-case g and is listed before its success
         * twin. Implementations must match that exact name, since Java method names are
         * case-sensitive.
         */
        void ongetCustomerDataTypeFailure(int errorCode,String errmsg);
        void onGetCustomerDataTypeSuccess(List<Menu> customerDataTypeMenus);

        /**
         * The assignment source, invalid reason and delete reason failures name their message
         * parameter errMsg; the types are the same as in the other failure methods.
         */
        void onGetAssignmentSourceSuccess(List<Menu> assignmentSource);
        void onGetAssignmentSourceFailure(int errorCode, String errMsg);
        void onGetInvalidReasonSuccess(List<Menu> invalidReasons);
        void onGetInvalidReasonFailure(int errorCode, String errMsg);
        void onGetDeleteReasonSuccess(List<Menu> deleteReasons);
        void onGetDeleteReasonFailure(int errorCode, String errMsg);

        /**
         * The order-screen results take ArrayList<Menu> rather than List<Menu>, so a caller must
         * pass an ArrayList. Four screens (ResPool, Search, Track, Transfer) each get category,
         * sort and time lists, giving twelve success methods grouped here by kind.
         */
        void onGetOrdersOfResPoolCategoryMenusSuccess(ArrayList<Menu> ordersOfResPoolCategoryMenus);
        void onGetOrdersOfSearchCategoryMenusSuccess(ArrayList<Menu> ordersOfSearchCategoryMenus);
        void onGetOrdersOfTrackCategoryMenusSuccess(ArrayList<Menu> ordersOfTrackCategoryMenus);
        void onGetOrdersOfTransferCategoryMenusSuccess(ArrayList<Menu> ordersOfTransferCategoryMenus);

        /**
         * Failures for the four category requests, in the same screen order as the successes
         * above.
         */
        void onGetOrdersOfResPoolCategoryMenusFailure(int errCode,String msg);
        void onGetOrdersOfSearchCategoryMenusFailure(int errCode,String msg);
        void onGetOrdersOfTrackCategoryMenusFailure(int errCode,String msg);
        void onGetOrdersOfTransferCategoryMenusFailure(int errCode,String msg);

        /**
         * Sort lists for the four screens; their failures follow in the next group.
         */
        void onGetOrdersOfResPoolSortMenusSuccess(ArrayList<Menu> ordersOfResPoolSortMenus);
        void onGetOrdersOfSearchSortMenusSuccess(ArrayList<Menu> ordersOfSearchSortMenus);
        void onGetOrdersOfTrackSortMenusSuccess(ArrayList<Menu> ordersOfTrackSortMenus);
        void onGetOrdersOfTransferSortMenusSuccess(ArrayList<Menu> ordersOfTransferSortMenus);

        void onGetOrdersOfResPoolSortMenusFailure(int errCode,String msg);
        void onGetOrdersOfSearchSortMenusFailure(int errCode,String msg);
        void onGetOrdersOfTrackSortMenusFailure(int errCode,String msg);
        void onGetOrdersOfTransferSortMenusFailure(int errCode,String msg);

        /**
         * Time lists for the four screens, again followed by their failures.
         */
        void onGetOrdersOfResPoolTimeMenusSuccess(ArrayList<Menu> ordersOfResPoolTimeMenus);
        void onGetOrdersOfSearchTimeMenusSuccess(ArrayList<Menu> ordersOfSearchTimeMenus);
        void onGetOrdersOfTrackTimeMenusSuccess(ArrayList<Menu> ordersOfTrackTimeMenus);
        void onGetOrdersOfTransferTimeMenusSuccess(ArrayList<Menu> ordersOfTransferTimeMenus);

        void onGetOrdersOfResPoolTimeMenusFailure(int errCode,String msg);
        void onGetOrdersOfSearchTimeMenusFailure(int errCode,String msg);
        void onGetOrdersOfTrackTimeMenusFailure(int errCode,String msg);
        void onGetOrdersOfTransferTimeMenusFailure(int errCode,String msg);
    }

    /**
     * Each request method takes no arguments and returns nothing, so a result can reach the caller
     * only through the matching IResourceCallback method.
     */
    interface IResourcePresenter {
        void getCustomerRankingMenu();
        void getCustomerTypeMenu();
        void getCustomerSourceMenu();
        void getManagementTypeMenu();
        void getCustomerIdMenu();
        void getIndustryMenu();
        void getAreaMenu();
        void getPaymentTypeMenu();
        void getPaymentTermMenu();
        void getRunningStatusMenu();
        /**
         * Answered through onGetTransactionStatusMenuSuccess or its Failure twin, despite the
         * shorter name.
         */
        void getTransactionStatus();
        void getServiceChargeMenu();
        void getCustomerStatusMenu();
        /**
         * Answered through onGetCustomerDataTypeSuccess or ongetCustomerDataTypeFailure.
         */
        void getCustomDataType();
        void getTheFuckingCategoryMenu();
        void getTheFuckingSortMenu();
        void getTheFuckingTimeMenu();
        /**
         * Twelve order requests, one per screen and kind. For example, getOrdersOfTrackSortMenus
         * pairs with onGetOrdersOfTrackSortMenusSuccess and onGetOrdersOfTrackSortMenusFailure.
         */
        void getOrdersOfResPoolCategoryMenus();
        void getOrdersOfResPoolSortMenus();
        void getOrdersOfResPoolTimeMenus();
        void getOrdersOfSearchCategoryMenus();
        void getOrdersOfSearchSortMenus();
        void getOrdersOfSearchTimeMenus();
        void getOrdersOfTrackCategoryMenus();
        void getOrdersOfTrackSortMenus();
        void getOrdersOfTrackTimeMenus();
        void getOrdersOfTransferCategoryMenus();
        void getOrdersOfTransferSortMenus();
        void getOrdersOfTransferTimeMenus();
        /**
         * Answered through onGetInvalidReasonSuccess/Failure and onGetDeleteReasonSuccess/Failure
         * respectively.
         */
        void getInvalidReasons();
        void getDeleteReasons();
    }
}
