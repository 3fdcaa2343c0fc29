// Stand-in for SmartTable 2.x (com.bin.david.form), not served here: only the members this app calls.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.tip.ITip;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A table view: title row, column letters, column titles, one row per item and row numbers, each as
 * configured; scrolls by dragging (fixed columns stay), zooms when enabled, and reports taps on cells.
 */
public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private final TableProvider<T> provider = new TableProvider<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private TableData<T> tableData;
    private final List<String[]> cells = new ArrayList<>();
    private boolean zoom;
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private int tipRow = -1;
    private int tipCol = -1;
    private float[] colX = new float[0];
    private float[] colW = new float[0];
    private float[] fixedBefore = new float[0];
    private float ySeqW;
    private float titleH;
    private float xSeqH;
    private float headerH;
    private float rowH;
    private float contentW;
    private float contentH;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offsetX += dx / scale;
                offsetY += dy / scale;
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float s = Math.max(1f, Math.min(3f, scale * d.getScaleFactor()));
                float fx = d.getFocusX() - getPaddingLeft();
                float fy = d.getFocusY() - getPaddingTop();
                offsetX += fx / scale - fx / s;
                offsetY += fy / scale - fy / s;
                scale = s;
                invalidate();
                return true;
            }
        });
    }

    public TableConfig getConfig() { return config; }

    public TableProvider<T> getProvider() { return provider; }

    public TableData<T> getTableData() { return tableData; }

    /** Pinch zoom on or off. */
    public void setZoom(boolean zoom) {
        this.zoom = zoom;
        if (!zoom) scale = 1f;
    }

    /** Shows the rows with the columns made from the @SmartColumn fields of their class. */
    public void setData(List<T> data) {
        List<Column> columns = data == null || data.isEmpty()
                ? new ArrayList<Column>() : columnsOf(data.get(0).getClass());
        // The title is always empty in this stub, while SmartTable takes it from the row class's
        // @SmartTable name.
        setTableData(new TableData<>("", data, columns));
    }

    /** Reads every cell first, so a missing field throws and leaves the earlier data shown. */
    public void setTableData(TableData<T> tableData) {
        List<String[]> texts = textsOf(tableData, tableData.getT());
        this.tableData = tableData;
        cells.clear();
        cells.addAll(texts);
        offsetX = 0;
        offsetY = 0;
        tipRow = -1;
        requestLayout();
        invalidate();
    }

    /** Shows the table data again after its rows were changed in place. */
    public void notifyDataChanged() {
        if (tableData != null) setTableData(tableData);
    }

    /** Adds rows below (isFoot) or above the rows shown. */
    public void addData(List<T> t, boolean isFoot) {
        if (tableData == null) {
            setData(t);
            return;
        }
        List<String[]> texts = textsOf(tableData, t);
        tableData.getT().addAll(isFoot ? tableData.getT().size() : 0, t);
        cells.addAll(isFoot ? cells.size() : 0, texts);
        requestLayout();
        invalidate();
    }

    private static List<Column> columnsOf(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        if (cls.isAnnotationPresent(com.bin.david.form.annotation.SmartTable.class)) {
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(SmartColumn.class)) fields.add(f);
                }
            }
        }
        Collections.sort(fields, (a, b) -> a.getAnnotation(SmartColumn.class).id() - b.getAnnotation(SmartColumn.class).id());
        List<Column> columns = new ArrayList<>();
        for (Field f : fields) {
            SmartColumn sc = f.getAnnotation(SmartColumn.class);
            Column<Object> column = new Column<>(sc.name(), f.getName());
            column.setFixed(sc.fixed());
            columns.add(column);
        }
        return columns;
    }

    private static <T> List<String[]> textsOf(TableData<T> data, List<T> rows) {
        List<Column> columns = data.getColumns();
        List<String[]> texts = new ArrayList<>();
        for (T row : rows) {
            String[] r = new String[columns.size()];
            for (int j = 0; j < r.length; j++) r[j] = columns.get(j).getCellText(row);
            texts.add(r);
        }
        return texts;
    }

    private List<Column> columns() {
        return tableData == null ? Collections.<Column>emptyList() : tableData.getColumns();
    }

    private void setStyle(FontStyle style) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(style.getTextSize() * getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(style.getTextColor());
    }

    private void computeLayout() {
        List<Column> cols = columns();
        int n = cols.size();
        colX = new float[n];
        colW = new float[n];
        fixedBefore = new float[n];
        setStyle(config.contentStyle);
        float rowLine = paint.getFontSpacing();
        ySeqW = config.showYSequence ? paint.measureText(String.valueOf(cells.size())) + 2 * config.horizontalPadding : 0;
        for (String[] r : cells) {
            for (int j = 0; j < n; j++) colW[j] = Math.max(colW[j], paint.measureText(r[j]));
        }
        setStyle(config.columnTitleStyle);
        float titleLine = paint.getFontSpacing();
        float x = ySeqW;
        float fixed = ySeqW;
        for (int j = 0; j < n; j++) {
            Column c = cols.get(j);
            String name = c.getColumnName() == null ? "" : c.getColumnName();
            colW[j] = c.getWidth() > 0 ? c.getWidth() : Math.max(colW[j], paint.measureText(name)) + 2 * config.horizontalPadding;
            colW[j] = Math.max(colW[j], c.getMinWidth());
            colX[j] = x;
            fixedBefore[j] = fixed;
            x += colW[j];
            if (c.isFixed()) fixed += colW[j];
        }
        contentW = x;
        titleH = config.showTableTitle ? titleLine + 2 * config.verticalPadding : 0;
        xSeqH = config.showXSequence ? titleLine + 2 * config.verticalPadding : 0;
        headerH = titleLine + 2 * config.columnTitleVerticalPadding;
        rowH = rowLine + 2 * config.verticalPadding;
        contentH = titleH + xSeqH + headerH + cells.size() * rowH;
    }

    private float drawnX(int j) {
        float x = colX[j] - offsetX;
        return columns().get(j).isFixed() ? Math.max(x, fixedBefore[j]) : x;
    }

    private float viewW() { return (getWidth() - getPaddingLeft() - getPaddingRight()) / scale; }

    private float viewH() { return (getHeight() - getPaddingTop() - getPaddingBottom()) / scale; }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction < 0 ? offsetX > 0 : offsetX < contentW - viewW();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? offsetY > 0 : offsetY < contentH - viewH();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoom) scaleGestures.onTouchEvent(event);
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        computeLayout();
        int w = (int) Math.ceil(contentW * scale) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(contentH * scale) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeLayout();
        float viewW = viewW();
        float viewH = viewH();
        offsetX = Math.max(0, Math.min(contentW - viewW, offsetX));
        offsetY = Math.max(0, Math.min(contentH - viewH, offsetY));
        List<Column> cols = columns();
        float rowsTop = titleH + xSeqH + headerH;
        float headY = config.fixedTitle ? 0 : -offsetY;
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.scale(scale, scale);
        canvas.clipRect(0, 0, viewW, viewH);

        int rowsSaved = canvas.save();
        canvas.clipRect(0, config.fixedTitle ? rowsTop : 0, viewW, viewH);
        for (int pass = 0; pass < 2; pass++) {
            for (int j = 0; j < cols.size(); j++) {
                if (cols.get(j).isFixed() != (pass == 1)) continue;
                float x = drawnX(j);
                for (int i = 0; i < cells.size(); i++) {
                    float y = rowsTop + i * rowH - offsetY;
                    if (y + rowH < 0 || y > viewH) continue;
                    CellInfo<T> info = new CellInfo<>();
                    info.data = tableData.getT().get(i);
                    info.row = i;
                    info.col = j;
                    info.value = cells.get(i)[j];
                    drawCell(canvas, x, y, colW[j], rowH, info.value, config.contentStyle, info, pass == 1);
                }
            }
        }
        for (int i = 0; ySeqW > 0 && i < cells.size(); i++) {
            drawCell(canvas, 0, rowsTop + i * rowH - offsetY, ySeqW, rowH, String.valueOf(i + 1), config.contentStyle, null, true);
        }
        canvas.restoreToCount(rowsSaved);

        if (titleH > 0) {
            drawCell(canvas, 0, headY, Math.min(viewW, contentW), titleH, tableData == null ? "" : tableData.getTableName(),
                    config.columnTitleStyle, null, true);
        }
        for (int pass = 0; pass < 2; pass++) {
            for (int j = 0; j < cols.size(); j++) {
                if (cols.get(j).isFixed() != (pass == 1)) continue;
                if (xSeqH > 0) {
                    drawCell(canvas, drawnX(j), headY + titleH, colW[j], xSeqH, letters(j), config.contentStyle, null, true);
                }
                String name = cols.get(j).getColumnName();
                drawCell(canvas, drawnX(j), headY + titleH + xSeqH, colW[j], headerH, name == null ? "" : name,
                        config.columnTitleStyle, null, true);
            }
        }

        ITip<Column, ?> tip = provider.tip;
        if (tip != null && tipRow >= 0 && tipRow < cells.size() && tipCol < cols.size() && tip.isShowTip(cols.get(tipCol), tipRow)) {
            tip.drawTip(canvas, drawnX(tipCol) + colW[tipCol] / 2, rowsTop + tipRow * rowH - offsetY,
                    new Rect(0, 0, (int) viewW, (int) viewH), cols.get(tipCol), tipRow);
        }
        canvas.restoreToCount(saved);
    }

    private void drawCell(Canvas canvas, float x, float y, float w, float h, String text, FontStyle style,
                          CellInfo<T> info, boolean opaque) {
        Rect rect = new Rect((int) x, (int) y, (int) (x + w), (int) (y + h));
        if (opaque) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRect(rect, paint);
        }
        int textColor = TableConfig.INVALID_COLOR;
        if (info != null && config.contentCellBackgroundFormat != null) {
            config.contentCellBackgroundFormat.drawBackground(canvas, rect, info, paint);
            textColor = config.contentCellBackgroundFormat.getTextColor(info);
        }
        if (config.tableGridFormat != null) config.tableGridFormat.drawGrid(canvas, rect, paint);
        setStyle(style);
        if (textColor != TableConfig.INVALID_COLOR) paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x + w / 2, y + h / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /** Column letters: A..Z, AA, AB, ... */
    private static String letters(int index) {
        StringBuilder s = new StringBuilder();
        for (int i = index + 1; i > 0; i = (i - 1) / 26) s.insert(0, (char) ('A' + (i - 1) % 26));
        return s.toString();
    }

    private void onTap(float x, float y) {
        float cx = (x - getPaddingLeft()) / scale;
        float cy = (y - getPaddingTop()) / scale;
        float rowsTop = titleH + xSeqH + headerH;
        int row = -1;
        if (cy >= (config.fixedTitle ? rowsTop : rowsTop - offsetY)) {
            row = (int) ((cy + offsetY - rowsTop) / rowH);
            if (row >= cells.size()) row = -1;
        }
        List<Column> cols = columns();
        int col = -1;
        for (int pass = 1; pass >= 0 && col < 0; pass--) {
            for (int j = 0; j < cols.size(); j++) {
                if (cols.get(j).isFixed() == (pass == 1) && cx >= Math.max(ySeqW, drawnX(j)) && cx < drawnX(j) + colW[j]) col = j;
            }
        }
        boolean sameTip = tipRow == row && tipCol == col;
        tipRow = -1;
        tipCol = -1;
        if (row >= 0 && col >= 0) {
            if (provider.tip != null && !sameTip) {
                tipRow = row;
                tipCol = col;
            }
            T t = tableData.getT().get(row);
            if (tableData.getOnItemClickListener() != null) {
                tableData.getOnItemClickListener().onClick(cols.get(col), cells.get(row)[col], t, col, row);
            }
            if (tableData.getOnRowClickListener() != null) {
                tableData.getOnRowClickListener().onClick(cols.get(col), t, col, row);
            }
        }
        invalidate();
    }
}
