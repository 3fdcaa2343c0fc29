/*
 * Shows a menu list in a RecyclerView, with a row layout picked for each position. An entry whose
 * text equals TYPE_DATE_VIEW gets a date-range row with from, to and confirm buttons. Any other
 * entry gets a top-level or secondary text layout, chosen by the Level passed to the constructor.
 * Text rows receive both the entry's text and the Menu object itself. Date rows only look up their
 * buttons and bind no data. Every holder is marked non-recyclable when it is bound.
 */
package nortalix.puxiansheng.com.widget.view.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.widget.view.UnderLineTextView;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Marker text: a Menu whose getText equals this string is drawn as the date-range row instead
     * of a text row.
     */
    public static String TYPE_DATE_VIEW = "TYPE_DATE_VIEW";

    public enum Level {
        TOP, SECOND
    }

    private Context context;
    private List<Menu> menuList;
    private Level level;
    private int viewType;


    public MenuAdapter(Context context, List<Menu> menuList, Level level) {
        this.context = context;
        this.menuList = menuList;
        this.level = level;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, where 1 means top, 2 secondary and 3 date. Any
        // other value, including 0, falls through to the top-level layout. For example, a
        // SECOND-level adapter with an ordinary entry gets type 2 and the secondary layout.
        switch (viewType) {
            case 2:
                return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.order_list_fragment_selector_menu_level_secondary, parent, false));
            case 3:
                return new DateViewHolder(LayoutInflater.from(context).inflate(R.layout.order_list_fragment_selector_menu_date_view_holder, parent, false));

            case 1:
            default:
                return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.order_list_fragment_selector_menu_level_top, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A non-recyclable holder is not reused for another position once it leaves the screen, so
        // later rows get newly created holders.
        holder.setIsRecyclable(false);
        // The UnderLineTextView gets both the display text and the Menu object it represents.
        if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).menu.setText(menuList.get(position).getText());
            ((TextViewHolder) holder).menu.setMenu(menuList.get(position));
        }

        if (holder instanceof DateViewHolder) {
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The marker check comes before the level checks, so a date entry wins at either level.
        // getText must not return null here, or equals throws NullPointerException.
        if (menuList.get(position).getText().equals(TYPE_DATE_VIEW))
            return 3;
        else if (level == Level.TOP)
            return 1;
        else if (level == Level.SECOND)
            return 2;
        // Reached only when level is neither TOP nor SECOND, for example null. onCreateViewHolder
        // then falls back to the top-level layout.
        return 0;
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        TextView fromDateButton;
        TextView toDateButton;
        TextView ensureButton;

        DateViewHolder(@NonNull View itemView) {
            super(itemView);
            // These ids are looked up in the date layout; if one is missing, findViewById returns
            // null for that field.
            fromDateButton = itemView.findViewById(R.id.fromDateButton);
            toDateButton = itemView.findViewById(R.id.toDateButton);
            ensureButton = itemView.findViewById(R.id.ensureButton);
        }
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        UnderLineTextView menu;

        TextViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both text layouts need a view with id menu that is an UnderLineTextView, or the
            // assignment fails with ClassCastException.
            menu = itemView.findViewById(R.id.menu);
        }
    }
}
