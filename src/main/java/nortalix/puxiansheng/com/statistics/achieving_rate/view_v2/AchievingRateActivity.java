/*
 * Shows the monthly achievement-rate table and lets the user change month or open one branch's
 * details. onCreate binds the layout, gets the view model, configures the table and the date
 * picker, and registers observers. The first request is sent from the chart WebView's
 * onPageFinished callback using the current month. The observers expect the view model's posting
 * order: fieldList builds the columns once, moneyTable fills the table with those columns, and
 * list attaches a click handler to that table data. A click in the second column opens
 * FilialeRataActivity with the month and posts the clicked row on the "stick_branch" LiveEventBus
 * channel. Failure code 2 broadcasts an app exit, and any other code shows a retry action.
 */
package nortalix.puxiansheng.com.statistics.achieving_rate.view_v2;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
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
import nortalix.puxiansheng.com.databinding.ActivityAchievingRateBindingImpl;
import nortalix.puxiansheng.com.entity.statistics.table.AchievingRateItem;
import nortalix.puxiansheng.com.entity.statistics.table.base.Field;
import nortalix.puxiansheng.com.statistics.achieving_filiale.view.FilialeRataActivity;
import nortalix.puxiansheng.com.widget.EchartView;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;

/**
 * 业绩达成率
 */
public class AchievingRateActivity extends BaseActivity {

    ActivityAchievingRateBindingImpl binding;
    AchievingModelView modelView;
    EchartView barChart;
    /**
     * Request parameters shared by the first load, month changes and retries. Only "month" is put
     * here, and it is overwritten before each request.
     */
    Map<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_achieving_rate, null, false);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(view);


        map = new HashMap<>();

        // Binds to the view already set as content instead of inflating a second copy.
        binding = DataBindingUtil.bind(view);
        if (binding != null) {
            modelView = ViewModelProviders.of(this).get(AchievingModelView.class);
            binding.setViewModel(modelView);
            barChart = findViewById(R.id.company_chart);

            initTable(binding.table);

            // 日期监听器
            initDatePicker();
            observe();
        }
        barChart.setVisibility(View.VISIBLE);
        initParentView(binding.rootView).loadViewing();
        // The fetch waits for the WebView to report a finished page. Each such callback sends a
        // request with the month current at that moment.
        barChart.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                map.put("month",formattedMonth);
                // 网络请求放在onPageFinished创建
                modelView.getAchievingRateData(map,"1");
            }
        });
    }

    /**
     * Field initializers run before onCreate, so this is empty until initDatePicker fills it. It
     * holds "yyyy-MM" text, and the request parameter and the detail screen both read it.
     */
    private String formattedMonth = "";

    private void initDatePicker() {
        // Fills the current month only when nothing has been chosen, so an existing selection is
        // kept.
        if (TextUtils.isEmpty(formattedMonth)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            formattedMonth = dateFormat.format(new Date(System.currentTimeMillis()));
        }
        binding.datePicker.setText(formattedMonth);

        binding.finish.setOnClickListener(v -> finish());

        binding.datePicker.setOnClickListener(v -> {
            DatePickerDialog instance = DatePickerDialog.newInstance(1);
            instance.setOnDateSelectedListener((year, month, day, isAll) -> {
                String monthText = String.valueOf(month);
                // Pads single-digit months so the text matches yyyy-MM: 3 becomes "03", 11 stays
                // "11".
                monthText = month < 10 ? String.format("0%s", month) : monthText;
                formattedMonth = String.format("%s-%s", year, monthText);
                binding.datePicker.setText(formattedMonth);
                map.put("month", formattedMonth);
                // The second argument only labels the log line: "1" is the initial load, "2" a
                // month change and "3" a retry.
                modelView.getAchievingRateData(map, "2");
                // Paired with loadSuccess in the moneyTable observer and loadFail in the
                // resultCode observer.
                loadViewing();
            });
            instance.show(getSupportFragmentManager(), DatePickerDialog.class.getSimpleName());
        });
    }

    /**
     * 初始化Table
     *
     * @param smartTable 业绩表格
     */
    private void initTable(MySmartTable smartTable) {

        smartTable.getConfig().setShowTableTitle(false);
        smartTable.getConfig().setShowXSequence(false);
        smartTable.getConfig().setShowYSequence(false);
        smartTable.getConfig().setTableGridFormat(null);

        FontStyle columnTitleStyle = new FontStyle();
        columnTitleStyle.setTextColor(getResources().getColor(R.color.f9));
        smartTable.getConfig().setColumnTitleStyle(columnTitleStyle);

        smartTable.getConfig().setVerticalPadding(26);
        smartTable.getConfig().setColumnTitleVerticalPadding(26);

        smartTable.setZoom(false);
        smartTable.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {

            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Stripes content rows by index: even rows are white, odd rows gray. Text color is
                // the same for every cell.
                if (cellInfo.row % 2 == 0) {
                    return ContextCompat.getColor(getApplicationContext(),
                            R.color.white);
                } else {
                    return ContextCompat.getColor(getApplicationContext(),
                            R.color.gray);
                }
            }

            @Override
            public void drawBackground(Canvas canvas, Rect rect, CellInfo cellInfo, Paint paint) {
                super.drawBackground(canvas, rect, cellInfo, paint);
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                return ContextCompat.getColor(getApplicationContext(),
                        R.color.textDefault);
            }

        });
    }

    List<Column> columnList;

    private void observe() {
        columnList = new ArrayList<>();
        modelView.fieldList.observe(this, fields -> {

            // Columns are built only once. Later field lists are ignored while columnList has
            // entries, and an empty list builds nothing.
            if (columnList.size() == 0 && fields.size() != 0) {
                int screenWidth = getResources().getDisplayMetrics().widthPixels;// 屏幕宽度
                // Serves only as a guard and sets no width. With a 1080 px screen and 600 fields,
                // 1080 / 600 is 1, minus 1 is 0, so the loop returns before adding any column.
                int fieldw = screenWidth / fields.size() - 1;
                if (fieldw == 0) return;
                for (int j = 0; j < fields.size(); j++) {

                    Field field = fields.get(j);
                    Column column = new Column(field.getLabel(), field.getValue());
                    // 前两列固定
                    if (j == 0 || j == 1) {
                        column.setFixed(true);
                    }

                    columnList.add(column);
                }

                for (int j = 0; j < columnList.size(); j++) {
                    Column column = columnList.get(j);
                    Log.e("属性A", column.getColumnName() + "____" + column.getFieldName());
                }

            }
        });

        // Each Column's field name selects a Money property, such as staff_rank set by the view
        // model. If columns are still empty or construction throws, the trace is printed and the
        // previous table stays.
        modelView.moneyTable.observe(this, moneyList -> {
            loadSuccess();
            try {
                TableData infoTableData = new TableData("", moneyList, columnList);
                binding.table.setTableData(infoTableData);
            } catch (Exception e) {
                e.printStackTrace();
            }


        });

        modelView.list.observe(this, list -> {
            // Needs table data already set, so it depends on moneyTable being delivered before
            // list. rowPosition indexes list, which shares the money list's row order.
            binding.table.getTableData().setOnItemClickListener((column, value, o, columnPosition, rowPosition) -> {
                if (columnPosition == 1) {
                    Intent intent = new Intent(this, FilialeRataActivity.class);
                    if (!TextUtils.isEmpty(formattedMonth)) {
                        intent.putExtra("formattedMonth", formattedMonth);
                    }
                    startActivity(intent);
                    // 将所选分公司数据传给详情页
                    LiveEventBus.get().with("stick_branch", AchievingRateItem.class).post(list.get(rowPosition));
                }
            });
        });

        modelView.resultCode.observe(this, code -> {
            // Code 2 ends the app through a broadcast. Any other code shows the failure view,
            // whose click reloads the current month.
            if (code == 2) {
                ActivityManager.sendBroadCastExitApp();
            } else {
                loadFail(v -> {
                    loadViewing();
                    map.put("month",formattedMonth);
                    modelView.getAchievingRateData(map, "3");
                });
            }
        });

        modelView.resultMsg.observe(this, Toaster::show);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before removeAllViews and destroy are called.
        if (barChart != null) {
            ViewParent parent = barChart.getParent();
            if (parent != null) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(barChart);
                }
            }
            barChart.removeAllViews();
            barChart.destroy();
        }
    }

    Object[] x = {};
    Object[] placeholders = {};

}
