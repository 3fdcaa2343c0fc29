/*
 * Shows a list of receivable records under a header row or, depending on status, a single loading,
 * empty or error row. With status 0 the header sits at position 0 and record i sits at position
 * i+1, so binding and the click callbacks work with index position-1. A record's edit and delete
 * controls appear only while its origin check value is below 1 and its check text is not one of
 * three approved states. setStatus refreshes the whole list, while setPayOff only changes the flag
 * that the header reads on its next bind.
 */
package nortalix.puxiansheng.com.renew.adapter;

import android.content.Context;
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
import nortalix.puxiansheng.com.entity.renew.ReceivableListData;

public class RenewReceivablesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ReceivableListData.ListBean> receivables;
    private Context context;
    /**
     * Read only when the header row binds.
     */
    private boolean isPayOff;
    private ActionListener listener;
    /**
     * 0 shows the data; 1 loading, 2 empty and 3 error each replace the list with one row.
     */
    private int status;

    public RenewReceivablesAdapter(Context context, List<ReceivableListData.ListBean> receivables){
        this.receivables = receivables;
        this.context = context;
        // getItemId hands out positions as the stable ids.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types are layout ids; an unknown one gets the empty row.
        switch (viewType){
            case R.layout.receivable_list_item_normal:
                return new ReceivableViewHolder(LayoutInflater.from(context).inflate(R.layout.receivable_list_item_normal, parent, false));
            case R.layout.receivable_list_item_top:
                return new TopReceivableViewHolder(LayoutInflater.from(context).inflate(R.layout.receivable_list_item_top, parent, false));
            case R.layout.receivable_list_item_empty:
                return new EmptyReceivableViewHolder(LayoutInflater.from(context).inflate(R.layout.receivable_list_item_empty, parent, false));
            case R.layout.receivable_list_item_error:
                return new ErrorReceivableViewHolder(LayoutInflater.from(context).inflate(R.layout.receivable_list_item_error, parent, false));
            case R.layout.receivable_list_item_loading:
                return new LoadingReceivableViewHolder(LayoutInflater.from(context).inflate(R.layout.receivable_list_item_loading, parent, false));
            default:
                return new EmptyReceivableViewHolder(LayoutInflater.from(context).inflate(R.layout.receivable_list_item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopReceivableViewHolder) {
            if(isPayOff){
                ((TopReceivableViewHolder) holder).isPayOff.setText("已付清");
            }else{
                ((TopReceivableViewHolder) holder).isPayOff.setText("未付清");
            }
        }else if(holder instanceof ReceivableViewHolder){
            // Position 0 is the header, so record indexes are shifted by one: position 1 shows
            // record 0.
            int index = position - 1;
            String price = "￥ " + receivables.get(index).getMoney();
            ((ReceivableViewHolder) holder).amount.setText(price);
            ((ReceivableViewHolder) holder).date.setText(receivables.get(index).getUpdate_time());
            ((ReceivableViewHolder) holder).status.setText(receivables.get(index).getMoney_is_check());
            String paymentTerms = "收款方式：" + receivables.get(index).getMoney_type();
            ((ReceivableViewHolder) holder).paymentTerms.setText(paymentTerms);
            String agentName = "收款人：" + receivables.get(index).getMoney_user();
            // Negative money marks a refund, so the person label changes and the amount turns blue
            // instead of red. An exception here is printed only in debug builds and leaves the
            // collector label in place.
            try{
                if (receivables.get(index).getMoney() < 0){
                    agentName = "退款人：" + receivables.get(index).getMoney_user();
                    ((ReceivableViewHolder) holder).amount.setTextColor(Color.parseColor("#1962FF"));
                }else {
                    ((ReceivableViewHolder) holder).amount.setTextColor(Color.parseColor("#ff7272"));
                }
            }     catch (Exception e){
                if (AppConfig.isDebug) {
                    e.printStackTrace();
                }
            }
            ((ReceivableViewHolder) holder).agentName.setText(agentName);
            // Records with an origin check value below 1 get the edit bar, the delete button and
            // both callbacks, which report the record index; otherwise the edit bar is hidden.
            if(receivables.get(index).getMoney_is_check_origin() < 1){
                ((ReceivableViewHolder) holder).editBottomBar.setVisibility(View.VISIBLE);
                ((ReceivableViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
                ((ReceivableViewHolder) holder).editButton.setOnClickListener((view)->{
                    if (this.listener != null){
                        this.listener.onEditClick(index);
                    }
                });
                ((ReceivableViewHolder) holder).deleteButton.setOnClickListener((view)->{
                    if (this.listener != null){
                        this.listener.onDeleteClick(index);
                    }
                });
            }else{
                ((ReceivableViewHolder) holder).editBottomBar.setVisibility(View.GONE);
            }
            // These three check texts hide the edit bar and the delete button even when the origin
            // value allowed editing.
            if("通过算业绩".equals(receivables.get(index).getMoney_is_check()) || "通过不算业绩".equals(receivables.get(index).getMoney_is_check()) || "二次核算业绩".equals(receivables.get(index).getMoney_is_check())){
                ((ReceivableViewHolder) holder).editBottomBar.setVisibility(View.GONE);
                ((ReceivableViewHolder) holder).deleteButton.setVisibility(View.GONE);
            }
            ((ReceivableViewHolder) holder).receivable.setOnClickListener((view)->{
                // A tap on the whole row reports the record index; nothing happens when no
                // listener is set.
                if (this.listener != null){
                    this.listener.onClick(index);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Any positive status gives one row. With status 0, an empty list also gives one (empty)
        // row; otherwise it is the records plus the header.
        if(status > 0){
            return 1;
        }else if(receivables.size() > 0){
            return receivables.size() + 1;
        }else{
            return 1;
        }
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Status is checked before the data, so a loaded list is hidden while loading, empty or
        // error is set. A positive status outside 1-3 falls through to the data checks and, with
        // only one row, shows the header, or the empty row if there are no records.
        if(status == 1){
            return R.layout.receivable_list_item_loading;
        }else if(status == 2){
            return R.layout.receivable_list_item_empty;
        }else if(status == 3){
            return R.layout.receivable_list_item_error;
        }else if(receivables.size() == 0){
            return R.layout.receivable_list_item_empty;
        }else if(position == 0){
            return R.layout.receivable_list_item_top;
        }else{
            return R.layout.receivable_list_item_normal;
        }
    }

    public boolean isPayOff() {
        return isPayOff;
    }

    public void setPayOff(boolean payOff) {
        // Does not notify the adapter, so the header text changes only when that row is bound
        // again.
        isPayOff = payOff;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        // Rebinds every row, since both the row count and the view types depend on status.
        notifyDataSetChanged();
    }

    public void setActionListener(ActionListener listener){
        this.listener = listener;
    }

    class ReceivableViewHolder extends RecyclerView.ViewHolder {
        View receivable;
        TextView amount;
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
            date = itemView.findViewById(R.id.date);
            status = itemView.findViewById(R.id.status);
            paymentTerms = itemView.findViewById(R.id.paymentTerms);
            agentName = itemView.findViewById(R.id.agentName);
            editBottomBar = itemView.findViewById(R.id.editBottomBar);
            editButton = itemView.findViewById(R.id.editButton);
            deleteButton = itemView.findViewById(R.id.deleteButton);
        }
    }

    class TopReceivableViewHolder extends RecyclerView.ViewHolder {
        TextView isPayOff;
        TopReceivableViewHolder(@NonNull View itemView) {
            super(itemView);
            isPayOff = itemView.findViewById(R.id.isPayOff);
        }
    }

    class EmptyReceivableViewHolder extends RecyclerView.ViewHolder {
        EmptyReceivableViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class ErrorReceivableViewHolder extends RecyclerView.ViewHolder {
        ErrorReceivableViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class LoadingReceivableViewHolder extends RecyclerView.ViewHolder {
        LoadingReceivableViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Positions passed here are indexes into the receivables list, not adapter positions.
     */
    public interface ActionListener{
        void onClick(int position);
        void onEditClick(int position);
        void onDeleteClick(int position);
    }
}
