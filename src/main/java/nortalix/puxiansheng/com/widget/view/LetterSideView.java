/*
 * Vertical A–Z and # index strip that splits its height into equal cells, one per letter. On
 * touch, the y position picks a cell. During down and move, the listener hears only when the
 * letter changes, with isMove true. On up, the listener always hears with isMove false. While the
 * strip is touched it draws a rounded gray background, and the current letter is drawn again in
 * blue. setSelectedLetter sets that highlight from outside without notifying the listener.
 */
package nortalix.puxiansheng.com.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.widget.DPUtil;

/**
 * 字母索引侧边栏,触摸时绘制圆角背景
 */
public class LetterSideView extends View {

    /**
     * 27 entries. Their order is the top-to-bottom cell order used by both drawing and touch
     * mapping.
     */
    private static String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private int height;
    private int width;
    private Paint paint;
    private Paint selectedPaint;
    private Paint backgroundPaint;
    /**
     * Set at the start of every touch event and cleared on up, so the background shows only while
     * a finger is down.
     */
    private boolean shouldDrawBackground = false;

    /**
     * Letter drawn a second time with selectedPaint; null, or a string not in letters, highlights
     * nothing.
     */
    private String currentLetter;
    private Context context;

    public LetterSideView(Context context) {
        this(context, null);
    }

    public LetterSideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterSideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DPUtil.dip2px(context, 12));
        paint.setColor(Color.parseColor("#A1A1A1"));

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setTextSize(DPUtil.dip2px(context, 12));
        selectedPaint.setColor(Color.parseColor("#1926FF"));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#F1F1F1"));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the spec size whatever the measure mode is; touch and drawing both divide by this
        // value.
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Text width of "A" at 12dp, plus the left padding added twice.
        width = (int) paint.measureText("A") + getPaddingLeft() + getPaddingLeft();

        setMeasuredDimension(width, height);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (shouldDrawBackground) {
            canvas.drawRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), DPUtil.dip2px(context, 12),
                    DPUtil.dip2px(context, 12), backgroundPaint);
        }

        // Integer division: a height of 540 gives cells of 20 px each.
        int cellHeight = height / letters.length;
        float centerWidth;
        for (int i = 0; i < letters.length; i++) {
            centerWidth = paint.measureText(letters[i]) / 2F;
            int x = (int) (width / 2 - centerWidth);
            // The baseline is the bottom of cell i raised by half the letter's width: with
            // cellHeight 20, i 0 and a half-width of 4, y is 16.
            int y = (int) (cellHeight + cellHeight * i - centerWidth);

            canvas.drawText(letters[i], x, y, paint);

            if (letters[i].equals(currentLetter)) {
                // Draws over the gray letter already drawn at the same spot, so the selected
                // letter appears blue.
                canvas.drawText(letters[i], x, y, selectedPaint);
            }
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any exception inside, including one thrown by the listener, is swallowed, and the event
        // is still consumed.
        try {
            shouldDrawBackground = true;
            float y = event.getY();
            // A touch above or below the strip fails this check. With height 540, y of -5 gives a
            // negative index and y of 540 gives 27. Such events return false; on up they also hide
            // the background and report the last letter.
            if (y / height * letters.length < 0 || y / height * letters.length >= letters.length) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    shouldDrawBackground = false;
                    if (listener != null) {
                        listener.onLetterSelected(false, currentLetter, (int) y);
                    }
                    invalidate();
                }
                return false;
            }
            // Truncates to a cell: with height 540 and y 100, 100/540*27 is 5.0, which gives "F".
            String letter = letters[(int) (y / height * letters.length)];

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_DOWN:
                    // Moving within the same cell does not call the listener again or redraw.
                    if (!letter.equals(currentLetter)) {
                        currentLetter = letter;
                        if (listener != null) {

                            listener.onLetterSelected(true, currentLetter, (int) y);
                        }
                        invalidate();
                    }
                    break;
                // Up always reports, even when the letter did not change.
                case MotionEvent.ACTION_UP:
                    shouldDrawBackground = false;
                    currentLetter = letter;
                    if (listener != null) {

                        listener.onLetterSelected(false, currentLetter, (int) y);
                    }
                    invalidate();
                    break;
                default:
                    break;
            }

        } catch (Exception ignored) {

        }
        return true;
    }

    private OnLetterSelectListener listener;

    public void setOnLetterSelectListener(OnLetterSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置选中
     */
    public void setSelectedLetter(String selectedLetter) {
        currentLetter = selectedLetter;
        invalidate();
    }

    public interface OnLetterSelectListener {

        /**
         * isMove is true for down and move, false for up. y is the touch position in view pixels,
         * truncated to int.
         */
        void onLetterSelected(boolean isMove, String letter, int y);

        void onLetterSelected(boolean isMove, String letter);
    }
}
