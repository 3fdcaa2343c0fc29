/*
 * Shows the monthly achieving-rate screen: a month picker, a circular percent gauge, two summary
 * lines and a branch table. It registers an AchievingRataPresenter as a lifecycle observer and
 * receives it back through setPersenter. It then asks for data on each resume and after each month
 * pick, always passing the selected yyyy-MM month under the key "month". Results arrive in
 * setSuccessData or setFailMsg, which pick the layout state via switchLayout. Tapping a row's
 * second column opens the branch detail screen.
 */
package nortalix.puxiansheng.com.statistics.achieving_rate.view;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.base.MySmartTable;
import nortalix.puxiansheng.com.entity.statistics.table.AchievingRateItem;
import nortalix.puxiansheng.com.entity.statistics.table.base.Field;
import nortalix.puxiansheng.com.entity.statistics.table.per.Percent;
import nortalix.puxiansheng.com.statistics.achieving_filiale.view.FilialeRataActivity;
import nortalix.puxiansheng.com.statistics.achieving_rate.AchievingRataPresenter;
import nortalix.puxiansheng.com.statistics.achieving_rate.V2StatisticsContract;
import nortalix.puxiansheng.com.statistics.home.view.custom.CirclePercentageView;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;

public class AchievingRateFragment extends BaseFragment implements V2StatisticsContract.IAchievingRataView<AchievingRataPresenter> {
    public static AchievingRateFragment newInstance() {
        return new AchievingRateFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.st_ac_rate_fgmt, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back finishes the hosting activity, not just this fragment.
        view.findViewById(R.id.img_backDefault).setOnClickListener(v -> activity.finish());
        circlePercentageView = view.findViewById(R.id.circlePercentageView);
        textView = view.findViewById(R.id.textView);
        textView2 = view.findViewById(R.id.textView2);
        rateItemList = new ArrayList<>();
        // the presenter hands itself back through setPersenter once the lifecycle reaches onCreate
        getLifecycle().addObserver(new AchievingRataPresenter(this));
        TextView mDatePicker = view.findViewById(R.id.datePicker);
        mDatePicker.setOnClickListener(v -> {
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(1);
            // Picking a date rewrites formattedMonth and reloads at once; the day and time the
            // listener receives are ignored.
            datePickerDialog.setOnDateSelectedListener((year, month, day, time) -> {
                String monthText = String.valueOf(month);
                // Single-digit months get a leading zero so the value keeps the yyyy-MM shape of
                // the default, e.g. month 3 becomes "03".
                if (month < 10) {
                    monthText = String.format("0%s", month);
                }
                formattedMonth = String.format("%s-%s", year, monthText);
                mDatePicker.setText(formattedMonth);
                getData();
            });
            datePickerDialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
        });
        table = view.findViewById(R.id.table);
        table.getConfig().setShowTableTitle(false);
        table.getConfig().setShowXSequence(false);
        table.getConfig().setShowYSequence(false);
        table.getConfig().setTableGridFormat(null);
        /*主标题样式*/
        FontStyle columnTitleStyle = new FontStyle();
        columnTitleStyle.setTextColor(getResources().getColor(R.color.f9));
        table.getConfig().setColumnTitleStyle(columnTitleStyle);
        table.getConfig().setVerticalPadding(26);
        table.getConfig().setColumnTitleVerticalPadding(26);
        table.setZoom(false);
        // Content rows alternate by row index: even rows (0, 2, …) are white and odd rows are
        // gray. Every cell uses the same text colour.
        table.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                if (cellInfo.row % 2 == 0) {
                    return ContextCompat.getColor(context, R.color.white);
                }
                return ContextCompat.getColor(context, R.color.gray);
            }

            @Override
            public void drawBackground(Canvas canvas, Rect rect, CellInfo cellInfo, Paint paint) {
                super.drawBackground(canvas, rect, cellInfo, paint);
            }


            @Override
            public int getTextColor(CellInfo cellInfo) {
                return ContextCompat.getColor(context, R.color.textDefault);
            }
        });
        // The default is the current month from the device clock in the default locale, in the
        // same form the picker produces. It is set here, before onResume, so the first load
        // already has a month.
        formattedMonth = new SimpleDateFormat("yyyy-MM", Locale.getDefault())
                .format(new Date(System.currentTimeMillis()));
        mDatePicker.setText(formattedMonth);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the branch detail screen refreshes the table.
        getData();
    }

    private void getData() {
        // Layout state 2 is set before the request. If the presenter is still null, no request is
        // made and that state remains.
        switchLayout(2, table);
        if (presenter != null) {
            Map<String, String> map = new HashMap<>();
            map.put("month", formattedMonth);
            presenter.getAllStatisticsContract(map);
        }
    }

    /**
     * Starts empty and is replaced in onViewCreated before any request can read it.
     */
    private String formattedMonth = "";
    CirclePercentageView circlePercentageView;
    TextView textView, textView2;
    /**
     * Assigned by the presenter through setPersenter, never constructed here.
     */
    AchievingRataPresenter presenter;
    MySmartTable<AchievingRateItem> table;
    List<AchievingRateItem> rateItemList;

    @Override
    public void setSuccessData(List<AchievingRateItem> achievingRateItemList, List<Field> fieldList, Percent percent) {
        // The cast truncates: a pre of 0.756 becomes 75 before it reaches the gauge.
        int wholePercent = (int) (percent.getPre() * 100.0);
        circlePercentageView.runFloat(wholePercent);

        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
        ForegroundColorSpan spanColor = new ForegroundColorSpan(Color.parseColor("#2A2A2A"));
        String targetStr = "业绩目标：" + percent.getAim();
        SpannableString spannableString = new SpannableString(targetStr);
        // The fixed label is five characters, including its full-width colon. So range 0..5
        // shrinks only the label, and 5..end colours the aim value.
        spannableString.setSpan(sizeSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(spanColor, 5, targetStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

        String ts_str = percent.getTs_name() + "：" + percent.getTs();
        SpannableString spannableString2 = new SpannableString(ts_str);
        // Here the label comes from the response, so its length plus one for the colon marks where
        // the value starts. A three-character name, for example, splits at index 4.
        spannableString2.setSpan(sizeSpan, 0, percent.getTs_name().length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(spanColor, percent.getTs_name().length() + 1, ts_str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView2.setText(spannableString2);


        // The gauge and summary lines are already filled at this point; only the table area
        // switches to the empty-result state.
        if (achievingRateItemList == null || achievingRateItemList.size() == 0) {
            switchLayout(1, table);
            return;
        }
        switchLayout(0, table);
        table.setData(achievingRateItemList);
        // The click listener is installed on the table data just set, and row indexes into the
        // list that this call received.
        table.getTableData().setOnItemClickListener((column, value, o, col, row) -> {
            // Only column index 1 reacts. The intent carries no extras, so the tapped row's item
            // reaches the detail screen only through the "stick_branch" LiveEventBus post that
            // follows the start call.
            if (col == 1) {
                Intent intent = new Intent(activity, FilialeRataActivity.class);
                activity.startActivity(intent);
                //传递对象
                LiveEventBus.get()
                        .with("stick_branch", AchievingRateItem.class)
                        .post(achievingRateItemList.get(row));
            }
        });
        table.invalidate();

    }

    @Override
    public void setFailMsg(int code, String msg) {
        Toaster.show(msg);
        // Error code 3 gets layout state 5; every other code falls back to state 1, the same state
        // used for an empty result.
        if (code == 3) {
            switchLayout(5, table);
        } else {
            switchLayout(1, table);
        }
    }


    @Override
    public void setPersenter(AchievingRataPresenter persenter) {
        this.presenter = persenter;
    }

    @Override
    public boolean isAlive() {
        // Tied to the fragment being attached to an activity, which is what the presenter checks
        // before delivering either callback.
        return isAdded();
    }

}
