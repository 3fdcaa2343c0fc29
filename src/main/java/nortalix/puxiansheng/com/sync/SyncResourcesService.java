/*
 * Runs as an Android Service that keeps menu option lists available, choosing for each list
 * between reading rows already stored in a local greenDAO database and asking the presenter to
 * fetch them. A MenuStatus table holds one row per numeric menu type with an isCache flag.
 * checkLocalResources seeds those rows with false on first use, then sends each type to its load
 * or sync method. Load methods query MenuDao by the same type number and hand the result to a
 * MenuHelper setter. Most sync methods only forward to the presenter, but the ranking list is
 * written locally instead. The service refuses binding.
 */
package nortalix.puxiansheng.com.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.MenuStatus;
import nortalix.puxiansheng.com.greendao.DaoMaster;
import nortalix.puxiansheng.com.greendao.DaoSession;
import nortalix.puxiansheng.com.greendao.MenuDao;
import nortalix.puxiansheng.com.greendao.MenuStatusDao;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

public class SyncResourcesService extends Service {

    private DaoMaster.DevOpenHelper devOpenHelper;
    private DaoSession daoSession;
    /**
     * Table of one flag row per menu type; isCache true means the list for that type is read from
     * menuDao instead of being fetched.
     */
    private MenuStatusDao menuStatusDao;
    /**
     * Stores the menu entries themselves, each tagged with the numeric type that the load methods
     * filter on.
     */
    private MenuDao menuDao;
    /**
     * Target of every sync method except the ranking one; each of those checks it for null first.
     */
    private ResourcePresenter presenter;

    /**
     * Debug output is gated on AppConfig.isDebug here and in most methods below; loadIndustryMenu
     * and loadAreaMenu also log their counts without that check.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        if (AppConfig.isDebug) {
            Logger.print("SyncResourcesService onCreate...");
        }

        init();
    }

    /**
     * Writes the default cache flags when none are stored, then sends each stored status type to
     * its load or sync method.
     */
    private void checkLocalResources() {
        // This first read only decides whether defaults must be written.
        List<MenuStatus> menuStatuses = menuStatusDao.loadAll();

        //menu status初始化
        if (menuStatuses.isEmpty()) {
            // Seeds eleven types, all marked not cached, so on a first run every list handled
            // below takes its sync path.
            menuStatusDao.insertOrReplace(new MenuStatus(100, false));
            menuStatusDao.insertOrReplace(new MenuStatus(0, false));
            menuStatusDao.insertOrReplace(new MenuStatus(4, false));
            menuStatusDao.insertOrReplace(new MenuStatus(2, false));
            menuStatusDao.insertOrReplace(new MenuStatus(5, false));
            menuStatusDao.insertOrReplace(new MenuStatus(6, false));
            menuStatusDao.insertOrReplace(new MenuStatus(3, false));
            menuStatusDao.insertOrReplace(new MenuStatus(7, false));
            menuStatusDao.insertOrReplace(new MenuStatus(1, false));
            menuStatusDao.insertOrReplace(new MenuStatus(8, false));
            menuStatusDao.insertOrReplace(new MenuStatus(9, false));
        }

        // Reading again is required: when the defaults were just written, the earlier list is
        // still the empty one, and looping over it would start no load or sync at all.
        menuStatuses = menuStatusDao.loadAll();

        // The types handled are 100, 0, 6, 2, 3, 5, 4, 7, 8 and 9; the seeded type 1 and any other
        // value fall to default and start nothing. For example, a row (6, false) goes to
        // syncCustomerRankingMenu, and once that method flips the flag, a later pass sends it to
        // loadCustomerRakingMenu.
        for (MenuStatus menuStatus : menuStatuses) {
            switch (menuStatus.getType()) {
                case 100:
                    if (menuStatus.getIsCache()) loadAreaMenu();
                    else syncAreaMenu();
                    break;
                case 0:
                    if (menuStatus.getIsCache()) loadIndustryMenu();
                    else syncIndustryMenu();
                    break;
                case 6:
                    if (menuStatus.getIsCache()) loadCustomerRakingMenu();
                    else syncCustomerRankingMenu();
                    break;
                case 2:
                    if (menuStatus.getIsCache()) loadCustomerTypeMenu();
                    else syncCustomerTypeMenu();
                    break;
                case 3:
                    if (menuStatus.getIsCache()) loadCustomerSourceMenu();
                    else syncCustomerSourceMenu();
                    break;
                case 5:
                    if (menuStatus.getIsCache()) loadManagementTypeMenu();
                    else syncManagementTypeMenu();
                    break;
                case 4:
                    if (menuStatus.getIsCache()) loadCustomerIdentityMenu();
                    else syncCustomerIdentityMenu();
                    break;
                case 7:
                    if (menuStatus.getIsCache()) loadCustomerStatusMenu();
                    else syncCustomerStatusMenu();
                    break;
                case 8:
                    if (menuStatus.getIsCache()) loadPaymentTermMenu();
                    else syncPaymentTermMenu();
                    break;
                case 9:
                    if (menuStatus.getIsCache()) loadPaymentTypeMenu();
                    else syncPaymentTypeMenu();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Like the other presenter-backed sync methods, this does nothing when presenter is null and
     * leaves the status row uncached, so a later pass over the status rows takes the sync path
     * again.
     */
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
            if (AppConfig.isDebug) {
                Logger.print("start to sync customer status menu from server...");
            }

            presenter.getCustomerStatusMenu();
        }
    }

    private void loadPaymentTypeMenu() {
        // Payment type and term lists are handed over exactly as stored, with no parentValue set
        // and no extra entry appended.
        ArrayList<Menu> paymentTypeMenuList = (ArrayList<Menu>) menuDao.queryBuilder().where(MenuDao.Properties.Type.eq(9)).list();

        MenuHelper.setPaymentTypeMenu(paymentTypeMenuList);
    }

    private void loadPaymentTermMenu() {
        ArrayList<Menu> paymentTermMenuList = (ArrayList<Menu>) menuDao.queryBuilder().where(MenuDao.Properties.Type.eq(8)).list();

        MenuHelper.setPaymentTermMenu(paymentTermMenuList);
    }

    private void loadCustomerStatusMenu() {
        if (AppConfig.isDebug) {
            Logger.print("start to load customer status menu from local data...");
        }
        List<Menu> customerStateMenuList = menuDao.queryBuilder().where(MenuDao.Properties.Type.eq(7)).list();

        // parentValue is set only on the loaded objects in memory; nothing here writes it back
        // through menuDao.
        for (Menu menu : customerStateMenuList) {
            menu.setParentValue(7);
        }

        // The extra entry is appended after the stored rows, so it always ends the list passed to
        // MenuHelper. With two stored rows, the list has three entries and the debug count logs 3.
        customerStateMenuList.add(new Menu(7, 0, 7, "客户状态"));

        MenuHelper.setCustomerStatusMenu((ArrayList<Menu>) customerStateMenuList);

        if (AppConfig.isDebug) {
            Logger.print("load customer status menu by records " + customerStateMenuList.size());
        }
    }

    private void syncCustomerIdentityMenu() {
        if (presenter != null) {
            if (AppConfig.isDebug) {
                Logger.print("start to sync customer formattedIdentity menu from server...");
            }

            presenter.getCustomerIdMenu();
        }
    }

    private void loadCustomerIdentityMenu() {
        if (AppConfig.isDebug) {
            Logger.print("start to load customer formattedIdentity menu from local data...");
        }

        // The identity list is passed on without parentValue changes or an appended entry.
        List<Menu> customerIdentityMenuList = menuDao.queryBuilder().where(MenuDao.Properties.Type.eq(4)).list();

        MenuHelper.setCustomerIdentityMenu((ArrayList<Menu>) customerIdentityMenuList);

        if (AppConfig.isDebug) {
            Logger.print("load customer formattedIdentity menu by records " + customerIdentityMenuList.size());
        }
    }

    private void syncManagementTypeMenu() {
        if (presenter != null) {
            if (AppConfig.isDebug) {
                Logger.print("start to sync management type menu from server...");
            }

            presenter.getManagementTypeMenu();
        }
    }

    private void loadManagementTypeMenu() {
        if (AppConfig.isDebug) {
            Logger.print("start to load management type menu from local data...");
        }

        // Same as identity: stored rows only.
        List<Menu> managementTypeMenuList = menuDao.queryBuilder().where(MenuDao.Properties.Type.eq(5)).list();

        MenuHelper.setManagementTypeMenu((ArrayList<Menu>) managementTypeMenuList);

        if (AppConfig.isDebug) {
            Logger.print("load management type menu by records " + managementTypeMenuList.size());
        }
    }

    private void syncCustomerSourceMenu() {
        if (presenter != null) {
            if (AppConfig.isDebug) {
                Logger.print("start to sync customer source menu from server...");
            }

            presenter.getCustomerSourceMenu();
        }
    }

    private void loadCustomerSourceMenu() {
        if (AppConfig.isDebug) {
            Logger.print("start to load customer source menu from local data...");
        }

        List<Menu> customerSourceMenuList = menuDao.queryBuilder().where(MenuDao.Properties.Type.eq(3)).list();

        // Source, type and ranking loads follow the status pattern: they stamp parentValue with
        // the type number (3 here) and then append one entry.
        for (Menu menu : customerSourceMenuList) {
            menu.setParentValue(3);
        }

        customerSourceMenuList.add(new Menu(3, 0, 3, "客户来源"));

        MenuHelper.setCustomerSourceMenu((ArrayList<Menu>) customerSourceMenuList);

        if (AppConfig.isDebug) {
            Logger.print("load customer source menu by records " + customerSourceMenuList.size());
        }
    }

    private void syncCustomerTypeMenu() {
        if (presenter != null) {
            if (AppConfig.isDebug) {
                Logger.print("start to sync customer type menu from server...");
            }

            presenter.getCustomerTypeMenu();
        }
    }

    private void loadCustomerTypeMenu() {
        if (AppConfig.isDebug) {
            Logger.print("start to load customer type menu from local data...");
        }

        List<Menu> customerTypeMenuList = menuDao.queryBuilder().where(MenuDao.Properties.Type.eq(2)).list();

        for (Menu menu : customerTypeMenuList) {
            menu.setParentValue(2);
        }

        customerTypeMenuList.add(new Menu(2, 0, 2, "客户来源"));

        MenuHelper.setCustomerTypeMenu((ArrayList<Menu>) customerTypeMenuList);

        if (AppConfig.isDebug) {
            Logger.print("load customer type menu by records " + customerTypeMenuList.size());
        }
    }

    /**
     * Ranking options are not fetched: five fixed rows are written straight into menuDao instead
     * of asking the presenter.
     */
    private void syncCustomerRankingMenu() {
        menuDao.insert(new Menu(6, 0, 1, "一星"));
        menuDao.insert(new Menu(6, 0, 2, "二星"));
        menuDao.insert(new Menu(6, 0, 3, "三星"));
        menuDao.insert(new Menu(6, 0, 4, "四星"));
        menuDao.insert(new Menu(6, 0, 5, "五星"));
        // The flag is set before loading so that later passes of checkLocalResources take the load
        // path and do not insert the five rows again.
        updateMenuStatus(6, true);

        // Loading right away makes the new rows available to MenuHelper within the same pass.
        loadCustomerRakingMenu();
    }

    private void loadCustomerRakingMenu() {
        if (AppConfig.isDebug) {
            Logger.print("start to load customer ranking menu from local data...");
        }

        List<Menu> customerRankingMenuList = menuDao.queryBuilder().where(MenuDao.Properties.Type.eq(6)).list();

        for (Menu menu : customerRankingMenuList) {
            menu.setParentValue(6);
        }

        customerRankingMenuList.add(new Menu(6, 0, 6, "客户星级"));

        MenuHelper.setCustomerRankingMenu((ArrayList<Menu>) customerRankingMenuList);

        if (AppConfig.isDebug) {
            Logger.print("load customer ranking menu by records " + customerRankingMenuList.size());
        }
    }

    private void syncIndustryMenu() {
        if (presenter != null) {
            if (AppConfig.isDebug) {
                Logger.print("start to sync industry  menu from server...");
            }

            presenter.getIndustryMenu();
        }

    }

    private void loadIndustryMenu() {
        if (AppConfig.isDebug) {
            Logger.print("start to load industry menu from local data...");
        }

        List<Menu> industryMenuList = menuDao.queryBuilder().where(MenuDao.Properties.Type.eq(0)).list();

        // Logged without the debug check, unlike the counts in the other load methods.
        Logger.print("load industry menu by records " + industryMenuList.size());

        MenuHelper.setIndustryMenu((ArrayList<Menu>) industryMenuList);
    }

    private void syncAreaMenu() {
        if (presenter != null) {
            if (AppConfig.isDebug) {
                Logger.print("start to sync area menu from server...");
            }

            presenter.getAreaMenu();
        }
    }

    private void loadAreaMenu() {
        if (AppConfig.isDebug) {
            Logger.print("start to load area menu from local data...");
        }

        List<Menu> areaMenuList = menuDao.queryBuilder().where(MenuDao.Properties.Type.eq(100)).list();

        Logger.print("load area menu by records " + areaMenuList.size());

        Log.e("获取区域", "3");

        MenuHelper.setAreaMenu((ArrayList<Menu>) areaMenuList);
    }

    /**
     * Sets isCache on the status row for the given type. With no matching row it does nothing, and
     * with several only the first returned one is changed. For example, updateMenuStatus(6, true)
     * finds the seeded (6, false) row and saves it as cached.
     */
    private void updateMenuStatus(int type, boolean isCache) {
        List<MenuStatus> menuStatusList = menuStatusDao.queryBuilder().where(MenuStatusDao.Properties.Type.eq(type)).list();

        if (menuStatusList.size() > 0) {
            MenuStatus menuStatus = menuStatusList.get(0);

            menuStatus.setIsCache(isCache);

            menuStatusDao.update(menuStatus);
        }
    }

    private void init() {

    }

    /**
     * Returning null means clients cannot bind, so the service can be used only by starting it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
