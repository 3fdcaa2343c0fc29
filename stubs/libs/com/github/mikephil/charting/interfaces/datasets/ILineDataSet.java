// Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting), not served here: only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

/** Type of the data sets a LineData holds (LineDataSet). */
public interface ILineDataSet {
}
