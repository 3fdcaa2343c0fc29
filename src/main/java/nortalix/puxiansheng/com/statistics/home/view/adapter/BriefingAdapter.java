/*
 * Shows a list of Lists entries in a RecyclerView, one row per entry, with each entry's name in
 * the title view and its number in the value view. Every row comes from the same layout, and the
 * holder keeps both TextViews so that binding only has to set their text.
 */
package nortalix.puxiansheng.com.statistics.home.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.statistics.table.home.Lists;

/**
 * 简报的概括列表
 */
public class BriefingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;//上下文对象
    private List<Lists> items;

    public BriefingAdapter(Context context, List<Lists> items) {
        this.context = context;
        this.items = items;
        // Stable ids are turned on, but getItemId returns the position, so an id belongs to a slot
        // and not to an entry.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BriefingItemViewHolder(LayoutInflater.from(context).inflate(R.layout.briefing_list_itme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BriefingItemViewHolder) {
            BriefingItemViewHolder viewHolder = ((BriefingItemViewHolder) holder);
            viewHolder.title.setText(items.get(position).getName());
            viewHolder.value.setText(items.get(position).getNum());
        }
    }

    @Override
    public int getItemCount() {
        // The row count is read directly from the list passed in, so that list must not be null.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an insert or a move gives every row after it a new id.
        return position;
    }

    class BriefingItemViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView value;

        BriefingItemViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            value = itemView.findViewById(R.id.value);
        }
    }
}
