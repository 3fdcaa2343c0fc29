/*
 * Draws a vertical bar chart on a canvas. It draws six labelled horizontal grid lines that step
 * down from 1.0 by 0.2, a y-axis and a right border, then one column per item. Each column has its
 * title below it, a full-height background track, and a coloured bar whose height is
 * count/totalCount of the chart. The constructor seeds three sample items and one shared Paint.
 * onDraw calls drawBarChart only for a non-empty list, and every size comes from the measured view
 * size and the label text bounds, so the chart stretches with the view.
 */
package nortalix.puxiansheng.com.statistics.home.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nortalix.puxiansheng.com.entity.statistics.VerticalColumnItem;
import nortalix.puxiansheng.com.widget.Logger;

/**
 * 竖向柱状图
 */
public class VerticalBarChartView extends View {
    /**
     * Starts with three sample items; setData swaps in a different list reference.
     */
    private List<VerticalColumnItem> items = new ArrayList<>();
    /**
     * Shared by every draw call, so colour and stroke width are reset before each use; the text
     * size of 30 sets every label height the layout is built from.
     */
    private Paint paint;

    public VerticalBarChartView(Context context) {
        this(context, null);
    }

    public VerticalBarChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalBarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        VerticalColumnItem onlineServiceItem = new VerticalColumnItem();
        onlineServiceItem.setTitle("网络客服");
        onlineServiceItem.setCount(3);
        onlineServiceItem.setTotalCount(10);
        onlineServiceItem.setBackgroundColor(Color.parseColor("#28E6EEFF"));
        onlineServiceItem.setColor(Color.parseColor("#1961FF"));
        VerticalColumnItem telesalesItem = new VerticalColumnItem();
        telesalesItem.setTitle("电销客服");
        telesalesItem.setCount(4);
        telesalesItem.setTotalCount(10);
        telesalesItem.setBackgroundColor(Color.parseColor("#28EBEDFF"));
        telesalesItem.setColor(Color.parseColor("#BEC5FE"));
        VerticalColumnItem totalItem = new VerticalColumnItem();
        totalItem.setTitle("合计");
        totalItem.setCount(5);
        totalItem.setTotalCount(10);
        totalItem.setBackgroundColor(Color.parseColor("#28FCDCD4"));
        totalItem.setColor(Color.parseColor("#FF7A5B"));
        items.add(onlineServiceItem);
        items.add(telesalesItem);
        items.add(totalItem);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(30);
        paint.setStrokeWidth(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guards the division by items.size() in drawBarChart, so a null or empty list leaves the
        // view blank.
        if (null != items && items.size() > 0) {
            drawBarChart(canvas);
        }
    }

    /**
     * 获取文字高度
     */
    private int getTextHeight() {
        // Height of "A" at the paint's text size, used as the row unit for the axis and bar end
        // points; it is 0 when there are no items.
        if (null != items && items.size() > 0) {
            Rect textRect = new Rect();
            paint.getTextBounds("A", 0, 1, textRect);
            return textRect.height();
        } else {
            return 0;
        }
    }

    /**
     * 绘制柱状图
     */
    private void drawBarChart(Canvas canvas) {
        int dx = 0;
        float dy = 0, d1l = 0, d2l = 0;
        float axis = 1.0f;

        // The spacing values are set only on the first pass, from the bounds of the "1.0" label,
        // because each is still 0 then. Example with a 600x500 view and a 40x22 label:
        // dy=(500-176)/5=64.8, d1l=80, d2l=(600-80)/3≈173.3.
        for (int i = 0; i < 6; i++) {
            String axisText = String.format(Locale.getDefault(), "%.1f", axis);
            Rect rect = new Rect();
            paint.getTextBounds(axisText, 0, axisText.length(), rect);
            Logger.print("rectHeight=" + rect.height());
            if (dx == 0) {
                dx = getMeasuredWidth() - rect.width();
            }
            if (dy == 0) {
                // Eight label heights are taken out of the view height, and the rest is split into
                // the five gaps between six rows.
                dy = (getMeasuredHeight() - rect.height() * 8) / 5f;
            }
            if (d1l == 0) {
                // The plot area starts at twice the label width, which leaves the strip on the
                // left for the labels.
                d1l = rect.width() * 2;
            }
            if (d2l == 0) {
                d2l = (getMeasuredWidth() - d1l) / items.size();
            }
            paint.setColor(Color.parseColor("#ACACAC"));
            // Label i has its baseline at i*dy plus (i+1) label heights, so in the example row 0
            // sits at 22 and row 1 at 108.8.
            canvas.drawText(axisText, 0, (int) (i * dy) + rect.height() * (i + 1), paint);

            paint.setColor(Color.parseColor("#ECEEF4"));
            paint.setStrokeWidth(1);
            // The grid line runs through the middle of its label, half a label height above the
            // baseline and shifted down i pixels; in the example row 0 is at y=11.
            canvas.drawLine(d1l, (i * dy + rect.height() * (i + 1) - rect.height() / 2f + i), getMeasuredWidth(), (i * dy + rect.height() * (i + 1) - rect.height() / 2f + i), paint);
            axis -= 0.2d;
        }

        //右边框
        canvas.drawLine(getMeasuredWidth() - 1, getTextHeight() / 2f + 1f, getMeasuredWidth() - 1, (float) (5 * dy + getTextHeight() * 5.9d), paint);

        //y轴
        canvas.drawLine(d1l, getTextHeight() / 2f + 1f, d1l, (float) (5 * dy + getTextHeight() * 5.9d), paint);

        for (int i = 0; i < items.size(); i++) {
            // Column i spans one d2l-wide slot right of d1l and reaches down to the chart bottom
            // at 5*dy plus 6 label heights; only its centre and width are used below.
            Rect itemRect = new Rect((int) (i * d2l + d1l), 0, (int) ((i + 1) * d2l + d1l), (int) (5 * dy + getTextHeight() * 6));
            paint.setStrokeWidth(1);
            paint.setColor(Color.parseColor("#ACACAC"));
            // The title is centred on the column, and its baseline is raised by the font descent
            // so descenders stay inside the view.
            canvas.drawText(items.get(i).getTitle(), itemRect.centerX() - paint.measureText(items.get(i).getTitle()) / 2f, getMeasuredHeight() - paint.getFontMetrics().descent, paint);

            paint.setColor(items.get(i).getBackgroundColor());
            // The bar is a thick line one sixth of the column width; the next pass resets the
            // stroke to 1 before drawing text.
            paint.setStrokeWidth(itemRect.width() / 6f);
            // The background track is drawn first so the coloured bar paints over it.
            canvas.drawLine(itemRect.centerX(), getTextHeight() / 2f + 1f, itemRect.centerX(), (5 * dy + getTextHeight() * 6), paint);
            paint.setColor(items.get(i).getColor());
            // The bar top is (totalCount-count)/totalCount of the bottom coordinate, measured from
            // y=0; count 3 of 10 puts it at 0.7 of the bottom. The division is done in float, so a
            // totalCount of 0 gives an infinite or NaN start.
            canvas.drawLine(itemRect.centerX(), (float) (items.get(i).getTotalCount() - items.get(i).getCount()) / items.get(i).getTotalCount() * (5 * dy + getTextHeight() * 6), itemRect.centerX(), (5 * dy + getTextHeight() * 6), paint);
        }
    }

    /**
     * Keeps the caller's list as given and invalidates the view so onDraw runs again with it.
     */
    private void setData(List<VerticalColumnItem> items) {
        this.items = items;
        invalidate();
    }
}
