/*
 * Feeds a RecyclerView with one header item for the promotion target, followed by one item per
 * promotion record. getItemViewType returns a layout resource id as the view type, and
 * onCreateViewHolder switches on it to inflate that layout into a matching holder.
 * onBindViewHolder then picks its branch by holder class. A record item at adapter position p
 * reads records index p minus one, and clicks go to the optional ActionListener as an apply
 * request or as a preview of a record index. The target and the records list are used as given, so
 * records must be non-null, and the target must be non-null once the header is bound.
 */
package nortalix.puxiansheng.com.promotion.agent.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.promotion.Record;
import nortalix.puxiansheng.com.entity.promotion.Target;

/**
 * The first item is the application header for the target; the remaining items are promotion records.
 */
public class PromotionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Target target;
    private List<Record> records;
    private Context context;
    private ActionListener actionListener;

    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, and setHasStableIds(true) in the constructor makes them
        // stable ids, so an item's id changes if records are inserted or removed before it.
        return position;
    }

    public PromotionListAdapter(Context context, Target target, List<Record> records, ActionListener actionListener) {
        this.context = context;
        this.target = target;
        this.records = records;
        this.actionListener = actionListener;
        // This is set in the constructor, before any RecyclerView observes the adapter, which
        // setHasStableIds requires.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Each case inflates the layout whose id is also the view type, so the value returned by
        // getItemViewType selects both the layout and the holder class.
        switch (viewType) {
            case R.layout.promotion_list_item_apply:
                viewHolder = new PromotionApplicationViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.promotion_list_item_apply, parent, false));
                break;
            case R.layout.promotion_list_item_failure:
                viewHolder = new PromotionFailureViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.promotion_list_item_failure, parent, false));
                break;
            case R.layout.promotion_list_item_success:
                viewHolder = new PromotionSuccessViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.promotion_list_item_success, parent, false));
                break;
            case R.layout.promotion_list_item_gen:
                viewHolder = new GenPromotionViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.promotion_list_item_gen, parent, false));
                break;
            case R.layout.promotion_list_item_applying:
                viewHolder = new PromotionApplyingViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.promotion_list_item_applying, parent, false));
                break;
            default:
                viewHolder = super.createViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header: the application entry is clickable only when the target can be applied for.
        if (holder instanceof PromotionApplicationViewHolder) {
            PromotionApplicationViewHolder viewHolder = (PromotionApplicationViewHolder) holder;
            // Header texts come from the target's name, its description and its result string.
            viewHolder.expectedPosition.setText(target.getTarget());
            viewHolder.targetDescription.setText(target.getTargetDescription());
            viewHolder.result.setText(target.getResult());
            viewHolder.application.setVisibility(target.canApply() ? View.VISIBLE : View.GONE);
            if (target.canApply()) {
                // The listener is placed on the whole item, not only on the application view made
                // visible above.
                holder.itemView.setOnClickListener(v -> {
                    if (actionListener != null) {
                        actionListener.onApplyClick();
                    }
                });
            }
        }

        // Records are offset by one because of the header; preview is available when status is 1.
        if (holder instanceof PromotionFailureViewHolder) {
            // For example, adapter position 3 binds records.get(2) and reports index 2 when the
            // item is clicked for a preview.
            int recordPosition = position - 1;
            Record record = records.get(recordPosition);
            PromotionFailureViewHolder failureViewHolder = (PromotionFailureViewHolder) holder;
            // Record items show the record's name, its formatted result and its date.
            failureViewHolder.expectedPosition.setText(record.getRecord());
            failureViewHolder.result.setText(record.getFormattedResult());
            failureViewHolder.recordDate.setText(record.getRecordDate());
            if (record.getStatus() == 1) {
                holder.itemView.setOnClickListener(v -> {
                    if (actionListener != null) {
                        // The value reported here is the index into records, not the adapter
                        // position.
                        actionListener.onPreviewClick(recordPosition);
                    }
                });
            }
        }

        // The success item uses the same binding and preview rule as the failure item, only with
        // its own holder.
        if (holder instanceof PromotionSuccessViewHolder) {
            int recordPosition = position - 1;
            Record record = records.get(recordPosition);
            PromotionSuccessViewHolder successViewHolder = (PromotionSuccessViewHolder) holder;
            successViewHolder.expectedPosition.setText(record.getRecord());
            successViewHolder.result.setText(record.getFormattedResult());
            successViewHolder.recordDate.setText(record.getRecordDate());
            if (record.getStatus() == 1) {
                holder.itemView.setOnClickListener(v -> {
                    if (actionListener != null) {
                        actionListener.onPreviewClick(recordPosition);
                    }
                });
            }
        }

        // Whether an applying item is clickable depends only on its status being 1, not on its
        // result.
        if (holder instanceof PromotionApplyingViewHolder) {
            int recordPosition = position - 1;
            Record record = records.get(recordPosition);
            PromotionApplyingViewHolder applyingViewHolder = (PromotionApplyingViewHolder) holder;
            applyingViewHolder.expectedPosition.setText(record.getRecord());
            applyingViewHolder.result.setText(record.getFormattedResult());
            applyingViewHolder.recordDate.setText(record.getRecordDate());
            if (record.getStatus() == 1) {
                holder.itemView.setOnClickListener(v -> {
                    if (actionListener != null) {
                        actionListener.onPreviewClick(recordPosition);
                    }
                });
            }
        }

        // Records with status 0 have no preview.
        if (holder instanceof GenPromotionViewHolder) {
            // This holder also receives records with a non-zero status whose result is not 0, 1 or
            // 2, and it never gets a click listener.
            int recordPosition = position - 1;
            Record record = records.get(recordPosition);
            GenPromotionViewHolder genPromotionViewHolder = (GenPromotionViewHolder) holder;
            genPromotionViewHolder.expectedPosition.setText(record.getRecord());
            genPromotionViewHolder.result.setText(record.getFormattedResult());
            genPromotionViewHolder.recordDate.setText(record.getRecordDate());
        }
    }

    @Override
    public int getItemCount() {
        // The count is one more than the number of records because of the header, so an empty list
        // still shows the header on its own.
        return records.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, and for every other position the status is checked
        // before the result.
        if (position == 0) {
            return R.layout.promotion_list_item_apply;
        } else if (records.size() > 0) {
            // For example, records [{status 0}, {status 1, result 2}] give the types header, gen
            // and failure for positions 0, 1 and 2.
            if (records.get(position - 1).getStatus() == 0) {
                return R.layout.promotion_list_item_gen;
            } else if (records.get(position - 1).getResult() == 0) {
                return R.layout.promotion_list_item_applying;
            } else if (records.get(position - 1).getResult() == 1) {
                return R.layout.promotion_list_item_success;
            } else if (records.get(position - 1).getResult() == 2) {
                return R.layout.promotion_list_item_failure;
            }
        }
        // This is the fallback for a non-zero status whose result is not 0, 1 or 2.
        return R.layout.promotion_list_item_gen;
    }

    /**
     * Holder for the header item, where application is the view shown or hidden according to
     * target.canApply().
     */
    class PromotionApplicationViewHolder extends RecyclerView.ViewHolder {
        TextView expectedPosition;
        TextView targetDescription;
        TextView application;
        TextView result;

        PromotionApplicationViewHolder(@NonNull View itemView) {
            super(itemView);
            expectedPosition = itemView.findViewById(R.id.expectedPosition);
            targetDescription = itemView.findViewById(R.id.targetDescription);
            application = itemView.findViewById(R.id.application);
            result = itemView.findViewById(R.id.result);
        }
    }

    /**
     * The three record holders below share the same three text views, each looked up by the same
     * ids in its own layout.
     */
    class PromotionFailureViewHolder extends RecyclerView.ViewHolder {
        TextView expectedPosition;
        TextView result;
        TextView recordDate;

        PromotionFailureViewHolder(@NonNull View itemView) {
            super(itemView);
            result = itemView.findViewById(R.id.result);
            expectedPosition = itemView.findViewById(R.id.expectedPosition);
            recordDate = itemView.findViewById(R.id.recordDate);
        }
    }

    class PromotionSuccessViewHolder extends RecyclerView.ViewHolder {
        TextView expectedPosition;
        TextView result;
        TextView recordDate;

        PromotionSuccessViewHolder(@NonNull View itemView) {
            super(itemView);
            result = itemView.findViewById(R.id.result);
            expectedPosition = itemView.findViewById(R.id.expectedPosition);
            recordDate = itemView.findViewById(R.id.recordDate);
        }
    }

    class PromotionApplyingViewHolder extends RecyclerView.ViewHolder {
        TextView expectedPosition;
        TextView result;
        TextView recordDate;

        PromotionApplyingViewHolder(@NonNull View itemView) {
            super(itemView);
            result = itemView.findViewById(R.id.result);
            expectedPosition = itemView.findViewById(R.id.expectedPosition);
            recordDate = itemView.findViewById(R.id.recordDate);
        }
    }

    class GenPromotionViewHolder extends RecyclerView.ViewHolder {
        TextView expectedPosition;
        TextView result;
        TextView recordDate;

        GenPromotionViewHolder(@NonNull View itemView) {
            super(itemView);
            result = itemView.findViewById(R.id.result);
            expectedPosition = itemView.findViewById(R.id.expectedPosition);
            recordDate = itemView.findViewById(R.id.recordDate);
        }
    }

    /**
     * Implemented by the adapter's owner. onApplyClick comes from the header, and onPreviewClick
     * carries a records index for a record whose status is 1.
     */
    public interface ActionListener {
        void onApplyClick();

        void onPreviewClick(int position);
    }
}
