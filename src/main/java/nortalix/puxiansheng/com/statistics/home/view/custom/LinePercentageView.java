/*
 * Draws a percentage as a text label above a horizontal bar with rounded ends, with the label
 * centred over the bar's end but kept inside the content width. onMeasure fits the height to the
 * text, the gap and the bar. onDraw shifts the canvas by the start padding, and drawContent lays
 * out both parts from the percent set by setPercent.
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

import nortalix.puxiansheng.com.widget.DPUtil;

public class LinePercentageView extends View {

    private int percent = 0;
    private float textSize = DPUtil.dip2px(getContext(), 10f);
    private int textColor = Color.parseColor("#2A2A2A");
    private int lineColor = Color.parseColor("#427DFF");
    private int lineHeight = 8;
    private int drawPadding = 8;

    private Paint paint;

    public LinePercentageView(Context context) {
        this(context, null);
    }

    public LinePercentageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePercentageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float textHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
        // Width comes from the parent's spec, but height is fixed by the content: one line of
        // text, the gap, the bar and the vertical padding.
        setMeasuredDimension(getMeasuredWidth(), (int) (textHeight + lineHeight + drawPadding + getPaddingTop() + getPaddingBottom()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Only the start padding is applied here, because drawContent adds the top padding itself.
        canvas.translate(getPaddingStart(), 0);
        drawContent(canvas);
        canvas.restore();
    }

    private void drawContent(Canvas canvas) {
        String textStr = percent + "%";
        int textWidth = (int) paint.measureText(textStr);
        // This centres the label on the bar's end: with content width 200, percent 50 and label
        // width 30, textLeft = 100 - 15 = 85.
        int textLeft = (int) (percent / 100f * (getMeasuredWidth() - getPaddingStart() - getPaddingEnd()) - textWidth * .5f);
        if (textLeft < 0) {
            textLeft = 0;
        }
        // At 100 percent the centred label would span 185 to 215 and overflow, so it is moved to
        // 200 - 30 = 170.
        if ((textLeft + textWidth) > (getMeasuredWidth() - getPaddingStart() - getPaddingEnd())){
            textLeft = getMeasuredWidth() - getPaddingStart() - getPaddingEnd() - textWidth;
        }
        paint.setColor(textColor);
        Rect textRect = new Rect(textLeft, getPaddingTop(), textLeft + textWidth, getPaddingTop() + (int) (paint.getFontMetrics().bottom - paint.getFontMetrics().top));
        // This baseline centres the font's top-to-bottom box vertically inside textRect.
        int baseline = (int) ((textRect.bottom + textRect.top - paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2);
        canvas.drawText(textStr, textRect.left, baseline, paint);
        paint.setColor(lineColor);
        // Only the bar is clamped; the label above already shows the unclamped value.
        int barPercent = percent;
        if (barPercent > 100) {
            barPercent = 100;
        }
        // The bar is inset by half its height at each end so the circles below form rounded caps:
        // at width 200 and 50 percent it spans 4 to 96, and the caps extend it to 0 to 100.
        Rect lineRect = new Rect((int) (lineHeight / 2f), textRect.height() + drawPadding + getPaddingTop(), (int) (barPercent / 100f * (getMeasuredWidth() - getPaddingStart() - getPaddingEnd()) - lineHeight / 2f), textRect.height() + drawPadding + getPaddingTop() + lineHeight);
        canvas.drawRect(lineRect, paint);
        canvas.drawCircle(lineHeight / 2f, textRect.height() + drawPadding + getPaddingTop() + lineHeight / 2f, lineHeight / 2f, paint);
        // lineRect.width() plus the left inset equals lineRect.right, so this cap is centred on
        // the bar's right end.
        canvas.drawCircle(lineRect.width() + lineHeight / 2f, textRect.height() + drawPadding + getPaddingTop() + lineHeight / 2f, lineHeight / 2f, paint);
    }

    public void setPercent(int percent) {
        this.percent = percent;
        // Only a redraw is requested, because the measured height does not depend on the percent.
        invalidate();
    }
}
