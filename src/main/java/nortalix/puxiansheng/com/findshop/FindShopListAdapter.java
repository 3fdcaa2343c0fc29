/*
 * Binds a list of transfer orders to RecyclerView rows, or replaces the whole list with one
 * loading, empty or error row while a positive status is set. getItemViewType returns layout
 * resource IDs, and onCreateViewHolder switches on the same IDs to pick the holder class.
 * Selection in edit mode is kept as adapter positions in selectedPositionSet, which is shared by
 * each row's checkbox listener, the long press that enters edit mode, and setEditMode, which
 * empties it on exit. Row taps, the two function buttons and edit-mode changes go to an optional
 * ActionListener, with the holder's current adapter position.
 */
package nortalix.puxiansheng.com.findshop;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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
import nortalix.puxiansheng.com.entity.ContractMoney;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;

public class FindShopListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<OrderOfTransfer> orders;
    /**
     * Holds adapter positions, not order IDs, so entries refer to the right rows only while the
     * list order stays unchanged.
     */
    private Set<Integer> selectedPositionSet;
    private Vibrator vibrator;
    /**
     * When this is "Operation", the refund text in bound rows is made invisible.
     */
    private String fromType = "";
    private boolean isEditMode = false;
    /**
     * 0 shows the orders; 1, 2 and 3 show a single loading, empty or error row. Any positive value
     * makes getItemCount return 1.
     */
    private int status = 0;
    private ActionListener actionListener;

    public FindShopListAdapter(Context context, List<OrderOfTransfer> orders) {
        this.context = context;
        this.orders = orders;
        this.init();
    }

    public FindShopListAdapter(Context context, List<OrderOfTransfer> orders, String fromType) {
        this.context = context;
        this.orders = orders;
        this.fromType = fromType;
        this.init();
    }

    /**
     * Both constructors end here, so every instance has a non-null selection set and vibrator
     * before any binding happens.
     */
    private void init() {
        // Stable IDs are enabled, and getItemId returns the position itself, so each row's ID
        // equals its position.
        setHasStableIds(true);
        this.selectedPositionSet = new HashSet<>();
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout ID chosen in getItemViewType. The empty layout and any unknown
        // value fall to the default branch.
        switch (viewType) {
            case R.layout.order_of_transfer_list_item_loading: {
                return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.order_of_transfer_list_item_loading, parent, false));
            }
            case R.layout.order_of_transfer_list_item_normal: {
                return new OrderOfTransferViewHolder(LayoutInflater.from(context).inflate(R.layout.order_of_transfer_list_item_normal, parent, false));
            }
            case R.layout.order_of_transfer_list_item_error: {
                return new ErrorViewHolder(LayoutInflater.from(context).inflate(R.layout.order_of_transfer_list_item_error, parent, false));
            }
            default:
                return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_of_transfer_list_item_empty, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBind(holder, position);
    }

    /**
     * Only order rows are filled in. Loading, empty and error holders show their layouts
     * unchanged.
     */
    private void onBind(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderOfTransferViewHolder) {
            OrderOfTransferViewHolder viewHolder = (OrderOfTransferViewHolder) holder;
            viewHolder.orderInfoContainerLayout.setVisibility(View.GONE);
            // The label part of each contact line keeps full size in a dark color, and the value
            // after it is drawn at 0.8 times the size.
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2A2A2A"));
            ContractMoney contractMoney = orders.get(position).getContractMoney();
            String contactText = "联系人：" + orders.get(position).getClient().getName();
            String phoneText = "联系方式：" + orders.get(position).getShop().getContact_mobile();
            SpannableString contactSpan = new SpannableString(contactText);
            // The contact label is 4 characters long. For a 2-character name the text is 6
            // characters, so color covers 0–4 and size covers 4–6.
            contactSpan.setSpan(colorSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            contactSpan.setSpan(sizeSpan, 4, contactText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            SpannableString phoneSpan = new SpannableString(phoneText);
            // The phone label is 5 characters, so the split is at index 5 instead of 4.
            phoneSpan.setSpan(sizeSpan, 5, phoneText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            phoneSpan.setSpan(colorSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.ll_contact.setPadding(0, 0, 0, 20);
            viewHolder.contactPhone.setText(contactSpan);
            viewHolder.contactName.setText(phoneSpan);
            // Builds two lines, area with an m² suffix and rent with a 元 suffix, separated by a br
            // tag. That is why setMaxLines(2) follows.
            Spanned spView = Html.fromHtml("<font color='#303030'>面积：</font><font color='#A8ABC5'>" + "<small>" + orders.get(position).getShop().getSquare() +"m²</small></font>" + "<br><font color='#303030'>租金：</font><font color='#A8ABC5'>" + "<small>" + orders.get(position).getShop().getRent()+"元" + "</small></font>");
            viewHolder.futureTrackingDate.setMaxLines(2);
            viewHolder.futureTrackingDate.setText(spView);
            viewHolder.futureTrackingDate.setLineSpacing(20F, 1F);
            // The old listener is removed before the checkbox is reset. Otherwise, unchecking a
            // recycled checkbox would remove the previous row's position from the selection set.
            viewHolder.selector.setOnCheckedChangeListener(null);
            viewHolder.selector.setChecked(false);
            viewHolder.selector.setOnCheckedChangeListener((view, isChecked) -> {
                if (isChecked) {
                    // The position is read when the checkbox changes, not captured at bind time,
                    // so it still matches if rows move after binding.
                    selectedPositionSet.add(holder.getAdapterPosition());
                } else {
                    selectedPositionSet.remove(holder.getAdapterPosition());
                }
            });
            if (isEditMode) {
                viewHolder.selector.setVisibility(View.VISIBLE);
                // Restores the checked state from the set. The listener then re-adds the same
                // position, which a Set ignores.
                if (selectedPositionSet.contains(position)) {
                    viewHolder.selector.setChecked(true);
                }
            } else {
                viewHolder.selector.setVisibility(View.GONE);
            }
            // Outside edit mode, a long press selects this row, turns on edit mode, vibrates once
            // (wait 100 ms, vibrate 100 ms, no repeat) and redraws every row so the checkboxes
            // appear. Inside edit mode it does nothing except consume the press.
            viewHolder.infoContainer.setOnLongClickListener(v -> {
                if (!isEditMode) {
                    selectedPositionSet.add(holder.getAdapterPosition());
                    isEditMode = true;
                    vibrator.vibrate(new long[]{100, 100}, -1);
                    notifyDataSetChanged();
                    if (actionListener != null) {
                        actionListener.onEnterEditMode();
                    }
                }
                // Returning true consumes the long press, so the click listener below does not
                // fire on release.
                return true;
            });
            viewHolder.agent.setText(String.format("负责人：%s", orders.get(position).getAgent().getName()));
            // With no contract money the three amount fields are cleared.
            if (contractMoney != null) {
                String receivable = contractMoney.getSignedMoney();
                viewHolder.amount.setText(String.format("合同金额：%s", receivable));
                String receivedPayment = contractMoney.getReceiptMoney();
                viewHolder.paidAmount.setText(String.format("收款总额：%s", receivedPayment));
                String refund = contractMoney.getTotalRefundMoney();
                // INVISIBLE keeps the refund view's space in the row layout. The text is still set
                // below.
                if ("Operation".equals(fromType)) {
                    viewHolder.refund.setVisibility(View.INVISIBLE);
                }
                viewHolder.refund.setText(String.format("退款总额：%s", refund));
            } else {
                viewHolder.amount.setText("");
                viewHolder.paidAmount.setText("");
                viewHolder.refund.setText("");
            }
            viewHolder.clientStatus.setText(orders.get(position).getShop().getIs_valid());
            viewHolder.shopTitle.setText(orders.get(position).getShop().getShopTitle());
            // Puts the shop icon on the left of the title at the drawable's own size.
            viewHolder.shopTitle.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_shop_private), null, null, null);
            viewHolder.infoContainer.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
            // Only the track and collect buttons remain in each row. They are labelled edit and
            // delete, and both call onItemFunctionClick, so the listener must tell them apart by
            // the view it receives.
            viewHolder.call.setVisibility(View.GONE);
            viewHolder.dispatch.setVisibility(View.GONE);
            viewHolder.more.setVisibility(View.GONE);
            viewHolder.tv_track.setText("编缉");
            viewHolder.track.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onItemFunctionClick(v, holder.getAdapterPosition());
                }
            });
            viewHolder.tv_collect.setText("删除");
            viewHolder.collect.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onItemFunctionClick(v, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Any positive status gives exactly one row, whatever the orders list holds.
        if (status > 0) {
            return 1;
        }
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Status 1 maps to loading, 2 to empty and 3 to error. Any other value uses the normal
        // order layout, or the empty layout if the list is empty.
        if (status == 1) {
            return R.layout.order_of_transfer_list_item_loading;
        } else if (status == 2) {
            return R.layout.order_of_transfer_list_item_empty;
        } else if (status == 3) {
            return R.layout.order_of_transfer_list_item_error;
        }
        if (orders.size() == 0) {
            return R.layout.order_of_transfer_list_item_empty;
        }
        return R.layout.order_of_transfer_list_item_normal;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class ErrorViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once when the holder is built. This adapter never sets its text.
         */
        TextView error;
        ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
            error = itemView.findViewById(R.id.error);
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches every view lookup for an order row so binding does no findViewById calls. paidAmount
     * is bound to R.id.receivedPayment, and futureTrackingDate shows the area and rent text.
     */
    static class OrderOfTransferViewHolder extends RecyclerView.ViewHolder {
        LinearLayout infoContainer;
        TextView contactPhone;
        CheckBox selector;
        TextView contactName;
        TextView agent;
        TextView amount;
        TextView paidAmount;
        TextView refund;
        TextView shopTitle;
        TextView clientStatus;
        TextView futureTrackingDate;
        LinearLayout more;
        LinearLayout call;
        LinearLayout track;
        LinearLayout collect;
        LinearLayout dispatch;
        TextView tv_call;
        TextView tv_track;
        TextView tv_collect;
        LinearLayout ll_contact;
        LinearLayout orderInfoContainerLayout;

        OrderOfTransferViewHolder(@NonNull View itemView) {
            super(itemView);
            infoContainer = itemView.findViewById(R.id.infoContainer);
            contactPhone = itemView.findViewById(R.id.contactPhone);
            selector = itemView.findViewById(R.id.selector);
            contactName = itemView.findViewById(R.id.contactName);
            agent = itemView.findViewById(R.id.agent);
            amount = itemView.findViewById(R.id.amount);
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
            tv_call = itemView.findViewById(R.id.tv_call);
            tv_track = itemView.findViewById(R.id.tv_track);
            tv_collect = itemView.findViewById(R.id.tv_collect);
            ll_contact = itemView.findViewById(R.id.ll_contact);
            orderInfoContainerLayout = itemView.findViewById(R.id.orderInfoContainer);
        }
    }

    /**
     * Turning edit mode on vibrates, redraws all rows and reports onEnterEditMode. Turning it off
     * clears the selection before redrawing, so no checkbox comes back checked, and then reports
     * onExitEditMode. Repeated calls with the same value repeat these effects.
     */
    public void setEditMode(boolean isSelectedMode) {
        this.isEditMode = isSelectedMode;
        if (this.isEditMode) {
            vibrator.vibrate(new long[]{100, 100}, -1);
            notifyDataSetChanged();
            if (actionListener != null) {
                actionListener.onEnterEditMode();
            }
        } else {
            selectedPositionSet.clear();
            notifyDataSetChanged();
            if (actionListener != null) {
                actionListener.onExitEditMode();
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position, so the stable IDs describe positions rather than orders.
        return  position;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Returns the adapter's own set, so changes the caller makes also change which rows are bound
     * as checked.
     */
    public Set<Integer> getSelectedPositionSet() {
        return selectedPositionSet;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Redraws every row, because a status change switches between one placeholder row and the full
     * list.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * Callbacks receive the adapter position current at the time of the click.
     */
    public interface ActionListener {
        void onItemLongClick(View view, int position);
        void onItemClick(View view, int position);
        void onItemFunctionClick(View view, int position);
        void onEnterEditMode();
        void onExitEditMode();
        void onMultipleResults(Set<Integer> selectedPositionSet);
    }
}
