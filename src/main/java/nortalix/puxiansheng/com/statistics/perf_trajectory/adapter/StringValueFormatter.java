/*
 * Formats an axis value as "8-" followed by the value truncated to int; for example, 12.7 becomes
 * "8-12".
 */
package nortalix.puxiansheng.com.statistics.perf_trajectory.adapter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class StringValueFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return "8-" + (int) value;
    }
}
