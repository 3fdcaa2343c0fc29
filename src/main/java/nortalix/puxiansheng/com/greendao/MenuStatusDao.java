/*
 * Maps MenuStatus entities to rows of the MENU_STATUS table for greenDAO's AbstractDao, in the
 * same way MenuDao does for Menu. One column order, the ordinals in Properties, is shared by
 * createTable, the bindValues overloads and the cursor readers. The boolean isCache field is
 * stored as an INTEGER 1 or 0 and turned back into a boolean on read. The row id SQLite assigns on
 * insert is copied back into the entity.
 */
package nortalix.puxiansheng.com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import nortalix.puxiansheng.com.entity.MenuStatus;

/**
 * DAO for table "MENU_STATUS", written as greenDAO 3.3.0's generator writes it.
 */
public class MenuStatusDao extends AbstractDao<MenuStatus, Long> {

    public static final String TABLENAME = "MENU_STATUS";

    /**
     * Properties of entity MenuStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        /**
         * Declared boolean but kept in an INTEGER column; bindValues and readEntity do the
         * conversion.
         */
        public final static Property IsCache = new Property(2, boolean.class, "isCache", false, "IS_CACHE");
        public final static Property VersionCode = new Property(3, int.class, "versionCode", false, "VERSION_CODE");
    }

    public MenuStatusDao(DaoConfig config) {
        super(config);
    }

    public MenuStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column is NOT NULL except the autoincrement id.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_STATUS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"IS_CACHE\" INTEGER NOT NULL ," + // 2: isCache
                "\"VERSION_CODE\" INTEGER NOT NULL );"); // 3: versionCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_STATUS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuStatus entity) {
        // Only the id can be null. Left unbound after clearBindings, it lets SQLite pick the next
        // id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        // true is written as 1 and false as 0.
        stmt.bindLong(3, entity.getIsCache() ? 1L : 0L);
        stmt.bindLong(4, entity.getVersionCode());
    }

    /**
     * Does the same binding for the platform SQLiteStatement type as the overload above; both must
     * be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuStatus entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getIsCache() ? 1L : 0L);
        stmt.bindLong(4, entity.getVersionCode());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MenuStatus readEntity(Cursor cursor, int offset) {
        // Any non-zero IS_CACHE value reads as true, so 1 gives true and 0 gives false.
        MenuStatus entity = new MenuStatus( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // type
                cursor.getShort(offset + 2) != 0, // isCache
                cursor.getInt(offset + 3) // versionCode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MenuStatus entity, int offset) {
        // Uses the same column layout as the constructor call above, but writes into an existing
        // entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setIsCache(cursor.getShort(offset + 2) != 0);
        entity.setVersionCode(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(MenuStatus entity, long rowId) {
        // Stores the new row id in the entity, so hasKey now reports it as stored.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MenuStatus entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MenuStatus entity) {
        // Needs a non-null entity. A null id marks one that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
