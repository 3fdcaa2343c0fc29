/*
 * Edits a list of receivable items, each row holding an amount field and a payment-term picker,
 * followed by one trailing row whose button appends a new empty item. Typed amounts are regrouped
 * with thousands commas on screen and written back to the item as a long with the commas stripped.
 * Picking a term from a bottom menu dialog stores the menu's formatted value on the item. The
 * adapter changes the caller's list in place, and getReceivableJson later checks every item and
 * serialises them into a money_array fragment. Listeners look up items by the holder's current
 * adapter position, so inserts and deletes before a row do not send edits to the wrong item.
 */
package nortalix.puxiansheng.com.receivable.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.Receivable;
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

public class ReceivableItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<Receivable.ReceivableItem> receivableItems;

    /**
     * Used to show the payment-term dialog; only the three-argument constructor sets it.
     */
    private FragmentManager fragmentManager;

    public ReceivableItemsAdapter(Context context, List<Receivable.ReceivableItem> receivableItems){
        this.context = context;
        this.receivableItems = receivableItems;
    }

    public ReceivableItemsAdapter(Context context, List<Receivable.ReceivableItem> receivableItems, FragmentManager fm){
        this.context = context;
        this.receivableItems = receivableItems;
        this.fragmentManager = fm;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types are layout resource ids returned by getItemViewType, so each case inflates
        // the layout it matches.
        switch (viewType){
            case R.layout.order_insert_common_receivable_item_insert:
                return new InsertReceivableViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.order_insert_common_receivable_item_insert, parent, false));

            case R.layout.order_insert_common_receivable_item:
            default:
                return new ReceivableViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.order_insert_common_receivable_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        // This is the trailing insert row, and each tap appends a blank item to the end of the
        // list.
        if(holder instanceof InsertReceivableViewHolder){
            ((InsertReceivableViewHolder) holder).insertReceivableButton.setOnClickListener(v -> {
                this.receivableItems.add(new Receivable.ReceivableItem());
                // The new item's index equals the insert row's old position, so notifying an
                // insert there pushes the insert row down by one.
                this.notifyItemInserted(this.receivableItems.size() - 1);
            });
        }
        if(holder instanceof ReceivableViewHolder) {
            // A recycled holder still has the watcher from its previous bind attached. Detaching
            // it first keeps that watcher from firing on the programmatic setText below and stops
            // watchers from piling up. A fresh one is attached at the end of this bind.
            if (((ReceivableViewHolder) holder).amountWatcher != null)
                ((ReceivableViewHolder) holder).inputReceivableAmount.removeTextChangedListener(((ReceivableViewHolder) holder).amountWatcher);
            if (receivableItems.get(position) != null) {
                Receivable.ReceivableItem item = receivableItems.get(position);
                ((ReceivableViewHolder) holder).inputReceivableAmount.setText(String.valueOf(item.getAmount()));
                if(!TextUtils.isEmpty(item.getFormattedPaymentTerm())) {
                    ((ReceivableViewHolder) holder).paymentTerm.setText(item.getFormattedPaymentTerm());
                    // The term text is first stored as the item's formatted value. It is then
                    // replaced below by the formatted value of any menu entry with the same text,
                    // so with no match the text itself stays as the value.
                    receivableItems.get(holder.getAdapterPosition()).setFormattedValue(item.getFormattedPaymentTerm());
                }

                if (!TextUtils.isEmpty(item.getFormattedPaymentTerm())) {
                    for (Menu menu : MenuHelper.getPaymentTermMenu()) {
                        if (menu.getText().equals(item.getFormattedPaymentTerm())) {
                            receivableItems.get(holder.getAdapterPosition()).setFormattedValue(menu.getFormattedValue());
                        }
                    }
                }
            }
            ((ReceivableViewHolder) holder).deleteItemButton.setOnClickListener(v -> {
                // The first row cannot be deleted, so the list always keeps at least one item. The
                // setText calls reset the recycled views, and clearing the amount fires the
                // watcher, which sets this item's amount to 0 just before the item is removed.
                if (holder.getAdapterPosition() != 0) {
                    ((ReceivableViewHolder) holder).inputReceivableAmount.setText("");
                    ((ReceivableViewHolder) holder).paymentTerm.setText("必选");
                    receivableItems.remove(holder.getAdapterPosition());
                    // getAdapterPosition still returns the old index here because the adapter has
                    // not yet been told of the removal, so the same index is both removed and
                    // notified.
                    notifyItemRemoved(holder.getAdapterPosition());
                }
            });

            ((ReceivableViewHolder) holder).paymentTermButton.setOnClickListener(v -> {
                // The menu comes from MenuHelper.getPaymentTermMenu, the same source the bind step
                // uses to match term text.
                SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getPaymentTermMenu());
                dialog.setOnMenuClickListener(menu -> {

                    ((ReceivableViewHolder) holder).paymentTerm.setText(menu.getText());
                    // The row shows the menu's text while the item receives the menu's formatted
                    // value.
                    receivableItems.get(holder.getAdapterPosition()).setFormattedValue(menu.getFormattedValue());
                });
                dialog.show(fragmentManager, SimpleBottomMenuDialog.class.getSimpleName());
            });
            ((ReceivableViewHolder) holder).amountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // setText below re-enters this method. The nested call regroups the already
                    // grouped text, and once the new text is as long as the text it replaces,
                    // count equals before and no further setText happens.
                    try {
                        // 以千位分隔符格式化输入的金额
                        if (count != before) {
                            StringBuilder grouped = new StringBuilder();
                            String amountText = s.toString().replace(",", "");
                            // For example, "1234567" has length 7, so con is 2 and len is 1. The
                            // first pass appends "1,23" and leaves "4567", the second appends
                            // "4,56" and leaves "7", and the result is "1,234,567".
                            int con = amountText.length() / 3;
                            // Fewer than three digits are left as typed.
                            if (amountText.length() >= 3) {
                                int len = amountText.length() % 3;
                                // When the length is a multiple of 3, the first group is a full
                                // three digits and one fewer pass is needed. For "123456", the
                                // single pass appends "123," and leaves "456", giving "123,456".
                                if (len == 0) {
                                    len = 3;
                                    con = amountText.length() / 3 - 1;
                                }
                                for (int i = 0; i < con; i++) {
                                    grouped.append(amountText.substring(0, len)).append(",").append(amountText.substring(len, 3));
                                    amountText = amountText.substring(3);
                                }
                                // The last group, left in amountText after the loop, is appended
                                // without a trailing comma.
                                amountText = grouped.append(amountText).toString();
                                ((ReceivableViewHolder) holder).inputReceivableAmount.setText(amountText);
                            }
                        }
                        ((ReceivableViewHolder) holder).inputReceivableAmount.setSelection(((ReceivableViewHolder) holder).inputReceivableAmount.getText().length());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Commas are stripped before parsing into a long. Empty text or text that
                    // fails to parse sets the item's amount to 0.
                    String digits = s.toString().replaceAll(",", "");
                    try {
                        receivableItems.get(holder.getAdapterPosition()).setAmount(0L);
                        if (!TextUtils.isEmpty(digits))
                            receivableItems.get(holder.getAdapterPosition()).setAmount(Long.parseLong(digits));
                    } catch (Exception e) {
                    }
                }
            };
            ((ReceivableViewHolder) holder).inputReceivableAmount.addTextChangedListener(((ReceivableViewHolder) holder).amountWatcher);
        }
    }

    @Override
    public int getItemCount() {
        // The extra count is the trailing insert row.
        return receivableItems.size()+1;
    }

    /**
     * 判断view条目的view类型
     * 返回点击添加节点的类型判断
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position){
        // The position one past the last item is the insert row, and every other position is an
        // item row.
        if(position == receivableItems.size()) return R.layout.order_insert_common_receivable_item_insert;
        return R.layout.order_insert_common_receivable_item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取收款json
     * @return
     */
    public String getReceivableJson() {
        // Returns "a" at the first item with no formatted value and "b" at the first item whose
        // amount formats as "0", instead of JSON. Otherwise it joins each item's toJsonString with
        // commas inside "money_array":[...].
        StringBuilder sb = new StringBuilder();
        sb.append("\"money_array\":[");

        for (Receivable.ReceivableItem item : receivableItems) {
            if (TextUtils.isEmpty(item.getFormattedValue())) return "a";
            if (TextUtils.isEmpty(String.format("%s", item.getAmount())) || String.format("%s", item.getAmount()).equals("") || String.format("%s", item.getAmount()).equals("0"))
                return "b";
            sb.append(item.toJsonString()).append(",");
        }

        // The final character, the comma after the last item, is replaced by the closing bracket.
        // For two items x and y, the result is "money_array":[x,y], where x and y are their
        // toJsonString values.
        sb.delete(sb.length() - 1, sb.length()).append("]");

        return sb.toString();

    }

    class InsertReceivableViewHolder extends RecyclerView.ViewHolder{

        LinearLayout insertReceivableButton;

        InsertReceivableViewHolder(@NonNull View itemView) {
            super(itemView);
            insertReceivableButton = itemView.findViewById(R.id.insertReceivableButton);
        }
    }

    class ReceivableViewHolder extends RecyclerView.ViewHolder{

        ImageView deleteItemButton;

        TextView paymentTerm;

        LinearLayout paymentTermButton;

        EditText inputReceivableAmount;

        /**
         * Holds the watcher currently on inputReceivableAmount, so the next bind can detach it
         * before the holder is reused.
         */
        TextWatcher amountWatcher;

        ReceivableViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteItemButton = itemView.findViewById(R.id.deleteItemButton);
            paymentTerm = itemView.findViewById(R.id.paymentTerm);
            paymentTermButton = itemView.findViewById(R.id.paymentTermButton);
            inputReceivableAmount = itemView.findViewById(R.id.inputReceivableAmount);
        }
    }
}
