// Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting), not served here: only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode { LINEAR, CUBIC_BEZIER }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = 1f;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private float mCircleRadius = 4f;
    private boolean mDrawCircles = true;
    private boolean mDrawFilled;
    private Drawable mFillDrawable;
    private int mHighLightColor = Color.rgb(255, 187, 115);

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setMode(Mode mode) { mMode = mode; }

    public Mode getMode() { return mMode; }

    /**
     * MPAndroidChart converts the width from dp to pixels; this stub stores the value as given.
     */
    public void setLineWidth(float width) { mLineWidth = width; }

    public float getLineWidth() { return mLineWidth; }

    public void setCircleColor(int color) { mCircleColor = color; }

    public int getCircleColor() { return mCircleColor; }

    /**
     * MPAndroidChart converts the radius from dp to pixels and rejects values below 1; this stub
     * stores any value.
     */
    public void setCircleRadius(float radius) { mCircleRadius = radius; }

    public float getCircleRadius() { return mCircleRadius; }

    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }

    public boolean isDrawCirclesEnabled() { return mDrawCircles; }

    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }

    public boolean isDrawFilledEnabled() { return mDrawFilled; }

    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }

    public Drawable getFillDrawable() { return mFillDrawable; }

    public void setHighLightColor(int color) { mHighLightColor = color; }

    public int getHighLightColor() { return mHighLightColor; }
}
