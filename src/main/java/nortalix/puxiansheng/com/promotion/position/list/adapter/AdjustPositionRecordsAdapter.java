/*
 * Renders position-adjustment records as one row each, or as a single placeholder row when there
 * are none. The list passed in is held by reference and not copied, so the owner changes it and
 * then calls the adapter's notify methods. Layout resource ids double as view types, so
 * getItemViewType and onCreateViewHolder must agree on the same two ids. Row clicks reach the
 * listener as an adapter position.
 */
package nortalix.puxiansheng.com.promotion.position.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.promotion.AdjustPositionRecord;

public class AdjustPositionRecordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AdjustPositionRecord> records;
    private ActionListener listener;

    public AdjustPositionRecordsAdapter(Context context, List<AdjustPositionRecord> records, ActionListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;

        // Stable ids here are the positions themselves (see getItemId), so an id belongs to a
        // slot, not to a record.
        this.setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout id produced by getItemViewType; any other value falls back to the
        // empty placeholder.
        switch (viewType) {
            case R.layout.adjust_list_item:
                return new PromotionViewHolder(LayoutInflater.from(context).inflate(R.layout.adjust_list_item, parent, false));
            case R.layout.audit_list_empty:
            default:
                return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.audit_list_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder row has nothing to bind, so only record rows are filled.
        if (holder instanceof PromotionViewHolder) {
            // Name N and department D show as "N - D".
            String formattedAgentInfo = records.get(position).getAgentName() + " - " +
                    records.get(position).getFormattedDepartment();
            ((PromotionViewHolder) holder).agentName.setText(formattedAgentInfo);

            String formattedPreviousPosition = "原级别：" + records.get(position).getPreviousPosition();
            ((PromotionViewHolder) holder).previousPosition.setText(formattedPreviousPosition);

            String formattedAdjustedPosition = "调整级别：" + records.get(position).getAdjustedPosition();
            ((PromotionViewHolder) holder).adjustedPosition.setText(formattedAdjustedPosition);

            String formattedEffectiveDate = "生效日期：" + records.get(position).getEffectiveDate();
            ((PromotionViewHolder) holder).effectiveDate.setText(formattedEffectiveDate);

            // The position is read when the click happens, not captured at bind time, so it stays
            // correct after items are inserted above the row; it is NO_POSITION (-1) while the row
            // is being removed.
            holder.itemView.setOnClickListener(v -> listener.onItemClicked(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so the placeholder can appear: 0 records give 1
        // row, 3 records give 3 rows.
        return records.size() == 0 ? 1 : records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the placeholder type when the list is null or empty, and the record
        // row type otherwise.
        return records == null || records.size() == 0 ? R.layout.audit_list_empty : R.layout.adjust_list_item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the four text views once per inflated row so binding does not search the view tree
     * again.
     */
    static class PromotionViewHolder extends RecyclerView.ViewHolder {
        TextView agentName;
        TextView previousPosition;
        TextView adjustedPosition;
        TextView effectiveDate;

        PromotionViewHolder(@NonNull View itemView) {
            super(itemView);
            this.agentName = itemView.findViewById(R.id.agentName);
            this.previousPosition = itemView.findViewById(R.id.previousPosition);
            this.adjustedPosition = itemView.findViewById(R.id.adjustedPosition);
            this.effectiveDate = itemView.findViewById(R.id.effectiveDate);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface ActionListener {
        void onItemClicked(int position);
    }
}
