// Stand-in for SmartTable 2.x (com.bin.david.form), not served here: only the members this app calls.
package com.bin.david.form.data.format.tip;

import android.graphics.Canvas;
import android.graphics.Rect;

/** A tip shown over a tapped cell of column content C at row position. */
public interface ITip<C, S> {
    boolean isShowTip(C c, int position);

    S format(C c, int position);

    /** Draws the tip above (x, y), the top centre of the cell, kept inside rect. */
    void drawTip(Canvas canvas, float x, float y, Rect rect, C content, int position);
}
