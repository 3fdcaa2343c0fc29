/*
 * Wraps SimpleBottomMenuDialog so that a Menu tap reaches an OnItemClickListener: the setter
 * adapts it into the base OnMenuClickListener, and null clears both.
 */
package nortalix.puxiansheng.com.widget.dialog;

import android.os.Parcelable;

import java.util.ArrayList;

import nortalix.puxiansheng.com.entity.Menu;

/**
 * The bottom Menu list under another listener name, read and set as a Kotlin property.
 */
public class MenuDialog extends SimpleBottomMenuDialog {
    private OnItemClickListener onItemClickListener;

    /**
     * Always built without the 取消 row.
     */
    public static MenuDialog newInstance(ArrayList<? extends Parcelable> menus) {
        MenuDialog dialog = new MenuDialog();
        dialog.setArguments(arguments(menus, false));
        return dialog;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // A later direct call to setOnMenuClickListener replaces this adapted listener but leaves
        // the getter returning the old one.
        setOnMenuClickListener(onItemClickListener == null ? null : onItemClickListener::onItemClick);
    }

    public interface OnItemClickListener {
        void onItemClick(Menu item);
    }
}
