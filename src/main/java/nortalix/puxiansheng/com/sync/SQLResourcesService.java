/*
 * Loads a set of lookup menus into MenuHelper when the service is created, then reports the
 * outcome by broadcast and stops. onCreate sends ACTION_LOAD_START and hands one ExecutorPools
 * task per menu: most tasks read a category from DBHelper.getMenu, and the area task parses the
 * bundled raw area JSON. Each task passes its list to the matching success callback. That callback
 * stamps a type (and for some lists a parent/child link) on every Menu, stores the list in
 * MenuHelper and calls checkLoaded. The shared state is needToLoad, which checkLoaded counts down
 * to zero before broadcasting ACTION_LOAD_DONE; a null or empty list instead broadcasts
 * ACTION_LOAD_FAIL, and both outcomes record the result in AppConfig and stop the service.
 */
package nortalix.puxiansheng.com.sync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.BaseApplication;
import nortalix.puxiansheng.com.base.ExecutorPools;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.greendao.DBHelper;
import nortalix.puxiansheng.com.sync.http.MenuResponse;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.view.menu.MenuAdapter;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

/**
 * Serves as the IResourceCallback for ResourcePresenter, so every callback in the contract is
 * implemented here, including ones for menus that onCreate never requests. onBind returns null, so
 * it works only as a started service.
 */
public class SQLResourcesService extends Service implements ResourceContract.IResourceCallback<ResourcePresenter>
{
    /**
     * Broadcast actions sent as plain Intents through sendBroadcast. START is sent once from
     * onCreate, and DONE or FAIL is sent from checkLoaded.
     */
    public static final String ACTION_LOAD_START = "ACTION_LOAD_START";
    public static final String ACTION_LOAD_DONE = "ACTION_LOAD_DONE";
    public static final String ACTION_LOAD_FAIL = "ACTION_LOAD_FAIL";
    public static final String ACTION_LOAD_LOADING = "ACTION_LOAD_LOADING";
    /**
     * Must match the number of non-empty results that reach checkLoaded in one run. onCreate
     * queues 24 tasks and each successful task ends in one checkLoaded call, so the 24th non-empty
     * list brings this to zero. Adding or removing a sync call in onCreate means changing this
     * number with it.
     */
    private int needToLoad = 24;//需要异步加载的模块的数量

    /**
     * Filled only through setPresenter. The presenter-backed re-request helpers do nothing while
     * it is still null.
     */
    private ResourcePresenter presenter;


    @Override
    public void onCreate()
    {
        super.onCreate();
        //service 通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // On Android O and later a notification must name a registered channel, so the channel
            // is created before the foreground notification that refers to it is built.
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            //向NotificationManager 中设置一个通知渠道
            NotificationChannel channel = new NotificationChannel("40"
                    , "App Service"
                    , NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this,"40")
                    .setSmallIcon(android.R.drawable.stat_notify_sync)
                    .build();
            // Puts the service in the foreground with the notification just built. Below O this
            // whole block is skipped and the service runs as an ordinary started service.
            startForeground(2, notification);
        }

        // The new instance is not assigned here; the presenter field changes only if setPresenter
        // is called.
        new ResourcePresenter(this);

        Logger.print("本地SQL服务启动.");
        //发送启动广播
        sendBroadcast(new Intent(ACTION_LOAD_START));
        // Each call below hands a task to ExecutorPools, so results can come back in any order.
        // checkLoaded only counts results and does not check which menu they belong to, so the
        // order of these calls does not affect the outcome.
        syncAreaMenu();
        syncIndustryMenu();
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
        syncInvalidReason();//作废原因
        syncDeleteReason();//删除原因
        syncServiceChargeMenu();

        // The nine order menus come in groups of three (category, time, sort) for transfer, track
        // and resource pool. They are read from DBHelper categories 25 through 33 and stamped with
        // the same numbers.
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
     * Reads DBHelper category 36 inside a pool task and passes the rows unchanged to
     * onGetDeleteReasonSuccess. Unlike most lists, these rows are not restamped with a type or
     * parent.
     */
    private void syncDeleteReason()
    {
        Runnable deleteReasonTask = () ->
        {
            List<Menu> menuList = DBHelper.getMenu(36);
            onGetDeleteReasonSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(deleteReasonTask);
    }

    /**
     * Same flow as the delete reasons, but it reads category 35 and hands the rows to
     * onGetInvalidReasonSuccess without restamping.
     */
    private void syncInvalidReason()
    {
        Runnable invalidReasonTask = () ->
        {
            List<Menu> menuList = DBHelper.getMenu(35);
            onGetInvalidReasonSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(invalidReasonTask);
    }

    /**
     * Kept as its own entry point so that onGetAreaMenuDataFailure can start the whole area load
     * again by calling it.
     */
    private void syncAreaMenu()
    {
        getAreaMenuRaw();
    }

    /**
     * Builds the area menu from the bundled raw JSON instead of the database. Both the resource
     * read and the parsing happen inside the task given to ExecutorPools.
     */
    private void getAreaMenuRaw()
    {
        Log.e("获取区域2-", "1");
        Runnable task = () ->
        {
            String areaString = getRawFile();
            // Stays null only if the JSONObject constructor throws. That path returns early
            // through the failure callback, so the later getMenuList call is never made on a null
            // response.
            MenuResponse menuResponse = null;
            try
            {
                JSONObject jsonObject = new JSONObject(areaString);
                menuResponse = new MenuResponse();
                // The code and message are copied onto the response but never checked below; only
                // the presence of the data array decides what happens next.
                menuResponse.setCode(jsonObject.optInt("code", -1));
                menuResponse.setMsg(jsonObject.optString("msg", "unknown error."));
                // optJSONArray returns null when data is missing or is not an array. That leaves
                // the menu list unset and leads to checkLoaded(null) further down.
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null)
                {
                    List<Menu> menuList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject menuJson = (JSONObject) jsonArray.get(i);
                        Menu menu = new Menu();
                        // A missing id or parent_id defaults to 0, so an entry without parent_id
                        // is linked to parent 0.
                        menu.setParentValue(menuJson.optInt("parent_id", 0));
                        menu.setValue(menuJson.optInt("id", 0));
                        menu.setText(menuJson.optString("label", "unknown"));
                        // The value field is used unless it is empty or the literal text null, in
                        // which case type is used. optString gives an empty string for a missing
                        // key and the text null for a JSON null, so both fall back. For example,
                        // {"value":null,"type":"t"} gives "t", while {"value":"v"} gives "v".
                        menu.setFormattedValue(menuJson.optString("value", "").equals("") ||
                                menuJson.optString("value").equals("null") ? menuJson.optString("type") : menuJson.optString("value"));
                        menuList.add(menu);
                    }
                    menuResponse.setMenuList(menuList);
                }
            } catch (JSONException e)
            {
                // Malformed area JSON counts as a failure. The failure callback then queues the
                // area task again instead of calling checkLoaded.
                e.printStackTrace();
                this.onGetAreaMenuDataFailure(-2, "NO_DATA");
                return;
            }
            // A response with no data array fails the whole load rather than retrying:
            // checkLoaded(null) broadcasts ACTION_LOAD_FAIL and stops the service. An empty array
            // passes this check but fails the same way inside checkLoaded.
            if (menuResponse.getMenuList() == null)
            {
                checkLoaded(null);
                return;
            }
            this.onGetAreaMenuDataSuccess(menuResponse.getMenuList());
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    /**
     * Reads R.raw.area line by line and joins the lines with no separator, so the returned text
     * has its line breaks removed. If reading throws, it falls through to an empty string.
     */
    public String getRawFile()
    {
        InputStream is = BaseApplication.getInstance().getResources().openRawResource(R.raw.area);
        InputStreamReader isr = new InputStreamReader(is);
        StringBuilder fileContent = new StringBuilder();
        String line;
        BufferedReader br = new BufferedReader(isr);
        try
        {
            while ((line = br.readLine()) != null)
            {
                fileContent.append(line);
            }
            return fileContent.toString();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                // Closing the BufferedReader also closes the wrapped InputStreamReader and the
                // resource stream. It runs in finally, so this happens on both the success and the
                // error path.
                br.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The industry menu comes from DBHelper category 0 and is stamped type 0 in its success
     * callback. The size is logged only after that callback, so checkLoaded has already counted or
     * rejected the list by then.
     */
    private void syncIndustryMenu()
    {
        Runnable task = () ->
        {
            final List<Menu> menuList = DBHelper.getMenu(0);
            this.onGetIndustryMenuDataSuccess(menuList);
            Logger.print("大小menuList" + menuList.size());
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    /**
     * Category 24 is read here and stamped 24 in onGetCustomerDataTypeSuccess. The database-backed
     * menus below follow the same rule, with the stamped type equal to the category number passed
     * to getMenu.
     */
    private void syncCustomDataType()
    {
        Runnable task = () ->
        {
            final List<Menu> menuList = DBHelper.getMenu(24);
            this.onGetCustomerDataTypeSuccess(menuList);
            Logger.print("syncCustomDataType" + menuList.size());
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncCustomerIdentityMenu()
    {
        Runnable task = () ->
        {
            final List<Menu> menuList = DBHelper.getMenu(4);
            this.onGetCustomerIdMenuSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncCustomerRankingMenu()
    {
        Runnable task = () ->
        {
            final List<Menu> menuList = DBHelper.getMenu(6);
            this.onGetCustomerRankingMenuSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncCustomerStatusMenu()
    {
        Runnable task = () ->
        {
            final List<Menu> menuList = DBHelper.getMenu(7);
            Log.e("客户状态D", menuList.toString());
            this.onGetCustomerStatusMenuSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncPaymentTypeMenu()
    {
        Runnable task = () ->
        {
            final List<Menu> menuList = DBHelper.getMenu(9);
            this.onGetPaymentTypeMenuSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncPaymentTermMenu()
    {
        Runnable task = () ->
        {
            final List<Menu> menuList = DBHelper.getMenu(8);
            this.onGetPaymentTermMenuSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncManagementTypeMenu()
    {
        Runnable task = () ->
        {
            final List<Menu> menuList = DBHelper.getMenu(5);
            this.onGetManagementTypeMenuSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncRunningStatusMenu()
    {
        Runnable task = () ->
        {
            final List<Menu> menuList = DBHelper.getMenu(22);
            this.onGetRunningStatusMenuSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncCustomerSourceMenu()
    {
        Runnable task = () ->
        {
            final List<Menu> menuList = DBHelper.getMenu(3);
            this.onGetCustomerSourceMenuSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncCustomerTypeMenu()
    {
        Runnable task = () ->
        {
            final List<Menu> menuList = DBHelper.getMenu(2);
            this.onGetCustomerTypeMenuSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncServiceChargeMenu()
    {
        Runnable task = () ->
        {
            final List<Menu> menuList = DBHelper.getMenu(10);
            onGetServiceChargeMenuSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    /**
     * The cast requires DBHelper.getMenu to return an ArrayList, because the order callbacks take
     * ArrayList parameters. Any other List implementation would throw ClassCastException inside
     * the pool task before the callback runs.
     */
    private void syncOrdersOfTransferCategoryMenus()
    {
        Runnable task = () ->
        {
            final ArrayList<Menu> menuList = (ArrayList<Menu>) DBHelper.getMenu(25);
            onGetOrdersOfTransferCategoryMenusSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncOrdersOfTransferTimeMenus()
    {
        Runnable task = () ->
        {
            final ArrayList<Menu> menuList = (ArrayList<Menu>) DBHelper.getMenu(26);
            onGetOrdersOfTransferTimeMenusSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncOrdersOfTransferSortMenus()
    {
        Runnable task = () ->
        {
            final ArrayList<Menu> menuList = (ArrayList<Menu>) DBHelper.getMenu(27);
            onGetOrdersOfTransferSortMenusSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncOrdersOfTrackCategoryMenus()
    {
        Runnable task = () ->
        {
            final ArrayList<Menu> menuList = (ArrayList<Menu>) DBHelper.getMenu(28);
            onGetOrdersOfTrackCategoryMenusSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncOrdersOfTrackTimeMenus()
    {
        Runnable task = () ->
        {
            final ArrayList<Menu> menuList = (ArrayList<Menu>) DBHelper.getMenu(29);
            onGetOrdersOfTrackTimeMenusSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncOrdersOfTrackSortMenus()
    {
        Runnable task = () ->
        {
            final ArrayList<Menu> menuList = (ArrayList<Menu>) DBHelper.getMenu(30);
            onGetOrdersOfTrackSortMenusSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncOrdersOfResPoolCategoryMenus()
    {
        Runnable task = () ->
        {
            final ArrayList<Menu> menuList = (ArrayList<Menu>) DBHelper.getMenu(31);
            onGetOrdersOfResPoolCategoryMenusSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncOrdersOfResPoolTimeMenus()
    {
        Runnable task = () ->
        {
            final ArrayList<Menu> menuList = (ArrayList<Menu>) DBHelper.getMenu(32);
            onGetOrdersOfResPoolTimeMenusSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    private void syncOrdersOfResPoolSortMenus()
    {
        Runnable task = () ->
        {
            final ArrayList<Menu> menuList = (ArrayList<Menu>) DBHelper.getMenu(33);
            onGetOrdersOfResPoolSortMenusSuccess(menuList);
        };
        ExecutorPools.getInstance().exeTask(task);
    }

    /**
     * Re-requests the transaction status menu through the presenter. It is called only from
     * onGetTransactionStatusMenuFailure, not from onCreate.
     */
    private void syncTransactionStatusMenu()
    {
        if (presenter != null)
        {
            presenter.getTransactionStatus();
        }
    }

    /**
     * Re-requests the time menus through the presenter. Each of the five time menu failure
     * callbacks routes here.
     */
    private void syncTheFuckingTimeMenu()
    {
        if (presenter != null)
        {
            presenter.getTheFuckingTimeMenu();
        }
    }

    /**
     * Re-requests the sort menus through the presenter. It is shared by the three sort menu
     * failure callbacks.
     */
    private void syncTheFuckingSortMenu()
    {
        if (presenter != null)
        {
            presenter.getTheFuckingSortMenu();
        }
    }

    /**
     * Re-requests through the presenter's category call. The pay-off and assignment source failure
     * callbacks both use it.
     */
    private void syncTheFuckingCategoryMenu()
    {
        if (presenter != null)
        {
            presenter.getTheFuckingCategoryMenu();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means no client can bind. The service is only started, and it ends itself
        // through stopSelf in checkLoaded.
        return null;
    }

    @Override
    public void setPresenter(ResourcePresenter presenter)
    {
        // Stores the presenter for the re-request helpers above. No other code in this class reads
        // the field.
        this.presenter = presenter;
    }

    /**
     * Every area entry is stamped type 100, while the database menus are stamped with their
     * category number. The cast to ArrayList holds because getAreaMenuRaw always builds an
     * ArrayList.
     */
    @Override
    public void onGetAreaMenuDataSuccess(List<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(100);
        }
        Log.e("获取区域", "2");
        MenuHelper.setAreaMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetAreaMenuDataFailure(int errorCode, String message)
    {
        // Ignores the error code and message and runs the raw-file area load again.
        syncAreaMenu();
    }

    /**
     * As in the other success callbacks, the Menu objects are changed in place, and then the same
     * list is stored in MenuHelper and counted. Any other holder of that list therefore sees the
     * new types too.
     */
    @Override
    public void onGetIndustryMenuDataSuccess(List<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(0);
        }
        MenuHelper.setIndustryMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetIndustryMenuDataFailure(int errorCode, String message)
    {
        // Failure callbacks for the database menus re-run the matching sync method, which queues a
        // fresh read of the same category.
        syncIndustryMenu();
    }

    @Override
    public void onGetCustomerRankingMenuSuccess(List<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(6);
        }
        MenuHelper.setCustomerRankingMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetCustomerRankingMenuFailure(int errorCode, String message)
    {
        syncCustomerRankingMenu();
    }

    @Override
    public void onGetCustomerTypeMenuSuccess(List<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(2);
        }
        MenuHelper.setCustomerTypeMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetCustomerTypeMenuFailure(int errorCode, String message)
    {
        syncCustomerTypeMenu();
    }

    @Override
    public void onGetCustomerSourceMenuSuccess(List<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(3);
        }
        MenuHelper.setCustomerSourceMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetCustomerSourceMenuFailure(int errorCode, String message)
    {
        syncCustomerSourceMenu();
    }

    @Override
    public void onGetManagementTypeMenuSuccess(List<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(5);
        }
        MenuHelper.setManagementTypeMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetManagementTypeMenuFailure(int errorCode, String message)
    {
        syncManagementTypeMenu();
    }

    @Override
    public void onGetRunningStatusMenuSuccess(List<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(22);
        }
        MenuHelper.setRunningStatusMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetRunningStatusMenuFailure(int errorCode, String message)
    {
        syncRunningStatusMenu();
    }

    /**
     * The identity menu is stamped type 4, the same category number used when it was read in
     * syncCustomerIdentityMenu.
     */
    @Override
    public void onGetCustomerIdMenuSuccess(List<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(4);
        }
        MenuHelper.setCustomerIdentityMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetCustomerIdMenuFailure(int errorCode, String message)
    {
        syncCustomerIdentityMenu();
    }

    @Override
    public void onGetCustomerStatusMenuSuccess(List<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(7);
        }
        MenuHelper.setCustomerStatusMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetCustomerStatusMenuFailure(int errorCode, String message)
    {
        syncCustomerStatusMenu();
    }

    @Override
    public void onGetCustomerDataTypeSuccess(List<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(24);
        }
        MenuHelper.setCustomerDataType((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void ongetCustomerDataTypeFailure(int errorCode, String message)
    {
        syncCustomDataType();
    }

    @Override
    public void onGetPaymentTermMenuSuccess(List<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(8);
        }
        MenuHelper.setPaymentTermMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetPaymentTermMenuFailure(int errorCode, String message)
    {
        syncPaymentTermMenu();
    }

    @Override
    public void onGetPaymentTypeMenuSuccess(List<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(9);
        }
        MenuHelper.setPaymentTypeMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetPaymentTypeMenuFailure(int errorCode, String message)
    {
        syncPaymentTypeMenu();
    }

    @Override
    public void onGetServiceChargeMenuSuccess(List<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(10);
        }
        MenuHelper.setServiceChargeMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetServiceChargeMenuFailure(int errorCode, String message)
    {
        syncServiceChargeMenu();
    }

    /**
     * The order callbacks receive an ArrayList directly, so unlike the List-based callbacks no
     * cast is needed before storing.
     */
    @Override
    public void onGetOrdersOfTransferCategoryMenusSuccess(ArrayList<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(25);
        }
        MenuHelper.setOrdersOfTransferCategoryMenus(menuList);
        checkLoaded(menuList);
    }

    /**
     * Failures for the order, search, invalid reason and delete reason menus are ignored; no retry
     * is made for these menus.
     */
    @Override
    public void onGetOrdersOfTransferCategoryMenusFailure(int errorCode, String message)
    {

    }

    @Override
    public void onGetOrdersOfTransferTimeMenusSuccess(ArrayList<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(26);
        }
        MenuHelper.setOrdersOfTransferTimeMenus(menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetOrdersOfTransferTimeMenusFailure(int errorCode, String message)
    {

    }

    @Override
    public void onGetOrdersOfTransferSortMenusSuccess(ArrayList<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(27);
        }
        MenuHelper.setOrdersOfTransferSortMenus(menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetOrdersOfTransferSortMenusFailure(int errorCode, String message)
    {

    }

    @Override
    public void onGetOrdersOfTrackCategoryMenusSuccess(ArrayList<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(28);
        }
        MenuHelper.setOrdersOfTrackCategoryMenus(menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetOrdersOfTrackCategoryMenusFailure(int errorCode, String message)
    {

    }

    @Override
    public void onGetOrdersOfTrackTimeMenusSuccess(ArrayList<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(29);
        }
        MenuHelper.setOrdersOfTrackTimeMenus(menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetOrdersOfTrackTimeMenusFailure(int errorCode, String message)
    {

    }

    @Override
    public void onGetOrdersOfTrackSortMenusSuccess(ArrayList<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(30);
        }
        MenuHelper.setOrdersOfTrackSortMenus(menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetOrdersOfTrackSortMenusFailure(int errorCode, String message)
    {

    }

    @Override
    public void onGetOrdersOfResPoolCategoryMenusSuccess(ArrayList<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(31);
        }
        MenuHelper.setOrdersOfResPoolCategoryMenus(menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetOrdersOfResPoolCategoryMenusFailure(int errorCode, String message)
    {

    }

    @Override
    public void onGetOrdersOfResPoolTimeMenusSuccess(ArrayList<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(32);
        }
        MenuHelper.setOrdersOfResPoolTimeMenus(menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetOrdersOfResPoolTimeMenusFailure(int errorCode, String message)
    {

    }

    @Override
    public void onGetOrdersOfResPoolSortMenusSuccess(ArrayList<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(33);
        }
        MenuHelper.setOrdersOfResPoolSortMenus(menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetOrdersOfResPoolSortMenusFailure(int errorCode, String message)
    {

    }

    /**
     * The search menus are stored but never passed to checkLoaded, so they do not count toward
     * needToLoad. Only this category list is stamped, with type 33.
     */
    @Override
    public void onGetOrdersOfSearchCategoryMenusSuccess(ArrayList<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(33);
        }
        MenuHelper.setOrdersOfSearchCategoryMenus(menuList);
    }

    @Override
    public void onGetOrdersOfSearchCategoryMenusFailure(int errorCode, String message)
    {

    }

    @Override
    public void onGetOrdersOfSearchTimeMenusSuccess(ArrayList<Menu> menuList)
    {
        // Stored exactly as received, with no type or parent stamping.
        MenuHelper.setOrdersOfSearchTimeMenus(menuList);
    }

    @Override
    public void onGetOrdersOfSearchTimeMenusFailure(int errorCode, String message)
    {

    }

    @Override
    public void onGetOrdersOfSearchSortMenusSuccess(ArrayList<Menu> menuList)
    {
        MenuHelper.setOrdersOfSearchSortMenus(menuList);
    }

    @Override
    public void onGetOrdersOfSearchSortMenusFailure(int errorCode, String message)
    {

    }

    /**
     * Makes the first entry the parent and the rest its children: the first gets value 11, and
     * every later one gets parentValue 11. With three rows, row one has value 11 and rows two and
     * three have parentValue 11. An empty list skips the loop and then fails in checkLoaded.
     */
    @Override
    public void onGetPayOffMenuSuccess(List<Menu> menuList)
    {
        int i = 0;
        for (Menu menu : menuList)
        {
            menu.setType(11);
            if (i == 0)
            {
                menu.setValue(11);
            } else
            {
                menu.setParentValue(11);
            }
            i++;
        }
        MenuHelper.setPayOffMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetPayOffMenuFailure(int errorCode, String message)
    {
        // Retries through the presenter's category request rather than a pay-off-specific call.
        syncTheFuckingCategoryMenu();
    }

    /**
     * Uses the same parent-and-children stamping as the pay-off menu, with 12 in place of 11.
     */
    @Override
    public void onGetAssignmentSourceSuccess(List<Menu> menuList)
    {
        int i = 0;
        for (Menu menu : menuList)
        {
            menu.setType(12);
            if (i == 0)
            {
                menu.setValue(12);
            } else
            {
                menu.setParentValue(12);
            }
            i++;
        }
        MenuHelper.setAssignmentSourceMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetAssignmentSourceFailure(int errorCode, String message)
    {
        syncTheFuckingCategoryMenu();
    }

    /**
     * Uses the same stamping with 16, then appends one extra entry built from 16 and
     * MenuAdapter.TYPE_DATE_VIEW after the loop. That entry is therefore not restamped and stays
     * at the end of the list. The list passed in must be mutable for the append.
     */
    @Override
    public void onGetTimeByInsertMenuSuccess(List<Menu> menuList)
    {
        int i = 0;
        for (Menu menu : menuList)
        {
            menu.setType(16);
            if (i == 0)
            {
                menu.setValue(16);
            } else
            {
                menu.setParentValue(16);
            }
            i++;
        }
        // Because this entry is added after stamping, an empty input becomes a one-entry list and
        // passes checkLoaded's empty check.
        menuList.add(new Menu(16, MenuAdapter.TYPE_DATE_VIEW,
                MenuAdapter.TYPE_DATE_VIEW));
        MenuHelper.setTimeByInsertMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetTimeByInsertMenuFailure(int errorCode, String message)
    {
        syncTheFuckingTimeMenu();
    }

    /**
     * Same as the insert time menu, with 17 as type, parent value and date-entry key.
     */
    @Override
    public void onGetTimeByLastTrackingMenuSuccess(List<Menu> menuList)
    {
        int i = 0;
        for (Menu menu : menuList)
        {
            menu.setType(17);
            if (i == 0)
            {
                menu.setValue(17);
            } else
            {
                menu.setParentValue(17);
            }
            i++;
        }
        menuList.add(new Menu(17, MenuAdapter.TYPE_DATE_VIEW,
                MenuAdapter.TYPE_DATE_VIEW));
        MenuHelper.setTimeByLastTrackingMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetTimeByLastTrackingMenuFailure(int errorCode, String message)
    {
        syncTheFuckingTimeMenu();
    }

    /**
     * Same as the insert time menu, with 18.
     */
    @Override
    public void onGetTimeByNextTrackingMenuSuccess(List<Menu> menuList)
    {
        int i = 0;
        for (Menu menu : menuList)
        {
            menu.setType(18);
            if (i == 0)
            {
                menu.setValue(18);
            } else
            {
                menu.setParentValue(18);
            }
            i++;
        }
        menuList.add(new Menu(18, MenuAdapter.TYPE_DATE_VIEW,
                MenuAdapter.TYPE_DATE_VIEW));
        MenuHelper.setTimeByNextTrackingMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetTimeByNextTrackingMenuFailure(int errorCode, String message)
    {
        syncTheFuckingTimeMenu();
    }

    /**
     * Same as the insert time menu, with 19.
     */
    @Override
    public void onGetTimeByPayOffMenuSuccess(List<Menu> menuList)
    {
        int i = 0;
        for (Menu menu : menuList)
        {
            menu.setType(19);
            if (i == 0)
            {
                menu.setValue(19);
            } else
            {
                menu.setParentValue(19);
            }
            i++;
        }
        menuList.add(new Menu(19, MenuAdapter.TYPE_DATE_VIEW,
                MenuAdapter.TYPE_DATE_VIEW));
        MenuHelper.setTimeByPayOffMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetTimeByPayOffMenuFailure(int errorCode, String message)
    {
        syncTheFuckingTimeMenu();
    }

    /**
     * Same as the insert time menu, with 20, stored through setTimeByCollection.
     */
    @Override
    public void onGetTimeByCollectionMenuSuccess(List<Menu> menuList)
    {
        int i = 0;
        for (Menu menu : menuList)
        {
            menu.setType(20);
            if (i == 0)
            {
                menu.setValue(20);
            } else
            {
                menu.setParentValue(20);
            }
            i++;
        }
        menuList.add(new Menu(20, MenuAdapter.TYPE_DATE_VIEW,
                MenuAdapter.TYPE_DATE_VIEW));
        MenuHelper.setTimeByCollection((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetTimeByCollectionMenuFailure(int errorCode, String message)
    {
        syncTheFuckingTimeMenu();
    }

    /**
     * Reverses the usual pattern: every fetched entry becomes a child with parentValue 23, and a
     * new parent entry with value 23, parentValue 0 and formatted value "0" is appended last. With
     * two fetched rows the stored list has three entries, with the parent at index 2.
     */
    @Override
    public void onGetTransactionStatusMenuSuccess(List<Menu> menuList)
    {
        for (Menu menu : menuList)
        {
            menu.setType(23);
            menu.setParentValue(23);
        }
        Menu transactionFather = new Menu();
        transactionFather.setType(23);
        transactionFather.setParentValue(0);
        transactionFather.setValue(23);
        transactionFather.setFormattedValue("0");
        transactionFather.setText("成交状态");
        menuList.add(transactionFather);
        MenuHelper.setTransactionStatusMenu((ArrayList<Menu>) menuList);
        // The added parent is counted too, so even an empty fetch reaches checkLoaded as a
        // one-entry list and is accepted.
        checkLoaded(menuList);
    }

    @Override
    public void onGetTransactionStatusMenuFailure(int errorCode, String message)
    {
        syncTransactionStatusMenu();
    }

    /**
     * The sort menus use first-entry-as-parent stamping with 13, 14 and 15 and add no date entry.
     */
    @Override
    public void onGetSortByLastUpdateMenuSuccess(List<Menu> menuList)
    {
        int i = 0;
        for (Menu menu : menuList)
        {
            menu.setType(13);
            if (i == 0)
            {
                menu.setValue(13);
            } else
            {
                menu.setParentValue(13);
            }
            i++;
        }
        MenuHelper.setSortByLastUpdateMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetSortByLastUpdateMenuFailure(int errorCode, String message)
    {
        // All three sort failure callbacks go through the same presenter sort request.
        syncTheFuckingSortMenu();
    }

    @Override
    public void onGetSortByLastTrackingMenuSuccess(List<Menu> menuList)
    {
        int i = 0;
        for (Menu menu : menuList)
        {
            menu.setType(14);
            if (i == 0)
            {
                menu.setValue(14);
            } else
            {
                menu.setParentValue(14);
            }
            i++;
        }
        MenuHelper.setSortByLastTrackingMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetSortByLastTrackingMenuFailure(int errorCode, String message)
    {
        syncTheFuckingSortMenu();
    }

    @Override
    public void onGetSortByNextTrackingMenuSuccess(List<Menu> menuList)
    {
        int i = 0;
        for (Menu menu : menuList)
        {
            menu.setType(15);
            if (i == 0)
            {
                menu.setValue(15);
            } else
            {
                menu.setParentValue(15);
            }
            i++;
        }
        MenuHelper.setSortByNextTrackingMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }


    @Override
    public void onGetSortByNextTrackingMenuFailure(int errorCode, String message)
    {
        syncTheFuckingSortMenu();
    }

    @Override
    public void onGetInvalidReasonSuccess(List<Menu> menuList)
    {
        // Stored without changing type or parent, then counted like the other menus.
        MenuHelper.setInvalidReasonMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetInvalidReasonFailure(int errorCode, String message)
    {

    }

    @Override
    public void onGetDeleteReasonSuccess(List<Menu> menuList)
    {
        MenuHelper.setDeleteReasonMenu((ArrayList<Menu>) menuList);
        checkLoaded(menuList);
    }

    @Override
    public void onGetDeleteReasonFailure(int errorCode, String message)
    {

    }

    // Counts down the loaded modules; an empty result aborts the whole load.
    @SuppressWarnings("ALL")
    private synchronized void checkLoaded(List menuList)
    {
        // This check runs before the decrement, so a rejected list never lowers needToLoad.
        if (menuList == null || menuList.size() == 0)
        {
            sendBroadcast(new Intent(ACTION_LOAD_FAIL));
            AppConfig.setIsResLoad(false);
            stopSelf();
            // The shared pool is cleaned only on this failure path, after stopSelf has been
            // requested; the success path leaves ExecutorPools untouched.
            ExecutorPools.getInstance().clean();
            return;
        }
        // The method is synchronized on the service, which keeps this decrement and the zero test
        // together when pool threads report at the same moment. Without the lock, two concurrent
        // decrements could lose one, and the count would never reach zero.
        needToLoad--;
        // Only the result that moves the count from 1 to 0 broadcasts DONE. With 24 modules that
        // is the 24th non-empty list, whichever menu it belongs to.
        if (needToLoad == 0)
        {
            Logger.print("本地资源加载完毕.");
            sendBroadcast(new Intent(ACTION_LOAD_DONE));
            Log.e("onlineCheck", "SQL checkLoaded ----");
            // Records success in AppConfig, the counterpart of setIsResLoad(false) on the failure
            // path, before the service stops itself.
            AppConfig.setIsResLoad(true);
            stopSelf();
        }
    }
}
