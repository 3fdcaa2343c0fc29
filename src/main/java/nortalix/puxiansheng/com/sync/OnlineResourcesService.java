/*
 * Downloads the app's menu lists from the server when the service is created, tags each entry with
 * a numeric type code, and hands each list to MenuHelper. onCreate sends one request per menu
 * through the sync methods, which pass it to the presenter. The presenter answers through the
 * success and failure callbacks of ResourceContract.IResourceCallback. Most success handlers end
 * in checkLoaded, which counts down needToLoad; at zero it broadcasts ACTION_LOAD_DONE, records
 * that resources are loaded and stops the service. Most failure handlers resend a request, so
 * loading only finishes once the counted requests have succeeded.
 */
package nortalix.puxiansheng.com.sync;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.widget.view.menu.MenuAdapter;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

/**
 * Plays the view side of the presenter contract: it holds no network code of its own and only
 * sends requests and reacts to their results. It cannot be bound, so it is a started service that
 * runs until checkLoaded calls stopSelf.
 */
public class OnlineResourcesService extends Service implements ResourceContract.IResourceCallback<ResourcePresenter> {

    /**
     * Actions of the broadcasts this service sends; receivers must filter on these exact strings.
     * ACTION_LOAD_START goes out in onCreate before any request, and ACTION_LOAD_DONE goes out
     * from checkLoaded once the count reaches zero.
     */
    public static final String ACTION_LOAD_START = "ACTION_LOAD_START";
    public static final String ACTION_LOAD_DONE = "ACTION_LOAD_DONE";
    public static final String ACTION_LOAD_LOADING = "ACTION_LOAD_LOADING";
    // Number of menu requests started in onCreate that must succeed before loading is done
    private int needToLoad = 24;
    /**
     * Gets its value only through setPresenter. While it is null, every sync method does nothing,
     * so no request is sent and needToLoad never falls.
     */
    private ResourcePresenter presenter;

    @Override
    public void onCreate() {
        super.onCreate();
        // The new presenter is not kept in a local or a field here. The field is filled only if
        // setPresenter is called, and that must happen before the sync calls below, or none of
        // them sends anything.
        new ResourcePresenter(this);
        // On API 26 and above the service moves to the foreground with a notification. The channel
        // is created first because on those versions a notification must name a channel that
        // already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "40";
            String CHANNEL_ONE_NAME = "App Service";
            NotificationChannel notificationChannel = null;
            notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ONE_ID);
            builder.setSmallIcon(android.R.drawable.stat_notify_sync);
            // startForeground needs a nonzero notification id; 2 identifies this service's
            // notification.
            startForeground(2, builder.build());
        }
        // Sent before any request goes out, so listeners hear about the start before any result is
        // stored.
        sendBroadcast(new Intent(ACTION_LOAD_START));
        Log.e("开始2", "getAreaMenu");
        // Exactly 24 requests start here, matching the initial needToLoad. Adding or removing one
        // without changing that number makes ACTION_LOAD_DONE fire too early or never.
        syncAreaMenu();
        syncIndustryMenu();
        Log.e("onlineCheck","OnlineResourcesService");
        syncCustomDataType();
        syncCustomerIdentityMenu();
        syncCustomerRankingMenu();
        syncCustomerStatusMenu();
        syncPaymentTypeMenu();
        syncPaymentTermMenu();
        syncManagementTypeMenu();
        syncRunningStatusMenu();
        syncCustomerSourceMenu();
        syncCustomerTypeMenu();
        syncInvalidReason();
        syncDeleteReason();
        syncServiceChargeMenu();
        syncOrdersOfTransferCategoryMenus();
        syncOrdersOfTransferTimeMenus();
        syncOrdersOfTransferSortMenus();
        syncOrdersOfTrackCategoryMenus();
        syncOrdersOfTrackTimeMenus();
        syncOrdersOfTrackSortMenus();
        syncOrdersOfResPoolCategoryMenus();
        syncOrdersOfResPoolTimeMenus();
        syncOrdersOfResPoolSortMenus();
    }
    /**
     * Each sync method passes one request to the presenter and returns at once; the answer arrives
     * later through the matching success or failure callback. The null check turns it into a no-op
     * while no presenter is set.
     */
    private void syncDeleteReason() {
        if (presenter != null) {
            presenter.getDeleteReasons();
        }
    }
    private void syncInvalidReason() {
        if (presenter != null) {
            presenter.getInvalidReasons();
        }
    }
    /**
     * Not called from onCreate; only onGetTransactionStatusMenuFailure reaches it.
     */
    private void syncTransactionStatusMenu() {
        if (presenter != null) {
            presenter.getTransactionStatus();
        }
    }
    /**
     * Not called from onCreate; the five time-menu failure handlers use it to resend.
     */
    private void syncTheFuckingTimeMenu() {
        if (presenter != null) {
            presenter.getTheFuckingTimeMenu();
        }
    }
    /**
     * Not called from onCreate; the three sort-menu failure handlers use it to resend.
     */
    private void syncTheFuckingSortMenu() {
        if (presenter != null) {
            presenter.getTheFuckingSortMenu();
        }
    }
    /**
     * Not called from onCreate; the payoff and assignment-source failure handlers use it to
     * resend.
     */
    private void syncTheFuckingCategoryMenu() {
        if (presenter != null) {
            presenter.getTheFuckingCategoryMenu();
        }
    }
    private void syncPaymentTypeMenu() {
        if (presenter != null) {
            presenter.getPaymentTypeMenu();
        }
    }
    private void syncPaymentTermMenu() {
        if (presenter != null) {
            presenter.getPaymentTermMenu();
        }
    }

    private void syncCustomerStatusMenu() {
        if (presenter != null) {
            presenter.getCustomerStatusMenu();
        }
    }

    private void syncCustomerIdentityMenu() {
        if (presenter != null) {
            presenter.getCustomerIdMenu();
        }
    }

    private void syncManagementTypeMenu() {
        if (presenter != null) {
            presenter.getManagementTypeMenu();
        }
    }

    private void syncRunningStatusMenu() {
        if (presenter != null) {
            presenter.getRunningStatusMenu();
        }
    }

    private void syncCustomerSourceMenu() {
        if (presenter != null) {
            presenter.getCustomerSourceMenu();
        }

    }
    private void syncCustomerTypeMenu() {
        if (presenter != null) {
            presenter.getCustomerTypeMenu();
        }
    }

    private void syncCustomerRankingMenu() {
        if (presenter != null) {
            presenter.getCustomerRankingMenu();
        }

    }
    private void syncIndustryMenu() {
        if (presenter != null) {
            presenter.getIndustryMenu();
        }
    }

    private void syncAreaMenu() {
        if (presenter != null) {
            Log.e("开始3", "getAreaMenu");
            presenter.getAreaMenu();
        }
    }

    private void syncCustomDataType() {
        if (presenter != null) {
            presenter.getCustomDataType();
        }
    }

    private void syncServiceChargeMenu() {
        // From here on the null check has no braces, so it guards only the single presenter call
        // after it.
        if (presenter != null)
            presenter.getServiceChargeMenu();
    }

    /**
     * The nine order-menu requests are the last ones onCreate sends. Their success handlers set
     * type codes 25 through 33 in this order: transfer category, time and sort, then track, then
     * resource pool.
     */
    private void syncOrdersOfTransferCategoryMenus() {
        if (presenter != null)
            presenter.getOrdersOfTransferCategoryMenus();
    }

    private void syncOrdersOfTransferTimeMenus() {
        if (presenter != null)
            presenter.getOrdersOfTransferTimeMenus();
    }

    private void syncOrdersOfTransferSortMenus() {
        if (presenter != null)
            presenter.getOrdersOfTransferSortMenus();
    }

    private void syncOrdersOfTrackCategoryMenus() {
        if (presenter != null)
            presenter.getOrdersOfTrackCategoryMenus();
    }

    private void syncOrdersOfTrackTimeMenus() {
        if (presenter != null)
            presenter.getOrdersOfTrackTimeMenus();
    }

    private void syncOrdersOfTrackSortMenus() {
        if (presenter != null)
            presenter.getOrdersOfTrackSortMenus();
    }

    private void syncOrdersOfResPoolCategoryMenus() {
        if (presenter != null)
            presenter.getOrdersOfResPoolCategoryMenus();
    }

    private void syncOrdersOfResPoolTimeMenus() {
        if (presenter != null)
            presenter.getOrdersOfResPoolTimeMenus();
    }

    private void syncOrdersOfResPoolSortMenus() {
        if (presenter != null)
            presenter.getOrdersOfResPoolSortMenus();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but not bind to it.
        return null;
    }

    @Override
    public void setPresenter(ResourcePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetAreaMenuDataSuccess(List<Menu> menus) {
        for (Menu m : menus) {
            m.setType(100);
        }
        Log.e("获取区域", "1--->" + menus);
        MenuHelper.setAreaMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetAreaMenuDataFailure(int errorId, String errorMsg) {
        syncAreaMenu();
    }

    @Override
    public void onGetIndustryMenuDataSuccess(List<Menu> menus) {
        for (Menu m : menus) {
            m.setType(0);
        }
        MenuHelper.setIndustryMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetIndustryMenuDataFailure(int errorId, String errorMsg) {
        syncIndustryMenu();
    }

    @Override
    public void onGetCustomerRankingMenuSuccess(List<Menu> menus) {
        for (Menu m : menus) {
            m.setType(6);
        }
        MenuHelper.setCustomerRankingMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetCustomerRankingMenuFailure(int errorId, String errorMsg) {
        syncCustomerRankingMenu();
    }

    @Override
    public void onGetCustomerTypeMenuSuccess(List<Menu> menus) {
        for (Menu m : menus) {
            m.setType(2);
        }
        MenuHelper.setCustomerTypeMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetCustomerTypeMenuFailure(int errorId, String errorMsg) {
        syncCustomerTypeMenu();
    }

    @Override
    public void onGetCustomerSourceMenuSuccess(List<Menu> menus) {
        for (Menu m : menus) {
            m.setType(3);
        }
        MenuHelper.setCustomerSourceMenu((ArrayList<Menu>) menus);
        checkLoaded();

    }

    @Override
    public void onGetCustomerSourceMenuFailure(int errorId, String errorMsg) {
        syncCustomerSourceMenu();
    }

    @Override
    public void onGetManagementTypeMenuSuccess(List<Menu> menus) {
        for (Menu m : menus) {
            m.setType(5);
        }
        MenuHelper.setManagementTypeMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetManagementTypeMenuFailure(int errorId, String errorMsg) {
        syncManagementTypeMenu();
    }

    @Override
    public void onGetRunningStatusMenuSuccess(List<Menu> menus) {
        for (Menu m : menus) {
            m.setType(22);
        }
        MenuHelper.setRunningStatusMenu((ArrayList<Menu>) menus);
        checkLoaded();

    }

    @Override
    public void onGetRunningStatusMenuFailure(int errorId, String errorMsg) {
        syncRunningStatusMenu();
    }

    @Override
    public void onGetCustomerIdMenuSuccess(List<Menu> menus) {
        for (Menu m : menus) {
            m.setType(4);
        }
        MenuHelper.setCustomerIdentityMenu((ArrayList<Menu>) menus);
        checkLoaded();

    }

    @Override
    public void onGetCustomerIdMenuFailure(int errorId, String errorMsg) {
        syncCustomerIdentityMenu();
    }

    @Override
    public void onGetCustomerStatusMenuSuccess(List<Menu> menus) {
        for (Menu m : menus) {
            m.setType(7);
        }
        MenuHelper.setCustomerStatusMenu((ArrayList<Menu>) menus);
        checkLoaded();

    }

    @Override
    public void onGetCustomerStatusMenuFailure(int errorId, String errorMsg) {
        syncCustomerStatusMenu();
    }

    @Override
    public void onGetCustomerDataTypeSuccess(List<Menu> menus) {
        for (Menu m : menus) {
            m.setType(24);
        }
        MenuHelper.setCustomerDataType((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void ongetCustomerDataTypeFailure(int errorId, String errorMsg) {
        syncCustomDataType();
    }

    @Override
    public void onGetPaymentTermMenuSuccess(List<Menu> menus) {
        for (Menu m : menus) {
            m.setType(8);
        }
        MenuHelper.setPaymentTermMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetPaymentTermMenuFailure(int errorId, String errorMsg) {
        syncPaymentTermMenu();
    }

    @Override
    public void onGetPaymentTypeMenuSuccess(List<Menu> menus) {
        for (Menu m : menus) {
            m.setType(9);
        }
        MenuHelper.setPaymentTypeMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetPaymentTypeMenuFailure(int errorId, String errorMsg) {
        syncPaymentTypeMenu();
    }

    @Override
    public void onGetServiceChargeMenuSuccess(List<Menu> menus) {
        for (Menu m : menus)
            m.setType(10);
        MenuHelper.setServiceChargeMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetServiceChargeMenuFailure(int errorId, String errorMsg) {
        syncServiceChargeMenu();
    }

    @Override
    public void onGetPayOffMenuSuccess(List<Menu> menus) {
        int index = 0;
        for (Menu m : menus) {
            m.setType(11);
            // index counts the entries seen so far; only index 0 takes the setValue branch.
            if (index != 0)
                m.setParentValue(11);
            else m.setValue(11);
            index++;
        }
        MenuHelper.setPayOffMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetPayOffMenuFailure(int errorId, String errorMsg) {
        syncTheFuckingCategoryMenu();
    }

    @Override
    public void onGetAssignmentSourceSuccess(List<Menu> menus) {
        int index = 0;
        for (Menu m : menus) {
            m.setType(12);
            if (index != 0)
                m.setParentValue(12);
            else m.setValue(12);
            index++;
        }
        MenuHelper.setAssignmentSourceMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetAssignmentSourceFailure(int errorId, String errorMsg) {
        syncTheFuckingCategoryMenu();
    }

    @Override
    public void onGetSortByLastUpdateMenuSuccess(List<Menu> menus) {
        int index = 0;
        for (Menu m : menus) {
            m.setType(13);
            if (index != 0)
                m.setParentValue(13);
            else m.setValue(13);
            index++;
        }
        MenuHelper.setSortByLastUpdateMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetSortByLastUpdateMenuFailure(int errorId, String errorMsg) {
        syncTheFuckingSortMenu();
    }

    @Override
    public void onGetSortByLastTrackingMenuSuccess(List<Menu> menus) {
        int index = 0;
        for (Menu m : menus) {
            m.setType(14);
            if (index != 0)
                m.setParentValue(14);
            else m.setValue(14);
            index++;
        }
        MenuHelper.setSortByLastTrackingMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetSortByLastTrackingMenuFailure(int errorId, String errorMsg) {
        syncTheFuckingSortMenu();
    }

    @Override
    public void onGetSortByNextTrackingMenuSuccess(List<Menu> menus) {
        int index = 0;
        for (Menu m : menus) {
            m.setType(15);
            if (index != 0)
                m.setParentValue(15);
            else m.setValue(15);
            index++;
        }
        MenuHelper.setSortByNextTrackingMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetSortByNextTrackingMenuFailure(int errorId, String errorMsg) {
        syncTheFuckingSortMenu();
    }

    @Override
    public void onGetTimeByInsertMenuSuccess(List<Menu> menus) {
        int index = 0;
        for (Menu m : menus) {
            m.setType(16);
            if (index != 0)
                m.setParentValue(16);
            else m.setValue(16);
            index++;
        }
        menus.add(new Menu(16, MenuAdapter.TYPE_DATE_VIEW, MenuAdapter.TYPE_DATE_VIEW));
        MenuHelper.setTimeByInsertMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetTimeByInsertMenuFailure(int errorId, String errorMsg) {
        syncTheFuckingTimeMenu();
    }

    @Override
    public void onGetTimeByLastTrackingMenuSuccess(List<Menu> menus) {
        int index = 0;
        for (Menu m : menus) {
            m.setType(17);
            if (index != 0)
                m.setParentValue(17);
            else m.setValue(17);
            index++;
        }
        menus.add(new Menu(17, MenuAdapter.TYPE_DATE_VIEW, MenuAdapter.TYPE_DATE_VIEW));
        MenuHelper.setTimeByLastTrackingMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetTimeByLastTrackingMenuFailure(int errorId, String errorMsg) {
        syncTheFuckingTimeMenu();
    }

    @Override
    public void onGetTimeByNextTrackingMenuSuccess(List<Menu> menus) {
        int index = 0;
        for (Menu m : menus) {
            m.setType(18);
            if (index != 0)
                m.setParentValue(18);
            else m.setValue(18);
            index++;
        }
        menus.add(new Menu(18, MenuAdapter.TYPE_DATE_VIEW, MenuAdapter.TYPE_DATE_VIEW));
        MenuHelper.setTimeByNextTrackingMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetTimeByNextTrackingMenuFailure(int errorId, String errorMsg) {
        syncTheFuckingTimeMenu();
    }

    @Override
    public void onGetTimeByPayOffMenuSuccess(List<Menu> menus) {
        int index = 0;
        for (Menu m : menus) {
            m.setType(19);
            if (index != 0)
                m.setParentValue(19);
            else m.setValue(19);
            index++;
        }
        menus.add(new Menu(19, MenuAdapter.TYPE_DATE_VIEW, MenuAdapter.TYPE_DATE_VIEW));
        MenuHelper.setTimeByPayOffMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetTimeByPayOffMenuFailure(int errorId, String errorMsg) {
        syncTheFuckingTimeMenu();
    }

    @Override
    public void onGetTimeByCollectionMenuSuccess(List<Menu> menus) {
        int index = 0;
        for (Menu m : menus) {
            m.setType(20);
            if (index != 0)
                m.setParentValue(20);
            else m.setValue(20);
            index++;
        }
        menus.add(new Menu(20, MenuAdapter.TYPE_DATE_VIEW, MenuAdapter.TYPE_DATE_VIEW));
        MenuHelper.setTimeByCollection((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetTimeByCollectionMenuFailure(int errorId, String errorMsg) {
        syncTheFuckingTimeMenu();
    }

    @Override
    public void onGetTransactionStatusMenuSuccess(List<Menu> menus) {
        for (Menu menu : menus) {
            menu.setType(23);
            menu.setParentValue(23);
        }
        int type = 23;
        Menu menu = new Menu();
        menu.setType(type);
        menu.setParentValue(0);
        menu.setValue(type);
        menu.setFormattedValue("0");
        menu.setText("成交状态");
        menus.add(menu);
        MenuHelper.setTransactionStatusMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetTransactionStatusMenuFailure(int errorId, String errorMsg) {
        syncTransactionStatusMenu();
    }

    @Override
    public void onGetInvalidReasonSuccess(List<Menu> menus) {
        for (Menu m : menus) {
            m.setType(35);
        }
        MenuHelper.setInvalidReasonMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetInvalidReasonFailure(int errorId, String errorMsg) {
        syncInvalidReason();
    }

    @Override
    public void onGetDeleteReasonSuccess(List<Menu> menus) {
        for (Menu m : menus) {
            m.setType(36);
        }
        MenuHelper.setDeleteReasonMenu((ArrayList<Menu>) menus);
        checkLoaded();
    }

    @Override
    public void onGetDeleteReasonFailure(int errorId, String errorMsg) {
        syncDeleteReason();
    }

    @Override
    public void onGetOrdersOfTransferCategoryMenusSuccess(ArrayList<Menu> menus) {
        for (Menu m : menus) {
            m.setType(25);
        }
        MenuHelper.setOrdersOfTransferCategoryMenus(menus);
        checkLoaded();
    }

    /**
     * Retries by sending the same request again, so its success can still be counted and
     * needToLoad can reach 0. The other order-menu failure handlers below do the same.
     */
    @Override
    public void onGetOrdersOfTransferCategoryMenusFailure(int errorId, String errorMsg) {
        syncOrdersOfTransferCategoryMenus();
    }

    @Override
    public void onGetOrdersOfTransferTimeMenusSuccess(ArrayList<Menu> menus) {
        for (Menu m : menus) {
            m.setType(26);
        }
        MenuHelper.setOrdersOfTransferTimeMenus(menus);
        checkLoaded();
    }

    @Override
    public void onGetOrdersOfTransferTimeMenusFailure(int errorId, String errorMsg) {
        syncOrdersOfTransferTimeMenus();
    }

    @Override
    public void onGetOrdersOfTransferSortMenusSuccess(ArrayList<Menu> menus) {
        for (Menu m : menus) {
            m.setType(27);
        }
        MenuHelper.setOrdersOfTransferSortMenus(menus);
        checkLoaded();
    }

    @Override
    public void onGetOrdersOfTransferSortMenusFailure(int errorId, String errorMsg) {
        syncOrdersOfTransferSortMenus();
    }

    @Override
    public void onGetOrdersOfTrackCategoryMenusSuccess(ArrayList<Menu> menus) {
        for (Menu m : menus) {
            m.setType(28);
        }
        MenuHelper.setOrdersOfTrackCategoryMenus(menus);
        checkLoaded();
    }

    @Override
    public void onGetOrdersOfTrackCategoryMenusFailure(int errorId, String errorMsg) {
        syncOrdersOfTrackCategoryMenus();
    }

    @Override
    public void onGetOrdersOfTrackTimeMenusSuccess(ArrayList<Menu> menus) {
        for (Menu m : menus) {
            m.setType(29);
        }
        MenuHelper.setOrdersOfTrackTimeMenus(menus);
        checkLoaded();
    }

    @Override
    public void onGetOrdersOfTrackTimeMenusFailure(int errorId, String errorMsg) {
        syncOrdersOfTrackTimeMenus();
    }

    @Override
    public void onGetOrdersOfTrackSortMenusSuccess(ArrayList<Menu> menus) {
        for (Menu m : menus) {
            m.setType(30);
        }
        MenuHelper.setOrdersOfTrackSortMenus(menus);
        checkLoaded();
    }

    @Override
    public void onGetOrdersOfTrackSortMenusFailure(int errorId, String errorMsg) {
        syncOrdersOfTrackSortMenus();
    }

    @Override
    public void onGetOrdersOfResPoolCategoryMenusSuccess(ArrayList<Menu> menus) {
        for (Menu m : menus) {
            m.setType(31);
        }
        MenuHelper.setOrdersOfResPoolCategoryMenus(menus);
        checkLoaded();
    }

    @Override
    public void onGetOrdersOfResPoolCategoryMenusFailure(int errorId, String errorMsg) {
        syncOrdersOfResPoolCategoryMenus();
    }

    @Override
    public void onGetOrdersOfResPoolTimeMenusSuccess(ArrayList<Menu> menus) {
        for (Menu m : menus) {
            m.setType(32);
        }
        MenuHelper.setOrdersOfResPoolTimeMenus(menus);
        checkLoaded();
    }

    @Override
    public void onGetOrdersOfResPoolTimeMenusFailure(int errorId, String errorMsg) {
        syncOrdersOfResPoolTimeMenus();
    }

    @Override
    public void onGetOrdersOfResPoolSortMenusSuccess(ArrayList<Menu> menus) {
        for (Menu m : menus) {
            m.setType(33);
        }
        MenuHelper.setOrdersOfResPoolSortMenus(menus);
        checkLoaded();
    }

    @Override
    public void onGetOrdersOfResPoolSortMenusFailure(int errorId, String errorMsg) {
        syncOrdersOfResPoolSortMenus();
    }

    @Override
    public void onGetOrdersOfSearchCategoryMenusSuccess(ArrayList<Menu> menus) {
        for (Menu m : menus) {
            m.setType(33);
        }
        MenuHelper.setOrdersOfSearchCategoryMenus(menus);
    }

    @Override
    public void onGetOrdersOfSearchCategoryMenusFailure(int errorId, String errorMsg) {

    }

    @Override
    public void onGetOrdersOfSearchTimeMenusSuccess(ArrayList<Menu> menus) {
        MenuHelper.setOrdersOfSearchTimeMenus(menus);
    }

    @Override
    public void onGetOrdersOfSearchTimeMenusFailure(int errorId, String errorMsg) {

    }

    @Override
    public void onGetOrdersOfSearchSortMenusSuccess(ArrayList<Menu> menus) {
        MenuHelper.setOrdersOfSearchSortMenus(menus);
    }

    @Override
    public void onGetOrdersOfSearchSortMenusFailure(int errorId, String errorMsg) {

    }

    /**
     * synchronized makes the decrement and the zero test a single step, so two callbacks on
     * different threads cannot both read the same value and skip past zero. Only the call that
     * lands exactly on 0 finishes the load: with 24 pending, the 24th success brings it to 0 and
     * runs the block, and a later call takes it to -1 and does nothing.
     */
    private synchronized void checkLoaded() {
        needToLoad--;
        if (needToLoad == 0) {
            // The broadcast and both saved flags are set before stopSelf ends the service. The
            // saveSQL flag is kept in the "assetVersion" preferences file through SPUtils, so it
            // outlasts the process, unlike the AppConfig call.
            sendBroadcast(new Intent(ACTION_LOAD_DONE));
            Log.e("onlineCheck","checkLoaded ----");
            AppConfig.setIsResLoad(true);
            SPUtils.getInstance("assetVersion").put("saveSQL", true);
            stopSelf();
        }
    }
}
