/*
 * Shows the text of each Menu in a simple text row and passes the tapped Menu to the listener. The
 * adapter reads the list but never changes it. It has one view type.
 */
package nortalix.puxiansheng.com.widget.popup;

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

public class SimpleTextPopupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Menu> menus;
    private Context context;
    private SimpleTextPopupWindow.OnMenuClickListener onMenuClickListener;

    public SimpleTextPopupAdapter(Context context, List<Menu> menus, SimpleTextPopupWindow.OnMenuClickListener onMenuClickListener) {
        this.context = context;
        this.menus = menus;
        this.onMenuClickListener = onMenuClickListener;
        // Without stable ids, RecyclerView tracks rows by position only.
        setHasStableIds(false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.popup_adapter_simple_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates TextViewHolder, so this branch runs for every bound
        // holder.
        if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.menu.setText(menus.get(position).getText());
            textViewHolder.menu.setOnClickListener(view -> {
                // The Menu is looked up when the tap happens, using the holder's current position,
                // so the tap reports the row the holder shows at that moment.
                onMenuClickListener.onMenuClick(menus.get(holder.getAdapterPosition()));
            });
        }
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {

        TextView menu;

        TextViewHolder(@NonNull View itemView) {
            super(itemView);
            menu = itemView.findViewById(R.id.menu);
        }
    }
}
