/*
 * Date-range popup that reports taps to a listener as int codes instead of handling dates itself.
 * The codes are 0 for the current-month option, 1 for the start field and 2 for the end field;
 * onSure reports the confirm button. Only the current-month tap and the alphaView close the popup.
 * After the other taps it stays open, so notifyStartDate and notifyEndDate can write text into the
 * two fields.
 */
package nortalix.puxiansheng.com.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import nortalix.puxiansheng.com.R;

public class SelectDatePopupWindow extends PopupWindow {

    private TextView tv_start_date;
    private TextView tv_end_date;
    private Context context;
    private OnMenuClickListener onMenuClickListener;

    public SelectDatePopupWindow(Context context, OnMenuClickListener onMenuClickListener) {
        super(context);
        this.context = context;
        this.onMenuClickListener = onMenuClickListener;
        init();
    }

    private void init() {
        // Outside touch together with the transparent background lets a tap outside dismiss the
        // window.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_select_date, null, false);
        view.findViewById(R.id.alphaView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_current_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the popup is already closing when the listener
                // receives 0.
                dismiss();
                onMenuClickListener.onMenuClick(0);
            }
        });
        tv_start_date = view.findViewById(R.id.tv_start_date);
        tv_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open, so the start field can later show a value through
                // notifyStartDate.
                onMenuClickListener.onMenuClick(1);
            }
        });
        tv_end_date = view.findViewById(R.id.tv_end_date);
        tv_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClickListener.onMenuClick(2);
            }
        });
        view.findViewById(R.id.tv_sure_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss; the popup stays open unless the listener closes it.
                onMenuClickListener.onSure();
            }
        });


        setContentView(view);
    }

    /**
     * Only sets the field's text. init has already bound the field, because the constructor runs
     * it.
     */
    public void notifyStartDate(String startDate){
        tv_start_date.setText(startDate);
    }
    public void notifyEndDate(String endDate){
        tv_end_date.setText(endDate);
    }


    /**
     * onMenuClick receives 0, 1 or 2 as above, and onSure receives the confirm tap.
     */
    public interface OnMenuClickListener {

        void onMenuClick(int type);

        void onSure();

    }

}
