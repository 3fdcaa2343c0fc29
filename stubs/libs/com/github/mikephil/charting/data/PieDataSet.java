// Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting), not served here: only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float mSliceSpace;
    private float mValueLinePart1OffsetPercentage = 75f;
    private float mValueLinePart1Length = 0.3f;
    private float mValueLinePart2Length = 0.4f;
    private int mValueLineColor = Color.BLACK;
    private ValuePosition mXValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * MPAndroidChart clamps the space to 0–20 dp and converts it to pixels; this stub stores it
     * unchanged.
     */
    public void setSliceSpace(float spaceDp) { mSliceSpace = spaceDp; }

    public float getSliceSpace() { return mSliceSpace; }

    public void setValueLinePart1OffsetPercentage(float percent) { mValueLinePart1OffsetPercentage = percent; }

    public float getValueLinePart1OffsetPercentage() { return mValueLinePart1OffsetPercentage; }

    public void setValueLinePart1Length(float length) { mValueLinePart1Length = length; }

    public float getValueLinePart1Length() { return mValueLinePart1Length; }

    public void setValueLinePart2Length(float length) { mValueLinePart2Length = length; }

    public float getValueLinePart2Length() { return mValueLinePart2Length; }

    public void setValueLineColor(int color) { mValueLineColor = color; }

    public int getValueLineColor() { return mValueLineColor; }

    public void setXValuePosition(ValuePosition position) { mXValuePosition = position; }

    public ValuePosition getXValuePosition() { return mXValuePosition; }

    public void setYValuePosition(ValuePosition position) { mYValuePosition = position; }

    public ValuePosition getYValuePosition() { return mYValuePosition; }
}
