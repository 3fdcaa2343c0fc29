/*
 * Binds a list of Menu items to rows inflated from common_menu_text through the shared
 * MenuViewHolder, showing getText and passing each tap to the OnMenuClick given at construction.
 * The adapter keeps the caller's list itself, so changes to it appear only after the caller
 * notifies the adapter.
 */
package nortalix.puxiansheng.com.widget.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Menu;

/**
 * One text row per Menu; a tap reports the row's Menu.
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.MenuViewHolder> {
    private Context context;
    private List<Menu> menuList;
    private OnMenuClick onMenuClick;

    public AddressListAdapter(Context context, List<Menu> menuList, OnMenuClick onMenuClick) {
        this.context = context;
        this.menuList = menuList;
        this.onMenuClick = onMenuClick;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the context from the constructor, not with the parent's context.
        return MenuViewHolder.create(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        Menu menu = menuList.get(position);
        holder.text.setText(menu.getText());
        // The listener is set again on every bind, so a recycled row reports the Menu it shows
        // now, not the one it first showed.
        holder.text.setOnClickListener(v -> {
            // With a null listener, taps on rows do nothing.
            if (onMenuClick != null) {
                onMenuClick.onMenuClick(menu);
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    /**
     * A row of common_menu_text, whose root is the TextView. Shared by the V2/V21/V22 lists.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds only while the root of common_menu_text is a TextView; wrapping it in
            // another view would throw ClassCastException here.
            text = (TextView) itemView;
        }

        static MenuViewHolder create(Context context, ViewGroup parent) {
            // Passing parent with attachToRoot false gives the row layout params from the
            // RecyclerView, which adds the row itself.
            return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.common_menu_text, parent, false));
        }
    }

    public interface OnMenuClick {
        void onMenuClick(@NonNull Menu menu);
    }
}
