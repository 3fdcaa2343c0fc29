/*
 * Feeds a RecyclerView with tracked transfer orders, and shows a single status row (loading, empty
 * or failed) instead of the orders whenever status is non-zero. Each order row shows the client
 * contact, next follow-up date, agent, contract money, follow stage and shop title, and passes
 * clicks on the row and its action buttons to an ActionListener. A long press or setEditMode puts
 * every row into checkbox selection, and checked rows are kept by position in a set that callers
 * read through getSelectedPositionSet and that leaving edit mode clears. View types are the layout
 * resource ids themselves, so getItemViewType and onCreateViewHolder must stay in step.
 */
package nortalix.puxiansheng.com.order.track.list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.ContractMoney;
import nortalix.puxiansheng.com.entity.ContractOfTransfer;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;

public class OrdersOfTrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<OrderOfTransfer> orders;
    /**
     * Adapter positions of checked rows. The checkbox listener and a long press fill it, onBind
     * reads it to restore checks on recycled views, and only setEditMode(false) clears it.
     */
    private Set<Integer> selectedPositionSet;
    private Vibrator vibrator;
    private ActionListener actionListener;
    /**
     * Compared with "Operation" in onBind to hide the refund line; the two-argument constructor
     * leaves it empty, so refunds stay visible there.
     */
    private String fromType = "";
    /**
     * When true, every order row shows its checkbox; a long press or setEditMode flips it, and
     * each is followed by a full rebind.
     */
    private boolean isEditMode = false;
    /**
     * Any non-zero value shrinks the list to one status row; see getItemCount.
     */
    private int status=0;   //0-正常 1-加载中 2-数据为空 3-加载失败
    public OrdersOfTrackAdapter(Context context, List<OrderOfTransfer> orders) {
        this.context = context;
        this.orders = orders;
        init();
    }

    public OrdersOfTrackAdapter(Context context, List<OrderOfTransfer> orders,String type) {
        this.context = context;
        this.orders = orders;
        this.fromType=type;
        init();
    }

    /**
     * Shared by both constructors: ids come from getItemId, and the vibrator service is fetched
     * once for the edit-mode pulse.
     */
    private void init() {
        setHasStableIds(true);
        selectedPositionSet = new HashSet<>();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is one of the layout ids returned by getItemViewType, so each case inflates the
        // layout it names; an unknown type falls back to the empty row.
        switch (viewType) {
            case R.layout.order_of_track_list_item_normal:
                return new OrderOfTransferViewHolder(LayoutInflater.
                        from(context).inflate(R.layout.order_of_track_list_item_normal, parent, false));
            case R.layout.order_of_track_list_item_loading:
                return new LoadingViewHolder(LayoutInflater.
                        from(context).inflate(R.layout.order_of_track_list_item_loading, parent, false));
            case R.layout.order_of_track_list_item_error:
                return new ErrorViewHolder(LayoutInflater.
                        from(context).inflate(R.layout.order_of_track_list_item_error, parent, false));
            case R.layout.order_of_track_list_item_empty:
                return new EmptyViewHolder(LayoutInflater.
                        from(context).inflate(R.layout.order_of_track_list_item_empty, parent, false));
        }
        return  new EmptyViewHolder(LayoutInflater.
                from(context).inflate(R.layout.order_of_track_list_item_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
         onBind( viewHolder, position);
    }

    /**
     * Only order rows are bound; loading, empty and error rows are static layouts and skip
     * everything below.
     */
    private void onBind(@NonNull final RecyclerView.ViewHolder viewHolder, int position){
        if (viewHolder instanceof OrderOfTransferViewHolder) {
            // One size span and one color span are built per bind and used on both labelled lines
            // below.
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2A2A2A"));
            // Read once here and used further down for the follow stage.
            final ContractOfTransfer contract = orders.get(position).getContract();

            String contactText="联系方式："+orders.get(position).getClient().getName()+"  "+orders.get(position).getClient().getPhone();
            SpannableString phone = new SpannableString(contactText);
            // The label "联系方式：" is five characters long, so indices 0 to 5 get the color and
            // everything from 5 to the end (name and phone) is drawn at 80% size.
            phone.setSpan(sizeSpan, 5, contactText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            phone.setSpan(colorSpan, 0, 5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((OrderOfTransferViewHolder) viewHolder).contactPhone.setText(phone);

            String text="最新跟进时间："+orders.get(position).getTask().getTrackingDate();
            SpannableString futureTrackingDate = new SpannableString(text);
            // Same split for the date line: the seven-character label "最新跟进时间：" is colored, and
            // the date after index 7 is shrunk.
            futureTrackingDate.setSpan(sizeSpan, 7, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            futureTrackingDate.setSpan(colorSpan, 0, 7, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((OrderOfTransferViewHolder) viewHolder).futureTrackingDate.setText(futureTrackingDate);
            // 加载EditMode
            ((OrderOfTransferViewHolder) viewHolder).selector.setOnCheckedChangeListener(null);
            ((OrderOfTransferViewHolder) viewHolder).selector.setChecked(false);
            ((OrderOfTransferViewHolder) viewHolder).selector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // The old listener is detached before the reset to false above, so resetting a
                // recycled row cannot remove another row's position from the set. This listener
                // stores the row's adapter position at the moment of the change, not the position
                // it was bound with.
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        selectedPositionSet.add(viewHolder.getAdapterPosition());
                    } else {
                        selectedPositionSet.remove(viewHolder.getAdapterPosition());
                    }
                }
            });
            // In edit mode the check is restored from the set; setChecked(true) here fires the
            // listener just attached, which normally re-adds the same position, so the set is
            // unchanged.
            if (isEditMode) {
                ((OrderOfTransferViewHolder) viewHolder).selector.setVisibility(View.VISIBLE);
                if (selectedPositionSet.contains(position)) {
                    ((OrderOfTransferViewHolder) viewHolder).selector.setChecked(true);
                }
            } else {
                ((OrderOfTransferViewHolder) viewHolder).selector.setVisibility(View.GONE);
            }
            ((OrderOfTransferViewHolder) viewHolder).infoContainer.setOnLongClickListener(new View.OnLongClickListener() {
                // A long press enters edit mode and also selects the pressed row; the full
                // notifyDataSetChanged makes every row show its checkbox, and this row rebinds
                // checked.
                @Override
                public boolean onLongClick(View view) {
                    // A long press while already editing does nothing except being consumed.
                    if (!isEditMode) {
                        selectedPositionSet.add(viewHolder.getAdapterPosition());
                        isEditMode = true;
                        // Pattern {100, 100} with repeat -1 means wait 100 ms, then vibrate 100
                        // ms, once.
                        vibrator.vibrate(new long[]{100, 100}, -1);
                        notifyDataSetChanged();
                        if (actionListener != null) {
                            actionListener.onEnterEditMode();
                        }
                    }
                    // Returning true consumes the long press, so the click listener does not fire
                    // on release.
                    return true;
                }
            });

            // 加载负责人
            text = String.format("负责人：%s", orders.get(position).getAgent().getName());
            SpannableString agent = new SpannableString(text);
            ((OrderOfTransferViewHolder) viewHolder).agent.setText(agent);

            // The whole money block is skipped when the order has no ContractMoney; the converter
            // in this package always sets one.
            ContractMoney contractMoney = orders.get(position).getContractMoney();
            if (contractMoney != null) {
                String signedMoney= contractMoney.getSignedMoney();
                String receiptMoney= contractMoney.getReceiptMoney();
                String refund = contractMoney.getTotalRefundMoney();
                // 加载合同金额
                text=String.format("合同金额：%s",signedMoney);
                SpannableString amount = new SpannableString(text);
                ((OrderOfTransferViewHolder) viewHolder).amount.setText(amount);

                // 加载收款总额
                text=String.format("收款总额：%s",receiptMoney);
                SpannableString paidAmount = new SpannableString(text);
                ((OrderOfTransferViewHolder) viewHolder).paidAmount.setText(paidAmount);

                // Lists from operations hide the refund line with INVISIBLE, which keeps its space
                // in the layout; fromType never changes after construction, so every row gets the
                // same visibility.
                if("Operation".equals(fromType)){
                    ((OrderOfTransferViewHolder) viewHolder).refund.setVisibility(View.INVISIBLE);
                }
                // 加载退款总额
                text=String.format("退款总额：%s",refund);
                SpannableString refundTotal = new SpannableString(text);
                ((OrderOfTransferViewHolder) viewHolder).refund.setText(refundTotal);

            }

            // 加载跟进阶段
            ((OrderOfTransferViewHolder) viewHolder).clientStatus.setText(contract.getFollow_stage());

            // 加载店铺名称
            ((OrderOfTransferViewHolder) viewHolder).shopTitle.setText(orders.get(position).getShop().getShopTitle());
            // The converter sets isDispatch when allot_user is empty; such orders get the public
            // shop icon, and all others get the private one.
            if (orders.get(position).isDispatch()) {
                ((OrderOfTransferViewHolder) viewHolder).shopTitle.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_shop_public), null, null, null);
            }else {
                ((OrderOfTransferViewHolder) viewHolder).shopTitle.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_shop_private), null, null, null);
            }

            ((OrderOfTransferViewHolder) viewHolder).infoContainer.setOnClickListener(new View.OnClickListener() {
                // Clicks read getAdapterPosition at click time, which can differ from the bound
                // position after inserts or removals, and is RecyclerView.NO_POSITION while a
                // layout is pending.
                @Override
                public void onClick(View view) {
                    if(actionListener != null) {
                        actionListener.onItemClick(view, viewHolder.getAdapterPosition());
                    }
                }
            });

            ((OrderOfTransferViewHolder) viewHolder).reject.setOnClickListener(new View.OnClickListener() {
                // Reject, call, track, collect and dispatch all report through the same callback,
                // so the listener tells them apart by the view it receives.
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onItemFunctionClick(view, viewHolder.getAdapterPosition());
                    }
                }
            });

            ((OrderOfTransferViewHolder) viewHolder).call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onItemFunctionClick(view, viewHolder.getAdapterPosition());
                    }
                }
            });

            ((OrderOfTransferViewHolder) viewHolder).track.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onItemFunctionClick(view, viewHolder.getAdapterPosition());
                    }
                }
            });

            ((OrderOfTransferViewHolder) viewHolder).collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onItemFunctionClick(view, viewHolder.getAdapterPosition());
                    }
                }
            });

            ((OrderOfTransferViewHolder) viewHolder).dispatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onItemFunctionClick(view, viewHolder.getAdapterPosition());
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Any non-zero status shows exactly one row, whatever the order list holds.
        if(status>0){return 1;}
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Status 1, 2 and 3 map to the loading, empty and error layouts; status 0 falls through to
        // the order layouts.
        if(status==1){
            return R.layout.order_of_track_list_item_loading;
        }else if(status==2){
            return R.layout.order_of_track_list_item_empty;
        }else if(status==3){
            return R.layout.order_of_track_list_item_error;
        }
        // 无数据时使用空布局
        if (orders.size() == 0) {
            return R.layout.order_of_track_list_item_empty;
        }

        return R.layout.order_of_track_list_item_normal;
    }

    /**
     * Entering vibrates and rebinds without selecting anything; leaving clears the selected set
     * before rebinding, so checkboxes come back unchecked. The listener hears about both
     * directions.
     */
    public void setEditMode(boolean isEdit) {
        isEditMode = isEdit;
        if (isEdit) {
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

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Returns the adapter's own set, so callers see later changes, including the clear on leaving
     * edit mode.
     */
    public Set<Integer> getSelectedPositionSet() {
        return selectedPositionSet;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Every status change triggers a full rebind, because the item count jumps between 1 and the
     * order count.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one order row; paidAmount is looked up by the receivedPayment id.
     */
    static class OrderOfTransferViewHolder extends RecyclerView.ViewHolder {
        LinearLayout infoContainer;
        TextView contactPhone;
        CheckBox selector;
        TextView agent;
        TextView amount;
        TextView paidAmount;
        TextView refund;
        TextView shopTitle;
        TextView clientStatus;
        TextView futureTrackingDate;
        LinearLayout reject;
        LinearLayout call;
        LinearLayout track;
        LinearLayout collect;
        LinearLayout dispatch;

        public OrderOfTransferViewHolder(@NonNull View itemView) {
            super(itemView);
            infoContainer = itemView.findViewById(R.id.infoContainer);
            contactPhone = itemView.findViewById(R.id.contactPhone);
            selector = itemView.findViewById(R.id.selector);
            agent = itemView.findViewById(R.id.agent);
            amount = itemView.findViewById(R.id.amount);
            paidAmount = itemView.findViewById(R.id.receivedPayment);
            refund=itemView.findViewById(R.id.refund);
            shopTitle = itemView.findViewById(R.id.shopTitle);
            clientStatus = itemView.findViewById(R.id.clientStatus);
            futureTrackingDate = itemView.findViewById(R.id.futureTrackingDate);
            reject = itemView.findViewById(R.id.reject);
            call = itemView.findViewById(R.id.call);
            track = itemView.findViewById(R.id.track);
            collect = itemView.findViewById(R.id.collect);
            dispatch = itemView.findViewById(R.id.dispatch);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class ErrorViewHolder extends RecyclerView.ViewHolder {
        TextView error;
        public ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
            error=itemView.findViewById(R.id.error);
        }
    }

    /**
     * Ids are the positions themselves, so with stable ids on, an id follows the slot in the list
     * rather than a particular order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Callbacks for row clicks, the five action buttons and edit-mode changes, all given adapter
     * positions.
     */
    public interface ActionListener {
        void onMultipleResults(Set<Integer> selectedPositions);
        void onItemClick(View v, int position);
        void onItemLongClick(View v, int position);
        void onItemFunctionClick(View v, int position);
        void onEnterEditMode();
        void onExitEditMode();
    }
}
