/*
 * Shows a DatePicker in a full-width sheet at the bottom and reports the chosen day once. The
 * year, month and day fields seed the picker only when the view is created, so setDefaultDate and
 * setOnDateListener must be called before showing. Confirm takes the listener, dismisses, and then
 * reports the picker's year, month and day with a UTC day count. Cancel just closes and reports
 * nothing.
 */
package nortalix.puxiansheng.com.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.TimeZone;

import nortalix.puxiansheng.com.R;

/**
 * Bottom sheet for picking a contract start or end date. Months are 0-based, as in Calendar, both
 * in setDefaultDate and in the result; dateCount is the picked day counted from the epoch.
 */
public class DeadlineDialog extends DialogFragment {
    private int year, month, day;
    private OnDateListener onDateListener;

    /**
     * Defaults to today in the device's time zone; Calendar.MONTH is already 0-based, which
     * matches updateDate.
     */
    public DeadlineDialog() {
        Calendar calendar = Calendar.getInstance();
        setDefaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates a shown dialog without its listener (rotation), so it closes.
        if (savedInstanceState != null) dismiss();
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MoreOperationDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dialog_deadline, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DatePicker datePicker = view.findViewById(R.id.datePicker);
        // Changing year, month or day after this point no longer moves the picker.
        datePicker.updateDate(year, month, day);
        // Cancel leaves the listener set and reports nothing.
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            OnDateListener listener = onDateListener;
            onDateListener = null;
            dismiss();
            if (listener != null) {
                // UTC with clear() zeroes the hours and every other field, so the millis are an
                // exact multiple of a day. Example: year 1970, month 0, day 2 gives 86,400,000 ms,
                // and 86,400,000 / 1000 / 3600 / 24 = 1.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar.clear();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                // Months stay 0-based in the result, so March arrives as 2.
                listener.onDateSelected(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        (int) (calendar.getTimeInMillis() / 1000 / 3600 / 24));
            }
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
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * @param month 0-based
     */
    public void setDefaultDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnDateListener(OnDateListener onDateListener) {
        this.onDateListener = onDateListener;
    }

    public interface OnDateListener {
        void onDateSelected(int year, int month, int day, int dateCount);
    }
}
