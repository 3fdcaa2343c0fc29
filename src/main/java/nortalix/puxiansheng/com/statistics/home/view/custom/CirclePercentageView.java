/*
 * Draws a square pie-style gauge. It paints a dark outer disc, then a lighter wedge that sweeps
 * clockwise from twelve o'clock in proportion to percent. A smaller disc on top leaves only a ring
 * of the wedge visible, and the value is printed as "N%" in the centre. setPercent redraws at
 * once, while runFloat animates percent up from 0 through the same field and redraw path.
 */
package nortalix.puxiansheng.com.statistics.home.view.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.widget.DPUtil;

public class CirclePercentageView extends View {
    private Paint paint;
    /**
     * The sweep is percent/100 of a full turn, so 100 closes the ring. The value is not clamped,
     * and anything above 100 just wraps past a full circle.
     */
    private int percent = 0;

    public CirclePercentageView(Context context) {
        this(context, null);
    }

    public CirclePercentageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width plus horizontal padding is used for both sides, which makes the view square.
        // Drawing relies on this, because the wedge bounds use the height while the circles use
        // the width.
        int width = getMeasuredWidth() + getPaddingStart()+getPaddingEnd();
        setMeasuredDimension(width,width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Paint is created on the first draw and reused. Each draw resets it, so no earlier
        // settings carry over.
        if(paint==null){
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        String text = percent + "%";

        paint.reset();//重置画笔
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.FILL);//画笔类型-填充
        paint.setColor(Color.parseColor("#3564CB"));
        // The radius is 2px smaller than half the width, so the disc edge lines up with the
        // wedge's 2px-inset bounds.
        canvas.drawCircle(getMeasuredWidth()/2f, getMeasuredWidth()/2f, getMeasuredWidth()/2f-2f, paint);//画圆

        paint.setColor(Color.parseColor("#9FBDFE"));
        // The wedge starts at -90 degrees (the top), and useCenter=true makes it a pie slice. For
        // percent 25 the sweep is 0.25 × 360 = 90 degrees, a quarter circle.
        canvas.drawArc(2f,2f,getMeasuredHeight()-2f,getMeasuredHeight()-2f,-90,((percent/100f)*360),true,paint);//画扇形

        paint.setColor(Color.parseColor("#427DFF"));
        // This disc has 84% of the outer radius, so only an outer band 16% of the radius wide
        // shows the wedge.
        canvas.drawCircle(getMeasuredWidth()/2f, getMeasuredWidth()/2f, getMeasuredWidth()/2f*0.84f, paint);//画圆

        paint.setColor(Color.WHITE);
        paint.setTextSize(DPUtil.dip2px(getContext(),24));
        // x subtracts half the measured text width, so the text is centred. y shifts the centre by
        // the mean of the font's top and bottom metrics, which places the glyph box in the
        // vertical middle.
        canvas.drawText(text, getMeasuredWidth()/2f-paint.measureText(text)/2
                , getMeasuredWidth()/2f- paint.getFontMetrics().top/2- paint.getFontMetrics().bottom/2,
                paint
        );
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    /**
     * The animation always starts from 0, not from the current percent. It writes the field
     * directly on each 500 ms frame update instead of calling setPercent.
     */
    public void runFloat(int percent){
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0,percent);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(animation -> {
            this.percent = (int) animation.getAnimatedValue();
            invalidate();
        });
        valueAnimator.start();
    }
}
