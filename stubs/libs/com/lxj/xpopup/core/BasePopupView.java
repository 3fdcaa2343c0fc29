// Stand-in for XPopup 1.x (com.lxj.xpopup), not served here: only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.view.KeyEvent;

import com.lxj.xpopup.interfaces.XPopupCallback;

/** A popup shown as a plain Dialog; reports created/show/dismiss/back to the callback. */
public class BasePopupView {
    private final Dialog dialog;
    private final XPopupCallback callback;
    private boolean created;

    public BasePopupView(Dialog dialog, XPopupCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
        if (callback != null) {
            dialog.setOnShowListener(d -> callback.onShow());
            dialog.setOnDismissListener(d -> callback.onDismiss());
            dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP && callback.onBackPressed());
        }
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            if (callback != null) {
                callback.onCreated();
            }
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
