/*
 * Shows a list of Menu rows in a full-width sheet at the bottom. newInstance stores the menus and
 * the showCancel flag in the arguments bundle through arguments, and onViewCreated reads them back
 * into an AddressListAdapter. A row tap closes the sheet and then passes the Menu to
 * onMenuClickListener; the cancel row only closes it.
 */
package nortalix.puxiansheng.com.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.widget.dialog.adapter.AddressListAdapter;

/**
 * Bottom sheet listing Menu texts. A tap reports the Menu and closes the sheet. The menus travel in
 * the arguments; showCancel adds a 取消 row under the list.
 */
public class SimpleBottomMenuDialog extends DialogFragment {
    /**
     * Not cleared after a tap, so the same instance reports again if it is shown again.
     */
    private OnMenuClickListener onMenuClickListener;

    public static SimpleBottomMenuDialog newInstance(ArrayList<? extends Parcelable> menus) {
        return newInstance(menus, false);
    }

    public static SimpleBottomMenuDialog newInstance(ArrayList<? extends Parcelable> menus, boolean showCancel) {
        SimpleBottomMenuDialog dialog = new SimpleBottomMenuDialog();
        dialog.setArguments(arguments(menus, showCancel));
        return dialog;
    }

    /**
     * Package-private so MenuDialog builds the same bundle; the keys must match those read in
     * onViewCreated.
     */
    static Bundle arguments(ArrayList<? extends Parcelable> menus, boolean showCancel) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("menus", menus);
        bundle.putBoolean("showCancel", showCancel);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the Dialog exists, which happens after onCreate, so the style applies.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MoreOperationDialogStyle);
        // The system recreates a shown sheet without its listener (rotation), so it closes.
        if (savedInstanceState != null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dialog_bottom_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the list is empty and the cancel row stays hidden.
        ArrayList<Menu> menus = null;
        boolean showCancel = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            menus = bundle.getParcelableArrayList("menus");
            showCancel = bundle.getBoolean("showCancel");
        }
        RecyclerView menuList = view.findViewById(R.id.menuList);
        menuList.setLayoutManager(new LinearLayoutManager(getContext()));
        // An empty list replaces null, so the adapter always gets a list.
        menuList.setAdapter(new AddressListAdapter(getContext(), menus == null ? new ArrayList<>() : menus, menu -> {
            // The listener is read before dismiss, so the Menu is reported while the sheet is
            // already closing.
            OnMenuClickListener listener = onMenuClickListener;
            dismiss();
            if (listener != null) {
                listener.onMenuClick(menu);
            }
        }));
        View cancel = view.findViewById(R.id.cancel);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // Cancel closes without calling the listener.
        cancel.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Full width at the bottom with a transparent window, so the layout's own
                // background shows.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public interface OnMenuClickListener {
        void onMenuClick(Menu menu);
    }
}
