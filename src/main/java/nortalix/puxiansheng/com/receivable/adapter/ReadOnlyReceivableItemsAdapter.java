/*
 * Displays receivable items as read-only rows, each showing a formatted payment term and the raw
 * amount. A constructor flag switches each row's two caption labels to refund wording, so the same
 * layout serves both collections and refunds. There is one view type and no editing, and the list
 * passed in is held by reference and read on every bind.
 */
package nortalix.puxiansheng.com.receivable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Receivable;

public class ReadOnlyReceivableItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<Receivable.ReceivableItem> receivableItems;

    /**
     * When true, every bound row gets the refund captions; the flag is set once in the constructor
     * and never changed.
     */
    private boolean isType;

    public ReadOnlyReceivableItemsAdapter(Context context, List<Receivable.ReceivableItem> receivableItems, boolean isType){
        this.isType = isType;
        this.context = context;
        this.receivableItems = receivableItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReadOnlyReceivableViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.receivable_item_read_only, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        // Only one holder type is ever created, so this check always passes here.
        if(holder instanceof ReadOnlyReceivableViewHolder){
            ReadOnlyReceivableViewHolder itemHolder = (ReadOnlyReceivableViewHolder) holder;
            itemHolder.paymentTerm.setText(receivableItems.get(position).getFormattedPaymentTerm());
            // The amount is shown through String.valueOf with no grouping separators, so 1500
            // shows as 1500.
            itemHolder.payment.setText(String.valueOf(receivableItems.get(position).getAmount()));
            // When the flag is false, the captions keep the layout's text; because the flag never
            // changes, a recycled row never carries refund captions that would need resetting.
            if (isType) {
                itemHolder.receivableType.setText("退款方式");
                itemHolder.receivableMoney.setText("退款金额");
            }
        }
    }

    @Override
    public int getItemCount() {
        return receivableItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions; stable ids are not enabled in this adapter.
        return position;
    }

    class ReadOnlyReceivableViewHolder extends RecyclerView.ViewHolder{

        TextView paymentTerm;

        TextView payment;

        TextView receivableMoney;

        TextView receivableType;

        ReadOnlyReceivableViewHolder(@NonNull View itemView) {
            super(itemView);
            payment = itemView.findViewById(R.id.payment);
            paymentTerm = itemView.findViewById(R.id.paymentTerm);
            receivableMoney = itemView.findViewById(R.id.receivableMoney);
            receivableType = itemView.findViewById(R.id.receivableType);
        }
    }
}
