// Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting), not served here: only the members this app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawGridLines = true;
    protected int mGridColor = Color.GRAY;
    protected int mAxisLineColor = Color.GRAY;
    protected float mGranularity = 0f;
    protected int mLabelCount = 6;
    protected ValueFormatter mValueFormatter;

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }

    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }

    public void setGridColor(int color) { mGridColor = color; }

    public int getGridColor() { return mGridColor; }

    public void setAxisLineColor(int color) { mAxisLineColor = color; }

    public int getAxisLineColor() { return mAxisLineColor; }

    /**
     * MPAndroidChart defaults granularity to 1 and turns granularity on when this is called; the
     * stub only stores the value.
     */
    public void setGranularity(float granularity) { mGranularity = granularity; }

    public float getGranularity() { return mGranularity; }

    /**
     * MPAndroidChart clamps the count to 2 through 25; the stub stores it unchecked.
     */
    public void setLabelCount(int count) { mLabelCount = count; }

    public int getLabelCount() { return mLabelCount; }

    public void setValueFormatter(ValueFormatter f) { mValueFormatter = f; }

    public ValueFormatter getValueFormatter() { return mValueFormatter; }
}
