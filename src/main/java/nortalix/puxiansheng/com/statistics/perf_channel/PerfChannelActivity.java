/*
 * Shows performance shares across branches as a pie chart. onCreate wires the back button and
 * passes the fixed eleven entries from getList to showPieChart1. That method styles the slices:
 * percent values and labels sit outside each slice on leader lines, a total is shown in the
 * centre, and the slices are animated in. showPieChart and initPieChart build other styled
 * versions of a chart on the same pieChart field.
 */
package nortalix.puxiansheng.com.statistics.perf_channel;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;

public class PerfChannelActivity extends AppCompatActivity {
    /**
     * Set from the layout in onCreate; showPieChart1 and showPieChart take the chart as a
     * parameter, while initPieChart reads this field directly.
     */
    PieChart pieChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perf_channel);

        pieChart = findViewById(R.id.pieChart);

        ///返回
        findViewById(R.id.navigate_back_layout).setOnClickListener(v -> finish());
        // The chart is drawn once at creation from fixed data; nothing refreshes it later.
        showPieChart1(pieChart, getList());
    }

    /**
     * The values sum to 100 (5+5+10+10+10+15+15+5+5+1+19), so each raw value already equals its
     * percent share.
     */
    private List<PieEntry> getList() {
        PieEntry entry1 = new PieEntry(5, "分公司1");
        PieEntry entry2 = new PieEntry(5, "分公司2");
        PieEntry entry3 = new PieEntry(10, "分公司3");
        PieEntry entry4 = new PieEntry(10, "分公司4");
        PieEntry entry5 = new PieEntry(10, "分公司5");
        PieEntry entry6 = new PieEntry(15, "分公司6");
        PieEntry entry7 = new PieEntry(15, "分公司7");
        PieEntry entry8 = new PieEntry(5, "分公司8");
        PieEntry entry9 = new PieEntry(5, "分公司9");
        PieEntry entry10 = new PieEntry(1, "分公司10");
        PieEntry entry11 = new PieEntry(19, "其他分公司11");

        // Slices are drawn in list order, so list position decides both placement and color.
        List<PieEntry> list = new ArrayList<>();
        list.add(entry1);
        list.add(entry2);
        list.add(entry3);
        list.add(entry4);
        list.add(entry5);
        list.add(entry6);
        list.add(entry7);
        list.add(entry8);
        list.add(entry9);
        list.add(entry10);
        list.add(entry11);
        return list;
    }

    private void initPieChart() {
        // Text shown while the chart has no data set.
        pieChart.setNoDataText("数据正在加载中.");
        //设置数据
        PieEntry entry1 = new PieEntry(16, "网络客服");
        // Three fixed shares summing to 100: 16 + 49 + 35.
        PieEntry entry2 = new PieEntry(49, "业务员");
        PieEntry entry3 = new PieEntry(35, "电销客服");
        List<PieEntry> entries = new ArrayList<>();
        entries.add(entry1);
        entries.add(entry2);
        entries.add(entry3);
        //饼状图数据集合
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        //数据和颜色
        pieDataSet.setColors(Color.parseColor("#FDD559"), Color.parseColor("#BDC4FA"), Color.parseColor("#4B5FF5"));

        // Percent mode shows each slice as its share of the total, e.g. 49 out of 100 becomes 49
        // before formatting.
        pieChart.setUsePercentValues(true);//设置是否使用百分比
        PieData pieData = new PieData(pieDataSet);
        pieData.setValueTextColor(Color.parseColor("#ffffff"));
        //饼图上字体大小
        pieData.setValueTextSize(10f);

        //描述
        Description description = new Description();
        description.setText("");

        //不显示图例
        Legend legend = pieChart.getLegend();
        //设置显示类型
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        //图例水平居中
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        // Direction and alignment are set, but the legend is disabled, so none of it is drawn.
        legend.setEnabled(false);

        //效果图的数据
        pieChart.setData(pieData);
        //比例图格式化
        pieChart.getData().setValueFormatter(new PercentFormatter(pieChart));
        //饼图描述
        pieChart.setDescription(description);

        // 指定图形中间孔洞
        pieChart.setHoleRadius(0f);
        // A zero hole radius and an invisible transparent ring give a solid pie instead of a ring.
        pieChart.setTransparentCircleAlpha(0);
        //是否在饼图上显示数据
        pieChart.setDrawEntryLabels(false);
        //刷新界面
        pieChart.invalidate();
    }

    private void showPieChart(PieChart pieChart, List<PieEntry> entryList) {

        // The data-set label is used only by the legend, which is turned off below.
        PieDataSet dataSet = new PieDataSet(entryList, "Label"); // add entries to dataSet
        ArrayList<Integer> colors = new ArrayList<>();

        // Six custom colors come first and the library's VORDIPLOM_COLORS follow; slices take
        // colors from this combined list by index.
        int[] MY_COLORS = {Color.rgb(200, 172, 255),
                Color.rgb(175, 238, 238), Color.rgb(65, 105, 225),
                Color.rgb(138, 43, 226), Color.rgb(255, 240, 245),
                Color.rgb(218, 112, 214)};
        for (int c : MY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);

        //设置描述
        Description desc = new Description();
        desc.setEnabled(false);
        pieChart.setDescription(desc);

        pieChart.setHoleRadius(0f);
        // Zero hole and transparent-ring radii draw a solid pie.
        pieChart.setTransparentCircleRadius(0f);

        // The first slice starts 15 degrees before the default start angle.
        pieChart.setRotationAngle(-15); // initial rotation
        // Values and labels sit outside the slices on two-part leader lines; the part-1 offset is
        // the percent of the slice radius where each line starts.
        dataSet.setValueLinePart1OffsetPercentage(50f);
        dataSet.setValueLineColor(Color.LTGRAY);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1Length(1f);
        dataSet.setValueLinePart2Length(1f);
        dataSet.setSliceSpace(1f);
        dataSet.setHighlightEnabled(true);

        // 不显示图例Legend
        pieChart.getLegend().setEnabled(false);

        // The extra left and right offsets of 26 leave room for the labels drawn outside the pie.
        pieChart.setExtraOffsets(26f, 5f, 26f, 5f);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);

        // Slices sweep in over 1400 ms with an ease-in-out curve.
        pieChart.animateY(1400, Easing.EaseInOutQuad);

        pieChart.setDrawEntryLabels(true);//文字
        pieChart.setUsePercentValues(true);
        pieChart.setEntryLabelColor(Color.DKGRAY);
        pieChart.setEntryLabelTextSize(8f);
        pieChart.setDrawCenterText(true);//文字
        // The centre total is a fixed string, not computed from the entries.
        pieChart.setCenterText("总业绩：300000000");

        data.setDrawValues(true);
        // PercentFormatter adds a percent sign to the computed shares, so an entry of 15 out of
        // 100 shows as a 15 percent value.
        data.setValueFormatter(new PercentFormatter(pieChart));
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.DKGRAY);
        pieChart.setData(data);

        // postInvalidate queues the redraw rather than drawing at once.
        pieChart.postInvalidate();

    }

    /**
     * Uses the same colors and outside-slice placement as showPieChart. It differs in a few ways:
     * it leaves the hole radius and leader-line lengths at their defaults, starts the lines
     * further out, uses larger value text and puts a two-line total in the centre.
     */
    private void showPieChart1(PieChart pieChart, List<PieEntry> entryList) {

        PieDataSet dataSet = new PieDataSet(entryList, "Label"); // add entries to dataSet
        ArrayList<Integer> colors = new ArrayList<>();

        int[] MY_COLORS = {Color.rgb(200, 172, 255),
                Color.rgb(175, 238, 238), Color.rgb(65, 105, 225),
                Color.rgb(138, 43, 226), Color.rgb(255, 240, 245),
                Color.rgb(218, 112, 214)};
        for (int c : MY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        dataSet.setColors(colors);

        //设置value的样式
        PieData data = new PieData(dataSet);

        //设置描述
        Description desc = new Description();
        desc.setEnabled(false);
        pieChart.setDescription(desc);

        // Only the transparent ring is removed; the hole radius keeps its default, so the centre
        // text sits inside a hole.
        pieChart.setTransparentCircleRadius(0f);

        pieChart.setRotationAngle(-15); // initial rotation
        // Leader lines start at 80 percent of the slice radius, further out than the 50 used in
        // showPieChart.
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLineColor(Color.LTGRAY);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setSliceSpace(1f);
        dataSet.setHighlightEnabled(true);

        // 不显示图例Legend
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);

        pieChart.setExtraOffsets(26f, 5f, 26f, 5f);
        pieChart.setRotationEnabled(false);
        pieChart.setUsePercentValues(true);
        pieChart.setHighlightPerTapEnabled(true);

        // チャート表⽰アニメーションの設定
        pieChart.animateY(1400, Easing.EaseInOutQuad);

        pieChart.setDrawEntryLabels(true);//文字
        pieChart.setDrawCenterText(true);//文字
        pieChart.setCenterTextColor(Color.DKGRAY);
        pieChart.setEntryLabelColor(Color.DKGRAY);
        pieChart.setEntryLabelTextSize(8f);
        // The newline splits the centre text into a title line and a total line; the spaces only
        // shift the text within the hole.
        pieChart.setCenterText("  总业绩\n 30,000,000");

        data.setDrawValues(true);
        data.setValueFormatter(new PercentFormatter(pieChart));
        // Value text is 10 here, against 8 in showPieChart.
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.DKGRAY);
        pieChart.setData(data);

        pieChart.postInvalidate();

    }


}
