// Stand-in for SmartTable 2.x (com.bin.david.form), not served here: only the members this app calls.
package com.bin.david.form.core;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.tip.ITip;

/** Holds the tip a SmartTable shows over a tapped cell. */
public class TableProvider<T> {
    ITip<Column, ?> tip;

    public void setTip(ITip<Column, ?> tip) {
        this.tip = tip;
    }
}
