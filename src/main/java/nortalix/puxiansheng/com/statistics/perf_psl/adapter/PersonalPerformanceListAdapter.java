/*
 * Binds a list of performance statistic items into RecyclerView rows. Each row shows a title, a
 * value and an icon chosen from the item's icon number. Row clicks go to an optional listener by
 * adapter position. The list is taken as given in the constructor and read on every bind and
 * count; there is no setter for it.
 */
package nortalix.puxiansheng.com.statistics.perf_psl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.statistics.PersonalPerfStatisticsItem;

public class PersonalPerformanceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PersonalPerfStatisticsItem> items;
    private OnClickListener onClickListener;

    /**
     * Leaves items null, so the adapter reports zero rows.
     */
    public PersonalPerformanceListAdapter(Context context) {
        this.context = context;
    }

    public PersonalPerformanceListAdapter(Context context, List<PersonalPerfStatisticsItem> items) {
        this.context = context;
        this.items = items;
        setHasStableIds(false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one row type exists, so viewType is ignored.
        return new ItemViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.statistics_performance_fragment_personal_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;

            itemViewHolder.title.setText(items.get(position).getTitle());
            // %s prints the value's string form, so a value of 120 shows as "120".
            itemViewHolder.value.setText(String.format("%s", items.get(position).getValue()));
            int iconId = 0;
            // Icon numbers 1 to 10 map to fixed mipmap images; for example 5 selects icon_n, and
            // any other number leaves iconId at 0.
            switch (items.get(position).getIconId()) {
                case 1:
                    iconId = R.mipmap.icon_a;
                    break;
                case 2:
                    iconId = R.mipmap.icon_b;
                    break;
                case 3:
                    iconId = R.mipmap.icon_c;
                    break;
                case 4:
                    iconId = R.mipmap.icon_d;
                    break;
                case 5:
                    iconId = R.mipmap.icon_n;
                    break;
                case 6:
                    iconId = R.mipmap.icon_m;
                    break;
                case 7:
                    iconId = R.mipmap.icon_g;
                    break;
                case 8:
                    iconId = R.mipmap.icon_f;
                    break;
                case 9:
                    iconId = R.mipmap.icon_e;
                    break;
                case 10:
                    iconId = R.mipmap.icon_h;
                    break;
            }
            itemViewHolder.icon.setImageResource(iconId);
            // The position is read when the click happens rather than captured at bind, so it
            // follows later moves, and it can be RecyclerView.NO_POSITION if the row was removed.
            // The listener is also read at click time, so one set after binding still applies.
            holder.itemView.setOnClickListener(v -> {
                if(onClickListener != null) {
                    onClickListener.onItemClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView value;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            value = itemView.findViewById(R.id.value);
        }
    }

    /**
     * Receives the adapter position of a clicked row.
     */
    public interface OnClickListener {
        void onItemClick(int pos);
    }
}
