/*
 * Binds a list of promotions to a RecyclerView as summary rows, and shows a single placeholder row
 * when the list is empty. Layout resource ids double as view types. getItemViewType picks the
 * empty or the item layout, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * fills only the item rows. Row clicks go to ActionListener with the row's position, which indexes
 * straight into the same list.
 */
package nortalix.puxiansheng.com.promotion.audit.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.promotion.Promotion;

public class AuditPromotionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ActionListener {
        void onItemClicked(int position);
    }

    private Context context;
    /**
     * Held by reference, so a caller that changes the list must notify the adapter.
     */
    private List<Promotion> promotions;
    private ActionListener listener;

    public AuditPromotionsAdapter(Context context, List<Promotion> promotions, ActionListener listener) {
        this.context = context;
        this.promotions = promotions;
        this.listener = listener;
        // An item's id is its position (see getItemId), so the id changes when rows are inserted
        // or removed above it.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any other type, which here is the empty layout, gets the placeholder holder.
        if (viewType == R.layout.audit_list_item) {
            return new PromotionViewHolder(LayoutInflater.from(context).inflate(R.layout.audit_list_item, parent, false));
        }
        return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.audit_list_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder has nothing to bind.
        if (holder instanceof PromotionViewHolder) {
            String currentPositionTxt = "原业绩级别：" + promotions.get(position).getCurrentPosition();
            PromotionViewHolder viewHolder = (PromotionViewHolder) holder;
            viewHolder.currentPosition.setText(currentPositionTxt);
            String expectedPositionTxt = "申请业绩级别：" + promotions.get(position).getExpectedPosition();
            viewHolder.expectedPosition.setText(expectedPositionTxt);
            String proposerTxt = promotions.get(position).getProposer() + "-晋升申请";
            viewHolder.proposer.setText(proposerTxt);
            viewHolder.status.setText(promotions.get(position).getFormattedResult());
            viewHolder.submitDate.setText(promotions.get(position).getSubmitDate());
            // The position is read when the click happens rather than captured at bind time, so it
            // stays correct after rows above it move. It can be RecyclerView.NO_POSITION while the
            // row is being removed.
            holder.itemView.setOnClickListener(view -> listener.onItemClicked(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the placeholder shows. For example, 0 promotions
        // give a count of 1 with type audit_list_empty at position 0, while 3 promotions give 3
        // item rows.
        if (promotions.size() == 0) return 1;
        return promotions.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (promotions == null || promotions.size() == 0) return R.layout.audit_list_empty;
        return R.layout.audit_list_item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class PromotionViewHolder extends RecyclerView.ViewHolder {
        TextView proposer;
        TextView currentPosition;
        TextView expectedPosition;
        TextView submitDate;
        TextView status;

        PromotionViewHolder(@NonNull View itemView) {
            super(itemView);
            proposer = itemView.findViewById(R.id.proposer);
            currentPosition = itemView.findViewById(R.id.currentPosition);
            expectedPosition = itemView.findViewById(R.id.expectedPosition);
            submitDate = itemView.findViewById(R.id.submitDate);
            status = itemView.findViewById(R.id.status);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
