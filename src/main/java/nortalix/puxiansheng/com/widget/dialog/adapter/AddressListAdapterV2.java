/*
 * Lists CityBean entries by getLabel, reusing AddressListAdapter.MenuViewHolder for the rows and
 * reporting taps through its own OnMenuClick typed for CityBean. The caller's list is kept as
 * given, so edits to it need a notify call before they show.
 */
package nortalix.puxiansheng.com.widget.dialog.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.widget.CityBean;

/**
 * One text row per CityBean; a tap reports it.
 */
public class AddressListAdapterV2 extends RecyclerView.Adapter<AddressListAdapter.MenuViewHolder> {
    private Context context;
    private List<CityBean> menuList;
    private OnMenuClick onMenuClick;

    public AddressListAdapterV2(Context context, List<CityBean> menuList, OnMenuClick onMenuClick) {
        this.context = context;
        this.menuList = menuList;
        this.onMenuClick = onMenuClick;
    }

    @NonNull
    @Override
    public AddressListAdapter.MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // MenuViewHolder.create is package-private and can be reached because both adapters share
        // this package.
        return AddressListAdapter.MenuViewHolder.create(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressListAdapter.MenuViewHolder holder, int position) {
        CityBean menu = menuList.get(position);
        holder.text.setText(menu.getLabel());
        // Setting the listener on each bind keeps a recycled row tied to its current CityBean; a
        // null listener ignores taps.
        holder.text.setOnClickListener(v -> {
            if (onMenuClick != null) {
                onMenuClick.onMenuClick(menu);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's list on every call, so it follows edits once the
        // caller notifies.
        return menuList.size();
    }

    public interface OnMenuClick {
        void onMenuClick(@NonNull CityBean menu);
    }
}
