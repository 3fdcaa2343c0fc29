/*
 * A compound view that inflates a layout into itself and fills its circle percentage view and two
 * text views from either raw numbers or preformatted strings. Every constructor reaches init, so
 * the child references are set before either setData runs.
 */
package nortalix.puxiansheng.com.statistics.home.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import nortalix.puxiansheng.com.R;

public class SimpleCircleChartView extends ConstraintLayout {

    private CirclePercentageView percentageView;
    private TextView targetPerformanceView;
    private TextView performanceView;

    public SimpleCircleChartView(Context context) {
        this(context, null);
    }

    public SimpleCircleChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleCircleChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_circle_chart, this, true);
        percentageView = findViewById(R.id.circlePercentageView);
        targetPerformanceView = findViewById(R.id.targetPerformance);
        performanceView = findViewById(R.id.performance);
    }

    public void setData(long performance, long target) {
        // The target is shown after a fixed label prefix, while the performance below is shown as
        // a bare number.
        targetPerformanceView.setText("目标业绩：" + target);
        // Shows the percent of target reached; a target of 0 shows 0.
        performanceView.setText(String.valueOf(performance));
        // Integer division truncates: a performance of 45 and a target of 60 give 4500 / 60 = 75.
        percentageView.setPercent(target == 0 ? 0 : (int)(performance * 100 / target));
    }

    /**
     * The strings and the percent are passed through unchanged, leaving formatting to the caller.
     */
    public void setData(String performance, String target, int percent) {
        targetPerformanceView.setText(target);
        performanceView.setText(performance);
        percentageView.setPercent(percent);
    }

}
