/*
 * Shows a variant of the bottom action panel that uses the same layout and theme but hides the
 * send-back and resource-pool buttons. The type-conversion button keeps the visibility the layout
 * gives it, with no agent check. The flow is the same as before: the host sets a callback and
 * shows the dialog, a tap forwards the button's view id once, the callback is cleared and the
 * dialog closes. Dismissing by any other route also clears the callback.
 */
package nortalix.puxiansheng.com.order.transfer.list.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

import nortalix.puxiansheng.com.R;

public class MoreOperationNewDialog extends DialogFragment {

    /**
     * Taken from getContext() in onCreate and needed for inflation in onCreateView, so the
     * lifecycle order matters.
     */
    private Context context;

    /**
     * Needed so the fragment manager can recreate the dialog without arguments.
     */
    public MoreOperationNewDialog(){}

    /**
     * Null before setOnClickListener, after a tap and after any dismissal, and taps are ignored
     * while it is null.
     */
    private OnClickListener onClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates a shown dialog without its listener (rotation), so it closes.
        if (savedInstanceState != null) dismiss();
        // Must come before the dialog is built, which happens after onCreate, for the theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.MoreOperationDialogStyle);
        context = new WeakReference<>(getContext()).get();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is returned unattached; the DialogFragment puts it into the dialog.
        return LayoutInflater.from(context).inflate(R.layout.order_list_fragment_bottom_more_operation_panel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One shared listener serves every button, and the callback distinguishes them by view id.
        view.findViewById(R.id.functionEditButton).setOnClickListener(listener);
        view.findViewById(R.id.functionDeleteButton).setOnClickListener(listener);
        view.findViewById(R.id.functionSendBackButton).setOnClickListener(listener);
        // Hidden buttons still keep the listener, so making one visible again needs only a
        // visibility change.
        view.findViewById(R.id.functionSendBackButton).setVisibility(View.GONE);
        view.findViewById(R.id.functionDeliverButton).setOnClickListener(listener);
        view.findViewById(R.id.functionResPoolButton).setOnClickListener(listener);
        view.findViewById(R.id.functionResPoolButton).setVisibility(View.GONE);
        view.findViewById(R.id.functionCancelButton).setOnClickListener(listener);
        view.findViewById(R.id.functionTypeConversionButton).setOnClickListener(listener);

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window exists only after the dialog is created, hence onStart. It spans the
                // width, wraps its height and anchors at the bottom, and a transparent background
                // drops the default window frame.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Releases the host callback however the dialog closes.
        onClickListener = null;
        super.onDismiss(dialog);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The callback is cleared right after the first tap is delivered, so a repeated tap
            // during dismissal is dropped.
            if (onClickListener != null) {
                onClickListener.onItemClick(v.getId());
                onClickListener = null;
                dismiss();
            }
        }
    };

    public interface OnClickListener {
        /**
         * id is the view id of the button that was tapped.
         */
        void onItemClick(@IdRes int id);
    }
}
