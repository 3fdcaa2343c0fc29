/*
 * Centered confirmation dialog that asks for a deletion reason, either typed or picked from a
 * bottom menu, and reports confirm or cancel to one listener. A child SimpleBottomMenuDialog fills
 * the reason field through its menu callback. Confirm needs both a non-empty reason and a
 * listener, while cancel always closes. Both outcomes go through finish, which clears the listener
 * before dismissing.
 */
package nortalix.puxiansheng.com.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

/**
 * 删除对话框
 */
public class DeleteDialog extends DialogFragment {
    /**
     * Gets at most one result, because finish sets it to null before the dialog closes.
     */
    private OnResultListener onResultListener;

    public static DeleteDialog newInstance() {
        return new DeleteDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates a shown dialog without its listener (rotation), so it closes.
        if (savedInstanceState != null) dismiss();
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LoadingDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dialog_delete, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText inputDeleteReason = view.findViewById(R.id.inputRestCause);
        view.findViewById(R.id.customerStatusCause).setOnClickListener(v -> {
            // Shown through the child fragment manager, so the menu belongs to this dialog; the
            // chosen entry's text replaces anything typed.
            SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getDeleteReasonMenu());
            dialog.setOnMenuClickListener(menu -> {
                inputDeleteReason.setText(menu.getText());
            });
            dialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
        });

        //确定删除
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a confirm tap does nothing and the dialog stays open; an
                // empty reason shows a toast and also keeps it open.
                if (onResultListener != null) {
                    if (TextUtils.isEmpty(inputDeleteReason.getText().toString())) {
                        Toaster.show("请填写或选择删除原因.");
                        return;
                    }
                    onResultListener.onResult(true, inputDeleteReason.getText().toString());
                    finish();
                }
            }
        });

        //取消删除
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports false with an empty cause and closes the dialog whether or not a
                // listener is set.
                if (onResultListener != null) {
                    onResultListener.onResult(false, "");
                }
                finish();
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
                // Wraps the content and centers it, with a transparent window background so only
                // the layout's own drawing shows.
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * Nulling the listener first means a second tap while the dismiss is pending finds no listener
     * and reports nothing.
     */
    private void finish() {
        onResultListener = null;
        dismiss();
    }

    public interface OnResultListener {
        /**
         * 点击确定时返回true，点击取消时返回false
         *
         * @param result true->确定，false->取消
         */
        void onResult(boolean result, String cause);
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }
}
