/*
 * Shows the list of renewal clients in a RecyclerView. The whole list switches between a data
 * state and a single placeholder row for empty, error or loading, according to the viewType field
 * held by the base adapter. Each data row fills title, contact name, phone, follow stage, area and
 * address, styling labels and values with spans. Four tappable regions report the row's position
 * and a ClickType to the listener given at construction.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.RecyclerViewBaseAdapter;
import nortalix.puxiansheng.com.entity.renew.RenewListData;

public class RenewListAdapter extends RecyclerViewBaseAdapter< RenewListData.ListBean.DataBean> {
    /**
     * Must be non-null: every click handler calls it without a check.
     */
    private OnclickItemListener onclickItemListener;

    /**
     * Sets the base adapter's fields directly; viewType decides both the item count and each row's
     * layout.
     */
    public RenewListAdapter(ViewType viewType, List<RenewListData.ListBean.DataBean> data, Context mContext , OnclickItemListener onclickItemListener) {
        this.viewType = viewType;
        this.data = data;
        this.mContext = mContext;
        this.onclickItemListener = onclickItemListener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // View type values are layout resource ids, so the same value is inflated directly; any
        // unknown id falls back to the data row layout.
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof DefaultViewHolder)
        {
            DefaultViewHolder holder = (DefaultViewHolder) viewHolder;
            // Only reached in the DEFAULT state, where positions run over data, since the other
            // states yield placeholder holders.
            RenewListData.ListBean.DataBean item = data.get(position);
            holder.shopTitle.setText(item.getTitle());
            String temp = "联系人：";
            temp += item.getName();
            // The same two span objects are reused for all four labelled strings below: labels get
            // the dark colour and values the 0.9 size.
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.9f);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2A2A2A"));
            SpannableString spannableString = new SpannableString(temp);
            // Span ranges follow the label length: "联系人：" is four characters, so colour covers 0
            // to 3, end exclusive, which is the label without its colon, and size runs from 4 to
            // the end. For a name "AB", temp is six characters and the size span is 4 to 6.
            spannableString.setSpan(colorSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(relativeSizeSpan, 4, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.contactName.setText(spannableString);

            temp = "联系方式：";
            temp += item.getMobile();
            spannableString = new SpannableString(temp);
            // The five-character labels used here and below shift both ranges by one: colour 0 to
            // 4, size from 5.
            spannableString.setSpan(colorSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(relativeSizeSpan, 5, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.contactPhone.setText(spannableString);

            holder.clientStatus.setText(item.getFollow_stage());

            temp = "所在区域：";
            // The area and address objects must be non-null, since toString is called on them
            // directly.
            temp += item.getArea().toString();
            spannableString = new SpannableString(temp);
            spannableString.setSpan(colorSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(relativeSizeSpan, 5, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.customArea.setText(spannableString);

            temp = "详细地址：";
            temp += item.getAddress().toString();
            spannableString = new SpannableString(temp);
            spannableString.setSpan(colorSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(relativeSizeSpan, 5, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.customDetailAddress.setText(spannableString);

            // Each handler reports the position captured at bind time with its own ClickType: info
            // area SHOP, collect RENEW_MSG, call CALL_PHONE, track EDIT_FOLLOW.
            holder.infoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onclickItemListener.click(position, ClickType.SHOP);
                }
            });
            holder.collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onclickItemListener.click(position, ClickType.RENEW_MSG);
                }
            });
            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onclickItemListener.click(position, ClickType.CALL_PHONE);
                }
            });
            holder.track.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onclickItemListener.click(position, ClickType.EDIT_FOLLOW);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // In the DEFAULT state there is one row per item; every other state shows exactly one
        // placeholder row.
        if (viewType == ViewType.DEFAULT) {
            return data.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The state alone picks the layout, so the position is ignored; DEFAULT falls through to
        // the data row.
        switch (viewType) {
            case EMPTY:
                return layout_empty;
            case FAILED:
                return layout_error;
            case LOADING:
                return layout_loading;
        }
        return layout_default;
    }

    @Override
    protected int getDefaultLayoutId() {
        return R.layout.renew_list_item_normal;
    }

    public enum ClickType {
        SHOP,
        CALL_PHONE,
        EDIT_FOLLOW,
        RENEW_MSG,
        RECEIVE_MONEY
    }

    public interface OnclickItemListener{
        void click(int position, ClickType clickType);
    }



    /**
     * Looks up the row's views once so binding only sets text and listeners.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder {
        LinearLayout infoContainer;
        TextView shopTitle;
        TextView contactPhone;
        TextView contactName;
        TextView customArea;
        LinearLayout track;
        TextView clientStatus;
        LinearLayout collect;
        LinearLayout call;
        TextView customDetailAddress;



        public DefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            infoContainer = itemView.findViewById(R.id.infoContainer);
            shopTitle = itemView.findViewById(R.id.shopTitle);
            contactPhone = itemView.findViewById(R.id.contactPhone);
            contactName = itemView.findViewById(R.id.contactName);
            customArea = itemView.findViewById(R.id.customArea);
            track = itemView.findViewById(R.id.track);
            clientStatus = itemView.findViewById(R.id.clientStatus);
            collect = itemView.findViewById(R.id.collect);
            call = itemView.findViewById(R.id.call);
            customDetailAddress = itemView.findViewById(R.id.customDetailAddress);


        }
    }
}
