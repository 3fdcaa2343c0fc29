// Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting), not served here: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/** Line chart: axes with grid and formatted labels, one line per data set, zoom and drag along the axes. */
public class LineChart extends Chart<LineData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final ScaleGestureDetector mScaleDetector;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom;
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float mTransX;
    private float mTransY;
    private boolean mCenterPending;
    private final RectF mContent = new RectF();
    private float mXMin;
    private float mXRange = 1f;
    private float mYMin;
    private float mYRange = 1f;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                boolean xDir = d.getCurrentSpanX() >= d.getCurrentSpanY();
                float sx = mScaleXEnabled && (mPinchZoom || xDir) ? d.getScaleFactor() : 1f;
                float sy = mScaleYEnabled && (mPinchZoom || !xDir) ? d.getScaleFactor() : 1f;
                zoom(sx, sy, d.getFocusX(), d.getFocusY());
                return true;
            }
        });
    }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }

    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }

    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }

    /** Multiplies the zoom by the given factors, keeping the centre of the chart in place. */
    public void zoomToCenter(float scaleX, float scaleY) {
        mCenterPending = mContent.isEmpty();
        zoom(scaleX, scaleY, mContent.centerX(), mContent.centerY());
    }

    private void zoom(float sx, float sy, float fx, float fy) {
        // The zoom is held between 1 and 20 times here, while MPAndroidChart's viewport has no
        // upper zoom limit unless one is set.
        float newX = Math.max(1f, Math.min(20f, mScaleX * sx));
        float newY = Math.max(1f, Math.min(20f, mScaleY * sy));
        mTransX = fx - mContent.left - (fx - mContent.left - mTransX) * (newX / mScaleX);
        mTransY = fy - mContent.bottom + (mContent.bottom + mTransY - fy) * (newY / mScaleY);
        mScaleX = newX;
        mScaleY = newY;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean onDrag(float x, float y, float dx, float dy) {
        // Panning stops as soon as the finger lifts here, while MPAndroidChart by default lets the
        // chart keep sliding and slow down after a fling.
        if (!mDragEnabled || mScaleDetector.isInProgress()) return false;
        mTransX -= dx;
        mTransY -= dy;
        invalidate();
        return true;
    }

    private float px(float x) { return mContent.left + (x - mXMin) / mXRange * mContent.width() * mScaleX + mTransX; }

    private float py(float y) { return mContent.bottom - (y - mYMin) / mYRange * mContent.height() * mScaleY + mTransY; }

    private float xAt(float px) { return mXMin + (px - mContent.left - mTransX) / (mContent.width() * mScaleX) * mXRange; }

    private float yAt(float py) { return mYMin + (mContent.bottom + mTransY - py) / (mContent.height() * mScaleY) * mYRange; }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            for (Entry e : mData.getDataSetByIndex(i).getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        float yPad = yMax > yMin ? (yMax - yMin) * 0.1f : 1f;
        mXMin = xMin;
        mXRange = xMax > xMin ? xMax - xMin : 1f;
        mYMin = yMin - yPad;
        mYRange = yMax + yPad - mYMin;

        mPaint.setTextSize(dp(10));
        float labelH = mPaint.getFontSpacing();
        int yCount = Math.max(2, mAxisLeft.getLabelCount());
        float leftW = axisLabelWidth(mAxisLeft, yCount);
        float rightW = axisLabelWidth(mAxisRight, yCount);
        mContent.set(area.left + leftW, area.top + labelH / 2, area.right - rightW,
                area.bottom - (mXAxis.isEnabled() ? labelH + dp(4) : 0));
        if (mCenterPending) {
            mTransX = mContent.width() * (1f - mScaleX) / 2f;
            mTransY = mContent.height() * (mScaleY - 1f) / 2f;
            mCenterPending = false;
        }
        mTransX = Math.max(mContent.width() * (1f - mScaleX), Math.min(0f, mTransX));
        mTransY = Math.max(0f, Math.min(mContent.height() * (mScaleY - 1f), mTransY));

        mPaint.setStrokeWidth(dp(1));
        // Y labels sit at evenly spaced pixel rows and show whatever value lies there, so they are
        // rarely round numbers, while MPAndroidChart picks rounded label intervals; the right axis
        // also reuses the left axis's label count here.
        for (int i = 0; i < yCount; i++) {
            float y = mContent.bottom - i * mContent.height() / (yCount - 1);
            // Only the left axis draws horizontal grid lines here, while in MPAndroidChart the
            // right axis draws its own grid lines too by default.
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            drawYLabel(canvas, mAxisLeft, y, yAt(y), Paint.Align.RIGHT, mContent.left - dp(4));
            drawYLabel(canvas, mAxisRight, y, yAt(y), Paint.Align.LEFT, mContent.right + dp(4));
        }
        if (mXAxis.isEnabled()) drawXAxis(canvas, area, labelH);
        mPaint.setColor(mAxisLeft.getAxisLineColor());
        if (mAxisLeft.isEnabled()) canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        mPaint.setColor(mAxisRight.getAxisLineColor());
        if (mAxisRight.isEnabled()) canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mPaint);

        int saved = canvas.save();
        canvas.clipRect(mContent.left - dp(4), mContent.top - dp(4), mContent.right + dp(4), mContent.bottom);
        for (int i = 0; i < mData.getDataSets().size(); i++) drawDataSet(canvas, mData.getDataSetByIndex(i));
        float hx = 0, hy = 0;
        Entry highlighted = mHighlight == null ? null : getEntryForHighlight(mHighlight);
        if (highlighted != null) {
            hx = px(highlighted.getX());
            hy = py(mYMin + (highlighted.getY() - mYMin) * mPhaseY);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(mData.getDataSetByIndex(mHighlight.getDataSetIndex()).getHighLightColor());
            canvas.drawLine(hx, mContent.top, hx, mContent.bottom, mPaint);
            canvas.drawLine(mContent.left, hy, mContent.right, hy, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
        canvas.restoreToCount(saved);
        if (highlighted != null && mMarker != null) {
            mMarker.refreshContent(highlighted, mHighlight);
            mMarker.draw(canvas, hx, hy);
        }
    }

    private float axisLabelWidth(YAxis axis, int count) {
        if (!axis.isEnabled()) return 0;
        float w = 0;
        for (int i = 0; i < count; i++) {
            w = Math.max(w, mPaint.measureText(format(axis.getValueFormatter(), mYMin + i * mYRange / (count - 1))));
        }
        return w + dp(8);
    }

    private void drawYLabel(Canvas canvas, YAxis axis, float y, float value, Paint.Align align, float x) {
        if (!axis.isEnabled()) return;
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextAlign(align);
        canvas.drawText(format(axis.getValueFormatter(), value), x, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawXAxis(Canvas canvas, RectF area, float labelH) {
        float from = xAt(mContent.left);
        float to = xAt(mContent.right);
        float step = (to - from) / Math.max(1, mXAxis.getLabelCount() - 1);
        float g = mXAxis.getGranularity();
        if (g > 0) step = Math.max(g, (float) Math.ceil(step / g) * g);
        if (step <= 0) step = 1f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (float v = (float) Math.ceil(from / step) * step; v <= to + step * 0.001f; v += step) {
            float x = px(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            String label = format(mXAxis.getValueFormatter(), v);
            float half = mPaint.measureText(label) / 2;
            if (mXAxis.isAvoidFirstLastClippingEnabled()) x = Math.max(area.left + half, Math.min(area.right - half, x));
            mPaint.setColor(mXAxis.getTextColor());
            // X labels are always drawn below the plot here, while MPAndroidChart's XAxis is
            // placed at the top by default.
            canvas.drawText(label, x, mContent.bottom + dp(4) + labelH - mPaint.descent(), mPaint);
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(mXAxis.getAxisLineColor());
        canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) return;
        int n = entries.size();
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = px(entries.get(i).getX());
            ys[i] = py(mYMin + (entries.get(i).getY() - mYMin) * mPhaseY);
        }
        Path path = new Path();
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < n; i++) {
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                int p = Math.max(0, i - 2);
                int q = Math.min(n - 1, i + 1);
                path.cubicTo(xs[i - 1] + (xs[i] - xs[p]) * 0.2f, ys[i - 1] + (ys[i] - ys[p]) * 0.2f,
                        xs[i] - (xs[q] - xs[i - 1]) * 0.2f, ys[i] - (ys[q] - ys[i - 1]) * 0.2f, xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(xs[n - 1], mContent.bottom);
            fill.lineTo(xs[0], mContent.bottom);
            fill.close();
            Drawable d = set.getFillDrawable();
            if (d != null) {
                int saved = canvas.save();
                canvas.clipPath(fill);
                d.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                d.draw(canvas);
                canvas.restoreToCount(saved);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(dp(1));
        boolean values = mData.isDrawValuesEnabled() && set.isDrawValuesEnabled();
        mPaint.setTextSize(dp(mData.getValueTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            if (set.isDrawCirclesEnabled()) {
                mPaint.setColor(set.getCircleColor());
                // Circles are drawn solid here, while MPAndroidChart by default draws a hole in
                // the centre of each circle.
                canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()), mPaint);
            }
            if (values) {
                mPaint.setColor(mData.getValueTextColor());
                canvas.drawText(format(mData.getValueFormatter(), entries.get(i).getY()), xs[i], ys[i] - dp(5), mPaint);
            }
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (!mContent.contains(x, y)) return null;
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            LineDataSet set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            for (Entry e : set.getEntries()) {
                // The horizontal gap counts four times as much as the vertical one, while
                // MPAndroidChart first takes the entries closest in x and then the one nearest the
                // touch in pixels.
                float dist = Math.abs(px(e.getX()) - x) * 4 + Math.abs(py(e.getY()) - y);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        if (h.getDataSetIndex() >= mData.getDataSets().size()) return null;
        for (Entry e : mData.getDataSetByIndex(h.getDataSetIndex()).getEntries()) {
            if (e.getX() == h.getX()) return e;
        }
        return null;
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            labels.add(mData.getDataSetByIndex(i).getLabel());
            colors.add(mData.getDataSetByIndex(i).getColor());
        }
    }
}
