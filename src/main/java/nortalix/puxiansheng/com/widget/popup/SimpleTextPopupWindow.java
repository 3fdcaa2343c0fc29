/*
 * Popup that lists a fixed set of Menu items given at construction. A tap on a row passes the Menu
 * to the caller's listener and then dismisses the popup. Unlike the company popup, it sets no
 * width, list height, background color or alphaView behavior, and its list cannot be changed
 * afterwards.
 */
package nortalix.puxiansheng.com.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Menu;

public class SimpleTextPopupWindow extends PopupWindow {

    private List<Menu> menus;
    private Context context;
    private OnMenuClickListener onMenuClickListener;

    public SimpleTextPopupWindow(Context context, List<Menu> menus, OnMenuClickListener onMenuClickListener) {
        super(context);
        // Must be set before init runs, because init hands this list to the adapter.
        this.menus = menus;
        this.context = context;
        this.onMenuClickListener = onMenuClickListener;

        init();
    }

    private void init() {
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = LayoutInflater.from(context).inflate(R.layout.popup_person, null, false);
        RecyclerView menuList = view.findViewById(R.id.menuList);
        menuList.setLayoutManager(new LinearLayoutManager(context));
        // Wraps the caller's listener so that each tap on a row forwards the Menu and then closes
        // the popup.
        menuList.setAdapter(new SimpleTextPopupAdapter(context, menus, menu -> {
            onMenuClickListener.onMenuClick(menu);
            dismiss();
        }));

        setContentView(view);
    }

    public interface OnMenuClickListener {

        void onMenuClick(Menu menu);

    }

}
