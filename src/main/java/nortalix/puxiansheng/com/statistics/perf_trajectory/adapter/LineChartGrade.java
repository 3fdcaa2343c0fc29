/*
 * Wraps an MPAndroidChart LineChart. The constructor styles the chart once: it sets up a marker, a
 * bottom X axis with the "8-" formatter, only the left Y axis, no legend, and horizontal-only
 * scaling. After that, each setLineData call replaces the chart's data with one filled cubic line
 * and redraws it.
 */
package nortalix.puxiansheng.com.statistics.perf_trajectory.adapter;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

import nortalix.puxiansheng.com.R;

public class LineChartGrade  {
    /**
     * This is the caller's chart; every style and data call in this class acts on it.
     */
    private LineChart lineChart;
    public LineChartGrade(LineChart lineChart) {
        this.lineChart = lineChart;
        initLineBarChart();
    }

    /**
     * Runs only from the constructor, before any data exists, so the no-data text and the styling
     * are in place for the first draw.
     */
    void initLineBarChart() {
        lineChart.getDescription().setEnabled(false);// 关闭描述
        lineChart.setPinchZoom(true);//设置按比例缩放图表

        // The marker view pops up over an entry when it is highlighted.
        MPChartMarkerView lcMarkerView = new MPChartMarkerView(lineChart.getContext(), R.layout.custom_marker_view);
        lineChart.setMarker(lcMarkerView);

        StringValueFormatter xAxisValueFormatter = new StringValueFormatter();
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps X labels at least one unit apart, so StringValueFormatter's int
        // cast does not print the same label twice.
        xAxis.setGranularity(1);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(lineChart.getContext().getResources().getColor(R.color.chart_grid_bg));
        xAxis.setLabelCount(7);
        xAxis.setTextColor(lineChart.getContext().getResources().getColor(R.color.chart_x_y_font));
        xAxis.setValueFormatter(xAxisValueFormatter);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(lineChart.getContext().getResources().getColor(R.color.chart_x_y_font));
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(lineChart.getContext().getResources().getColor(R.color.chart_grid_bg));

        YAxis rightAxis = lineChart.getAxisRight();
        // The right axis is turned off, so Y values are labelled only on the left.
        rightAxis.setEnabled(false);

        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        // Extra offsets are left 3, top 0, right 3 and bottom 10, which leaves room under the
        // bottom X-axis labels.
        lineChart.setExtraOffsets(3, 0, 3, 10);
        //图表动画
        lineChart.animateY(1000, Easing.EaseOutBack);
        lineChart.setScaleXEnabled(true);
        // Only horizontal scaling is allowed, so pinching stretches time while the value range
        // stays fixed.
        lineChart.setScaleYEnabled(false);
        lineChart.setNoDataText("正在加载数据...");
    }

    private LineDataSet initData(List<Entry> entries) {

        // create a dataset and give it a type
        LineDataSet dataSet = new LineDataSet(entries, "2019年五月份业绩表");
        // The dataset label is never shown, because the legend is disabled in initLineBarChart.
        dataSet.setDrawCircles(false);//去掉曲线点
        dataSet.setDrawFilled(true);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//设置曲线
        dataSet.setLineWidth(0.8f);
        dataSet.setCircleRadius(5);
        dataSet.setColor(lineChart.getContext().getResources().getColor(R.color.chart_line));
        dataSet.setHighLightColor(lineChart.getContext().getResources().getColor(R.color.chart_line));
        // The fill drawable is painted under the line because setDrawFilled(true) is set above.
        dataSet.setFillDrawable(lineChart.getContext().getResources().getDrawable(R.drawable.chart_line_full));
        return dataSet;
    }

    public void setLineData(List<Entry> entries) {
        // Each call builds fresh LineData with a single dataset, which discards whatever data was
        // shown before.
        LineData data = new LineData(initData(entries));
        lineChart.setData(data);
        lineChart.animateY(1000, Easing.EaseOutBack);
        // The Y animation runs again for the new data, and invalidate makes the chart redraw.
        lineChart.invalidate();//刷新图表
    }

}
