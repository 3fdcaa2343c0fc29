// Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting), not served here: only the members this app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Common state of axes, legend and description. */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }

    public boolean isEnabled() { return mEnabled; }

    public void setTextColor(int color) { mTextColor = color; }

    public int getTextColor() { return mTextColor; }
}
