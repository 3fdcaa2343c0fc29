/*
 * Binds a list of CompanyBean rows into 39dp text items for the company picker, showing the row at
 * selectPosition in the main subject color and every other row in black. Rows arrive through
 * addDatas, which changes the list given to the constructor and refreshes the whole list. A tap
 * passes that row's bean to the listener, moves the highlight to the tapped row and redraws all
 * rows. selectPosition starts at 0, so the first row is highlighted until the first tap.
 */
package nortalix.puxiansheng.com.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.statistics.bargain.CompanyBean;
import nortalix.puxiansheng.com.widget.DPUtil;

public class SelectCompanyPopupAdapter extends RecyclerView.Adapter<SelectCompanyPopupAdapter.TextViewHolder> {

    /**
     * Used as given and changed in place by addDatas, so it must be a modifiable list.
     */
    private List<CompanyBean> menus;
    private Context context;
    private SelectCompanyPopupWindow.OnMenuClickListener onMenuClickListener;
    /**
     * Not reset by addDatas, so after a reload the highlight stays on the same index.
     */
    private int selectPosition = 0;

    public SelectCompanyPopupAdapter(Context context, List<CompanyBean> menus, SelectCompanyPopupWindow.OnMenuClickListener onMenuClickListener) {
        this.context = context;
        this.menus = menus;
        this.onMenuClickListener = onMenuClickListener;
    }

    /**
     * Inserts "全部公司" at index 0 when the list is empty. With clear false, the new rows are
     * appended after the rows already present.
     */
    public void addDatas(List<CompanyBean> menus, boolean clear) {
        // Clearing before the empty check means a cleared reload gets the header row again: clear
        // true with 3 beans gives 4 rows, with the header at 0.
        if (clear) this.menus.clear();
        if (this.menus.isEmpty()) this.menus.add(0, new CompanyBean("全部公司", "0"));
        this.menus.addAll(menus);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.popup_adapter_simple_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        // Rebuilt on every bind. The 39 is converted from dp to pixels, but the 40 padding below
        // is in raw pixels.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtil.dip2px(context, 39));
        holder.menu.setLayoutParams(params);
        holder.menu.setPadding(40, 0, 0, 0);
        holder.menu.setGravity(Gravity.CENTER_VERTICAL);

        holder.menu.setBackgroundColor(context.getResources().getColor(R.color.white));
        if (selectPosition == position) {
            holder.menu.setTextColor(context.getResources().getColor(R.color.mainSubjectColor));
        } else {
            holder.menu.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.menu.setText(menus.get(position).getLabel());
        holder.menu.setOnClickListener(v -> {
            // The bean is looked up by the holder's current adapter position, while the highlight
            // takes the position captured when this row was bound.
            onMenuClickListener.onMenuClick(menus.get(holder.getAdapterPosition()));
            selectPosition = position;
            // Rebinding every row is what turns the previously highlighted row back to black.
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {

        TextView menu;

        TextViewHolder(@NonNull View itemView) {
            super(itemView);
            menu = itemView.findViewById(R.id.menu);
        }
    }
}
