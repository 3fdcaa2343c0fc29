/*
 * Shows a centred question with confirm and cancel buttons and hands the answer to one
 * OnResultListener. The listener must be set before the dialog is shown, because onViewCreated
 * uses it to fill the title. Both buttons route through finish, which takes the listener,
 * dismisses and then reports.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import nortalix.puxiansheng.com.R;

/**
 * Centered yes/no dialog. The caller writes the question into the title; confirm reports true,
 * cancel reports false, and either closes the dialog.
 */
public class ConfirmationDialog extends DialogFragment {
    /**
     * Null means no title text is set, and taps only close the dialog.
     */
    private OnResultListener onResultListener;

    public static ConfirmationDialog newInstance() {
        return new ConfirmationDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates a shown dialog without its listener (rotation), so it closes.
        if (savedInstanceState != null) dismiss();
        // Must run before the Dialog is created, which happens after onCreate, for the style to
        // apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LoadingDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dialog_confirmation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a listener set before the view exists can fill the title; one set later still gets
        // the result but leaves the title as inflated.
        if (onResultListener != null) {
            onResultListener.onSetDialogTitle(view.findViewById(R.id.title));
        }
        view.findViewById(R.id.confirm).setOnClickListener(v -> finish(true));
        view.findViewById(R.id.cancel).setOnClickListener(v -> finish(false));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                // The transparent window background lets the layout's own shape show at its
                // wrap-content size.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * The listener is cleared before dismiss, so a result is reported at most once.
     */
    private void finish(boolean confirmed) {
        OnResultListener listener = onResultListener;
        onResultListener = null;
        dismiss();
        // The answer is reported after dismiss was requested, and a second tap finds the listener
        // already null.
        if (listener != null) {
            listener.onResult(confirmed);
        }
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public interface OnResultListener {
        void onSetDialogTitle(TextView title);

        /**
         * @param confirmed true->确定，false->取消
         */
        void onResult(boolean confirmed);
    }
}
