/*
 * Shows a list of permission keys as centred TextView cells, each with an icon above its label, in
 * a RecyclerView. The constructor turns the screen width and listType into iconWidth.
 * ItemViewHolder uses that same pair to pick text colour, size, background and padding once per
 * holder. onBindViewHolder matches each key against short numeric codes or API path strings to
 * choose a drawable and a label, then scales the icon to iconWidth. getItemViewType always returns
 * VIEW_TYPE_DEFAULT, so every position is created and bound as an ItemViewHolder.
 */
package nortalix.puxiansheng.com.home.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;

public class FunctionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stored as the caller's list reference, so getItemCount and binding read whatever that list
     * holds at the time.
     */
    private List<String> permissionList;
    private final int VIEW_TYPE_DEFAULT = 1;
    private final int VIEW_TYPE_EMPTY = 2;
    /**
     * Side length in pixels of the square icon; only LIST_TYPE_TOP and LIST_TYPE_MAIN assign it,
     * so any other listType leaves it at 0.
     */
    private int iconWidth;
    private int listType;
    public final static int LIST_TYPE_TOP = 1;
    public final static int LIST_TYPE_MAIN = 2;

    public FunctionListAdapter(Context context, List<String> permissionList, int listType) {
        this.context = context;
        this.permissionList = permissionList;
        this.listType = listType;
        // Worked example on a 1080 px wide screen: TOP gives (int)(1080 * 0.067) = (int)72.36 =
        // 72, while MAIN gives (int)(1080 * 0.1) = 108.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        if (listType == LIST_TYPE_TOP) {
            iconWidth = (int) (width * 0.067);
        }
        if (listType == LIST_TYPE_MAIN) {
            iconWidth = (int) (width * 0.1);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The default type gets a TextView built in code, so all its styling comes from
        // ItemViewHolder rather than a layout file.
        switch (viewType) {
            case VIEW_TYPE_DEFAULT:
                return new ItemViewHolder(new TextView(context));
            default:
                return new EmptyViewHolder(new View(context));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // This always yields VIEW_TYPE_DEFAULT, so the default branch below is never taken.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_DEFAULT:
                if (holder instanceof ItemViewHolder) {
                    // A resId of 0 is the "no match" marker tested after the switch.
                    int resId = 0;
                    String functionLabel = "";
                    // position comes from RecyclerView and stays within 0 to getItemCount() - 1.
                    String path = permissionList.get(position);
                    // Keys must match a case exactly; some labels come from string resources,
                    // others are fixed text. A null entry would make the string switch throw
                    // NullPointerException.
                    switch (path) {
                        case "1":
                            resId = R.drawable.ic_insert_client;
                            functionLabel = context.getResources().getString(R.string.insert);
                            break;
                        case "2":
                            resId = R.drawable.ic_insert_folow_up;
                            functionLabel = context.getResources().getString(R.string.follow);
                            break;
                        case "3":
                            resId = R.drawable.ic_query_performance;
                            functionLabel = context.getResources().getString(R.string.check);
                            break;
                        case "8":
                            resId = R.mipmap.pl_k;
                            functionLabel = "级别佣金";
                            break;
                        case "api/pxs/appbss/group_level/levelCheck":
                            resId = R.drawable.h_b_8;
                            functionLabel = "晋升审核";
                            break;
                        case "api/pxs/appbss/group_level/levelList":
                            resId = R.drawable.h_b_7;
                            functionLabel = "级别调整";
                            break;
                        case "9":
                            resId = R.mipmap.pl_h;
                            functionLabel = context.getResources().getString(R.string.more);
                            break;
                        case "api/pxs/appbss/op_custom/list":
                            resId = R.drawable.h_b_f;
                            functionLabel = "客户列表";
                            break;
                        case "api/pxs/appbss/op_custom/followList":
                            resId = R.drawable.h_b_g;
                            functionLabel = "客户跟进";
                            break;
                        case "api/pxs/appbss/renewal/renewalList":
                            resId = R.drawable.h_b_h;
                            functionLabel = "续费客户";
                            break;
                        case "api/pxs/appbss/new_find_shop/all":
                            resId = R.mipmap.icon_fs;
                            functionLabel = "找店客户";
                            break;
                        case "api/pxs/appbss/group_level/levelAll":
                            resId = R.drawable.h_b_4;
                            functionLabel = context.getResources().getString(R.string.promotion_level);
                            break;
                        case "api/pxs/appbss/find_shop/all":
                            resId = R.mipmap.pl_a;
                            functionLabel = "找店列表";
                            break;
                        case "api/pxs/appbss/customer/all":
                            resId = R.drawable.h_b_1;
                            functionLabel = context.getResources().getString(R.string.client_list);
                            break;
                        case "api/pxs/appbss/customer/appfollowList":
                            resId = R.drawable.h_b_2;
                            functionLabel = context.getResources().getString(R.string.client_follow);
                            break;
                        case "api/pxs/appbss/customer_pool/all":
                            resId = R.drawable.h_b_3;
                            functionLabel = context.getResources().getString(R.string.res_pool);
                            break;
                        case "10":
                            resId = R.drawable.tv;
                            functionLabel = context.getResources().getString(R.string.query_meeting);
                            break;
                        case "11":
                            resId = R.drawable.h_b_8_blue;
                            functionLabel = context.getResources().getString(R.string.query_train);
                            break;
                        // An unrecognised key leaves resId at 0 and the label empty.
                        default:
                            break;
                    }
                    // Holders are recycled, so the drawables are cleared here; otherwise an
                    // unmatched key could still show the icon of an item bound earlier.
                    if (resId == 0) {
                        ((ItemViewHolder) holder).function.setText(functionLabel);
                        ((ItemViewHolder) holder).function.setCompoundDrawables(null, null, null, null);
                        return;
                    }
                    Drawable img = context.getDrawable(resId);
                    if (img != null) {
                        // setCompoundDrawables draws using the drawable's own bounds, so without
                        // this call the icon would have no size; it becomes an iconWidth square.
                        img.setBounds(0, 0, iconWidth, iconWidth);
                    }
                    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                    itemViewHolder.function.setText(functionLabel);
                    // Passing the drawable in the top slot places the icon above the label text.
                    itemViewHolder.function.setCompoundDrawables(null, img, null, null);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return permissionList.size();
    }

    @Override
    public long getItemId(int position) {
        // Each item's id is simply its position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_DEFAULT;
    }

    /**
     * Styling is applied once when the holder is created, not on each bind, and depends on the
     * adapter's listType and iconWidth.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView function;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast relies on onCreateViewHolder passing a TextView for this view type.
            function = (TextView) itemView;
            function.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            function.setClickable(true);
            if (listType == LIST_TYPE_TOP) {
                function.setTextColor(Color.WHITE);
                // With iconWidth 72, the gap between icon and text is (int)21.6 = 21, and the top
                // and bottom padding below is (int)28.8 = 28.
                function.setCompoundDrawablePadding((int) (iconWidth * 0.3));
                function.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                function.setBackgroundResource(R.drawable.ripple_main);
                function
                    .setPadding(0, (int) (iconWidth * 0.4), 0, (int) (iconWidth * 0.4));
            }
            if (listType == LIST_TYPE_MAIN) {
                function.setTextColor(Color.argb(255, 102, 102, 102));
                // With iconWidth 108, both the icon gap and the vertical padding are (int)43.2 =
                // 43.
                function.setCompoundDrawablePadding((int) (iconWidth * 0.4));
                function.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                function.setBackgroundResource(R.drawable.ripple_gray);
                function
                    .setPadding(0, (int) (iconWidth * 0.4), 0, (int) (iconWidth * 0.4));
            }
        }
    }

    /**
     * Wraps a bare View with no content.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
