// Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting), not served here: only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** Entries with a label, colours and value drawing flags. */
public abstract class DataSet<E extends Entry> {
    protected final List<E> mEntries;
    protected final String mLabel;
    protected List<Integer> mColors = new ArrayList<>();
    protected boolean mDrawValues = true;
    protected boolean mHighlightEnabled = true;

    /**
     * Unlike MPAndroidChart, whose DataSet constructor also computes the y minimum and maximum of
     * the entries, this stub only stores the entries and label.
     */
    public DataSet(List<E> entries, String label) {
        mEntries = entries == null ? new ArrayList<E>() : entries;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<E> getEntries() { return mEntries; }

    public String getLabel() { return mLabel; }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) { mColors = colors; }

    public void setColors(int... colors) {
        mColors = new ArrayList<>();
        for (int c : colors) mColors.add(c);
    }

    /** Colour i, cycling through the colours. */
    public int getColor(int index) { return mColors.get(index % mColors.size()); }

    public int getColor() { return getColor(0); }

    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }

    public boolean isDrawValuesEnabled() { return mDrawValues; }

    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }

    public boolean isHighlightEnabled() { return mHighlightEnabled; }
}
