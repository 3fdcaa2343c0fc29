/*
 * Shows a client's renewal records in a RecyclerView, with the same whole-list switch between data
 * rows and a single empty, error or loading placeholder as the client list. Each row shows the
 * service period, the amount with its payment status, and query and money actions. Edit and delete
 * appear only while the receipt amount is zero or less. Taps report the row's position and a
 * ClickType to the listener given at construction.
 */
package nortalix.puxiansheng.com.renew.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.RecyclerViewBaseAdapter;
import nortalix.puxiansheng.com.entity.renew.RenewMessage;

public class RenewMessageAdapter extends RecyclerViewBaseAdapter<RenewMessage> {

    /**
     * Must be non-null: every click handler calls it without a check.
     */
    private OnclickItemListener onclickItemListener;

    public RenewMessageAdapter(List<RenewMessage> data, Context context, ViewType viewType, OnclickItemListener onclickItemListener) {
        this.data = data;
        this.onclickItemListener = onclickItemListener;
        this.mContext = context;
        this.viewType = viewType;

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // View type values are layout resource ids and are inflated as is; unknown ids fall back
        // to the data row.
        if (i == layout_default) {
            return new DefaultViewHolder(LayoutInflater.from(mContext).inflate(layout_default, viewGroup, false));
        }
        if (i == RecyclerViewBaseAdapter.layout_empty) {
            return new EmptyViewHolder(LayoutInflater.from(mContext).inflate(layout_empty, viewGroup, false));
        }
        if (i == RecyclerViewBaseAdapter.layout_error) {
            return new ErrorViewHolder(LayoutInflater.from(mContext).inflate(layout_error, viewGroup, false));
        }
        if (i == RecyclerViewBaseAdapter.layout_loading) {
            return new LoadingViewHolder(LayoutInflater.from(mContext).inflate(layout_loading, viewGroup, false));
        }
        return new DefaultViewHolder(LayoutInflater.from(mContext).inflate(layout_default, viewGroup, false));

    }

    @Override
    public int getItemViewType(int position) {
        // Chosen by the list state alone; the position plays no part.
        switch (viewType) {
            case EMPTY:
                return layout_empty;
            case FAILED:
                return layout_error;
            case LOADING:
                return layout_loading;
            case DEFAULT:
                return layout_default;
        }
        return layout_default;
    }

    /**
     * Only data rows are bound; placeholder holders are left as inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof DefaultViewHolder) {
            DefaultViewHolder holder = (DefaultViewHolder) viewHolder;

            // One size span and one grey colour span are shared by the period text and the money
            // text.
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.8f);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));

            SpannableString spannableString;
            // A ren of 0 marks the first period and uses the operate start and end dates; the
            // format ends with a space, and only that last character gets the spans.
            if (data.get(position).getRen() == 0) {
                String temp = String.format("%s  至  %s ", data.get(position).getOperate_start(), data.get(position).getOperate_end());
                spannableString = new SpannableString(temp);
                spannableString.setSpan(relativeSizeSpan, temp.length() - 1, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(colorSpan, temp.length() - 1, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            else {
                // Later periods use the cycle dates plus a suffix with the renewal count, which
                // the spans shrink and grey. The suffix length grows with the digits: for ren 3,
                // "(第3次续费)" is seven characters, so the span starts at length - 7; for ren 12 it
                // is eight, hence length - 8.
                String temp = String.format("%s  至  %s  (第" + data.get(position).getRen() + "次续费)", data.get(position).getCycle_s(), data.get(position).getCycle_e());
                spannableString = new SpannableString(temp);
                if (data.get(position).getRen() < 10) {
                    spannableString.setSpan(relativeSizeSpan, temp.length() - 7, temp.length() , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(colorSpan, temp.length() - 7, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                else {
                    spannableString.setSpan(relativeSizeSpan, temp.length() - 8, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(colorSpan, temp.length() - 8, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                }

            }
            // A receipt_done flag of 1 shows collect_money as paid, and any other value shows
            // receipt_money as unpaid. The status word is three characters, so only it is shrunk:
            // for 500, "￥500 已付清" is eight characters and the span covers 5 to 8.
            if (data.get(position).getIs_receipt_done() == 1) {
                String temp = String.format("￥%d 已付清", data.get(position).getCollect_money());
                SpannableString moneySpannable = new SpannableString(temp);
                moneySpannable.setSpan(relativeSizeSpan, temp.length() - 3, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.receivedMoney.setText(moneySpannable);
            }
            else {
                String temp = String.format("￥%d 未付清", data.get(position).getReceipt_money());
                SpannableString moneySpannable = new SpannableString(temp);
                moneySpannable.setSpan(relativeSizeSpan, temp.length() - 3, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.receivedMoney.setText(moneySpannable);
            }

            // Both branches set visibility explicitly because holders are recycled; without the
            // VISIBLE branch, a row reused from one with a positive receipt amount would keep its
            // buttons hidden.
            if (data.get(position).getReceipt_money() > 0) {
                holder.editButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);

            }
            else {
                holder.editButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Edit and delete listeners are attached only when the buttons are shown.
                        onclickItemListener.click(position, ClickType.EDIT);

                    }
                });
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onclickItemListener.click(position, ClickType.DELETE);

                    }
                });
            }



            holder.serviceCycle.setText(spannableString);

            // Query and both money views report the position captured at bind time; the amount
            // text and its title both send MONEY.
            holder.queryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onclickItemListener.click(position, ClickType.QUERY);
                }
            });
            holder.receivedMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onclickItemListener.click(position, ClickType.MONEY);
                }
            });
            holder.titleReceivable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onclickItemListener.click(position, ClickType.MONEY);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per record in the DEFAULT state; otherwise a single placeholder row.
        if (viewType == ViewType.DEFAULT) {
            return data.size();
        }
        return 1;
    }

    @Override
    protected int getDefaultLayoutId() {
        return R.layout.renew_message_list_item;
    }

    public enum ClickType {
        QUERY,
        DELETE,
        EDIT,
        MONEY
    }

    public  interface  OnclickItemListener{
        void click(int position, ClickType clickType);
    }

    /**
     * Looks up the row's views once; binding then only sets text, visibility and listeners.
     */
    private static class DefaultViewHolder extends RecyclerView.ViewHolder{
        TextView serviceCycle;
        TextView receivedMoney;
        ImageView editButton;
        ImageView deleteButton;
        TextView queryButton;
        TextView titleReceivable;

        public DefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            serviceCycle = itemView.findViewById(R.id.serviceCycle);
            receivedMoney = itemView.findViewById(R.id.receivedMoney);
            editButton = itemView.findViewById(R.id.editButton);
            deleteButton = itemView.findViewById(R.id.deleteButton);
            queryButton = itemView.findViewById(R.id.queryButton);
            titleReceivable = itemView.findViewById(R.id.titleReceivable);
        }
    }

}
