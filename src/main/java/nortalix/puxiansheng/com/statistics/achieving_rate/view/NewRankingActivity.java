/*
 * Shows the branch sales-ranking screen for a chosen month, with a bar chart in an EchartView and
 * a table, both fed by AchievingModelView. The month defaults to the current one and changes
 * through a date picker. Every month change, and every load of the chart page, calls refreshChart,
 * which requests data and attaches the observers on its first run. The fieldList observer builds
 * the table columns that the moneyTable observer binds rows to. The list observer redraws the
 * chart and wires table clicks to a branch detail screen, and the full-screen button opens
 * FullRankingChartActivity for the same month once chart data has arrived.
 */
package nortalix.puxiansheng.com.statistics.achieving_rate.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.MySmartTable;
import nortalix.puxiansheng.com.entity.statistics.table.AchievingRateItem;
import nortalix.puxiansheng.com.entity.statistics.table.base.Field;
import nortalix.puxiansheng.com.statistics.achieving_filiale.view.FilialeRataActivity;
import nortalix.puxiansheng.com.statistics.achieving_rate.view_v2.AchievingModelView;
import nortalix.puxiansheng.com.widget.EchartOptionUtil;
import nortalix.puxiansheng.com.widget.EchartView;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;

/**
 * 分公司店绩排名
 */
public class NewRankingActivity extends BaseActivity {

    private TextView datePicker;
    Context context;
    /**
     * Month in yyyy-MM form; it serves as the request key, the picker label and the extra passed
     * to the full chart and branch detail screens.
     */
    String formattedMonth = "";
    EchartView barChart;
    AchievingModelView modelView;
    Map<String, String> map;
    MySmartTable table;
    /**
     * Table columns built from fieldList; refreshChart replaces this with an empty list on each
     * call so that the field observer rebuilds the columns.
     */
    List<Column> columnList;
    ImageView btFull;

    /**
     * Parallel arrays in which names[i] is the branch label and values[i] its chart amount.
     */
    Object[] names = {};
    Object[] values = {};

    /**
     * Set when the first list result arrives; until then the full-screen button does nothing.
     */
    boolean loadingFinish = false;

    /**
     * Observers are attached once; later refreshes only request new data.
     */
    boolean observersRegistered = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.activity_new_ranking);
        context = NewRankingActivity.this;
        init();
    }

    private void init() {
        modelView = ViewModelProviders.of(this).get(AchievingModelView.class);
        initView();
        // Runs after initView, because initView looks up the table view that this call configures.
        initTable(table);
    }

    private void initView() {
        findViewById(R.id.lay_backs).setOnClickListener(v -> finish());
        datePicker = findViewById(R.id.date_picker);
        btFull = findViewById(R.id.bt_full);
        table = findViewById(R.id.table);
        btFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingFinish) {
                    startActivity(new Intent(context, FullRankingChartActivity.class)
                            .putExtra("month", formattedMonth));
                }
            }
        });
        datePicker.setOnClickListener(v -> {
            DatePickerDialog dialog = DatePickerDialog.newInstance(1);
            dialog.setOnDateSelectedListener((year, month, day, timestamp) -> {
                String monthText = String.valueOf(month);
                // Months below 10 get a leading zero, so month 3 becomes "03" and the label reads
                // year-03, while month 11 stays "11".
                if (month < 10) {
                    monthText = String.format("0%s", month);
                }
                formattedMonth = String.format("%s-%s", year, monthText);
                datePicker.setText(formattedMonth);
                refreshChart();
            });
            dialog.show(getSupportFragmentManager(), DatePickerDialog.class.getSimpleName());
        });
        // The starting month comes from the device clock, formatted the same yyyy-MM way as the
        // picker choices.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        formattedMonth = format.format(new Date(System.currentTimeMillis()));
        datePicker.setText(formattedMonth);

        barChart = findViewById(R.id.company_chart);
        barChart.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each completed page load requests data again, so the chart page is always ready
                // before any redraw.
                refreshChart();
            }
        });
        barChart.clearCache(true);

    }

    private void refreshChart() {

        map = new HashMap<>();
        map.put("month", formattedMonth);
        modelView.getAchievingRateData(map, "1");
        loadViewing();

        // A fresh empty list lets the fieldList observer, which fills only an empty list, rebuild
        // the columns on its next emission.
        columnList = new ArrayList<>();
        if (observersRegistered) {
            return;
        }
        observersRegistered = true;
        modelView.fieldList.observe(this, fields -> {
            // Columns are built only when the list is empty and fields exist. On a screen 1080 px
            // wide, 5 fields give 1080/5 - 1 = 215 and the loop runs, while 600 fields give
            // 1080/600 - 1 = 0 and the observer returns without adding any columns.
            if (columnList.size() == 0 && fields.size() != 0) {
                int width = getResources().getDisplayMetrics().widthPixels / fields.size() - 1;
                if (width == 0) {
                    return;
                }
                for (int i = 0; i < fields.size(); i++) {
                    Field field = fields.get(i);
                    // Each column shows the field label as its title and reads the row property
                    // named by the field value.
                    Column<String> column = new Column<>(field.getLabel(), field.getValue());
                    // 前两列固定
                    if (i == 0 || i == 1) {
                        column.setFixed(true);
                    }
                    columnList.add(column);
                }
            }
        });


        modelView.moneyTable.observe(this, achievingRateItems -> {
            // Loading ends as soon as rows arrive. The rows are bound against whatever columns
            // columnList holds at that moment, and any exception from building the table is
            // printed instead of thrown.
            loadSuccess();
            TableData tableData;
            try {
                tableData = new TableData<>("", achievingRateItems, columnList);
                table.setTableData(tableData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        modelView.list.observe(this, achievingRateItemList -> {
            // A null list skips the chart redraw but still installs the click listener and marks
            // loading as finished.
            if (achievingRateItemList != null) {
                names = new Object[achievingRateItemList.size()];
                values = new Object[achievingRateItemList.size()];
                int i = 0, r = 0;
                // Both counters advance together, so item i fills slot i.
                while (i < achievingRateItemList.size()) {
                    AchievingRateItem item = achievingRateItemList.get(i);
                    names[r] = item.getFiliale();
                    values[r] = item.getChartTotalMoney();
                    i++;
                    r++;
                }

                barChart.refreshEchartsWithOption(EchartOptionUtil.getBarChartOptions(names, values));
            }
            // 设置table点击事件
            table.getTableData().setOnItemClickListener((column, value, o, columnPosition, rowPosition) -> {
                // Only taps in the second column, at position 1, open the branch detail screen.
                // The month extra is added only when it is non-empty, and the tapped row's item is
                // posted on the "stick_branch" channel right after the activity starts.
                if (columnPosition == 1) {
                    Intent intent = new Intent(this, FilialeRataActivity.class);
                    if (!TextUtils.isEmpty(formattedMonth)) {
                        intent.putExtra("formattedMonth", formattedMonth);
                    }
                    startActivity(intent);
                    LiveEventBus.get().with("stick_branch", AchievingRateItem.class).post(achievingRateItemList.get(rowPosition));
                }
            });
            loadingFinish = true;
        });


        modelView.resultCode.observe(this, code -> {
            // Result code 2 sends the app-wide exit broadcast. Any other code shows the failure
            // state, whose retry repeats the request for the same month with "3" as the second
            // argument.
            if (code == 2) {
                ActivityManager.sendBroadCastExitApp();
            } else {
                loadFail(v -> {
                    loadViewing();
                    map.put("month", formattedMonth);
                    modelView.getAchievingRateData(map, "3");
                });
            }
        });

        modelView.resultMsg.observe(this, msg -> Toaster.show(msg));
    }

    private void initTable(MySmartTable table) {
        // Turns off the table title, the row and column sequence headers and the grid format, then
        // disables zoom, so the table shows only column titles and cells.
        table.getConfig().setShowTableTitle(false);
        table.getConfig().setShowXSequence(false);
        table.getConfig().setShowYSequence(false);
        table.getConfig().setTableGridFormat(null);
        FontStyle columnTitleStyle = new FontStyle();
        columnTitleStyle.setTextColor(getResources().getColor(R.color.f9));
        table.getConfig().setColumnTitleStyle(columnTitleStyle);
        table.getConfig().setVerticalPadding(26);
        table.getConfig().setColumnTitleVerticalPadding(26);
        table.setZoom(false);
        table.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Row backgrounds alternate: row 0 and other even rows are gray and odd rows are
                // white, and all cell text uses one default color.
                if (cellInfo.row % 2 == 0) {
                    return ContextCompat.getColor(getApplicationContext(), R.color.gray);
                } else {
                    return ContextCompat.getColor(getApplicationContext(), R.color.white);
                }
            }

            @Override
            public void drawBackground(Canvas c, Rect rect, CellInfo cellInfo, Paint paint) {
                super.drawBackground(c, rect, cellInfo, paint);
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                return ContextCompat.getColor(getApplicationContext(), R.color.textDefault);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Here super.onDestroy runs first, and only then is the web view detached from its parent,
        // cleared and destroyed.
        super.onDestroy();
        if (barChart != null) {
            ViewParent parent = barChart.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(barChart);
            }
            barChart.removeAllViews();
            barChart.destroy();
        }
    }
}
