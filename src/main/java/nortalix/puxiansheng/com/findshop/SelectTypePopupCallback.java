/*
 * Keeps the data-type label's arrow in step with its attach-list popup, showing the up arrow when
 * the popup is created or shown and the down arrow once it is dismissed.
 */
package nortalix.puxiansheng.com.findshop;

import com.lxj.xpopup.interfaces.XPopupCallback;

import nortalix.puxiansheng.com.R;

class SelectTypePopupCallback implements XPopupCallback {
    /**
     * The fragment whose selectType label and context these callbacks use.
     */
    final FindshopListFragment owner;

    SelectTypePopupCallback(FindshopListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCreated() {
        owner.selectType.setCompoundDrawablesWithIntrinsicBounds(null, null,
                owner.context.getDrawable(R.drawable.ic_array_up_mini),
                null);
    }

    @Override
    public void onShow() {
        owner.selectType.setCompoundDrawablesWithIntrinsicBounds(null, null,
                owner.context.getDrawable(R.drawable.ic_array_up_mini),
                null);
    }

    @Override
    public void onDismiss() {
        owner.selectType.setCompoundDrawablesWithIntrinsicBounds(null, null,
                owner.context.getDrawable(R.drawable.ic_array_down_mini),
                null);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, leaving back-press handling to the popup library.
        return false;
    }
}
