/*
 * Bottom-anchored calendar dialog that returns a chosen date in one of two modes, read from the
 * "mode" argument. Day mode updates year, month, day and a millisecond timestamp as the calendar
 * view reports clicks and month and year changes, and hands them over when the confirm button is
 * pressed. Month mode opens on the year grid, records the year and month the calendar reports and
 * delivers them without a confirm step. Each delivery is followed by dismissal, and onDismiss
 * drops the listener so that nothing is reported after the dialog closes.
 */
package nortalix.puxiansheng.com.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;

public class DatePickerDialog extends DialogFragment {
    /**
     * Values stored under the "mode" argument. A missing argument bundle leaves mode at 0, which
     * is MODE_DAY, and any other value makes init set up no listeners.
     */
    public static final int MODE_DAY = 0, MODE_MONTH = 1;

    private Context context;
    private int mode,// 选择模式
            year = 0,// 选中的年
            month = 0,// 选中的月
            day = 1;// 选中的日
    /**
     * Starts as the time taken in onCreate; only a clicked day in day mode replaces it, so month
     * mode always delivers the time the dialog was created.
     */
    private long date = 0;// 日期组成的时间戳

    private TextView selectedFormattedDate;// 显示选中日期
    private CalendarView calendarView;// 日期选择
    private View dateFormSwitcher, ensureDateButton;// 日期表盘转换按钮、确定按钮
    private OnDateSelectedListener onDateSelectedListener;//选中日期事件回调

    public static DatePickerDialog newInstance(int mode) {
        DatePickerDialog dialog = new DatePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        dialog.setArguments(bundle);
        return dialog;
    }

    public DatePickerDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates a shown dialog without its listener (rotation), so it closes.
        if (savedInstanceState != null) dismiss();
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MoreOperationDialogStyle);
        context = new WeakReference<>(getContext()).get();
        // Taken before any selection so a timestamp is available even when the user never clicks a
        // day.
        date = System.currentTimeMillis();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mode = bundle.getInt("mode");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(R.layout.order_list_fragment_date_picker_panel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectedFormattedDate = view.findViewById(R.id.selectedFormattedDate);
        calendarView = view.findViewById(R.id.calendarView);
        dateFormSwitcher = view.findViewById(R.id.dateFormSwitcher);
        ensureDateButton = view.findViewById(R.id.ensureDateButton);
        // init reads mode, set in onCreate, and the views just looked up, so it must run after
        // both.
        init();
    }

    public void init() {
        switch (mode) {
            case MODE_DAY:
                initDayMode();
                break;
            case MODE_MONTH:
                initMonthMode();
                break;
        }
    }

    /**
     * Month mode: the header shows only the year, the switcher and confirm controls are hidden and
     * disabled, and the choice is delivered from the year view listener instead of a button.
     */
    private void initMonthMode() {
        year = calendarView.getCurYear();
        month = calendarView.getCurMonth();
        selectedFormattedDate.setText(String.format("%s 年", year));//初始化年份
        calendarView.showYearSelectLayout(calendarView.getCurYear());//强制转换成年选择界面，只能选择年
        //选择了年份事件
        calendarView.setOnYearViewChangeListener(isClick -> {
            // On a true report the stored year and month go out with day still at its default of
            // 1, because month mode never writes it. The dialog closes whether or not a listener
            // is set.
            if (isClick) {
                if (onDateSelectedListener != null) {

                    onDateSelectedListener.onDateSelected(year, month, day, date);
                }
                dismiss();
            }
        });
        //月份选择事件
        calendarView.setOnMonthChangeListener((year, month) -> {
            this.year = year;
            this.month = month;
            // Each month change stores the year and month and closes the year grid, so the
            // calendar returns to its month view.
            calendarView.closeYearSelectLayout();//再次切换为月份选择界面
            Logger.print("year=" + year + ", month=" + month);
        });
        //年份选择事件
        calendarView.setOnYearChangeListener(year -> {
            // Only the header text follows a year change; the stored year is written by the month
            // listener.
            selectedFormattedDate.setText(String.format("%s", year));

        });
        dateFormSwitcher.setVisibility(View.INVISIBLE);
        dateFormSwitcher.setEnabled(false);
        ensureDateButton.setVisibility(View.INVISIBLE);
        ensureDateButton.setEnabled(false);
    }

    /**
     * Day mode: each selection updates the fields at once, and the confirm button delivers them.
     */
    private void initDayMode() {
        year = calendarView.getCurYear();
        month = calendarView.getCurMonth();
        day = calendarView.getCurDay();
        selectedFormattedDate.setText(String.format("%s 年 %s 月 %s 日", year, month, day));//初始化日期
        //日历选择事件
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Only selections flagged as clicks update the header, the fields and the
                // timestamp.
                if (isClick) {
                    selectedFormattedDate.setText(String.format("%s 年 %s 月 %s 日", calendar.getYear(), calendar.getMonth(), calendar.getDay()));
                    year = calendar.getYear();
                    month = calendar.getMonth();
                    day = calendar.getDay();
                    date = calendar.getTimeInMillis();
                }
            }
        });
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                DatePickerDialog.this.year = year;
                DatePickerDialog.this.month = month;
                // Paging to another month resets the day to 1, so the pending selection and the
                // header show that month's first day.
                DatePickerDialog.this.day = 1;
                selectedFormattedDate.setText(String.format("%s 年 %s 月 %s 日", DatePickerDialog.this.year, DatePickerDialog.this.month, DatePickerDialog.this.day));
            }
        });
        dateFormSwitcher.setOnClickListener(v -> {
            if (calendarView.isYearSelectLayoutVisible()) {
                // Toggle: with the year grid open, scrollToCurrent(true) moves back to the current
                // month; otherwise the year grid opens at the calendar's current year.
                calendarView.scrollToCurrent(true);
            } else {
                calendarView.showYearSelectLayout(calendarView.getCurYear());
            }
        });
        //年份选择事件
        calendarView.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {
            @Override
            public void onYearChange(int year) {
                DatePickerDialog.this.year = year;
                // A new year resets month and day to 1, so the pending selection becomes the first
                // of January of that year.
                DatePickerDialog.this.month = 1;
                DatePickerDialog.this.day = 1;
                selectedFormattedDate.setText(String.format("%s 年 %s 月 %s 日", DatePickerDialog.this.year, DatePickerDialog.this.month, DatePickerDialog.this.day));

            }
        });
        ensureDateButton.setOnClickListener(v -> {
            if (onDateSelectedListener != null) {
                // Any zero field blocks delivery with a toast and keeps the dialog open. Year and
                // month default to 0, but each init method first fills them from the calendar's
                // current date.
                if (year == 0 || month == 0 || day == 0) {
                    Toaster.show("请选择日期.");
                    return;
                }

                Log.e("时间结果", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
                onDateSelectedListener.onDateSelected(year, month, day, date);
            }
            // Reached after a delivery or when no listener is set; a blocked selection returns
            // before this line.
            dismiss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //底部
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Cleared before super.onDismiss, so nothing is reported after the picker closes,
        // whichever path closed it.
        onDateSelectedListener = null;
        Logger.print("关闭日期选择器");
        super.onDismiss(dialog);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day, long date);
    }

    /**
     * onDismiss clears this, so a listener set once serves only until the dialog closes.
     */
    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }
}
