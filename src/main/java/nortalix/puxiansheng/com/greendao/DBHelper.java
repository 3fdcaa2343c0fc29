package nortalix.puxiansheng.com.greendao;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.base.BaseApplication;
import nortalix.puxiansheng.com.entity.Menu;

/**
 * Menu cache in the "menu-db" database, one group of rows per menu type.
 */
public class DBHelper {

    private DBHelper() {
    }

    private static MenuDao menuDao() {
        return BaseApplication.getInstance().getDaoSession().getMenuDao();
    }

    public static ArrayList<Menu> getMenu(int type) {
        return new ArrayList<>(menuDao().queryBuilder().where(MenuDao.Properties.Type.eq(type)).list());
    }

    /**
     * Replaces the stored menus of this type with copies of the given ones.
     */
    public static void insterMenu(List<Menu> menus, int type) {
        MenuDao dao = menuDao();
        dao.getSession().runInTx(() -> {
            dao.queryBuilder().where(MenuDao.Properties.Type.eq(type)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            for (Menu menu : menus) {
                Menu copy = (Menu) menu.clone();
                copy.setId(null);
                copy.setType(type);
                dao.insert(copy);
            }
        });
    }
}
