// Stand-in for SmartTable 2.x (com.bin.david.form), not served here: only the members this app calls.
package com.bin.david.form.data.column;

import java.lang.reflect.Field;

/** A table column: its title and the field of the row objects it shows. */
public class Column<T> {
    private final String columnName;
    private final String fieldName;
    private boolean fixed;
    private int minWidth;
    private int width;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public String getColumnName() { return columnName; }

    public String getFieldName() { return fieldName; }

    /** A fixed column stays in place while the table scrolls sideways. */
    public void setFixed(boolean fixed) { this.fixed = fixed; }

    public boolean isFixed() { return fixed; }

    public void setMinWidth(int minWidth) { this.minWidth = minWidth; }

    public int getMinWidth() { return minWidth; }

    public void setWidth(int width) { this.width = width; }

    public int getWidth() { return width; }

    /** The cell text for a row: the value of the named field (a.b for a nested one), "" for null. */
    public String getCellText(Object row) {
        Object value = row;
        for (String name : fieldName.split("\\.")) {
            if (value == null) break;
            value = fieldValue(value, name);
        }
        return value == null ? "" : String.valueOf(value);
    }

    private static Object fieldValue(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + o.getClass().getName());
    }
}
