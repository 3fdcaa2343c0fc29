// Stand-in for CalendarView (com.haibin.calendarview), not served here: only the members this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain month grid built in code: "<" and ">" page months (or years in the year-select layout),
 * a click on a day calls onCalendarSelect(day, true), a click on a month in the year-select layout
 * shows that month. Months are 1-based.
 */
public class CalendarView extends LinearLayout {
    private final int curYear, curMonth, curDay;
    private int year, month, selectedYear, selectedMonth, selectedDay;
    private boolean yearSelect;
    private final TextView title;
    private final GridLayout grid;
    private OnCalendarSelectListener calendarSelectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;
    private OnYearViewChangeListener yearViewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = year = now.get(java.util.Calendar.YEAR);
        curMonth = month = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        // The library view draws no title bar or paging arrows; this stub adds them so months can
        // be paged.
        LinearLayout bar = new LinearLayout(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        bar.addView(cell("<", () -> page(-1)));
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(cell(">", () -> page(1)));
        addView(bar);
        grid = new GridLayout(context);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        render();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    /** Shows today's month, closing the year-select layout. */
    public void scrollToCurrent(boolean smoothScroll) {
        // smoothScroll is ignored and the month is redrawn at once, where the library can animate
        // the scroll.
        boolean changed = year != curYear || month != curMonth;
        year = curYear;
        month = curMonth;
        if (yearSelect) {
            closeYearSelectLayout();
        } else {
            render();
        }
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    public void showYearSelectLayout(int year) {
        this.year = year;
        yearSelect = true;
        render();
        if (yearViewChangeListener != null) {
            yearViewChangeListener.onYearViewChange(false);
        }
    }

    public void closeYearSelectLayout() {
        if (!yearSelect) {
            return;
        }
        yearSelect = false;
        render();
        if (yearViewChangeListener != null) {
            yearViewChangeListener.onYearViewChange(true);
        }
    }

    public boolean isYearSelectLayoutVisible() {
        return yearSelect;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) {
        yearViewChangeListener = listener;
    }

    private void page(int step) {
        if (yearSelect) {
            year += step;
            render();
            if (yearChangeListener != null) {
                yearChangeListener.onYearChange(year);
            }
        } else {
            int months = year * 12 + month - 1 + step;
            year = months / 12;
            month = months % 12 + 1;
            render();
            if (monthChangeListener != null) {
                monthChangeListener.onMonthChange(year, month);
            }
        }
    }

    private void pickMonth(int month) {
        this.month = month;
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
        closeYearSelectLayout();
    }

    private void pickDay(int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        render();
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(new Calendar(year, month, day), true);
        }
    }

    private void render() {
        grid.removeAllViews();
        if (yearSelect) {
            title.setText(year + "年");
            grid.setColumnCount(4);
            for (int m = 1; m <= 12; m++) {
                final int picked = m;
                addCell(cell(m + "月", () -> pickMonth(picked)));
            }
            return;
        }
        title.setText(year + "年" + month + "月");
        grid.setColumnCount(7);
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        // Blanks put day 1 under its weekday with Sunday first, e.g. a month starting on a
        // Wednesday gets three; the library's default grid fills these cells with the previous
        // month's days instead.
        for (int i = first.get(java.util.Calendar.DAY_OF_WEEK) - 1; i > 0; i--) {
            addCell(cell("", null));
        }
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            final int picked = d;
            TextView cell = cell(String.valueOf(d), () -> pickDay(picked));
            if (year == selectedYear && month == selectedMonth && d == selectedDay) {
                cell.setBackgroundColor(0xFFD6E4FF);
            }
            addCell(cell);
        }
    }

    private void addCell(TextView cell) {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        grid.addView(cell, params);
    }

    private TextView cell(String text, Runnable onClick) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        if (onClick != null) {
            cell.setOnClickListener(v -> onClick.run());
        }
        return cell;
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub sets no date range and never calls onCalendarOutOfRange.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }
}
