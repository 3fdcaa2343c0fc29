/*
 * Text view that reserves a strip below its text and draws a horizontal bar there which can grow
 * outward from the centre or shrink back to it. onMeasure adds the bar height and padding to the
 * height and fixes the horizontal centre and the bar's full width from the current text, and
 * onDraw paints the bar as two rectangles meeting at that centre. showUnderLine moves the two
 * ends, either at once or through an animator that invalidates on every frame, and swaps the text
 * colour to match. Until showUnderLine is first called, each measure pass collapses the bar to
 * zero width.
 */
package nortalix.puxiansheng.com.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Menu;

/**
 * 自定义带下划线动画的textview
 */
public class UnderLineTextView extends AppCompatTextView {
    /**
     * Set by showUnderLine and never cleared; afterwards measuring no longer resets the bar ends,
     * so a shown bar survives relayout.
     */
    private boolean isRefreshManual=false;
    /**
     * Ends of the bar in view pixels; the bar is visible only when they differ from centerX.
     */
    private float currentLeft, currentRight;
    private Paint paint;
    private int underLinePadding;
    private int underLineTextColor;
    private int underLineSelectedTextColor;
    private int totalHeight;
    private int underLineWidth;
    private int underLineHeight;
    private float centerX;
    private float underLineWidthPercentage;

    private boolean isShown;
    private Menu menu;

    public UnderLineTextView(Context context) {
        this(context,null);
    }

    public UnderLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UnderLineTextView,defStyleAttr,0);
        // Read as plain integers, so these are pixel values, not dimensions; defaults are 12 and
        // 4.
        underLinePadding = ta.getInt(R.styleable.UnderLineTextView_underLinePadding,12);
        underLineHeight = ta.getInt(R.styleable.UnderLineTextView_underLineHeight,4);
        underLineWidthPercentage = ta.getFloat(R.styleable.UnderLineTextView_underLineWidthPercentage,0.5f);
        int underLineColor=ta.getColor(R.styleable.UnderLineTextView_underLineColor,Color.parseColor("#1962FF"));
        underLineSelectedTextColor=ta.getColor(R.styleable.UnderLineTextView_underLineSelectedTextColor,Color.parseColor("#1962FF"));
        underLineTextColor=ta.getColor(R.styleable.UnderLineTextView_underLineTextColor,Color.parseColor("#2A2A2A"));
        ta.recycle();
        paint = new Paint();
        paint.setStrokeWidth(underLineHeight);
        paint.setColor(underLineColor);
        paint.setAntiAlias(true);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured height of 40 with the defaults gives 40 + 4 + 12 = 56.
        int totalHeight = getMeasuredHeight() + underLineHeight + underLinePadding ;
        int totalWidth ;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        // EXACTLY and UNSPECIFIED keep the measured width. Only AT_MOST uses the text width plus
        // compound padding, capped at the size the parent allows.
        if (widthSpecMode != MeasureSpec.AT_MOST) {
            totalWidth = getMeasuredWidth();
        } else {
            //当为wrap_content时，宽度根据文字长度动态调整
            totalWidth = Math.min((int) Math.ceil(getPaint().measureText(getText().toString())+getCompoundPaddingLeft()+getCompoundPaddingRight()), MeasureSpec.getSize(widthMeasureSpec));
        }
        this.totalHeight = totalHeight;
        // Based on the full text width, not the view width; text measuring 80 pixels at the
        // default 0.5 gives a 40 pixel bar.
        this.underLineWidth=(int) (getPaint().measureText(getText().toString())*underLineWidthPercentage);
        // With a total width of 100 the centre is 50, so the shown bar in the example above runs
        // from 30 to 70.
        this.centerX = totalWidth/2f;
        if (!isRefreshManual){
            currentLeft = centerX;
            currentRight = centerX;
        }
        //重新计算TextView的宽度与高度
        setMeasuredDimension(totalWidth, totalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLeftEnd(canvas);
        drawRightEnd(canvas);
    }

    private void drawRightEnd(Canvas canvas) {
        // Both halves share a vertical span one bar height tall, ending at the bottom padding
        // edge.
        canvas.drawRect(centerX, totalHeight - underLineHeight-getPaddingBottom(), currentRight, totalHeight-getPaddingBottom(), paint);
    }

    private void drawLeftEnd(Canvas canvas) {
        canvas.drawRect(currentLeft, totalHeight - underLineHeight-getPaddingBottom(), centerX, totalHeight-getPaddingBottom(), paint);
    }

    /**
     * Records the requested state and moves the ends symmetrically about centerX by half the bar
     * width. Text colour changes at once even when the bar animates. Relies on a prior measure
     * pass for centerX and underLineWidth.
     */
    public void showUnderLine(boolean show, boolean needAnim) {
        this.isShown=show;
        isRefreshManual=true;
        if (needAnim) {
            if (show) {
                // Animates the half-width from 0 to its full value with the animator's default
                // duration, easing out; each frame redraws.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, underLineWidth/2f);
                valueAnimator.addUpdateListener(animation -> {
                    float currentWidth = (float) animation.getAnimatedValue();
                    currentLeft = centerX - currentWidth ;
                    currentRight = centerX + currentWidth ;
                    this.invalidate();
                });
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.start();
                setTextColor(underLineSelectedTextColor);
            }else {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(underLineWidth/2f, 0);
                valueAnimator.addUpdateListener(animation -> {
                    float currentWidth = (float) animation.getAnimatedValue();
                    currentLeft = centerX - currentWidth;
                    currentRight = centerX + currentWidth;
                    this.invalidate();
                });
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.start();
                setTextColor(underLineTextColor);
            }
        } else {
            if (show){
                currentLeft = centerX-underLineWidth/2f;
                currentRight = centerX+underLineWidth/2f;
                this.invalidate();
                setTextColor(underLineSelectedTextColor);
            }else {
                currentLeft = centerX;
                currentRight = centerX;
                this.invalidate();
                setTextColor(underLineTextColor);
            }
        }
    }

    /**
     * Returns the last state passed to showUnderLine, not whether the view is visible.
     */
    public boolean isShow(){
        return isShown;
    }

    /**
     * The menu is only stored for callers; nothing here reads it.
     */
    public void setMenu(Menu menu){
        this.menu=menu;
    }

    public Menu getMenu(){
        return menu;
    }
}
