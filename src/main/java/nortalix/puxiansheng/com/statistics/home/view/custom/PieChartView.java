/*
 * Draws a square pie chart with one slice per item, sized by its share of the summed values and
 * labelled inside with that share as a percentage to two decimals. onMeasure forces the height to
 * equal the width and scales the text to a twelfth of the width. drawPie walks the items from the
 * current startAngle and advances it slice by slice.
 */
package nortalix.puxiansheng.com.statistics.home.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nortalix.puxiansheng.com.entity.statistics.PieChartItem;

public class PieChartView extends View {

    private List<PieChartItem> items;
    /**
     * A value of -90 starts the first slice at the top, since canvas angles run clockwise from the
     * right. drawPie advances this field, and because the sweeps sum to 360, each draw starts from
     * the same direction.
     */
    private float startAngle = -90;
    private int padding = 2;
    private Paint paint = new Paint();

    public PieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setTextSize(getMeasuredWidth() / 12f);
        items = new ArrayList<>();
    }

    public PieChartView(Context context) {
        this(context,null);
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        paint.setTextSize(getMeasuredWidth() / 12f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPie(canvas);
    }

    private void drawPie(Canvas canvas) {

        // A null list from setData is handled here as well as an empty one.
        if (items == null || items.size() == 0) {
            return;
        }
        float total = 0;
        for (PieChartItem item : items) {
            total += item.getValue();
        }
        // Drawing is skipped when all values sum to zero, which would leave every share below
        // undefined.
        if (total == 0) {
            return;
        }
        for (PieChartItem item : items) {
            paint.setColor(item.getColor());
            // For example, values 1 and 3 give a total of 4 and sweeps of 90 and 270 degrees, with
            // the first slice running from -90 to 0.
            float sweepAngle = item.getValue() / total * 360;
            canvas.drawArc(padding,padding,getMeasuredWidth()-padding,getMeasuredHeight() - padding,startAngle,sweepAngle,true,paint);
            paint.setColor(Color.WHITE);

            String textStr = String.format(Locale.getDefault(),"%.2f%%",item.getValue()/total*100);
            float textWidth = paint.measureText(textStr);
            float textHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
            // The label is centred on the slice's mid angle at width/3.6 from the centre, and the
            // textHeight/4 shift lowers the baseline to roughly centre the text vertically.
            canvas.drawText(textStr,(float) (getMeasuredWidth() / 2f + Math.cos((startAngle + sweepAngle / 2f) * Math.PI / 180) * getMeasuredWidth() / 3.6 - textWidth / 2),(float) (getMeasuredHeight() / 2f + Math.sin(((startAngle + sweepAngle / 2f)) * Math.PI / 180) * getMeasuredHeight() / 3.6 + textHeight / 4f),paint);
            startAngle += sweepAngle;
        }
    }

    public void setData(List<PieChartItem> items) {
        this.items = items;
        invalidate();
    }
}
