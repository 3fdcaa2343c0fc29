/*
 * Shows bargain statistics for one company and a month range, as an ECharts bar chart inside a
 * WebView and a table below it. The company id and the "start,end" month string are the shared
 * state. The company popup, the date popup and the two month pickers change that state, and each
 * change ends in refreshChart, which asks the view model for data. Results come back through
 * LiveData observers that rebuild the chart arrays and the table columns. The first request is
 * sent from the WebView's page-finished callback.
 */
package nortalix.puxiansheng.com.statistics.bargain;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.MySmartTable;
import nortalix.puxiansheng.com.widget.EchartOptionUtilKt;
import nortalix.puxiansheng.com.widget.EchartView;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;
import nortalix.puxiansheng.com.widget.popup.SelectCompanyPopupWindow;
import nortalix.puxiansheng.com.widget.popup.SelectDatePopupWindow;

public class BargainActivity extends BaseActivity {
    private MySmartTable table;
    private EchartView barChart;
    private SelectCompanyPopupWindow window;
    private SelectDatePopupWindow datePopupWindow;
    private BargainModelView modelView;
    /**
     * Holds the most recently formatted "yyyy-MM" month: the current month at start, then each
     * month picked in showDatePicker.
     */
    private String formatMonth = "";
    /**
     * Parallel chart arrays, rebuilt from each result; index i of both arrays describes the same
     * list entry.
     */
    private Object[] xLabels = new Object[]{};
    private String[] dealCounts = new String[]{};//签单个数
    /**
     * 默认 0
     */
    private String companyId = "0";
    private List<Column> columnList = new ArrayList<>();
    // 初始化年月
    private String monthString = "";
    /**
     * Empty means that end of the range has not been picked yet; onSure and the order checks in
     * showDatePicker rely on this.
     */
    private String startDateString = "";
    private String endDateString = "";
    /**
     * The month when the screen opened, used when menu 0 resets the range to a single month.
     */
    private String currentMonth = "";
    /**
     * Lets the WebView client load the asset page only on the first finished page load.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.activity_bargain);
        init();
    }

    private void init() {
        modelView = ViewModelProviders.of(this).get(BargainModelView.class);
        initView();

        // Must run after initView, because initView assigns the table field.
        initTable(table);
    }

    private void initView() {
        //返回
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        TextView datePicker = findViewById(R.id.date_picker);
        View lineView = findViewById(R.id.lineView);
        table = findViewById(R.id.table);
        // The initial range is the current month to itself, joined with a comma because the view
        // model splits the string on ",".
        formatMonth = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        datePicker.setText(formatMonth);
        currentMonth = formatMonth;
        monthString = formatMonth + "," + formatMonth;

        //切换时间
        datePopupWindow = new SelectDatePopupWindow(this, new SelectDatePopupWindow.OnMenuClickListener() {
            @Override
            public void onMenuClick(int menuType) {
                // Menu 0 applies a one-month range and refreshes at once; menus 1 and 2 only open
                // a picker, and the picked range is applied later in onSure.
                if (menuType == 0) {
                    monthString = currentMonth + "," + currentMonth;
                    datePicker.setText(currentMonth);
                    refreshChart();
                } else if (menuType == 1) {
                    showDatePicker(1);
                } else if (menuType == 2) {
                    showDatePicker(2);
                }

            }

            @Override
            public void onSure() {
                // Both ends must be picked; otherwise the popup stays open and the range is
                // unchanged.
                if (startDateString.isEmpty() || endDateString.isEmpty()) {
                    Toaster.show("请选择日期区间");
                    return;
                }
                datePopupWindow.dismiss();
                monthString = startDateString + "," + endDateString;
                datePicker.setText(startDateString + " - " + endDateString);
                refreshChart();
            }
        });


        datePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the company popup first, so only one dropdown shows below lineView at a
                // time.
                window.dismiss();
                datePopupWindow.showAsDropDown(lineView);
            }
        });

        //切换公司
        TextView tvSelect_company = findViewById(R.id.tv_select_company);
        window = new SelectCompanyPopupWindow(this, new SelectCompanyPopupWindow.OnMenuClickListener() {
            @Override
            public void onMenuClick(CompanyBean company) {
                // The company's value becomes the id sent with this and every later request.
                companyId = company.getValue();
                tvSelect_company.setText(company.getLabel());
                refreshChart();
            }
        });

        tvSelect_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePopupWindow.dismiss();
                window.showAsDropDown(lineView);
            }
        });

        barChart = findViewById(R.id.company_chart);
        barChart.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The first finished load starts loading the asset page and clears the flag, so
                // that page's own finish does not load it again; every finished load calls
                // refreshChart.
                if (isFirst) {
                    barChart.loadUrl("file:///android_asset/echarts.html");
                    isFirst = false;
                }
                refreshChart();
            }
        });

        modelView.resultLiveData.observe(BargainActivity.this, new Observer<BargainBean>() {
            @Override
            public void onChanged(BargainBean bargainBean) {
                try {
                    xLabels = new Object[bargainBean.getList().size()];
                    dealCounts = new String[bargainBean.getList().size()];
                    // i and j always move together, so xLabels and dealCounts stay index-aligned: the
                    // label and deal count for one entry share an index.
                    for (int i = 0, j = 0; i < bargainBean.getList().size(); i++, j++) {
                        BargainBean.DataList dataList = bargainBean.getList().get(i);
                        xLabels[j] = dataList.getLable();
                        dealCounts[j] = dataList.getDeal_count();
                    }
                    // The chart is updated before the table is rebuilt, so it still changes if the
                    // table step returns early.
                    barChart.refreshEchartsWithOption(EchartOptionUtilKt.Companion.getBarChartOptionsX(xLabels, dealCounts));

                    // Cleared so columns from the previous result do not pile up.
                    columnList.clear();
                    if (bargainBean.getField().size() != 0) {
                        // Each column gets a quarter of the screen width, e.g. 1080 px gives 270.
                        // Width is 0 only below 4 px, and then the method returns with the old
                        // table kept.
                        int width = getResources().getDisplayMetrics().widthPixels / 4;
                        if (width == 0) {
                            return;
                        }
                        for (int j = 0; j < bargainBean.getField().size(); j++) {
                            BargainBean.Category category = bargainBean.getField().get(j);
                            Column column = new Column<>(category.getLabel(), category.getValue());
                            column.setWidth(width);
                            // The first two columns are fixed, so they stay in place while the
                            // table scrolls sideways.
                            if (j == 0 || j == 1) {
                                column.setFixed(true);
                            }

                            columnList.add(column);
                        }
                    }

                    // Each category's value is passed as the Column's field name, which the table
                    // reads from every DataList entry.
                    TableData tableData = new TableData<BargainBean.DataList>("", bargainBean.getList(), columnList);
                    table.setTableData(tableData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        modelView.resultMsg.observe(this, msg -> Toaster.show(msg));
        modelView.resultCode.observe(this, code -> {
            // Code 2 broadcasts an app exit. Any other code shows the failure view, whose retry
            // calls refreshChart again.
            if (code == 2) {
                ActivityManager.sendBroadCastExitApp();
            } else {
                loadFail(view -> refreshChart());
            }
        });

        // The request is sent before observing, which loses nothing: LiveData gives a new observer
        // its latest value.
        modelView.getCompanyList();
        modelView.allCompanyLiveData.observe(this, new Observer<List<CompanyBean>>() {
            @Override
            public void onChanged(List<CompanyBean> companyBeans) {
                window.addList(companyBeans, true);
            }
        });

    }

    /**
     * Every refresh path meets here, sending the current companyId and monthString.
     */
    private void refreshChart() {
        modelView.getBargainData(companyId, monthString);
    }

    /**
     * 显示时间选择
     *
     * @param index 1 开始时间 2 结束时间
     */
    private void showDatePicker(int index) {

        DatePickerDialog dialog = DatePickerDialog.newInstance(1);
        dialog.setOnDateSelectedListener((year, monthOfYear, dayOfMonth, milliseconds) -> {
            // Pads the month to two digits, e.g. 7 gives "07" while 11 stays "11", so the text
            // matches the "yyyy-MM" pattern that convert2long parses.
            String monthValue = String.valueOf(monthOfYear);
            if (monthOfYear < 10) {
                monthValue = String.format("0%s", monthOfYear);
            }
            formatMonth = String.format("%s-%s", year, monthValue);
            if (index == 1) {
                // The first bound picked is taken without a check. Once the other bound is set, a
                // start equal to the end is allowed, but a later one is rejected and the previous
                // start is kept.
                if (endDateString.isEmpty()) {
                    startDateString = formatMonth;
                    datePopupWindow.notifyStartDate(startDateString);
                } else {
                    if (convert2long(formatMonth) > convert2long(endDateString)) {
                        Toaster.show("开始日期不能大于结束日期");
                        return;
                    }
                    startDateString = formatMonth;
                    datePopupWindow.notifyStartDate(startDateString);

                }
            } else if (index == 2) {
                // Mirrors the start case: an end equal to the start is accepted, an earlier one is
                // rejected and the old end stays.
                if (startDateString.isEmpty()) {
                    endDateString = formatMonth;
                    datePopupWindow.notifyEndDate(endDateString);
                } else {
                    if (convert2long(formatMonth) < convert2long(startDateString)) {
                        Toaster.show("结束日期不能小于开始日期");
                        return;
                    }
                    endDateString = formatMonth;
                    datePopupWindow.notifyEndDate(endDateString);
                }
            }

        });
        dialog.show(getSupportFragmentManager(), DatePickerDialog.class.getSimpleName());

    }

    private void initTable(MySmartTable table) {
        table.getConfig().setShowTableTitle(false);
        table.getConfig().setShowXSequence(false);
        table.getConfig().setShowYSequence(false);
        table.getConfig().setTableGridFormat(null);
        FontStyle fontStyle = new FontStyle();
        fontStyle.setTextColor(getResources().getColor(R.color.f9));
        table.getConfig().setColumnTitleStyle(fontStyle);
        table.getConfig().setVerticalPadding(26);
        table.getConfig().setColumnTitleVerticalPadding(26);
        table.setZoom(false);
        table.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Alternates row shading: rows 0, 2, 4 are gray and odd rows are white.
                if (cellInfo.row % 2 == 0) {
                    return ContextCompat.getColor(getApplicationContext(), R.color.gray);
                } else {
                    return ContextCompat.getColor(getApplicationContext(), R.color.white);
                }
            }

            @Override
            public void drawBackground(Canvas canvas, Rect rect, CellInfo cellInfo, Paint paint) {
                super.drawBackground(canvas, rect, cellInfo, paint);
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                return ContextCompat.getColor(getApplicationContext(), R.color.textDefault);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the WebView from its parent before clearing and destroying it, so it holds no
        // views or page once the screen is gone.
        if (barChart != null) {
            ViewParent parent = barChart.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(barChart);
            }
            barChart.removeAllViews();
            barChart.destroy();
        }
    }

    /**
     * Parses "yyyy-MM" as the first day of that month in the default time zone and returns epoch
     * milliseconds; the callers only compare the results. Text that fails to parse prints its
     * stack trace and returns 0.
     */
    public static long convert2long(String time) {
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
            Date date = sf.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
