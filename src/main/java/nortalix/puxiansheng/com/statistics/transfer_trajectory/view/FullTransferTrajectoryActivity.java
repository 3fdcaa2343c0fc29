/*
 * Displays one month's transfer trend as a full-size line chart in an EchartView, for the month
 * and VIP flag passed in the launching intent. Once the chart page finishes loading,
 * refreshLineChart asks PerfTrajectoryModelView for that month. The trendData observer flattens
 * the response's draw entries into parallel per-series arrays and draws either the VIP or the
 * non-VIP option set. The save button renders the WebView content into a bitmap and hands it to
 * BitmapFile.
 */
package nortalix.puxiansheng.com.statistics.transfer_trajectory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;

import java.util.HashMap;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.entity.statistics.table.performance.TrendData;
import nortalix.puxiansheng.com.statistics.transfer_trajectory.model.PerfTrajectoryModelView;
import nortalix.puxiansheng.com.widget.BitmapFile;
import nortalix.puxiansheng.com.widget.EchartOptionUtil;
import nortalix.puxiansheng.com.widget.EchartView;
import nortalix.puxiansheng.com.widget.Toaster;

public class FullTransferTrajectoryActivity extends BaseActivity {

    ImageView btSave, btTrend;
    EchartView honBarChart;
    HorizontalScrollView layoutLand;
    Context context;

    PerfTrajectoryModelView modelView;
    private Map<String, String> map;
    String formattedMonth = "";
    /**
     * isFirst makes only the first page finish load echarts.html; isVip decides which series set
     * is drawn and is not changed after init.
     */
    private boolean isFirst = true, isVip = false;

    /**
     * Parallel arrays rebuilt from each non-empty response; index j in every array comes from the
     * same draw entry, so all of them have equal length.
     */
    private Object[] vipDates, vipFalDone, vipSucDone;
    private Object[] noVipDates, noVipStage8, noVipStage9, noVipStage10, noVipStage11, noVipStage12, noVipStage13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_preftrajectory_chart);
        context = this;
        init();
    }


    private void init() {
        // If the extras are absent, the month is null and is sent as null, and isVip falls back to
        // false, which selects the non-VIP chart.
        formattedMonth =  getIntent().getStringExtra("month");
        isVip =  getIntent().getBooleanExtra("isVip", false);
        modelView = ViewModelProviders.of(this).get(PerfTrajectoryModelView.class);
        initView();
    }


    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(
                v -> finish()
        );

        btSave = findViewById(R.id.bt_save);
        btTrend = findViewById(R.id.bt_trend);
        layoutLand = findViewById(R.id.layout_land);
        honBarChart = findViewById(R.id.horizontal_bar_chart);
        btTrend.setVisibility(View.GONE);
        btSave.setVisibility(View.VISIBLE);

        honBarChart.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // refreshLineChart runs on every page finish, so the first page finish and the
                // later echarts.html finish each issue a trend request.
                if (isFirst) {
                    honBarChart.loadUrl("file:///android_asset/echarts.html");
                    isFirst = false;
                }
                refreshLineChart();
            }
        });

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadViewing();
                // The capture height is content height times zoom scale, e.g. 600 content units at
                // scale 1.5 give a 900-pixel-high bitmap; the width is the view's current width.
                float webViewScale = honBarChart.getScale();
                int webViewHeight = (int) (honBarChart.getContentHeight() * webViewScale);

                //创建一个和webview大小一样的bitmap
                Bitmap finalBitmap = Bitmap.createBitmap(honBarChart.getWidth(), webViewHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(finalBitmap);

                //把webview的内容画到bitmap上
                honBarChart.draw(canvas);
                BitmapFile.saveImage(finalBitmap, FullTransferTrajectoryActivity.this);
                loadSuccess();

            }
        });

        modelView.trendData.observe(this , trendData -> {
            loadSuccess();

            // With an empty draw list, the arrays and the chart keep their previous contents and
            // only a toast is shown.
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

                // i and j always advance together; a response with 3 draw items yields arrays of
                // length 3 filled at indexes 0, 1 and 2.
                for (int i = 0, j = 0; i < trendData.getDraw().size(); i++, j++) {
                    TrendData.ChartData chartData = trendData.getDraw().get(i);

                    vipDates[j] = chartData.getChartVipData().getDate();
                    vipFalDone[j] = chartData.getChartVipData().getVip_fal_done();
                    vipSucDone[j] = chartData.getChartVipData().getVip_suc_done();

                    noVipDates[j] = chartData.getChartNoVipData().getDate();
                    noVipStage8[j] = chartData.getChartNoVipData().getFollow_stage_8();
                    noVipStage9[j] = chartData.getChartNoVipData().getFollow_stage_9();
                    noVipStage10[j] = chartData.getChartNoVipData().getFollow_stage_10();
                    noVipStage11[j] = chartData.getChartNoVipData().getFollow_stage_11();
                    noVipStage12[j] = chartData.getChartNoVipData().getFollow_stage_12();
                    noVipStage13[j] = chartData.getChartNoVipData().getFollow_stage_13();
                }

                // The VIP option takes dates plus two series; the non-VIP option takes dates plus
                // six stage series, 8 through 13.
                if (isVip)
                    honBarChart.refreshEchartsWithOption(EchartOptionUtil.getTrendVipLineChartOptions(vipDates, vipFalDone, vipSucDone));
                else
                    honBarChart.refreshEchartsWithOption(EchartOptionUtil.getTrendNoVipLineChartOptions(noVipDates, noVipStage8, noVipStage9, noVipStage10, noVipStage11, noVipStage12, noVipStage13));

            } else {
                Toaster.show("该月份暂无数据");
            }

        });
    }

    private void refreshLineChart() {
        // Clears the WebView cache, including disk files, before each request.
        honBarChart.clearCache(true);
        map = new HashMap<>();
        map.put("month", formattedMonth);
        modelView.getTrendList(map);
        loadViewing();
    }

    @Override
    protected void onDestroy() {
        // The WebView is first detached from its parent, so removeAllViews and destroy run on a
        // view no longer in the hierarchy; destroy comes before super.onDestroy.
        if (honBarChart != null) {
            ViewParent parent = honBarChart.getParent();
            if(parent != null && parent instanceof ViewGroup){
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(honBarChart);
            }

            honBarChart.removeAllViews();
            honBarChart.destroy();
        }
        super.onDestroy();
    }

}
