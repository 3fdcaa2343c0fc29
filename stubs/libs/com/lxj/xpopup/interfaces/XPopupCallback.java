// Stand-in for XPopup 1.x (com.lxj.xpopup), not served here: only the members this app calls.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    void onCreated();

    void onShow();

    void onDismiss();

    /** Returns true to consume the back press; false lets the popup close. */
    boolean onBackPressed();
}
