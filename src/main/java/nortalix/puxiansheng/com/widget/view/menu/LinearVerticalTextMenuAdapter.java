/*
 * Shows a list of Menu entries as single-line text rows in a RecyclerView. Each row inflates
 * common_menu_text, and the holder uses that root view directly as its TextView. Binding copies
 * the entry's text at that position into the row.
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

public class LinearVerticalTextMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Menu> menuList;

    public LinearVerticalTextMenuAdapter(Context context, List<Menu> menuList) {
        this.menuList = menuList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row get layout params from the
        // RecyclerView without being added to it, since RecyclerView attaches rows itself.
        return new TextMenuViewHolder(LayoutInflater.from(context).inflate(R.layout.common_menu_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextMenuViewHolder) {
            ((TextMenuViewHolder) holder).menu.setText(menuList.get(position).getText());
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it follows position rather than the item.
        return position;
    }

    class TextMenuViewHolder extends RecyclerView.ViewHolder {
        TextView menu;

        TextMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            // The layout's root must itself be a TextView, or this cast throws ClassCastException.
            menu = ((TextView) itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The size of the list given to the constructor is read on each call, so that list must
        // not be null.
        return menuList.size();
    }

}
