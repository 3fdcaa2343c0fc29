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
 * A spinner with a status line, shown while a request runs. The caller closes it with finish()
 * or finish(code), which also reports to its listener. One instance may be shown again after it
 * finished; the listeners stay set.
 */
public class LoadingDialog extends DialogFragment {
    private TextView status;
    private TextView progressStatus;
    private OnStatusListener onStatusListener;
    private OnStatusListener_V2 onStatusListener_v2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates a shown dialog without its listener (rotation), so it closes.
        if (savedInstanceState != null) dismiss();
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LoadingDialogStyle);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dialog_loading, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        status = view.findViewById(R.id.status);
        progressStatus = view.findViewById(R.id.progressStatus);
        if (onStatusListener != null) {
            onStatusListener.onSetStatus(status);
        }
        if (onStatusListener_v2 != null) {
            onStatusListener_v2.onSetStatus(status);
        }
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
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    public TextView getStatus() {
        return status;
    }

    public TextView getProgressStatus() {
        return progressStatus;
    }

    /**
     * Closes the dialog (if it was shown) and calls OnStatusListener.onFinish().
     */
    public void finish() {
        close();
        if (onStatusListener != null) {
            onStatusListener.onFinish();
        }
    }

    /**
     * Closes the dialog (if it was shown) and calls OnStatusListener_V2.onFinish(code).
     */
    public void finish(int code) {
        close();
        if (onStatusListener_v2 != null) {
            onStatusListener_v2.onFinish(code);
        }
    }

    private void close() {
        // Results often arrive after the host saved its state, hence allowing state loss.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    public void setOnStatusListener(OnStatusListener onStatusListener) {
        this.onStatusListener = onStatusListener;
    }

    public void setOnStatusListener_v2(OnStatusListener_V2 onStatusListener_v2) {
        this.onStatusListener_v2 = onStatusListener_v2;
    }

    public interface OnStatusListener {
        void onSetStatus(TextView status);

        void onFinish();
    }

    /**
     * All defaults, so an implementor overrides only what it needs: onFinish(code) passes code 0
     * to onSuccess_v2() and any other code to onFailure_v2().
     */
    public interface OnStatusListener_V2 {
        default void onSetStatus(TextView status) {
        }

        default void onFinish(int code) {
            if (code == 0) {
                onSuccess_v2();
            } else {
                onFailure_v2();
            }
        }

        default void onSuccess_v2() {
        }

        default void onFailure_v2() {
        }
    }
}
