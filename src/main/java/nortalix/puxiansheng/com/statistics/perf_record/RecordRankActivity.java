/*
 * Shows a monthly performance ranking in a SmartTable and opens a staff member's detail screen on
 * row click. onCreate binds the layout, gets RecordRankModelView, wires the date picker and
 * observers, then requests the current month. The map field carries the request parameters shared
 * by the first load, the date picker and the retry action, while formattedMonth holds the month
 * shown and sent. Each rankData emission builds the columns once from the returned fields, then
 * sets the table data, the alternating row colors, a tip bubble and the click handler. resultCode
 * drives the failure or exit path, and resultMsg feeds toasts.
 */
package nortalix.puxiansheng.com.statistics.perf_record;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.tip.MultiLineBubbleTip;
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
import nortalix.puxiansheng.com.databinding.RecordRankActivityBindingImpl;
import nortalix.puxiansheng.com.entity.statistics.table.base.Field;
import nortalix.puxiansheng.com.entity.statistics.table.filiale.FilialeRateItem;
import nortalix.puxiansheng.com.entity.statistics.table.per.RankData;
import nortalix.puxiansheng.com.statistics.perf_psl.view.PerformanceStatisticsActivity;
import nortalix.puxiansheng.com.statistics.perf_record.model.RecordRankModelView;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;

public class RecordRankActivity extends BaseActivity {
    RecordRankActivityBindingImpl binding;
    RecordRankModelView modelView;
    /**
     * Built from the first response that has fields and reused for every later table.
     */
    List<Column> columnList;
    /**
     * Starts empty; observe() replaces it with the current month before onCreate puts it into the
     * request map.
     */
    String formattedMonth = "";
    /**
     * Request parameters; only the "month" key is ever set, and the same instance is reused for
     * every reload.
     */
    Map<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.record_rank_activity, null, false);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(view);
        binding = DataBindingUtil.bind(view);
        map = new HashMap<>();
        if (binding != null) {
            modelView = ViewModelProviders.of(this).get(RecordRankModelView.class);
            binding.setViewModel(modelView);
            initDatePicker();
            observe();
            binding.refreshLayout.setEnableLoadMore(false);
        }
        // This runs after observe(), so the first request carries the current month in "yyyy-MM"
        // form.
        map.put("month", formattedMonth);
        // loadViewing is paired with loadSuccess in the rankData observer and with loadFail in the
        // resultCode observer.
        initParentView(binding.refreshLayout).loadViewing();
        modelView.getRankList(map);
    }

    private void initDatePicker() {
        binding.finish.setOnClickListener(v -> {
            finish();
        });
        binding.datePicker.setOnClickListener(v -> {
            DatePickerDialog dialog = DatePickerDialog.newInstance(1);
            dialog.setOnDateSelectedListener((year, month, day, timestamp) -> {
                String unpaddedMonth = String.valueOf(month);
                // Zero-pads single-digit months to match the "yyyy-MM" form set in observe():
                // month 3 becomes "03", and month 11 stays "11".
                String monthStr = month < 10 ? String.format("0%s", month) : unpaddedMonth;
                formattedMonth = String.format("%s-%s", year, monthStr);
                binding.datePicker.setText(formattedMonth);
                // Overwrites the month in the shared map, so a later retry after a failure also
                // asks for the picked month.
                map.put("month", formattedMonth);
                modelView.getRankList(map);
                loadViewing();
            });
            dialog.show(getSupportFragmentManager(), DatePickerDialog.class.getSimpleName());
        });
    }

    private void observe() {
        columnList = new ArrayList<>();
        // Default-locale formatter giving a four-digit year, a dash and a two-digit month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        formattedMonth = sdf.format(new Date(System.currentTimeMillis()));
        binding.datePicker.setText(formattedMonth);
        modelView.rankData.observe(this, new Observer<RankData>() {
            @Override
            public void onChanged(RankData data) {
                loadSuccess();
                binding.refreshLayout.finishRefresh(500);
                // Columns are built only when the response has fields and none exist yet, so later
                // responses, for example after picking another month, reuse the first column set
                // even if their fields differ.
                if (data.getField().size() != 0 && columnList.size() == 0) {
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    // Splits the screen width across the fields and subtracts one: 1080 px and 4
                    // fields give 269. The result is zero when there are more than half as many
                    // fields as pixels, and onChanged then returns before any columns or table
                    // data are set.
                    int fieldWidth = displayMetrics.widthPixels / data.getField().size() - 1;
                    if (fieldWidth == 0) {
                        return;
                    }
                    for (int i = 0; i < data.getField().size(); i++) {
                        Field field = data.getField().get(i);
                        // The field's label becomes the column title, and its value is used as the
                        // column's field name.
                        Column column = new Column(field.getLabel(), field.getValue());
                        // The first two columns stay pinned while scrolling horizontally
                        if (i == 0 || i == 1) {
                            column.setFixed(true);

                        }
                        columnList.add(column);
                    }
                }
                // The table gets an empty title, which initTable hides anyway.
                TableData<RankData.RankList> tableData = new TableData<>("", data.getList(), columnList);
                // initTable runs on every emission, so the tip it installs reads the list from the
                // latest response.
                initTable(binding.smartTable, data.getList());
                binding.smartTable.setTableData(tableData);
                binding.smartTable.getTableData().setOnItemClickListener(
                        new TableData.OnItemClickListener<RankData.RankList>() {
                            @Override
                            public void onClick(Column column, String s, RankData.RankList rankList, int columnIndex, int rowIndex) {
                                // Clicks on the last column do nothing here, because that column
                                // shows the tip bubble instead.
                                if (columnIndex != binding.smartTable.getTableData().getColumns().size() - 1) {
                                    // Only the month goes along as an extra. The staff name and
                                    // number reach the next screen through the event bus post
                                    // below, which is made after startActivity returns.
                                    Intent intent = new Intent(RecordRankActivity.this, PerformanceStatisticsActivity.class);
                                    intent.putExtra("formattedMonth", formattedMonth);
                                    startActivity(intent);
                                    // rowIndex indexes data.getList() directly, which lines up
                                    // with the table rows because both come from the same list.
                                    FilialeRateItem item = new FilialeRateItem();
                                    item.setName(data.getList().get(rowIndex).getStaff_name());
                                    item.setStaffNumber(data.getList().get(rowIndex).getStaff_number());
                                    LiveEventBus.get()
                                            .with("stick_userid", FilialeRateItem.class)
                                            .post(item);
                                }
                            }
                        });
            }
        });
        modelView.resultCode.observe(this, (code) -> {
            // Code 2 sends the app-wide exit broadcast. Every other code shows the failure view
            // with a retry action that reloads using the current map.
            if (code == 2) {
                ActivityManager.sendBroadCastExitApp();
            } else {
                loadFail(v -> {
                    loadViewing();
                    modelView.getRankList(map);
                });
            }
        });
        modelView.resultMsg.observe(this, msg -> {
            Toaster.show(msg);
        });
    }

    private void initTable(SmartTable smartTable, List<RankData.RankList> list) {
        // Hides the table title and the row and column sequence headers.
        smartTable.getConfig().setShowTableTitle(false);
        smartTable.getConfig().setShowXSequence(false);
        smartTable.getConfig().setShowYSequence(false);
        smartTable.getConfig().setTableGridFormat(null);
        FontStyle fontStyle = new FontStyle();
        fontStyle.setTextColor(getResources().getColor(R.color.f9));
        smartTable.getConfig().setColumnTitleStyle(fontStyle);
        smartTable.getConfig().setVerticalPadding(26);
        smartTable.getConfig().setColumnTitleVerticalPadding(26);
        smartTable.setZoom(false);
        smartTable.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Rows alternate by index, with even rows white and odd rows gray, while every
                // cell uses the same text color.
                if (cellInfo.row % 2 == 0) {
                    return ContextCompat.getColor(getApplicationContext(), R.color.white);
                } else {
                    return ContextCompat.getColor(getApplicationContext(), R.color.gray);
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
        FontStyle tipStyle = new FontStyle();
        tipStyle.setTextColor(getApplication().getResources().getColor(android.R.color.white));
        MultiLineBubbleTip<Column> tip = new MultiLineBubbleTip<Column>(getApplication(), R.mipmap.round_rect, R.mipmap.triangle, tipStyle) {
            @Override
            public boolean isShowTip(Column column, int position) {
                // Compares by reference against the current last column, so only that column shows
                // the bubble, matching the click handler that ignores it.
                return column == smartTable.getTableData().getColumns().get(smartTable.getTableData().getColumns().size() - 1);
            }

            @Override
            public String[] format(Column column, int position) {
                // Builds four lines for the row at position: staff number, work status, hire date
                // and performance level, each after a Chinese label.
                String[] lines = new String[]{
                        String.format("员工工号：%s", list.get(position).getStaff_number()),
                        String.format("在职状态：%s", list.get(position).getStaff_work_status()),
                        String.format("入职日期：%s", list.get(position).getStaff_hiredate()),
                        String.format("业绩级别：%s", list.get(position).getLevel_name()),
                };
                return lines;
            }
        };
        tip.setPadding(30);
        smartTable.getProvider().setTip(tip);
    }
}
