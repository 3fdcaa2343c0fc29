/*
 * Each time MPAndroidChart refreshes the marker, fills the inflated layout with the highlighted
 * entry's y value, and offsets the marker so that it sits over the point.
 */
package nortalix.puxiansheng.com.statistics.perf_trajectory.adapter;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import nortalix.puxiansheng.com.R;

/**
 * Marker shown over the touched point of the line chart, with the point's value.
 */
public class MPChartMarkerView extends MarkerView {

    private final TextView tvContent;

    public MPChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout passed in must contain a TextView with id tvContent, otherwise refreshContent
        // fails with a null pointer.
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Float's default formatting is used, e.g. a value of 12 shows as 12.0.
        tvContent.setText(String.valueOf(e.getY()));
        // The super call comes after setText, so the base class measures and lays out the marker
        // with the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centred above the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
