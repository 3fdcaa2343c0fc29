// Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting), not served here: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/** Pie chart: one slice per entry in the data set colours, a hole with centre text, values and labels. */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private int mTransparentCircleAlpha = 100;
    private boolean mDrawEntryLabels = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }

    public boolean isUsePercentValuesEnabled() { return mUsePercentValues; }

    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }

    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; }

    public void setCenterTextColor(int color) { mCenterTextColor = color; }

    public void setRotationAngle(float angle) { mRotationAngle = angle; }

    public void setRotationEnabled(boolean enabled) { mRotationEnabled = enabled; }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) { mHoleRadius = percent; }

    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadius = percent; }

    public void setTransparentCircleAlpha(int alpha) { mTransparentCircleAlpha = alpha; }

    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }

    public void setEntryLabelColor(int color) { mEntryLabelColor = color; }

    public void setEntryLabelTextSize(float sizeDp) { mEntryLabelTextSize = sizeDp; }

    private float total() {
        float total = 0;
        for (PieEntry e : mData.getDataSet().getEntries()) total += e.getValue();
        return total;
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        PieDataSet set = mData.getDataSet();
        List<PieEntry> entries = set.getEntries();
        boolean outside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        mCenterX = area.centerX();
        mCenterY = area.centerY();
        mRadius = Math.min(area.width(), area.height()) / 2f * (outside ? 0.7f : 0.95f);
        float total = total();
        float angle = mRotationAngle;
        float[] sweeps = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            sweeps[i] = total == 0 ? 0 : entries.get(i).getValue() / total * 360f * mPhaseY;
            float r = mRadius;
            // A touched slice is pushed out by a fixed 6 dp here, while MPAndroidChart uses the
            // data set's selection shift, which defaults to 18 dp.
            if (mHighlight != null && (int) mHighlight.getX() == i) r += dp(6);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(mCenterX - r, mCenterY - r, mCenterX + r, mCenterY + r), angle, sweeps[i], true, mPaint);
            angle += sweeps[i];
        }
        // Gaps between slices are painted as white strokes from the centre, reaching 6 dp past the
        // rim. MPAndroidChart instead cuts each gap out of the slice shapes, so the background
        // shows through.
        if (set.getSliceSpace() > 0 && entries.size() > 1) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getSliceSpace()));
            mPaint.setColor(Color.WHITE);
            angle = mRotationAngle;
            for (float sweep : sweeps) {
                double a = Math.toRadians(angle);
                canvas.drawLine(mCenterX, mCenterY, mCenterX + (float) Math.cos(a) * (mRadius + dp(6)),
                        mCenterY + (float) Math.sin(a) * (mRadius + dp(6)), mPaint);
                angle += sweep;
            }
            mPaint.setStyle(Paint.Style.FILL);
        }
        if (mHoleRadius > 0) {
            mPaint.setColor(Color.WHITE);
            if (mTransparentCircleRadius > mHoleRadius) {
                mPaint.setAlpha(mTransparentCircleAlpha);
                canvas.drawCircle(mCenterX, mCenterY, mRadius * mTransparentCircleRadius / 100f, mPaint);
                mPaint.setAlpha(255);
            }
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mHoleRadius / 100f, mPaint);
            if (mDrawCenterText && !TextUtils.isEmpty(mCenterText)) {
                String[] lines = mCenterText.toString().split("\n");
                mPaint.setTextSize(dp(12));
                mPaint.setColor(mCenterTextColor);
                mPaint.setTextAlign(Paint.Align.CENTER);
                float lh = mPaint.getFontSpacing();
                float y = mCenterY - lh * (lines.length - 1) / 2f - (mPaint.ascent() + mPaint.descent()) / 2f;
                for (String line : lines) {
                    canvas.drawText(line, mCenterX, y, mPaint);
                    y += lh;
                }
                mPaint.setTextAlign(Paint.Align.LEFT);
            }
        }
        angle = mRotationAngle;
        boolean drawValues = mData.isDrawValuesEnabled() && set.isDrawValuesEnabled();
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float v = mUsePercentValues && total != 0 ? e.getValue() / total * 100f : e.getValue();
            drawSliceTexts(canvas, set, angle + sweeps[i] / 2f, drawValues ? format(mData.getValueFormatter(), v) : null,
                    mDrawEntryLabels ? e.getLabel() : null);
            angle += sweeps[i];
        }
    }

    /** Writes the value and label of one slice, inside it or outside on a value line. */
    private void drawSliceTexts(Canvas canvas, PieDataSet set, float midAngle, String value, String label) {
        double a = Math.toRadians(midAngle);
        float cos = (float) Math.cos(a);
        float sin = (float) Math.sin(a);
        float inR = mHoleRadius > 0 ? mRadius * (1f + mHoleRadius / 100f) / 2f : mRadius * 0.7f;
        float r0 = mRadius * set.getValueLinePart1OffsetPercentage() / 100f;
        float r1 = mRadius * (1f + 0.4f * set.getValueLinePart1Length());
        float x1 = mCenterX + cos * r1;
        float y1 = mCenterY + sin * r1;
        float side = cos >= 0 ? 1f : -1f;
        float x2 = x1 + side * mRadius * 0.4f * set.getValueLinePart2Length();
        boolean lineDrawn = false;
        int inLine = 0;
        int outLine = 0;
        String[] texts = {value, label};
        for (int k = 0; k < 2; k++) {
            if (TextUtils.isEmpty(texts[k])) continue;
            boolean out = (k == 0 ? set.getYValuePosition() : set.getXValuePosition()) == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            if (out && !lineDrawn) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(1));
                mPaint.setColor(set.getValueLineColor());
                canvas.drawLine(mCenterX + cos * r0, mCenterY + sin * r0, x1, y1, mPaint);
                canvas.drawLine(x1, y1, x2, y1, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                lineDrawn = true;
            }
            mPaint.setTextSize(dp(k == 0 ? mData.getValueTextSize() : mEntryLabelTextSize));
            mPaint.setColor(k == 0 ? mData.getValueTextColor() : mEntryLabelColor);
            float lh = mPaint.getFontSpacing();
            if (out) {
                mPaint.setTextAlign(side > 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(texts[k], x2 + side * dp(3), y1 + lh / 3f + lh * outLine++, mPaint);
            } else {
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(texts[k], mCenterX + cos * inR, mCenterY + sin * inR + lh * inLine++, mPaint);
            }
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float dx = x - mCenterX;
        float dy = y - mCenterY;
        double dist = Math.sqrt(dx * dx + dy * dy);
        PieDataSet set = mData.getDataSet();
        float total = total();
        if (dist > mRadius || dist < mRadius * mHoleRadius / 100f || !set.isHighlightEnabled() || total == 0) return null;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        float end = 0;
        List<PieEntry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            end += entries.get(i).getValue() / total * 360f;
            if (angle < end) return new Highlight(i, entries.get(i).getValue(), 0);
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        return mData.getDataSet().getEntries().get((int) h.getX());
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntries().size(); i++) {
            labels.add(set.getEntries().get(i).getLabel());
            colors.add(set.getColor(i));
        }
    }

    /**
     * Rotation follows the finger only while dragging and stops when it lifts. MPAndroidChart by
     * default keeps spinning after release and slows down through drag deceleration.
     */
    @Override
    protected boolean onDrag(float x, float y, float dx, float dy) {
        if (!mRotationEnabled) return false;
        double now = Math.atan2(y - mCenterY, x - mCenterX);
        double before = Math.atan2(y + dy - mCenterY, x + dx - mCenterX);
        mRotationAngle += (float) Math.toDegrees(now - before);
        invalidate();
        return true;
    }
}
