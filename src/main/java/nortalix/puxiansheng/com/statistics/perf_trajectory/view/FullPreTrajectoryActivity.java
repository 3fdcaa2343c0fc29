/*
 * Shows one month's daily performance as an ECharts line chart inside a WebView-based EchartView,
 * full screen. The month and type come from the Intent, and the type picks the option string sent
 * to the server. Each time a page finishes loading, data is requested through PerformModelView.
 * The first finish also loads echarts.html, whose own finish requests the data again. The
 * performData observer turns the chart list into five parallel arrays and pushes a line-chart
 * option into the page. The save button draws the web view into a bitmap and stores it.
 */
package nortalix.puxiansheng.com.statistics.perf_trajectory.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelProviders;

import com.github.abel533.echarts.json.GsonOption;

import java.util.HashMap;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.entity.statistics.table.performance.PerformanceAllData;
import nortalix.puxiansheng.com.statistics.perf_trajectory.model.PerformModelView;
import nortalix.puxiansheng.com.statistics.transfer_trajectory.model.PerfTrajectoryModelView;
import nortalix.puxiansheng.com.widget.BitmapFile;
import nortalix.puxiansheng.com.widget.EchartOptionUtil;
import nortalix.puxiansheng.com.widget.EchartView;

/**
 * @description 全屏显示每日业绩表
 */
public class FullPreTrajectoryActivity extends BaseActivity {

    EchartView horChart;

    PerfTrajectoryModelView modelView;
    /**
     * Month text from the "month" extra; it is sent as the month parameter of the request.
     */
    String formattedMonth = "";//月份
    String option="all";
    /**
     * True until echarts.html has been loaded once; this stops every later page finish from
     * reloading the page.
     */
    private boolean isFirst=true;

    /**
     * These arrays run in parallel: index i of each one holds the same day's date and amounts.
     */
    Object[] x = {};
    Object[] totalMoney = {};
    Object[] totalMoneyRefund = {};
    Object[] totalMoneyRefundTrue = {};
    Object[] checkMoney = {};
    /**
     * Taken from the "type" extra, with 1 as the default when the extra is absent.
     */
    private int Type;
    private PerformModelView performModelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_preftrajectory_chart);
        init();
    }

    private void init() {
        //开始页面的Type
        formattedMonth = getIntent().getStringExtra("month");
        Type = getIntent().getIntExtra("type", 1);
        modelView = ViewModelProviders.of(this).get(PerfTrajectoryModelView.class);
        performModelView = ViewModelProviders.of(this).get(PerformModelView.class);
        initView();

    }

    private void initView() {
        // Any type other than 1, 2 or 3 leaves option at its default of "all".
        switch (Type) {
            case 1:
                option="all";
                break;
            case 2:
                option="turn";
                break;
            case 3:
                option="operate";
                break;
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        horChart = findViewById(R.id.horizontal_bar_chart);
        horChart.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
             // The first finished page swaps in the chart page; echarts.html then finishes too, so
             // refreshLineChart runs after both loads.
             if (isFirst){
                 horChart.loadUrl("file:///android_asset/echarts.html");
                 isFirst=false;
             }
                refreshLineChart();

            }

        });
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadViewing();
                //保存本地图片
                float scale = horChart.getScale();
                // Content height is multiplied by the scale to get pixels; for example, a content
                // height of 800 at scale 2.0 gives a 1600-pixel-tall bitmap, so the whole chart is
                // captured, not just the visible part.
                int viewHeight = (int) (horChart.getContentHeight() * scale);
                Bitmap bitmap = Bitmap.createBitmap(horChart.getWidth(),
                        viewHeight, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                // Drawing the view into the canvas renders the chart into the bitmap before it is
                // saved.
                horChart.draw(canvas);
                BitmapFile.saveImage(bitmap, FullPreTrajectoryActivity.this);
                loadSuccess();
            }
        });
        performModelView.performData.observe(this, data -> {
            Log.d("echart 横屏每日业绩-->", " data.getChartList().size() = " + data.getChartList().size());
            // An empty list leaves the earlier arrays and the chart as they were.
            if (data.getChartList().size() > 0) {
                // All five arrays are reallocated to the new size, so no values from an earlier,
                // longer response are left over.
                x = new Object[data.getChartList().size()];
                totalMoney = new Object[data.getChartList().size()];
                totalMoneyRefund = new Object[data.getChartList().size()];
                totalMoneyRefundTrue = new Object[data.getChartList().size()];
                checkMoney = new Object[data.getChartList().size()];
                for (int i = 0; i < data.getChartList().size(); i++) {
                    PerformanceAllData.DatePerformanceChartData chartData = data.getChartList().get(i);
                    x[i] = chartData.getDate();
                    totalMoney[i] = chartData.getTotal_money();
                    totalMoneyRefund[i] = chartData.getTotal_money_refund();
                    totalMoneyRefundTrue[i] = chartData.getTotal_money_refund_true();
                    checkMoney[i] = chartData.getCheck_money();

                }
                //通过数据绘制折线图
                GsonOption lineChartOptio = EchartOptionUtil.getLineChartOptions(x, totalMoney, totalMoneyRefund, totalMoneyRefundTrue, checkMoney);
                // The options go to the chart page, so echarts.html must already be loaded for
                // them to draw.
                horChart.refreshEchartsWithOption(lineChartOptio);
            }
        });
    }

    public void refreshLineChart() {
        //清除缓存
        horChart.clearCache(true);
        // The web view cache is cleared before each request.
        Map<String, String> map = new HashMap<>();
        map.put("option", option);
        map.put("is_net", "no");
        map.put("month", formattedMonth);//month搜索月份 2019-08
        // The response does not come back here; it arrives later through the performData observer
        // registered in initView.
        performModelView.getPerformanceChartData(map);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent and emptied before destroy(), and this happens
        // before super.onDestroy().
        if (horChart != null) {
            ViewParent parent = horChart.getParent();
            if (parent != null) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(horChart);
                }
            }
            horChart.removeAllViews();
            horChart.destroy();
        }
        super.onDestroy();
    }
}
