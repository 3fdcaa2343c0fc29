/*
 * Maps Menu entities to rows of the MENU table and back for greenDAO's AbstractDao. createTable
 * and dropTable manage the schema. The two bindValues overloads write an entity's fields into an
 * insert or update statement, and readKey and the readEntity methods read a cursor row back. All
 * of these rely on one column order: the ordinal of each entry in Properties, which is the cursor
 * offset from the row start and one less than the statement's bind index. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, and getKey and hasKey let the base
 * class tell stored entities from new ones.
 */
package nortalix.puxiansheng.com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import nortalix.puxiansheng.com.entity.Menu;

/**
 * DAO for table "MENU", written as greenDAO 3.3.0's generator writes it.
 */
public class MenuDao extends AbstractDao<Menu, Long> {

    public static final String TABLENAME = "MENU";

    /**
     * Properties of entity Menu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, used as offset + ordinal by readEntity and as
         * ordinal + 1 by bindValues. The true flag marks id as the primary key, stored in the
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property ParentValue = new Property(2, int.class, "parentValue", false, "PARENT_VALUE");
        public final static Property Value = new Property(3, int.class, "value", false, "VALUE");
        public final static Property FormattedValue = new Property(4, String.class, "formattedValue", false, "FORMATTED_VALUE");
        public final static Property Level = new Property(5, int.class, "level", false, "LEVEL");
        public final static Property Text = new Property(6, String.class, "text", false, "TEXT");
        public final static Property Icon = new Property(7, String.class, "icon", false, "ICON");
    }

    public MenuDao(DaoConfig config) {
        super(config);
    }

    public MenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are created in Properties order. The int fields are NOT NULL, while the three
        // String fields and the autoincrement id may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"PARENT_VALUE\" INTEGER NOT NULL ," + // 2: parentValue
                "\"VALUE\" INTEGER NOT NULL ," + // 3: value
                "\"FORMATTED_VALUE\" TEXT," + // 4: formattedValue
                "\"LEVEL\" INTEGER NOT NULL ," + // 5: level
                "\"TEXT\" TEXT," + // 6: text
                "\"ICON\" TEXT);"); // 7: icon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Menu entity) {
        // Clearing first leaves every slot unbound. A null id or null string below is then stored
        // as SQL NULL rather than as a value left over from the entity previously bound to the
        // same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // With no id bound, the AUTOINCREMENT key makes SQLite assign the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getParentValue());
        stmt.bindLong(4, entity.getValue());
        String formattedValue = entity.getFormattedValue();
        if (formattedValue != null) {
            stmt.bindString(5, formattedValue);
        }
        stmt.bindLong(6, entity.getLevel());
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(7, text);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for the platform
     * SQLiteStatement type. The two overloads must change together and must match createTable's
     * column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Menu entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getParentValue());
        stmt.bindLong(4, entity.getValue());
        String formattedValue = entity.getFormattedValue();
        if (formattedValue != null) {
            stmt.bindString(5, formattedValue);
        }
        stmt.bindLong(6, entity.getLevel());
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(7, text);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read from
        // the first of them. A NULL value gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Menu readEntity(Cursor cursor, int offset) {
        // The int columns are declared NOT NULL and are read without an isNull check. The nullable
        // columns map NULL to null.
        Menu entity = new Menu( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // type
                cursor.getInt(offset + 2), // parentValue
                cursor.getInt(offset + 3), // value
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // formattedValue
                cursor.getInt(offset + 5), // level
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // text
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // icon
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Menu entity, int offset) {
        // Refills an existing entity in place from the same column layout instead of allocating a
        // new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setParentValue(cursor.getInt(offset + 2));
        entity.setValue(cursor.getInt(offset + 3));
        entity.setFormattedValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLevel(cursor.getInt(offset + 5));
        entity.setText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Menu entity, long rowId) {
        // rowId is the id SQLite returned for the insert. Writing it back lets later update or
        // delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Menu entity) {
        // Returns null for a null entity instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Menu entity) {
        // Expects a non-null entity. A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run UPDATE statements for Menu rows.
        return true;
    }

}
