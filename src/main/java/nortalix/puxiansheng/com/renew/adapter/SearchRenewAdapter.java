/*
 * Lists search results as rows that show a title and four labelled fields, or a single loading or
 * error row when the viewType given at construction is not DEFAULT. The data list and the row
 * layout ids live in fields of RecyclerViewBaseAdapter that the constructor sets, and
 * getItemViewType maps viewType to one of those ids for onCreateViewHolder. A tap on a row's track
 * view reports the bound position to ClickItem.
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
import nortalix.puxiansheng.com.entity.renew.SearchRenewData;

public class SearchRenewAdapter extends RecyclerViewBaseAdapter<SearchRenewData.DataBean> {

    private ClickItem clickItem;

    public SearchRenewAdapter(Context mContext, List<SearchRenewData.DataBean> data, ViewType viewType, ClickItem clickItem) {
        this.mContext = mContext;
        this.data = data;
        this.clickItem = clickItem;
        this.viewType = viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View types are layout ids; any unmatched one falls back to the loading row.
        if (viewType == R.layout.search_renew_custom_item_loading) {
            return new LoadingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_renew_custom_item_loading,parent,false));
        } else if (viewType == this.layout_default) {
            return new DefaultViewHolder(LayoutInflater.from(mContext).inflate(this.layout_default,parent,false));
        } else if (viewType == this.layout_error) {
            return new ErrorViewHolder(LayoutInflater.from(mContext).inflate(this.layout_error,parent,false));
        } else {
            return new LoadingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_renew_custom_item_loading,parent,false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DefaultViewHolder) {
            DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
            // Only DEFAULT rows bind data, one per item, so the position indexes data directly.
            SearchRenewData.DataBean item = data.get(position);
            defaultViewHolder.shopTitle.setText(item.getTitle());

            /** 标签文字着色，冒号后的内容缩小字号 */
            String nameText = "联系人：" +item.getName();
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.9f);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2A2A2A"));
            SpannableString nameSpannable = new SpannableString(nameText);
            // For the three-character label plus colon, indexes 0-2 are coloured and the text from
            // index 4 on is scaled to 0.9, which leaves the colon at 3 unstyled. A null name still
            // shows as the text null after concatenation.
            nameSpannable.setSpan(colorSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            nameSpannable.setSpan(sizeSpan, 4, nameText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            defaultViewHolder.contactName.setText(nameSpannable);

            String mobileText = "联系方式：" +item.getMobile();
            SpannableString mobileSpannable = new SpannableString(mobileText);
            // The four-character labels move the same ranges along by one: colour on 0-3, the
            // colon at 4, scaled text from 5.
            mobileSpannable.setSpan(colorSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mobileSpannable.setSpan(sizeSpan, 5, mobileText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            defaultViewHolder.contactPhone.setText(mobileSpannable);

            String areaText = "所在区域：" +item.getArea();
            SpannableString areaSpannable = new SpannableString(areaText);
            areaSpannable.setSpan(colorSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            areaSpannable.setSpan(sizeSpan, 5, areaText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            defaultViewHolder.customArea.setText(areaSpannable);

            String addressText = "详细地址：" +item.getAddress();
            SpannableString addressSpannable = new SpannableString(addressText);
            addressSpannable.setSpan(colorSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            addressSpannable.setSpan(sizeSpan, 5, addressText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            defaultViewHolder.customDetailAddress.setText(addressSpannable);

            defaultViewHolder.track.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time. clickItem is called without a
                    // null check, so the constructor must be given one.
                    clickItem.click(position);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Only DEFAULT shows data; FAILED, LOADING and EMPTY each show one row.
        if(this.viewType == ViewType.DEFAULT){
            return this.data.size();
        }else{
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(this.viewType == ViewType.DEFAULT){
            return this.layout_default;
        }else if(this.viewType == ViewType.FAILED){
            return this.layout_error;
        }else if(this.viewType == ViewType.LOADING){
            return R.layout.search_renew_custom_item_loading;
        }
        // EMPTY has no layout of its own and also gets the loading row.
        return R.layout.search_renew_custom_item_loading;
    }

    @Override
    protected int getDefaultLayoutId() {
        // Supplies the search result row layout to the base adapter's default-layout hook.
        return R.layout.search_renew_list_item_normal;
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    class DefaultViewHolder extends RecyclerView.ViewHolder {
        LinearLayout track;
        TextView shopTitle;
        TextView contactName;
        TextView contactPhone;
        TextView customArea;
        TextView customDetailAddress;

        public DefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            track = itemView.findViewById(R.id.track);
            shopTitle = itemView.findViewById(R.id.shopTitle);
            contactName = itemView.findViewById(R.id.contactName);
            contactPhone = itemView.findViewById(R.id.contactPhone);
            customArea = itemView.findViewById(R.id.customArea);
            customDetailAddress = itemView.findViewById(R.id.customDetailAddress);
        }
    }



    public interface ClickItem{
        void click(int position);
    }
}
