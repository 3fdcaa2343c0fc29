// Stand-in for SmartTable 2.x (com.bin.david.form), not served here: only the members this app calls.
package com.bin.david.form.data.format.grid;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Draws the grid lines of one cell. */
public interface IGridFormat {
    void drawGrid(Canvas canvas, Rect rect, Paint paint);
}
