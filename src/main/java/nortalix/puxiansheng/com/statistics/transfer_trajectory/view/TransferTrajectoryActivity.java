/*
 * Shows a month's transfer trend as an EchartView line chart plus a SmartTable, with tabs
 * switching between VIP and non-VIP series. The month starts as the current yyyy-MM and can be
 * changed through DatePickerDialog; each change, and the first chart page load, calls
 * refreshLineChart, which asks PerfTrajectoryModelView for that month. The trendData observer
 * rebuilds both the chart arrays and the table row lists from the response, and the tab buttons
 * redraw from that cached state without a new request. The full-screen icon opens
 * FullTransferTrajectoryActivity with the same month and tab.
 */
package nortalix.puxiansheng.com.statistics.transfer_trajectory.view;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.MySmartTable;
import nortalix.puxiansheng.com.entity.statistics.table.performance.TrendData;
import nortalix.puxiansheng.com.entity.statistics.table.performance.tab.TrendNoVipDataTable;
import nortalix.puxiansheng.com.entity.statistics.table.performance.tab.TrendVipDataTable;
import nortalix.puxiansheng.com.statistics.transfer_trajectory.model.PerfTrajectoryModelView;
import nortalix.puxiansheng.com.widget.EchartOptionUtil;
import nortalix.puxiansheng.com.widget.EchartView;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;

public class TransferTrajectoryActivity extends BaseActivity {

    private LinearLayout ll_vip;
    private EchartView lineChart;
    private MySmartTable<TrendVipDataTable> trendVipTable;
    private MySmartTable<TrendNoVipDataTable> trendNoVipTable;
    private TextView btNoVip, btVip;

    private PerfTrajectoryModelView modelView;
    /**
     * Always a yyyy-MM string: set from the current date in initView and from the picker
     * afterwards. It is sent as the month query and passed to the full-screen view.
     */
    String formattedMonth = "";

    /**
     * Only the first page finish loads echarts.html and issues the first request; later finishes,
     * including the echarts.html one, do nothing.
     */
    private boolean isFirst = true;
    /**
     * Tracks the selected tab; the tab buttons set it, and every response resets it to false.
     */
    boolean isVip = false;

    /**
     * Chart series built from the latest response; they stay null until the first response arrives
     * and are read by the tab buttons to redraw without a request.
     */
    private Object[] vipDates, vipFalDone, vipSucDone;
    private Object[] noVipDates, noVipStage8, noVipStage9, noVipStage10, noVipStage11, noVipStage12, noVipStage13;
    /**
     * Table rows from the same response, one per draw entry; both lists are cleared at the start
     * of every response.
     */
    private List<TrendVipDataTable> vipList = new ArrayList<>();
    private List<TrendNoVipDataTable> noVipList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.st_tsf_traj_atvt);
        init();
    }

    private void init() {
        modelView = ViewModelProviders.of(this).get(PerfTrajectoryModelView.class);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(
                v -> finish()
        );

        ll_vip = findViewById(R.id.ll_vip);
        TextView datePicker = findViewById(R.id.date_pick);
        datePicker.setOnClickListener(v -> {
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(1);
            datePickerDialog.setOnDateSelectedListener((year, month, day, mill) -> {
                // Pads one-digit months with a leading zero, so month 3 becomes "03" and month 11
                // stays "11", matching the yyyy-MM form used for the default.
                String monthText = month < 10 ? String.format("0%s", month) : String.valueOf(month);
                formattedMonth = String.format("%s-%s", year, monthText);
                datePicker.setText(formattedMonth);
                // A new month triggers a fresh request at once; the observer then redraws the
                // chart and table.
                refreshLineChart();
            });
            datePickerDialog.show(getSupportFragmentManager(), DatePickerDialog.class.getSimpleName());
        });

        /*  默认显示当前月份*/
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // Formatted with the default locale, giving the same year-month shape that the picker
        // produces.
        formattedMonth = formatter.format(curDate);
        datePicker.setText(formattedMonth);

        lineChart = findViewById(R.id.line_chart);
        lineChart.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isFirst) {
                    lineChart.loadUrl("file:///android_asset/echarts.html");
                    isFirst = false;
                    refreshLineChart();
                }
            }
        });

        trendVipTable = findViewById(R.id.vip_table);
        trendNoVipTable = findViewById(R.id.no_vip_table);
        // These paddings are set again by initTab each time rows are loaded.
        trendNoVipTable.getConfig().setVerticalPadding(32).setHorizontalPadding(75);
        trendVipTable.getConfig().setVerticalPadding(32).setHorizontalPadding(75);

        btNoVip = findViewById(R.id.bt_no_vip);
        btVip = findViewById(R.id.bt_vip);
        // The non-VIP tab starts selected, matching the tab that every response switches back to.
        btNoVip.setSelected(true);

        findViewById(R.id.iv_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(TransferTrajectoryActivity.this, FullTransferTrajectoryActivity.class);
               // Passing the current month and tab lets the full-screen view request and draw the
               // same series.
               intent.putExtra("month", formattedMonth);
               intent.putExtra("isVip", isVip);
               startActivity(intent);
            }
        });

        btNoVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVip = false;
                btNoVip.setSelected(true);
                btVip.setSelected(false);
                // Redraws from the cached arrays of the last response; no request is made.
                lineChart.refreshEchartsWithOption(EchartOptionUtil.getTrendNoVipLineChartOptions(noVipDates, noVipStage8, noVipStage9, noVipStage10, noVipStage11, noVipStage12, noVipStage13));
                // The table is shown only when the last response had rows, and setData and initTab
                // run only in that case.
                trendNoVipTable.setVisibility(noVipList.size() > 0 ? View.VISIBLE : View.GONE);
                trendVipTable.setVisibility(View.GONE);
                if (noVipList.size() > 0) {
                    trendNoVipTable.setData(noVipList);
                    initTab(trendNoVipTable);
                }

            }
        });

        btVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVip = true;
                btVip.setSelected(true);
                btNoVip.setSelected(false);
                // Same as the non-VIP tab, but with the VIP arrays, rows and table.
                lineChart.refreshEchartsWithOption(EchartOptionUtil.getTrendVipLineChartOptions(vipDates, vipFalDone, vipSucDone));
                trendVipTable.setVisibility(vipList.size() > 0 ? View.VISIBLE : View.GONE);
                trendNoVipTable.setVisibility(View.GONE);
                if (vipList.size() > 0) {
                    trendVipTable.setData(vipList);
                    initTab(trendVipTable);
                }
            }
        });

        modelView.trendData.observe(this , trendData -> {
            // ll_vip is shown only when the response sets is_show_vip.
            if (trendData.isIs_show_vip()) {
                ll_vip.setVisibility(View.VISIBLE);
            } else {
                ll_vip.setVisibility(View.GONE);
            }

            // Every response resets the screen to the non-VIP tab, whatever tab was selected
            // before the request.
            isVip = false;
            trendNoVipTable.setVisibility(View.VISIBLE);
            trendVipTable.setVisibility(View.GONE);
            btNoVip.setSelected(true);
            btVip.setSelected(false);

            loadSuccess();
            // The lists are cleared before the size check. For an empty month they stay empty,
            // and the chart arrays are emptied in the else branch below.
            vipList.clear();
            noVipList.clear();

            // A non-empty draw list rebuilds every array at its size, dropping the previous
            // month's values.
            if (trendData.getDraw().size() > 0) {
                vipDates = new Object[trendData.getDraw().size()];
                vipFalDone = new Object[trendData.getDraw().size()];
                vipSucDone = new Object[trendData.getDraw().size()];

                noVipDates = new Object[trendData.getDraw().size()];
                noVipStage8 = new Object[trendData.getDraw().size()];
                noVipStage9 = new Object[trendData.getDraw().size()];
                noVipStage10 = new Object[trendData.getDraw().size()];
                noVipStage11 = new Object[trendData.getDraw().size()];
                noVipStage12 = new Object[trendData.getDraw().size()];
                noVipStage13 = new Object[trendData.getDraw().size()];

                // Draw entry i fills index j, which always equals i, in all ten arrays and appends
                // one row to each list, so 4 entries give arrays of length 4 and 4 rows per list.
                for (int i = 0, j = 0; i < trendData.getDraw().size(); i++, j++) {
                    TrendData.ChartData chartData = trendData.getDraw().get(i);

                    // Rows carry huanbi as well as the charted values; huanbi appears only in the
                    // table, not in the chart options.
                    TrendVipDataTable vipTable = new TrendVipDataTable();

                    vipDates[j] = chartData.getChartVipData().getDate();
                    vipFalDone[j] = chartData.getChartVipData().getVip_fal_done();
                    vipSucDone[j] = chartData.getChartVipData().getVip_suc_done();


                    vipTable.setDate(chartData.getChartVipData().getDate());
                    vipTable.setVip_fal_done(chartData.getChartVipData().getVip_fal_done());
                    vipTable.setVip_suc_done(chartData.getChartVipData().getVip_suc_done());
                    vipTable.setHuanbi(chartData.getChartVipData().getHuanbi());

                    vipList.add(vipTable);

                    TrendNoVipDataTable noVipTable = new TrendNoVipDataTable();

                    noVipDates[j] = chartData.getChartNoVipData().getDate();
                    noVipStage8[j] = chartData.getChartNoVipData().getFollow_stage_8();
                    noVipStage9[j] = chartData.getChartNoVipData().getFollow_stage_9();
                    noVipStage10[j] = chartData.getChartNoVipData().getFollow_stage_10();
                    noVipStage11[j] = chartData.getChartNoVipData().getFollow_stage_11();
                    noVipStage12[j] = chartData.getChartNoVipData().getFollow_stage_12();
                    noVipStage13[j] = chartData.getChartNoVipData().getFollow_stage_13();

                    noVipTable.setDate(chartData.getChartNoVipData().getDate());
                    noVipTable.setFollow_stage_8(chartData.getChartNoVipData().getFollow_stage_8());
                    noVipTable.setFollow_stage_9(chartData.getChartNoVipData().getFollow_stage_9());
                    noVipTable.setFollow_stage_10(chartData.getChartNoVipData().getFollow_stage_10());
                    noVipTable.setFollow_stage_11(chartData.getChartNoVipData().getFollow_stage_11());
                    noVipTable.setFollow_stage_12(chartData.getChartNoVipData().getFollow_stage_12());
                    noVipTable.setFollow_stage_13(chartData.getChartNoVipData().getFollow_stage_13());
                    noVipTable.setHuanbi(chartData.getChartNoVipData().getHuanbi());

                    noVipList.add(noVipTable);
                }

                if (isVip) {
                    lineChart.refreshEchartsWithOption(EchartOptionUtil.getTrendVipLineChartOptions(vipDates, vipFalDone, vipSucDone));
                    trendVipTable.setVisibility(View.VISIBLE);
                    trendNoVipTable.setVisibility(View.GONE);
                    if (vipList.size() > 0) {
                        trendVipTable.setData(vipList);
                        initTab(trendVipTable);
                    }
                } else {
                    lineChart.refreshEchartsWithOption(EchartOptionUtil.getTrendNoVipLineChartOptions(noVipDates, noVipStage8, noVipStage9, noVipStage10, noVipStage11, noVipStage12, noVipStage13));
                    trendNoVipTable.setVisibility(View.VISIBLE);
                    trendVipTable.setVisibility(View.GONE);
                    if (noVipList.size() > 0) {
                        trendNoVipTable.setData(noVipList);
                        initTab(trendNoVipTable);
                    }
                }
            } else {
                // For an empty month, every series points to one shared zero-length array, so a
                // later tab switch draws an empty chart and, with the lists cleared, keeps both
                // tables hidden.
                vipDates = vipFalDone = vipSucDone = new Object[0];
                noVipDates = noVipStage8 = noVipStage9 = noVipStage10 = new Object[0];
                noVipStage11 = noVipStage12 = noVipStage13 = new Object[0];
                lineChart.refreshEchartsWithOption(EchartOptionUtil.getTrendNoVipLineChartOptions(noVipDates, noVipStage8, noVipStage9, noVipStage10, noVipStage11, noVipStage12, noVipStage13));
                // Both tables end hidden here, since the VIP table was already hidden at the top
                // of the observer.
                trendNoVipTable.setVisibility(View.GONE);
                Toaster.show("该月份暂无数据");
            }

        });
    }

    /**
     * A new map is built on each call; the view model keeps it so its onRefresh can repeat this
     * month's request.
     */
    private void refreshLineChart() {
        Map<String, String> map = new HashMap<>();
        map.put("month", formattedMonth);
        modelView.getTrendList(map);
        loadViewing();
    }

    /**
     * Reapplied each time rows are loaded: hides the title and sequence headers, keeps column
     * titles fixed, enables zoom and stripes the rows.
     */
    private void initTab(MySmartTable table) {
        //不显示标题
        table.getConfig().setShowTableTitle(false);
        table.getConfig().setShowXSequence(false);
        table.getConfig().setShowYSequence(false);
        table.getConfig().setFixedTitle(true);
        table.getConfig().setVerticalPadding(32);
        table.getConfig().setTableGridFormat(null);
        table.getConfig().setColumnTitleVerticalPadding(32);
        table.setZoom(true);
        table.getConfig().setHorizontalPadding(75);
        table.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Even rows are white and odd rows gray, so rows 0, 2 and 4 are white and rows 1
                // and 3 are gray.
                if (cellInfo.row % 2 == 0) {
                    return ContextCompat.getColor(TransferTrajectoryActivity.this, R.color.white);
                } else {
                    return ContextCompat.getColor(TransferTrajectoryActivity.this, R.color.gray);
                }
            }

            @Override
            public void drawBackground(Canvas canvas, Rect rect, CellInfo cellInfo, Paint paint) {
                super.drawBackground(canvas, rect, cellInfo, paint);
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                // Every content cell uses the same text colour, whatever its row.
                return ContextCompat.getColor(TransferTrajectoryActivity.this, R.color.textDefault);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView from its parent before removeAllViews and destroy, then lets the
        // base class finish.
        if (lineChart != null) {
            ViewParent parent = lineChart.getParent();
            if(parent != null && parent instanceof ViewGroup){
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(lineChart);
            }

            lineChart.removeAllViews();
            lineChart.destroy();
        }
        super.onDestroy();
    }
}
