/*
 * Feeds a RecyclerView of transferred customer orders. Each order is drawn as a card showing
 * contact, follow-up date, agent, contract amounts and shop; when the status code is set, a single
 * loading, empty or error row is shown instead. View types are the layout resource ids themselves,
 * so onCreateViewHolder inflates whichever layout getItemViewType returned. A long press or
 * setEditMode switches every row into edit mode, where checkboxes record adapter positions in a
 * shared set that callers read through getSelectedPositionSet. Taps on a card and on its action
 * buttons are passed, with the row's current position, to the ActionListener.
 */
package nortalix.puxiansheng.com.order.transfer.list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.entity.Client;
import nortalix.puxiansheng.com.entity.ContractMoney;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.entity.Shop;

/**
 * 转移来的订单列表适配器
 */
public class OrdersOfTransferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<OrderOfTransfer> orders;
    private ActionListener actionListener;

    /**
     * Holds adapter positions of checked rows, not order ids; only setEditMode(false) clears it,
     * so entries survive status changes and rebinds.
     */
    private Set<Integer> selectedPositionSet;

    private Vibrator vibrator;

    /**
     * Only the value "Operation" changes binding: it hides the refund total on every card.
     */
    private String fromType = "";

    public OrdersOfTransferAdapter(Context context, List<OrderOfTransfer> orders) {
        this.context = context;
        this.orders = orders;
        init();

    }

    public OrdersOfTransferAdapter(Context context, List<OrderOfTransfer> orders, String fromType) {
        this.context = context;
        this.orders = orders;
        this.fromType = fromType;
        init();
    }

    /**
     * Shared by both constructors. setHasStableIds must run before the adapter is attached, since
     * RecyclerView refuses to change it once observers are registered. The vibrator is looked up
     * once for the edit-mode buzz.
     */
    private void init() {
        setHasStableIds(true);
        selectedPositionSet = new HashSet<>();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Each view type constant is its layout resource id, which lets onCreateViewHolder pass
     * viewType straight to inflate.
     */
    private static final int NORMAL_HOLDER = R.layout.order_of_transfer_list_item_normal;
    private static final int EMPTY_HOLDER = R.layout.order_of_transfer_list_item_empty;
    private static final int LOADING_HOLDER = R.layout.order_of_transfer_list_item_loading;
    private static final int ERROR_HOLDER = R.layout.order_of_transfer_list_item_error;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case NORMAL_HOLDER:
                return new OrderOfTransferViewHolder(LayoutInflater
                        .from(context)
                        .inflate(NORMAL_HOLDER, parent, false));

            case LOADING_HOLDER:
                return new LoadingViewHolder(LayoutInflater
                        .from(context)
                        .inflate(LOADING_HOLDER, parent, false));

            case ERROR_HOLDER:
                return new ErrorViewHolder(LayoutInflater
                        .from(context)
                        .inflate(ERROR_HOLDER, parent, false));
            // Reached for EMPTY_HOLDER and for any other view type.
            default:
                return new EmptyViewHolder(LayoutInflater
                        .from(context)
                        .inflate(EMPTY_HOLDER, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        onBind(holder, position);
    }


    /**
     * Ids equal positions, so with stable ids on, an id follows a slot in the list rather than a
     * particular order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    private void onBind(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Loading, empty and error rows need no binding; only order cards are filled in.
        if (holder instanceof OrderOfTransferViewHolder) {
            // One size span and one color span are made per bind. The prefix up to the full-width
            // colon gets the dark color, and the value after it is drawn at 80% size.
            RelativeSizeSpan relativeSizeSpan_0_8 = new RelativeSizeSpan(0.8f);
            ForegroundColorSpan blackColorSpan = new ForegroundColorSpan(Color.parseColor("#2A2A2A"));
            ContractMoney contractMoney = orders.get(position).getContractMoney();



            String nameLabel = "联系人：" + orders.get(position).getClient().getName();
            String phoneLabel = "联系方式：" + orders.get(position).getClient().getPhone();
          
            SpannableString nameSpannableString = new SpannableString(nameLabel);
            // Offset 4 is the length of the "联系人：" prefix. For a two-character name the label is 6
            // long, so characters 0–3 are colored and 4–5 shrunk.
            nameSpannableString.setSpan(blackColorSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            nameSpannableString.setSpan(relativeSizeSpan_0_8, 4, nameLabel.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableString phoneSpannableString = new SpannableString(phoneLabel);
            // Offset 5 matches the five-character "联系方式：" prefix, so only the number itself is
            // shrunk.
            phoneSpannableString.setSpan(relativeSizeSpan_0_8, 5, phoneLabel.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            phoneSpannableString.setSpan(blackColorSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ((OrderOfTransferViewHolder) holder).contactPhone.setText(nameSpannableString);
            ((OrderOfTransferViewHolder) holder).contactName.setText(phoneSpannableString);


            String futureTrackingDateStr = "下次跟进时间："+ orders.get(position).getTask().getTrackingDate();

            SpannableString futureTrackingDateSpannableString = new SpannableString(futureTrackingDateStr);
            // Offset 7 is the length of "下次跟进时间："; the date text from the order's task follows it.
            futureTrackingDateSpannableString.setSpan(relativeSizeSpan_0_8, 7,futureTrackingDateStr.length() , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            futureTrackingDateSpannableString.setSpan(blackColorSpan, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((OrderOfTransferViewHolder) holder).futureTrackingDate.setText(futureTrackingDateSpannableString);

            // 先移除旧监听，避免复位勾选状态时误删已选位置
            ((OrderOfTransferViewHolder) holder).selector.setOnCheckedChangeListener(null);
            ((OrderOfTransferViewHolder) holder).selector.setChecked(false);

            ((OrderOfTransferViewHolder) holder).selector.setOnCheckedChangeListener(((buttonView, isChecked) -> {
                if (isChecked) {
                    // The position is read when the box is toggled, not captured at bind, so a row
                    // moved since binding records its current index. Adding an index already in
                    // the set leaves the set unchanged.
                    selectedPositionSet.add(holder.getAdapterPosition());
                } else {
                    selectedPositionSet.remove(holder.getAdapterPosition());
                }
            }));

            if (isEditMode) {
                ((OrderOfTransferViewHolder) holder).selector.setVisibility(View.VISIBLE);
                // Restores the check on a recycled row. setChecked(true) fires the listener above,
                // which adds the same position again without creating a duplicate.
                if (selectedPositionSet.contains(position)) {
                    ((OrderOfTransferViewHolder) holder).selector.setChecked(true);
                }
            } else {
                ((OrderOfTransferViewHolder) holder).selector.setVisibility(View.GONE);
            }

            ((OrderOfTransferViewHolder) holder).infoContainer.setOnLongClickListener(v -> {
                // In edit mode a long press does nothing, but it is still consumed.
                if (!isEditMode) {
                    // Enters edit mode directly rather than through setEditMode, preselecting the
                    // pressed row. The full rebind then shows checkboxes on every card, and this
                    // row comes back checked.
                    selectedPositionSet.add(holder.getAdapterPosition());
                    isEditMode = true;
                    // Pattern {100, 100} with repeat -1 means: wait 100 ms, vibrate 100 ms, once.
                    vibrator.vibrate(new long[]{100, 100}, -1);
                    notifyDataSetChanged();
                    if (null != actionListener) {
                        actionListener.onEnterEditMode();
                    }
                }
                // Returning true consumes the long press, so the click listener below does not
                // fire on release.
                return true;
            });



            Agent agent = orders.get(position).getAgent();
            ((OrderOfTransferViewHolder) holder).agent.setText(String.format("负责人：%s", agent.getName()));

            // Without contract money, the three labels keep only their prefixes, e.g. "合同金额：" with
            // nothing after it.
            if (null != contractMoney) {
                String signedMoney = contractMoney.getSignedMoney();
                ((OrderOfTransferViewHolder) holder).amount.setText(String.format("合同金额：%s", signedMoney));
                String receiptMoney = contractMoney.getReceiptMoney();
                ((OrderOfTransferViewHolder) holder).paidAmount.setText(String.format("收款总额：%s", receiptMoney));
                String totalRefundMoney = contractMoney.getTotalRefundMoney();
                //判断是运营推送过来的客户，还是业态推送的
                if("Operation".equals(fromType)){
                    ((OrderOfTransferViewHolder) holder).refund.setVisibility(View.INVISIBLE);
                }
                ((OrderOfTransferViewHolder) holder).refund.setText(String.format("退款总额：%s", totalRefundMoney));
            } else {
                ((OrderOfTransferViewHolder) holder).amount.setText("合同金额：");
                ((OrderOfTransferViewHolder) holder).paidAmount.setText("收款总额：");
                ((OrderOfTransferViewHolder) holder).refund.setText("退款总额：");
            }
            Client client = orders.get(position).getClient();
            ((OrderOfTransferViewHolder) holder).clientStatus.setText(client.getFormattedStatus());
            Shop shop = orders.get(position).getShop();
            ((OrderOfTransferViewHolder) holder).shopTitle.setText(shop.getShopTitle());
            // Orders the converter marked as dispatched get the public-shop icon left of the
            // title; all others get the private one.
            boolean isDispatch = orders.get(position).isDispatch();
            if(isDispatch){
                ((OrderOfTransferViewHolder) holder).shopTitle.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_shop_public), null, null, null);
            }else {
                ((OrderOfTransferViewHolder) holder).shopTitle.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_shop_private), null, null, null);
            }
            ((OrderOfTransferViewHolder) holder).infoContainer.setOnClickListener(v -> {
                // A tap on the info area goes to onItemClick, separately from the long press
                // above.
                if (null != actionListener) {
                    actionListener.onItemClick(v, holder.getAdapterPosition());
                }
            });

            ((OrderOfTransferViewHolder) holder).more.setOnClickListener(v -> {
                // The five action buttons all report through onItemFunctionClick with the tapped
                // view, so the listener tells them apart by that view, e.g. by its id.
                if (null != actionListener) {
                    actionListener.onItemFunctionClick(v, holder.getAdapterPosition());
                }
            });

            ((OrderOfTransferViewHolder) holder).call.setOnClickListener(v -> {
                if (null != actionListener) {
                    actionListener.onItemFunctionClick(v, holder.getAdapterPosition());
                }
            });

            ((OrderOfTransferViewHolder) holder).track.setOnClickListener(v -> {
                if (null != actionListener) {
                    actionListener.onItemFunctionClick(v, holder.getAdapterPosition());
                }
            });

            ((OrderOfTransferViewHolder) holder).collect.setOnClickListener(v -> {
                if (null != actionListener) {
                    actionListener.onItemFunctionClick(v, holder.getAdapterPosition());
                }
            });

            ((OrderOfTransferViewHolder) holder).dispatch.setOnClickListener(v -> {
                if (null != actionListener) {
                    actionListener.onItemFunctionClick(v, holder.getAdapterPosition());
                }
            });


        }


    }


    @Override
    public int getItemCount() {
        // Any positive status replaces the orders with one placeholder row; status 0 shows the
        // list.
        if (status > 0) {
            return 1;
        }
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Status codes: 1 loading, 2 empty, 3 error.
        if (status == 1) {
            return LOADING_HOLDER;
        }
        if (status == 2) {
            return EMPTY_HOLDER;
        }

        if (status == 3) {
            return ERROR_HOLDER;
        }

        if (orders.size() == 0) {
            return EMPTY_HOLDER;
        }
        return NORMAL_HOLDER;


    }


    /**
     * Read by every bind to show or hide checkboxes; changed by a long press or by setEditMode.
     */
    private boolean isEditMode = false;

    /**
     * Looks up each card view once, so binding makes no findViewById calls.
     */
    static class OrderOfTransferViewHolder extends RecyclerView.ViewHolder {
        LinearLayout infoContainer;

        TextView contactPhone;
        TextView contactName;

        CheckBox selector;

        TextView shopTitle;
        TextView clientStatus;

        TextView futureTrackingDate;

        
        TextView amount;
        TextView refund;
        TextView paidAmount;

        TextView agent;

        LinearLayout more;
        LinearLayout call;
        LinearLayout track;
        LinearLayout collect;
        LinearLayout dispatch;
        
        OrderOfTransferViewHolder(@NonNull View itemView) {
            super(itemView);
            infoContainer = itemView.findViewById(R.id.infoContainer);
            contactPhone = itemView.findViewById(R.id.contactPhone);
            selector = itemView.findViewById(R.id.selector);
            contactName = itemView.findViewById(R.id.contactName);
            agent = itemView.findViewById(R.id.agent);
            amount = itemView.findViewById(R.id.amount);
            // The received-payment total is bound to the receivedPayment view id.
            paidAmount = itemView.findViewById(R.id.receivedPayment);
            refund = itemView.findViewById(R.id.refund);
            shopTitle = itemView.findViewById(R.id.shopTitle);
            clientStatus = itemView.findViewById(R.id.clientStatus);
            futureTrackingDate = itemView.findViewById(R.id.futureTrackingDate);
            more = itemView.findViewById(R.id.more);
            call = itemView.findViewById(R.id.call);
            track = itemView.findViewById(R.id.track);
            collect = itemView.findViewById(R.id.collect);
            dispatch = itemView.findViewById(R.id.dispatch);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {


        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }


    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {


        LoadingViewHolder(@NonNull View itemView) {
            super(itemView);

        }


    }

    static class ErrorViewHolder extends RecyclerView.ViewHolder {
        TextView error;

        ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
            error = itemView.findViewById(R.id.error);
        }


    }

    /**
     * Both branches rebind every row so the checkboxes appear or vanish at once. Leaving edit mode
     * clears the selection first, so no row is restored checked; entering it keeps any earlier
     * selections.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        if (isEditMode) {
            vibrator.vibrate(new long[]{100, 100}, -1);
            this.notifyDataSetChanged();
            if (null != actionListener) {
                actionListener.onEnterEditMode();

            }
        } else {
            selectedPositionSet.clear();
            this.notifyDataSetChanged();
            if (null != actionListener) {
                actionListener.onExitEditMode();

            }
        }


    }

    /**
     * Callbacks from the adapter: onItemClick for a card tap, onItemFunctionClick for the card's
     * action buttons, and onEnterEditMode or onExitEditMode when edit mode changes.
     */
    public interface ActionListener {
        void onItemClick(View view, int position);

        void onMultipleResults(Set<Integer> selectedList);

        void onEnterEditMode();

        void onExitEditMode();

        void onItemFunctionClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Returns the live set, not a copy, so changes the caller makes show up in later binds;
     * entries are adapter positions.
     */
    public Set<Integer> getSelectedPositionSet() {
        return selectedPositionSet;
    }


    /**
     * 0 shows the orders; 1, 2 and 3 show the loading, empty and error row.
     */
    private int status = 0;

    public int getStatus() {
        return status;
    }

    /**
     * Rebinds the whole list, since the item count may switch between one placeholder row and
     * orders.size().
     */
    public void setStatus(int status) {
        this.status = status;
        this.notifyDataSetChanged();
    }


}
