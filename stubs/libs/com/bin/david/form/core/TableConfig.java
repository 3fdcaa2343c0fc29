// Stand-in for SmartTable 2.x (com.bin.david.form), not served here: only the members this app calls.
package com.bin.david.form.core;

import android.graphics.Color;
import android.graphics.Paint;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.data.format.grid.IGridFormat;
import com.bin.david.form.data.style.FontStyle;

/** Layout and style settings of a SmartTable; paddings in pixels. */
public class TableConfig {
    public static final int INVALID_COLOR = 0;

    boolean showTableTitle = true;
    boolean showXSequence = true;
    boolean showYSequence = true;
    boolean fixedTitle;
    int verticalPadding = 10;
    int horizontalPadding = 40;
    int columnTitleVerticalPadding = 10;
    ICellBackgroundFormat<CellInfo> contentCellBackgroundFormat;
    IGridFormat tableGridFormat = (canvas, rect, paint) -> {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(rect, paint);
    };
    FontStyle columnTitleStyle = new FontStyle();
    final FontStyle contentStyle = new FontStyle();

    public TableConfig setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
        return this;
    }

    /** The row of column letters above the column titles. */
    public TableConfig setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
        return this;
    }

    /** The column of row numbers on the left. */
    public TableConfig setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
        return this;
    }

    /** Keeps the title rows in place while the rows scroll. */
    public TableConfig setFixedTitle(boolean fixedTitle) {
        this.fixedTitle = fixedTitle;
        return this;
    }

    public TableConfig setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        return this;
    }

    public TableConfig setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        return this;
    }

    public TableConfig setColumnTitleVerticalPadding(int columnTitleVerticalPadding) {
        this.columnTitleVerticalPadding = columnTitleVerticalPadding;
        return this;
    }

    public TableConfig setContentCellBackgroundFormat(ICellBackgroundFormat<CellInfo> format) {
        this.contentCellBackgroundFormat = format;
        return this;
    }

    /** null draws no grid lines. */
    public TableConfig setTableGridFormat(IGridFormat tableGridFormat) {
        this.tableGridFormat = tableGridFormat;
        return this;
    }

    public TableConfig setColumnTitleStyle(FontStyle columnTitleStyle) {
        this.columnTitleStyle = columnTitleStyle;
        return this;
    }
}
