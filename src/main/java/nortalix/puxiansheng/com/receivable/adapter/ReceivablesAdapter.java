/*
 * Lists receivable records under a header row that shows whether they are paid off, or replaces
 * the whole list with a single loading, empty or error row. The status field picks the mode: a
 * positive status collapses the list to one row, while status 0 shows the header at position 0 and
 * one row per record, so record i sits at position i + 1. Record rows show amount, date, status,
 * payment terms and payee, colour refunds differently, and report taps, edits and deletes to an
 * ActionListener as list indices. setStatus refreshes the whole list, while setPayOff only changes
 * the field.
 */
package nortalix.puxiansheng.com.receivable.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.Receivable;

public class ReceivablesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Receivable> receivables;

    private Context context;

    /**
     * 1 means loading, 2 empty and 3 error; 0 shows the records. It changes only through
     * setStatus, which redraws every row.
     */
    private int status;

    /**
     * This is read only when the header row binds. setPayOff does not refresh, so a new value
     * shows after the next full refresh, such as a setStatus call.
     */
    private boolean isPayOff;

    /**
     * This may stay null; each click handler checks it and otherwise ignores the tap.
     */
    private ActionListener listener;

    public ReceivablesAdapter(Context context, List<Receivable> receivables){
        this.receivables = receivables;
        this.context = context;
        // Item ids are positions, as getItemId shows, so an id follows the row slot rather than
        // the record.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types are layout resource ids from getItemViewType, and an unknown type falls back
        // to the empty row.
        switch (viewType){
            case R.layout.receivable_list_item_error:
                return new ErrorReceivableViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.receivable_list_item_error, parent, false));
            case R.layout.receivable_list_item_loading:
                return new LoadingReceivableViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.receivable_list_item_loading, parent, false));
            case R.layout.receivable_list_item_top:
                return new TopReceivableViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.receivable_list_item_top, parent, false));
            case R.layout.receivable_list_item_normal:
                return new ReceivableViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.receivable_list_item_normal, parent, false));
            case R.layout.receivable_list_item_empty:
            default:
                return new EmptyReceivableViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.receivable_list_item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        if(holder instanceof TopReceivableViewHolder){
            if(isPayOff) ((TopReceivableViewHolder) holder).isPayOff.setText("已付清");
            else ((TopReceivableViewHolder) holder).isPayOff.setText("未付清");
        }
        if(holder instanceof ReceivableViewHolder) {
            // Position 0 is the header, so record rows read the list at position - 1.
            String amount = "￥ " + receivables.get(position - 1).getFormattedAmount();
            ((ReceivableViewHolder) holder).amount.setText(amount);
            ((ReceivableViewHolder) holder).date.setText(receivables.get(position - 1).getFormattedDate());
            ((ReceivableViewHolder) holder).status.setText(receivables.get(position - 1).getFormattedStatus());
            String paymentTermsText = "收款方式：" + receivables.get(position - 1).getFormattedPaymentTerms();
            ((ReceivableViewHolder) holder).paymentTerms.setText(paymentTermsText);
            String payeeText = "收款人：" + receivables.get(position - 1).getPayee();
            // A negative amount marks a refund: the label becomes 退款人 and the amount turns blue;
            // otherwise the amount is red. If the formatted amount is not a plain integer, the
            // parse throws. In that case the label stays 收款人 and the color returns to the layout default.
            try {
                if (Integer.parseInt(receivables.get(position - 1).getFormattedAmount()) < 0) {
                    payeeText = "退款人：" + receivables.get(position - 1).getPayee();
                    ((ReceivableViewHolder) holder).amount.setTextColor(Color.parseColor("#1962FF"));
                } else {
                    ((ReceivableViewHolder) holder).amount.setTextColor(Color.parseColor("#ff7272"));
                }
            } catch (Exception e) {
                ((ReceivableViewHolder) holder).amount.setTextColor(((ReceivableViewHolder) holder).defaultAmountColors);
                if (AppConfig.isDebug) e.printStackTrace();
            }
            ((ReceivableViewHolder) holder).agentName.setText(payeeText);
            // Records with status below 1 show the edit bar with its edit and delete buttons.
            // Other records hide the bar, which also clears it from a recycled holder that had
            // shown it.
            if (receivables.get(position - 1).getStatus() < 1) {
                ((ReceivableViewHolder) holder).editBottomBar.setVisibility(View.VISIBLE);
                ((ReceivableViewHolder) holder).editButton.setOnClickListener(v -> {
                    if (listener != null) {
                        // Callbacks receive the list index, not the adapter position.
                        listener.onEditClick(position - 1);
                    }
                });
                ((ReceivableViewHolder) holder).deleteButton.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onDeleteClick(position - 1);
                    }
                });
            } else {
                ((ReceivableViewHolder) holder).editBottomBar.setVisibility(View.GONE);
            }
            ((ReceivableViewHolder) holder).receivable.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(position - 1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A positive status always gives exactly one row. With status 0, an empty list also gets
        // one row, which is the empty placeholder.
        if(status>0) return 1;
        if(receivables.size()>0) return receivables.size()+1;
        return 1;
    }

    @Override
    public int getItemViewType(int position){
        // Status is checked before the list, so a loading, empty or error state hides the records
        // even when some are loaded.
        if(status == 1) return R.layout.receivable_list_item_loading;
        if(status == 2) return R.layout.receivable_list_item_empty;
        if(status == 3) return R.layout.receivable_list_item_error;
        // For a positive status other than 1 to 3, the single row is chosen here: the empty
        // placeholder for an empty list, otherwise the header.
        if(receivables.size()==0) return R.layout.receivable_list_item_empty;
        if(position == 0) return R.layout.receivable_list_item_top;
        return R.layout.receivable_list_item_normal;
    }

    public boolean isPayOff() {
        return isPayOff;
    }

    public void setPayOff(boolean payOff) {
        isPayOff = payOff;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        this.notifyDataSetChanged();
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives taps on a record row, its edit button and its delete button, each with the record's
     * index in the list.
     */
    public interface ActionListener{

        void onClick(int position);

        void onEditClick(int position);

        void onDeleteClick(int position);
    }

    class TopReceivableViewHolder extends RecyclerView.ViewHolder{

        TextView isPayOff;

        TopReceivableViewHolder(@NonNull View itemView) {
            super(itemView);
            isPayOff = itemView.findViewById(R.id.isPayOff);
        }
    }

    class LoadingReceivableViewHolder extends RecyclerView.ViewHolder{

        LoadingReceivableViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class EmptyReceivableViewHolder extends RecyclerView.ViewHolder{

        EmptyReceivableViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class ErrorReceivableViewHolder extends RecyclerView.ViewHolder{

        ErrorReceivableViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class ReceivableViewHolder extends RecyclerView.ViewHolder{

        /**
         * This is the whole-row view that takes the general tap.
         */
        View receivable;

        TextView amount;

        ColorStateList defaultAmountColors;

        TextView date;

        TextView status;

        TextView paymentTerms;

        TextView agentName;

        View editBottomBar;

        ImageView editButton;

        ImageView deleteButton;

        ReceivableViewHolder(@NonNull View itemView) {
            super(itemView);
            receivable = itemView.findViewById(R.id.receivable);
            amount = itemView.findViewById(R.id.amount);
            // The colours are captured before any bind changes them, so the catch branch in
            // onBindViewHolder can restore the layout's original colour on a recycled holder.
            defaultAmountColors = amount.getTextColors();
            date = itemView.findViewById(R.id.date);
            status = itemView.findViewById(R.id.status);
            paymentTerms = itemView.findViewById(R.id.paymentTerms);
            agentName = itemView.findViewById(R.id.agentName);
            editBottomBar = itemView.findViewById(R.id.editBottomBar);
            editButton = itemView.findViewById(R.id.editButton);
            deleteButton = itemView.findViewById(R.id.deleteButton);
        }
    }
}
