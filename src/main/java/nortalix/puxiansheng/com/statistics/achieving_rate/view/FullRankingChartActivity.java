/*
 * Shows a full-screen bar chart of per-branch sales ranking for the month passed in the "month"
 * extra, drawn inside an EchartView web page. Once the page finishes loading, refreshChart
 * requests data from AchievingModelView and observes its list. The observer fills the parallel
 * names and values arrays that every later redraw reuses. Orientation decides which option set is
 * drawn: landscape widens the chart and shows the trend and save buttons, while portrait uses the
 * plain full options. The trend button toggles between two landscape option sets, and onDestroy
 * detaches and destroys the web view.
 */
package nortalix.puxiansheng.com.statistics.achieving_rate.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.github.abel533.echarts.json.GsonOption;

import java.util.HashMap;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.entity.statistics.table.AchievingRateItem;
import nortalix.puxiansheng.com.statistics.achieving_rate.view_v2.AchievingModelView;
import nortalix.puxiansheng.com.widget.BitmapFile;
import nortalix.puxiansheng.com.widget.EchartOptionUtil;
import nortalix.puxiansheng.com.widget.EchartView;

/**
 * 销售店绩排名
 *
 */
public class FullRankingChartActivity extends BaseActivity {

    /**
     * Month key sent in each data request; init overwrites this empty default with the "month"
     * extra, which is null if the launching intent carries none.
     */
    String formattedMonth = "";
    Context context;
    AchievingModelView modelView;
    Map<String, String> map;
    EchartView honBarChart;

    /**
     * Parallel arrays rebuilt on each data update, where names[i] is the branch label and
     * values[i] its chart amount; they start empty, so the buttons and orientation changes can
     * redraw before any data arrives.
     */
    Object[] names = {};
    Object[] values = {};
    /**
     * isTrend records which landscape option set the trend button last drew; isFirst marks that
     * the next data update is the first one since onCreate.
     */
    boolean isTrend = false, isFirst = false;
    ImageView btTrend, btSave;
    HorizontalScrollView layoutLand;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated so that the first data update takes the initial-render
        // branch in refreshChart.
        isFirst = true;
        setContentView(R.layout.activity_full_ranking_chart);
        context = FullRankingChartActivity.this;
        init();
    }

    private void init() {
        formattedMonth = getIntent().getStringExtra("month");
        modelView = ViewModelProviders.of(this).get(AchievingModelView.class);
        initView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("echarts", " onConfigurationChanged = ");
        // Orientation changes are handled here only on API 28 and below; on newer versions this
        // override only logs.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            honBarChart.clearCache(true);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                changeScreenView(true);
            } else {
                changeScreenView(false);
            }
        }
    }

    private void initView() {
        findViewById(R.id.lay_backs).setOnClickListener(v -> finish());
        btSave = findViewById(R.id.bt_save);
        btTrend = findViewById(R.id.bt_trend);
        layoutLand = findViewById(R.id.layout_land);
        honBarChart = findViewById(R.id.horizontal_bar_chart);
        honBarChart.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Data is requested only after the chart page has loaded, so no redraw reaches a
                // page that does not exist yet; each reload of the page repeats the request.
                refreshChart();
            }
        });
        btTrend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the full and trend landscape options, redrawing from the names and
                // values already held without making a new request.
                if (isTrend) {
                    isTrend = false;
                    honBarChart.refreshEchartsWithOption(EchartOptionUtil.getBarChartFullLandOptions(names, values));
                } else {
                    isTrend = true;
                    honBarChart.refreshEchartsWithOption(EchartOptionUtil.getBarChartTrendLandOptions(names, values));
                }
            }
        });
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapFile.getFullWebViewSnapshot(honBarChart, FullRankingChartActivity.this);
            }
        });
    }

    private void refreshChart() {

        map = new HashMap<>();
        map.put("month", formattedMonth);
        // Starts the request and shows the loading state; the results arrive through the list
        // observer below.
        modelView.getAchievingRateData(map, "1");
        loadViewing();

        // Removing earlier observers first keeps exactly one observer attached, even when the page
        // reloads and calls this method again.
        modelView.list.removeObservers(this);
        modelView.list.observe(this, achievingRateItemList -> {
            // An empty list leaves the previous arrays and chart untouched and never calls
            // loadSuccess, so the loading state stays up.
            if (achievingRateItemList.size() > 0) {
                names = new Object[achievingRateItemList.size()];
                values = new Object[achievingRateItemList.size()];
                int i = 0, r = 0;
                // Both counters advance together, so item i fills slot i; for three items the
                // arrays get indices 0, 1 and 2.
                while (i < achievingRateItemList.size()) {
                    AchievingRateItem item = achievingRateItemList.get(i);
                    names[r] = item.getFiliale();
                    values[r] = item.getChartTotalMoney();
                    i++;
                    r++;
                }
                Log.e("echart", " list change = " + isFirst);
                honBarChart.clearCache(true);
                // On the first result after onCreate, orientation is locked to landscape, the
                // portrait-style full options are drawn and loading ends, then control returns to
                // the sensor. The flag is cleared so that later updates follow the current
                // orientation instead.
                if (isFirst) {
                    isFirst = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    GsonOption options = EchartOptionUtil.getBarChartFullOptions(names, values);
                    honBarChart.refreshEchartsWithOption(options);
                    loadSuccess();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    // Later updates pick their options from the current orientation; any
                    // orientation other than landscape or portrait redraws nothing but still ends
                    // loading.
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        btTrend.setVisibility(View.VISIBLE);
                        btSave.setVisibility(View.VISIBLE);
                        GsonOption options = EchartOptionUtil.getBarChartFullLandOptions(names, values);
                        honBarChart.refreshEchartsWithOption(options);
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        GsonOption options = EchartOptionUtil.getBarChartFullOptions(names, values);
                        honBarChart.refreshEchartsWithOption(options);
                    }
                    loadSuccess();
                }

            }
        });
    }

    //切换全屏和非全屏
    private void changeScreenView(boolean isLand) {
        Display display = getWindowManager().getDefaultDisplay();
        Log.e("echarts", " changeScreenView = " + isLand);
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) honBarChart.getLayoutParams();
        honBarChart.clearCache(true);
        // In landscape, 1500 dp is converted to pixels with the display density and set as the
        // chart width, with the height matching the parent; at density 2.0 this gives a chart 3000
        // px wide.
        if (isLand) {
            btTrend.setVisibility(View.VISIBLE);
            btSave.setVisibility(View.VISIBLE);
            int chartWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1500, getResources().getDisplayMetrics());
            int chartHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = chartWidth;
            layoutParams.height = chartHeight;
            honBarChart.setLayoutParams(layoutParams);
            honBarChart.refreshEchartsWithOption(EchartOptionUtil.getBarChartFullLandOptions(names, values));
        } else {
            btTrend.setVisibility(View.GONE);
            btSave.setVisibility(View.GONE);
            layoutLand.setFillViewport(false);
            honBarChart.refreshEchartsWithOption(EchartOptionUtil.getBarChartFullOptions(names, values));
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is removed from its parent, its child views are cleared and it is
        // destroyed, all before super.onDestroy runs.
        if (honBarChart != null) {
            ViewParent parent = honBarChart.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(honBarChart);
            }
            honBarChart.removeAllViews();
            honBarChart.destroy();
        }
        super.onDestroy();
    }
}
