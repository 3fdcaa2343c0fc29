/*
 * Shows a full-width panel of order actions at the bottom of the screen and reports which action
 * was tapped. The host creates the dialog, registers a callback through setOnClickListener and
 * then shows it. Every button routes to the shared listener field, which forwards the button's
 * view id once, clears the callback and dismisses. The type-conversion button is hidden when the
 * current agent's isAgencyOrg value is the string "1".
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
import nortalix.puxiansheng.com.base.AppConfig;

public class MoreOperationDialog extends DialogFragment {

    /**
     * Set in onCreate from getContext() and used only to inflate the panel, so onCreateView
     * depends on onCreate having run first.
     */
    private Context context;

    /**
     * A public no-argument constructor lets the fragment manager re-instantiate the dialog when it
     * restores state.
     */
    public MoreOperationDialog(){}

    /**
     * Host callback. It is null until set, and it is reset to null after a click or a dismissal,
     * so later taps do nothing until a new callback is set.
     */
    private OnClickListener onClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates a shown dialog without its listener (rotation), so it closes.
        if (savedInstanceState != null) dismiss();
        // setStyle has to run before the dialog is created, which happens after onCreate, or the
        // custom theme is not applied.
        setStyle(STYLE_NORMAL, R.style.MoreOperationDialogStyle);
        context = new WeakReference<>(getContext()).get();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment attaches the returned view to its own
        // dialog.
        return LayoutInflater.from(context).inflate(R.layout.order_list_fragment_bottom_more_operation_panel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All seven buttons share one listener; the host tells them apart by the id passed to
        // onItemClick, for example R.id.functionDeleteButton.
        view.findViewById(R.id.functionEditButton).setOnClickListener(listener);
        view.findViewById(R.id.functionDeleteButton).setOnClickListener(listener);
        view.findViewById(R.id.functionSendBackButton).setOnClickListener(listener);
        view.findViewById(R.id.functionDeliverButton).setOnClickListener(listener);
        view.findViewById(R.id.functionResPoolButton).setOnClickListener(listener);
        view.findViewById(R.id.functionCancelButton).setOnClickListener(listener);
        view.findViewById(R.id.functionTypeConversionButton).setOnClickListener(listener);

        // With the literal first, a null isAgencyOrg gives false instead of a
        // NullPointerException, and the button stays visible.
        if ("1".equals(AppConfig.getAgent().getIsAgencyOrg())) {
            view.findViewById(R.id.functionTypeConversionButton).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.functionTypeConversionButton).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // This is done in onStart because the dialog window exists only once the dialog is
                // built. Width fills the screen, height wraps the panel, and the panel sits at the
                // bottom; the transparent drawable replaces the window's default background so the
                // layout's own background shows.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Clearing here also covers closing by the back key or an outside touch, so the host is no
        // longer referenced once the dialog is closed.
        onClickListener = null;
        super.onDismiss(dialog);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The first tap clears the callback, so a second tap that arrives before the dismissal
            // completes fails this check and is ignored.
            if (onClickListener != null) {
                onClickListener.onItemClick(v.getId());
                onClickListener = null;
                dismiss();
            }
        }
    };

    public interface OnClickListener {
        /**
         * Receives the view id of the tapped button.
         */
        void onItemClick(@IdRes int id);
    }
}
