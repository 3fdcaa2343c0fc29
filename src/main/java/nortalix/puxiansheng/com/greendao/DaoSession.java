/*
 * Gives each session its own copy of the Menu and MenuStatus DAO configs and builds one DAO per
 * table on them. Cloning before initIdentityScope keeps each session's entity cache separate from
 * other sessions made by the same master.
 */
package nortalix.puxiansheng.com.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.MenuStatus;

/**
 * Session of the DAOs, written as greenDAO 3.3.0's generator writes it.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig menuDaoConfig;
    private final DaoConfig menuStatusDaoConfig;

    private final MenuDao menuDao;
    private final MenuStatusDao menuStatusDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // A missing MenuDao entry in the map would fail here with a null; DaoMaster's constructor
        // registers it.
        menuDaoConfig = daoConfigMap.get(MenuDao.class).clone();
        menuDaoConfig.initIdentityScope(type);

        menuStatusDaoConfig = daoConfigMap.get(MenuStatusDao.class).clone();
        menuStatusDaoConfig.initIdentityScope(type);

        menuDao = new MenuDao(menuDaoConfig, this);
        menuStatusDao = new MenuStatusDao(menuStatusDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic methods, such as insert or
        // load, find the right DAO for an entity.
        registerDao(Menu.class, menuDao);
        registerDao(MenuStatus.class, menuStatusDao);
    }

    public MenuDao getMenuDao() {
        return menuDao;
    }

    public MenuStatusDao getMenuStatusDao() {
        return menuStatusDao;
    }

}
