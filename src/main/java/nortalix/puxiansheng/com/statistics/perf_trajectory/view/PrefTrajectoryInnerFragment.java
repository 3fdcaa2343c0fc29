/*
 * Shows one performance trend category as an ECharts line chart in a WebView and as a SmartTable
 * of per-date rows; the category comes from the "category" argument that newInstance stores. The
 * month arrives from an activity-scoped PerfTrajectoryModelView, and each month change or chart
 * page load calls refreshLineChart. refreshLineChart sends a request through the fragment-scoped
 * PerformModelView and puts both views into layout state 2. The performData observer then rebuilds
 * the chart arrays and table rows and switches each view with content back to state 0.
 */
package nortalix.puxiansheng.com.statistics.perf_trajectory.view;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.github.abel533.echarts.json.GsonOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.base.MySmartTable;
import nortalix.puxiansheng.com.entity.statistics.table.performance.PerformanceAllData;
import nortalix.puxiansheng.com.entity.statistics.table.performance.tab.PerformDataTable;
import nortalix.puxiansheng.com.statistics.perf_trajectory.model.PerformModelView;
import nortalix.puxiansheng.com.statistics.transfer_trajectory.model.PerfTrajectoryModelView;
import nortalix.puxiansheng.com.widget.EchartOptionUtil;
import nortalix.puxiansheng.com.widget.EchartView;

//业绩走势 内部精细
public class PrefTrajectoryInnerFragment extends BaseFragment {
    /**
     * Category from the arguments: 1 maps to "all", 2 to "turn", 3 to "operate"; any other value
     * leaves option at its default "all".
     */
    private int Type;
    String option = "all";
    /**
     * Sent as "is_net" and never changed in this class.
     */
    String isNet = "no";
    /**
     * Empty until the shared month LiveData first emits; the full-screen activity receives it as
     * "month".
     */
    String formattedMonth = "";
    PerfTrajectoryModelView modelView;
    EchartView lineChart;
    MySmartTable<PerformDataTable> table;
    /**
     * x to d are parallel arrays holding, per point, the date, total money, refund, true refund
     * and check money; all are recreated together at the same length.
     */
    Object[] x = new Object[]{};
    Object[] a = new Object[]{};
    Object[] b = new Object[]{};
    Object[] c = new Object[]{};
    Object[] d = new Object[]{};
    private PerformModelView performModelView;
    /**
     * Makes the WebView load echarts.html only once per view; onDestroyView resets it so a
     * recreated view loads the page again.
     */
    private boolean isFirst = true;

    /**
     * The type travels in the arguments bundle, so it can be read again in onCreate when the
     * system recreates the fragment.
     */
    public static PrefTrajectoryInnerFragment newInstance(int type) {
        PrefTrajectoryInnerFragment fragment = new PrefTrajectoryInnerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments Type stays 0, so no switch case matches and option remains "all".
            Type = bundle.getInt("category");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pref_traj_inner_fgmt, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The month model is scoped to the activity, but the data model is scoped to this
        // fragment, so each category instance gets its own performData.
        modelView = ViewModelProviders.of(requireActivity()).get(PerfTrajectoryModelView.class);
        performModelView = ViewModelProviders.of(this).get(PerformModelView.class);
        initView(view);
    }

    /**
     * view初始化
     */
    public void initView(View view) {
        switch (Type) {
            case 1: {
                option = "all";
            }
            break;
            case 2: {
                option = "turn";
            }
            break;
            case 3: {
                option = "operate";
            }
            break;
        }
        lineChart = view.findViewById(R.id.line_chart);
        // The first page finish triggers the load of echarts.html, and the finish of that load
        // runs this again with isFirst false. refreshLineChart runs on both finishes, so the first
        // view requests data twice.
        lineChart.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isFirst) {
                    lineChart.loadUrl("file:///android_asset/echarts.html");
                    isFirst = false;
                }
                refreshLineChart();
            }
        });
        table = view.findViewById(R.id.table);
        initTab();
        // LiveData replays a value that is already set when observed, so a view created after the
        // month was chosen still refreshes for that month.
        modelView.month.observe(getViewLifecycleOwner(), month -> {
            formattedMonth = month;
            refreshLineChart();
        });
        view.findViewById(R.id.iv_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FullPreTrajectoryActivity.class);
                intent.putExtra("month", formattedMonth);
                intent.putExtra("type", Type);
                startActivity(intent);
            }
        });
        // Only a non-empty chart list replaces the arrays and the chart, and only a non-empty tab
        // list replaces the table. An empty list leaves the old content and keeps that view in
        // state 2.
        performModelView.performData.observe(getViewLifecycleOwner(), performanceAllData -> {
            if (performanceAllData.getChartList().size() > 0) {
                x = new Object[performanceAllData.getChartList().size()];
                a = new Object[performanceAllData.getChartList().size()];
                b = new Object[performanceAllData.getChartList().size()];
                c = new Object[performanceAllData.getChartList().size()];
                d = new Object[performanceAllData.getChartList().size()];
                // i and j advance together, so for a chart list of 3 entries j takes 0, 1 and 2
                // and fills all three slots of every array.
                for (int i = 0, j = 0; i < performanceAllData.getChartList().size(); i++, j++) {
                    PerformanceAllData.DatePerformanceChartData data = performanceAllData.getChartList().get(i);
                    x[j] = data.getDate();
                    a[j] = data.getTotal_money();
                    b[j] = data.getTotal_money_refund();
                    c[j] = data.getTotal_money_refund_true();
                    d[j] = data.getCheck_money();
                }
                // The x array becomes the axis, and a to d become the four series passed in that
                // order.
                GsonOption chartOption = EchartOptionUtil.getLineChartOptions(x, a, b, c, d);
                lineChart.refreshEchartsWithOption(chartOption);//加载 option
                switchLayout(0, lineChart);
            }
            if (performanceAllData.getTablist().size() > 0) {
                List<PerformDataTable> tableRows = new ArrayList<>();
                // Each tab entry is copied field by field into a new row, including the pre value,
                // which the chart does not use.
                for (int i = 0; i < performanceAllData.getTablist().size(); i++) {
                    PerformDataTable tableRow = new PerformDataTable();
                    PerformanceAllData.DatePerformanceTabData tabData = performanceAllData.getTablist().get(i);
                    tableRow.setDate(tabData.getDate());
                    tableRow.setTotal_money(tabData.getTotal_money());
                    tableRow.setTotal_money_refund(tabData.getTotal_money_refund());
                    tableRow.setTotal_money_refund_true(tabData.getTotal_money_refund_true());
                    tableRow.setCheck_money(tabData.getCheck_money());
                    tableRow.setPre(tabData.getPre());
                    tableRows.add(tableRow);
                }
                if (tableRows.size() > 0) {
                    this.table.setData(tableRows);
                    switchLayout(0, this.table);
                }
            }
        });
    }

    /**
     * 加载 LineChart
     */
    public void refreshLineChart() {
        // clearCache(true) also removes cached disk files before the new request is sent.
        lineChart.clearCache(true);
        Map<String, String> params = new HashMap<>();
        params.put("option", option);
        params.put("is_net", isNet);
        params.put("month", formattedMonth);
        // The result comes back asynchronously through the performData observer set up in
        // initView, not through a return value.
        performModelView.getPerformanceChartData(params);
        switchLayout(2, lineChart);
        switchLayout(2, table);
    }

    /**
     * 表格样式
     */
    private void initTab() {
        //是否显示表格标题
        table.getConfig().setShowTableTitle(false);
        //是否显示列序号
        table.getConfig().setShowXSequence(false);
        //是否显示行序号
        table.getConfig().setShowYSequence(false);
        table.getConfig().setTableGridFormat(null);
        //固定表格标题
        table.getConfig().setFixedTitle(true);
        //行高
        table.getConfig().setVerticalPadding(32);
        //标题列高
        table.getConfig().setColumnTitleVerticalPadding(32);
        //双击是否放大
        table.setZoom(false);
        //设置表格背景
        table.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Rows alternate by index: rows 0, 2, 4 are gray and rows 1, 3, 5 are white.
                if (cellInfo.row % 2 == 0) {
                    return ContextCompat.getColor(context, R.color.gray);
                }
                return ContextCompat.getColor(context, R.color.white);
            }

            @Override
            public void drawBackground(Canvas canvas, Rect rect, CellInfo cellInfo, Paint paint) {
                // The override only calls the base drawing, so the colours above decide the look.
                super.drawBackground(canvas, rect, cellInfo, paint);
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                return ContextCompat.getColor(context, R.color.textDefault);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed with the view, while the fragment and its isFirst field can
        // outlive it.
        lineChart.removeAllViews();
        lineChart.destroy();
        isFirst = true;
        super.onDestroyView();
    }
}
