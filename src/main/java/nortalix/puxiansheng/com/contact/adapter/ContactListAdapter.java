/*
 * Shows a searchable list of agents as rows with a name and a coloured first letter, and hands a
 * tapped agent to a listener. The full list stays in agents, while filterList holds the rows on
 * screen. The filter from getFilter narrows filterList by a substring match on the name, posts the
 * result on the LiveEventBus "adapter" channel and redraws. Binding, item count and click lookup
 * all read filterList, so a tap always resolves against the rows currently on screen.
 */
package nortalix.puxiansheng.com.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;

public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Ids equal positions, so a given agent's id changes whenever filtering shifts it to another
     * row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    private Context context;
    private List<Agent> agents;
    /**
     * Replaced in the constructor by the caller's list itself, so until a non-empty query is
     * filtered, changes the caller makes to that list are what is shown.
     */
    private List<Agent> filterList = new ArrayList<>();
    private OnAgentSelectListener onAgentSelectListener;

    public void setOnAgentSelectListener(OnAgentSelectListener onAgentSelectListener) {
        this.onAgentSelectListener = onAgentSelectListener;
    }

    public ContactListAdapter(Context context, List<Agent> agents) {
        this.agents = agents;
        this.context = context;
        // Shares the reference with agents rather than copying it, so an empty query needs no
        // rebuild.
        filterList = agents;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(this.context).inflate(R.layout.contact_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ContactViewHolder) {
            ContactViewHolder holder = (ContactViewHolder) viewHolder;
            holder.contactName.setText(filterList.get(position).getName());
            // Takes the first character of the name, so each name must be non-empty or this
            // throws.
            holder.letter.setText(filterList.get(position).getName().substring(0, 1));
            // Pick a random background colour for the initial letter
            int iRandom = new Random().nextInt(6);
            switch (iRandom % 6 + 1) {
                case 1:
                    (holder.letter).setBackgroundResource(R.drawable.common_circle_bg_00bcd4);
                    break;
                case 2:
                    (holder.letter).setBackgroundResource(R.drawable.common_circle_bg_4caf50);
                    break;
                case 3:
                    (holder.letter).setBackgroundResource(R.drawable.common_circle_bg_673ab7);
                    break;
                case 4:
                    (holder.letter).setBackgroundResource(R.drawable.common_circle_bg_1926ff);
                    break;
                case 5:
                    (holder.letter).setBackgroundResource(R.drawable.common_circle_bg_f44336);
                    break;
                case 6:
                    (holder.letter).setBackgroundResource(R.drawable.common_circle_bg_ff9800);
                    break;
                default:
                    break;
            }

            viewHolder.itemView.setOnClickListener(view -> {
                if (onAgentSelectListener != null) {
                    try {
                        // The position is read at tap time rather than captured at bind time, so
                        // it follows later moves; NO_POSITION means the row is being removed and
                        // the tap is dropped.
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        onAgentSelectListener.onAgentSelect(filterList.get(holder.getAdapterPosition()));
                    } catch (Exception ignored) {
                        Toaster.show("人员分配失败.");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }


    @Override
    public android.widget.Filter getFilter() {
        return new android.widget.Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is case-sensitive substring search on the name, e.g. query "an" keeps
                // any agent whose name contains "an" anywhere.
                String charString = charSequence.toString();
                List<Agent> result;
                if (charString.isEmpty()) {
                    result = agents;
                } else {
                    List<Agent> filteredList = new ArrayList<>();
                    for (Agent row : agents) {
                        if (row.getName().contains(charString)) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }
                Logger.print(charString + "charString");
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                // An empty query reports the full list's size.
                filterResults.count = result.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Runs on the main thread. An empty query points filterList back at the full list;
                // otherwise it builds a new list of agents whose name contains the query.
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    filterList = agents;
                } else {
                    List<Agent> filteredList = new ArrayList<>();
                    for (Agent row : agents) {
                        if (row.getName().contains(charString)) {
                            filteredList.add(row);
                        }
                    }
                    filterList = filteredList;

                }
                // Other components subscribed to the "adapter" channel receive the visible list
                // before the redraw.
                LiveEventBus.get().with("adapter", List.class).post(filterList);
                notifyDataSetChanged();

            }
        };

    }

    /**
     * Inner class, so each holder keeps a reference to its adapter.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView contactName;
        TextView letter;

        ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            contactName = itemView.findViewById(R.id.contactName);
            letter = itemView.findViewById(R.id.letter);
        }
    }

    /**
     * Called with the agent taken from the filtered list at the tapped position.
     */
    public interface OnAgentSelectListener {
        void onAgentSelect(Agent agent);
    }
}
