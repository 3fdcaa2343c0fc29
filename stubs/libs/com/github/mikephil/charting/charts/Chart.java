// Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting), not served here: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/** A chart view: keeps its data and settings, draws the no-data text, legend and description, handles taps. */
public abstract class Chart<T extends ChartData<?>> extends View {
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    protected T mData;
    protected Highlight mHighlight;
    protected IMarker mMarker;
    protected float mPhaseY = 1f;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final Legend mLegend = new Legend();
    private final float[] mExtraOffsets = new float[4];
    private final GestureDetector mGestures;
    private Description mDescription = new Description();
    private String mNoDataText = "No chart data available.";
    private OnChartValueSelectedListener mSelectionListener;
    private boolean mHighlightPerTap = true;
    private ValueAnimator mAnimator;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                return onDrag(e2.getX(), e2.getY(), dx, dy);
            }
        });
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() { return mData; }

    public Description getDescription() { return mDescription; }

    public void setDescription(Description desc) { mDescription = desc; }

    public Legend getLegend() { return mLegend; }

    public void setNoDataText(String text) { mNoDataText = text; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }

    public void setMarker(IMarker marker) { mMarker = marker; }

    public void setHighlightPerTapEnabled(boolean enabled) { mHighlightPerTap = enabled; }

    /** Replays the drawing of the values from 0 to their full size. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.setInterpolator(easing);
        mAnimator.addUpdateListener(a -> {
            mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    /** The highlight for a tap at (x, y), or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected abstract Entry getEntryForHighlight(Highlight h);

    protected abstract void drawData(Canvas canvas, RectF area);

    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    /** A finger moved by (dx, dy) (old minus new) to (x, y). */
    protected boolean onDrag(float x, float y, float dx, float dy) { return false; }

    protected float dp(float value) { return value * mDensity; }

    protected static String format(ValueFormatter f, float value) {
        return (f != null ? f : DEFAULT_FORMATTER).getFormattedValue(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void onTap(float x, float y) {
        if (!mHighlightPerTap || mData == null || mData.getEntryCount() == 0) return;
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h != null && mHighlight != null && h.getX() == mHighlight.getX()
                && h.getDataSetIndex() == mHighlight.getDataSetIndex()) {
            h = null;
        }
        mHighlight = h;
        if (mSelectionListener != null) {
            if (h == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(getEntryForHighlight(h), h);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.LEFT);
        if (mData == null || mData.getEntryCount() == 0) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mPaint.setColor(Color.rgb(247, 189, 51));
                mPaint.setTextSize(dp(12));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);
            }
            return;
        }
        RectF area = new RectF(getPaddingLeft() + dp(mExtraOffsets[0]), getPaddingTop() + dp(mExtraOffsets[1]),
                getWidth() - getPaddingRight() - dp(mExtraOffsets[2]),
                getHeight() - getPaddingBottom() - dp(mExtraOffsets[3]));
        if (mLegend.isEnabled()) area.bottom -= drawLegend(canvas, area);
        drawData(canvas, area);
        if (mDescription != null && mDescription.isEnabled() && !TextUtils.isEmpty(mDescription.getText())) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(dp(8));
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(5),
                    getHeight() - getPaddingBottom() - dp(5), mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    /** Draws the legend in one row at the bottom of area; returns the height it takes. */
    private float drawLegend(Canvas canvas, RectF area) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        boolean form = mLegend.getForm() != Legend.LegendForm.NONE;
        float formSize = dp(8);
        float gap = dp(6);
        // Legend text uses a fixed 11 dp here, while MPAndroidChart's legend defaults to 10 dp and
        // takes its text size from the Legend.
        mPaint.setTextSize(dp(11));
        float total = 0;
        for (String l : labels) total += (form ? formSize + gap / 2 : 0) + mPaint.measureText(l == null ? "" : l) + gap;
        // Any alignment other than CENTER, RIGHT included, starts at the left edge of the area
        // here, while MPAndroidChart places the legend against the right edge for RIGHT.
        float x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER
                ? area.centerX() - total / 2 : area.left;
        float baseline = area.bottom - gap / 2 - mPaint.descent();
        for (int i = 0; i < labels.size(); i++) {
            if (form) {
                mPaint.setColor(colors.get(i));
                canvas.drawRect(x, baseline - formSize, x + formSize, baseline, mPaint);
                x += formSize + gap / 2;
            }
            String l = labels.get(i) == null ? "" : labels.get(i);
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(l, x, baseline, mPaint);
            x += mPaint.measureText(l) + gap;
        }
        return mPaint.getFontSpacing() + gap;
    }
}
