/*
 * Backs an editable list of receivable rows, each with an amount field and a payment-term picker,
 * followed by one trailing row that appends a blank item. Every insert, delete and edit is written
 * straight into the list passed to the constructor, so that list is the live model. Amount input
 * is regrouped with thousands commas as the user types and stored back as a long, while the chosen
 * payment term is stored as a menu's formatted value. getReceivableJson then walks the same list
 * to check each row and build the money_array fragment.
 */
package nortalix.puxiansheng.com.renew.adapter;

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

public class RenewReceivableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int model;
    /**
     * Stored as given and edited in place by the add, remove and setter calls below.
     */
    private List<Receivable.ReceivableItem> receivableItems;
    private FragmentManager fragmentManager;
    private Context context;
    public RenewReceivableAdapter(Context context,List<Receivable.ReceivableItem> receivableItems,FragmentManager fragmentManager,int model) {
        this.context = context;
        this.model = model;
        this.receivableItems = receivableItems;
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types are layout resource ids returned by getItemViewType; any other value falls
        // back to the normal receivable row.
        switch (viewType) {
            case R.layout.order_insert_common_receivable_item_insert:
                return new InsertReceivableViewHolder(LayoutInflater.from(context).inflate(R.layout.order_insert_common_receivable_item_insert,parent,false));
            case R.layout.order_insert_common_receivable_item:
            default:
                return new ReceivableViewHolder(LayoutInflater.from(context).inflate(R.layout.order_insert_common_receivable_item,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //添加应收按钮绑定事件
        if (holder instanceof InsertReceivableViewHolder){
            ((InsertReceivableViewHolder) holder).insertReceivableButton.setOnClickListener((v)->{
                //当添加应收账款的时候，添加空数据
                receivableItems.add(new Receivable.ReceivableItem());
                // The new item takes the index the insert row had, so that slot is reported as
                // inserted and the insert row moves down by one; e.g. with 2 items the button sat
                // at 2, the blank item lands at 2 and the button moves to 3.
                notifyItemInserted(receivableItems.size() - 1);
            });
        }
        //绑定应收按钮的监听事件
        if (holder instanceof ReceivableViewHolder) {
            // Receivable rows sit at positions 0 to size-1, so the position indexes the list
            // directly.
            Receivable.ReceivableItem modelItem = receivableItems.get(position);
            if (modelItem != null){
                //金额数组 应收金额
                ((ReceivableViewHolder) holder).inputReceivableAmount.setText(String.valueOf(modelItem.getAmount()));
                // When display text for the term is present it wins: it is shown and first copied
                // into formattedValue, then the loop below replaces that with the value of the
                // menu whose text matches, if one does.
                if (!TextUtils.isEmpty(modelItem.getFormattedPaymentTerm())){
                    ((ReceivableViewHolder) holder).paymentTerm.setText(modelItem.getFormattedPaymentTerm());
                    receivableItems.get(holder.getAdapterPosition()).setFormattedValue(modelItem.getFormattedPaymentTerm());
                } else {
                    // With no display text the label is found the other way round: the menu whose
                    // formatted value equals the stored one supplies the text, the last match
                    // winning, and 必选 stays when nothing matches, as for a blank new item.
                    String label = "必选";
                    for (Menu menu : MenuHelper.getPaymentTermMenu()) {
                        if (TextUtils.equals(menu.getFormattedValue(), modelItem.getFormattedValue())) {
                            label = menu.getText();
                        }
                    }
                    ((ReceivableViewHolder) holder).paymentTerm.setText(label);
                }
                if (!TextUtils.isEmpty(modelItem.getFormattedPaymentTerm())){
                    List<Menu> paymentTermMenus = MenuHelper.getPaymentTermMenu();
                    /***
                     * 按菜单文字匹配收款方式，取对应的值
                     */
                    for (Menu menu:paymentTermMenus){
                        if (menu.getText().equals(modelItem.getFormattedPaymentTerm())){
                            receivableItems.get(holder.getAdapterPosition()).setFormattedValue(menu.getFormattedValue());
                        }
                    }

                }
            }
            ((ReceivableViewHolder) holder).deleteItemButton.setOnClickListener((v)->{
                /**
                 * 第一条不可删除
                 */
                if(holder.getAdapterPosition() != 0){
                    ((ReceivableViewHolder) holder).inputReceivableAmount.setText("");
                    ((ReceivableViewHolder) holder).paymentTerm.setText("必选");
                    // The first row is never deleted. The fields are cleared before removal, so
                    // the amount watcher writes 0 into the item that is then removed. The adapter
                    // position is read at click time, so it is still correct after earlier rows
                    // have shifted.
                    receivableItems.remove(holder.getAdapterPosition());
                    notifyItemRemoved(holder.getAdapterPosition());
                }


            });
            ((ReceivableViewHolder) holder).paymentTermButton.setOnClickListener((v)->{
                // A new dialog is built on each tap; the pick updates both the label and the item
                // at the holder's position at the moment of the pick.
                SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getPaymentTermMenu());
                dialog.setOnMenuClickListener(menu -> {
                    ((ReceivableViewHolder) holder).paymentTerm.setText(menu.getText());
                    receivableItems.get(holder.getAdapterPosition()).setFormattedValue(menu.getFormattedValue());
                });
                // Shown through the fragment manager given to the constructor, tagged with the
                // dialog's class name.
                dialog.show(fragmentManager,SimpleBottomMenuDialog.class.getSimpleName());
            });
            TextWatcher watcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Any exception in this block is swallowed. After every call the cursor is
                    // moved to the end of the text, because the reformatting setText replaces the
                    // whole text.
                    try {
                        // count and before are the lengths of the new and the replaced text, so
                        // regrouping runs only when the length changes. The setText below
                        // re-enters this method: typing 4 after 123 gives 1234, which is replaced
                        // by 1,234 (before 4, count 5) and regrouped again to 1,234. That second
                        // setText replaces 5 characters with 5, so the recursion stops.
                        if(count != before){
                            StringBuilder builder = new StringBuilder();
                            String digits = s.toString().replace(",", "");
                            // Inserts a comma every three digits from the right. For "1234567":
                            // head=1 and groups=2, which gives "1" "," "23", then "4" "," "56", then
                            // the rest "7", so "1,234,567". When the length is a multiple of 3,
                            // head becomes 3 and one group fewer is built: "123456" gives
                            // "123,456". Fewer than 3 digits are left as they are.
                            int groups = digits.length() / 3;
                            if(digits.length() >=3){
                                int head = digits.length() % 3;
                                if(head == 0){
                                    groups = digits.length() / 3 -1;
                                    head = 3 ;
                                }
                                for (int i = 0; i < groups; i++) {
                                    builder.append(digits.substring(0, head)).append(",").append(digits.substring(head, 3));
                                    digits = digits.substring(3);
                                }
                                builder.append(digits);
                                ((ReceivableViewHolder) holder).inputReceivableAmount.setText(builder.toString());
                            }
                        }
                        ((ReceivableViewHolder) holder).inputReceivableAmount.setSelection(((ReceivableViewHolder) holder).inputReceivableAmount.getText().length());
                    }catch (Exception e){
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Commas are stripped before parsing. Empty text stores an amount of 0.
                    // Text that is not a valid long is dropped by the catch.
                    String digits = s.toString().replaceAll(",", "");
                    try{
                        if(!TextUtils.isEmpty(digits)){
                            receivableItems.get(holder.getAdapterPosition()).setAmount(Long.parseLong(digits));
                        }else{
                            receivableItems.get(holder.getAdapterPosition()).setAmount(0L);
                        }
                    }catch (Exception e){
                    }
                }
            };
            // Each bind builds a new watcher, so the one from this holder's previous bind is
            // detached first; otherwise every bind would add one more watcher to the same field,
            // each regrouping and storing the text again.
            if (((ReceivableViewHolder) holder).amountWatcher != null) {
                ((ReceivableViewHolder) holder).inputReceivableAmount.removeTextChangedListener(((ReceivableViewHolder) holder).amountWatcher);
            }
            ((ReceivableViewHolder) holder).amountWatcher = watcher;
            ((ReceivableViewHolder) holder).inputReceivableAmount.addTextChangedListener(watcher);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the insert button after all items, so an empty list still shows the
        // button.
        return receivableItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position size is the trailing insert row; with 3 items, positions 0-2 are receivables
        // and 3 is the button.
        if (position == receivableItems.size()) {
            return R.layout.order_insert_common_receivable_item_insert;
        }else {
            return R.layout.order_insert_common_receivable_item;
        }
    }

    /**
     * Checks items in list order and returns "a" as soon as one has no formatted payment value, or
     * "b" as soon as an amount formats as 0, so JSON comes back only when every row passes. The
     * result is a bare key and array, not a full object: two items give "money_array":[x,y], with
     * each element from toJsonString.
     */
    public String getReceivableJson(){
        StringBuilder builder = new StringBuilder();
        builder.append("\"money_array\":[");
        for (Receivable.ReceivableItem item: receivableItems){
            if (TextUtils.isEmpty(item.getFormattedValue())){
                return "a";
            }
            if (TextUtils.isEmpty(String.format("%s",item.getAmount())) || String.format("%s",item.getAmount()).equals("") || String.format("%s",item.getAmount()).equals("0")) {
                return "b";
            }
            builder.append(item.toJsonString());
            builder.append(",");
        }
        // With items, this cuts the trailing comma; with none, the delete range is empty, which
        // gives "money_array":[].
        builder.delete( receivableItems.isEmpty() ? builder.length() : (builder.length() - 1) ,builder.length())
                .append("]");

        return builder.toString();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 插入应收账款
     */
    class InsertReceivableViewHolder  extends RecyclerView.ViewHolder{
        LinearLayout insertReceivableButton;
        InsertReceivableViewHolder(@NonNull View itemView) {
            super(itemView);
            insertReceivableButton = itemView.findViewById(R.id.insertReceivableButton);
        }
    }

    class ReceivableViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteItemButton;
        TextView paymentTerm;
        LinearLayout paymentTermButton;
        EditText inputReceivableAmount;
        /**
         * Watcher attached by the last bind, kept so that the next bind can remove it.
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
