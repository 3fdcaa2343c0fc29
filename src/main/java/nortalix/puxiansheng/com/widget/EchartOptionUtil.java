/*
 * Builds GsonOption objects for bar and line charts from parallel arrays. Names or dates give the
 * category axis, and each values array gives one series whose i-th entry belongs to the i-th
 * category. The public methods pick a layout and delegate to horizontalBar for ranked rows, to
 * uprightBarBase plus valueBar for landscape bars, or to lines for multi-series trends. Each
 * builder starts a new option with the shared COLORS palette and an axis tooltip, so every call
 * returns an independent option.
 */
package nortalix.puxiansheng.com.widget;

import com.github.abel533.echarts.axis.AxisLabel;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.Position;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Bar;
import com.github.abel533.echarts.series.Line;
import com.github.abel533.echarts.style.ItemStyle;

/**
 * ECharts options for the statistics charts drawn by EchartView.
 */
public class EchartOptionUtil {

    /**
     * Series take these colours in order, so the six non-VIP stages get one colour each; a seventh
     * series would cycle back to the first.
     */
    private static final Object[] COLORS = {"#1962FF", "#FF9800", "#4CAF50", "#F44336", "#673AB7", "#00BCD4"};

    /**
     * 销售店绩排名 on the statistics page: one horizontal bar per branch.
     */
    public static GsonOption getBarChartOptions(Object[] names, Object[] values) {
        return horizontalBar(names, values, false);
    }

    /**
     * The same ranking full screen in portrait, with each value at the end of its bar.
     */
    public static GsonOption getBarChartFullOptions(Object[] names, Object[] values) {
        return horizontalBar(names, values, true);
    }

    /**
     * Landscape: upright bars along a wide, scrolling x axis.
     */
    public static GsonOption getBarChartFullLandOptions(Object[] names, Object[] values) {
        GsonOption option = uprightBarBase(names);
        // Labels sit on top of each upright bar; the horizontal layout puts them to the right
        // instead.
        option.series(valueBar(values, Position.top));
        return option;
    }

    /**
     * Landscape with the trend: the bars plus a line through their tops.
     */
    public static GsonOption getBarChartTrendLandOptions(Object[] names, Object[] values) {
        GsonOption option = uprightBarBase(names);
        // The line reuses the bar values, so its points sit at the tops of the bars.
        option.series(valueBar(values, Position.top), new Line("趋势").smooth(true).data(values));
        return option;
    }

    /**
     * 每日业绩: collected, refunded, refund count and accounted amounts by date.
     */
    public static GsonOption getLineChartOptions(Object[] x, Object[] totalMoney, Object[] totalMoneyRefund,
                                                 Object[] totalMoneyRefundTrue, Object[] checkMoney) {
        return lines(x, new String[]{"收款业绩", "退款金额", "退款统计", "核算业绩"},
                totalMoney, totalMoneyRefund, totalMoneyRefundTrue, checkMoney);
    }

    /**
     * VIP transfer trend by date.
     */
    public static GsonOption getTrendVipLineChartOptions(Object[] dates, Object[] falDone, Object[] sucDone) {
        return lines(dates, new String[]{"VIP非成功完结", "VIP转店成功"}, falDone, sucDone);
    }

    /**
     * Non-VIP transfer trend by date: follow stages 8 to 13.
     */
    public static GsonOption getTrendNoVipLineChartOptions(Object[] dates, Object[] stage8, Object[] stage9, Object[] stage10,
                                                           Object[] stage11, Object[] stage12, Object[] stage13) {
        return lines(dates, new String[]{"转店成功", "客户终止", "退款终止", "付定金已成交", "付定金不合作", "转成功退款"},
                stage8, stage9, stage10, stage11, stage12, stage13);
    }

    private static GsonOption horizontalBar(Object[] names, Object[] values, boolean showValues) {
        GsonOption option = new GsonOption();
        option.color(COLORS);
        option.tooltip(Trigger.axis);
        // containLabel keeps long branch names inside the grid; the right margin of 40 leaves room
        // for value labels past the bar ends.
        option.grid().containLabel(true).left(10).right(40).top(20).bottom(20);
        // minInterval 1 keeps the tick spacing at 1 or more.
        option.xAxis(new ValueAxis().minInterval(1));
        // inverse puts the first name at the top, so a list sorted high to low reads downward;
        // interval 0 prints every name rather than skipping crowded ones.
        option.yAxis(new CategoryAxis().inverse(true).axisLabel(new AxisLabel().interval(0)).data(names));
        option.series(showValues ? valueBar(values, Position.right) : new Bar("收款业绩").data(values));
        return option;
    }

    private static GsonOption uprightBarBase(Object[] names) {
        GsonOption option = new GsonOption();
        option.color(COLORS);
        option.tooltip(Trigger.axis);
        option.grid().containLabel(true).left(20).right(20).top(30).bottom(20);
        // Every name is printed and tilted 50 degrees so that neighbouring labels don't overlap.
        option.xAxis(new CategoryAxis().axisLabel(new AxisLabel().interval(0).rotate(50)).data(names));
        option.yAxis(new ValueAxis());
        return option;
    }

    private static Bar valueBar(Object[] values, Position position) {
        ItemStyle label = new ItemStyle();
        label.normal().show(true).position(position);
        return new Bar("收款业绩").label(label).data(values);
    }

    /**
     * names needs at least as many entries as series, because series i becomes a line named
     * names[i]. For example, getTrendVipLineChartOptions pairs falDone with VIP非成功完结 and sucDone
     * with VIP转店成功. A shorter names array throws ArrayIndexOutOfBoundsException.
     */
    private static GsonOption lines(Object[] x, String[] names, Object[]... series) {
        GsonOption option = new GsonOption();
        option.color(COLORS);
        option.tooltip(Trigger.axis);
        option.legend((Object[]) names);
        option.grid().containLabel(true).left(10).right(20).top(40).bottom(20);
        // boundaryGap false puts the first and last dates on the axis ends instead of mid-band.
        option.xAxis(new CategoryAxis().boundaryGap(false).data(x));
        option.yAxis(new ValueAxis());
        Line[] lines = new Line[series.length];
        for (int i = 0; i < series.length; i++) {
            lines[i] = new Line(names[i]).smooth(true).data(series[i]);
        }
        option.series(lines);
        return option;
    }
}
