// Stand-in for SmartTable 2.x (com.bin.david.form), not served here: only the members this app calls.
package com.bin.david.form.data;

/** The content cell being drawn: its row object, row and column index and text. */
public class CellInfo<T> {
    public T data;
    public int row;
    public int col;
    public String value;
}
