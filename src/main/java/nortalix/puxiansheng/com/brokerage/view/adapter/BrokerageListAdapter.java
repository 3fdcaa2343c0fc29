/*
 * Feeds a RecyclerView a fixed number of rows, each inflated from the brokerage list item layout,
 * and binds only the row's position into its ranking text; the other text views are looked up but
 * left as inflated.
 */
package nortalix.puxiansheng.com.brokerage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import nortalix.puxiansheng.com.R;

public class BrokerageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    public BrokerageListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while passing parent
        // still lets the layout's root parameters resolve.
        return new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.brokerage_group_fragment_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof check guards the cast, since onCreateViewHolder only creates
        // InfoViewHolder; positions are zero-based, so the top row reads "0".
        if (holder instanceof InfoViewHolder){
            ((InfoViewHolder) holder).ranking.setText(""+position);
        }
    }

    @Override
    public int getItemCount() {
        // The count is constant whatever data exists, giving positions 0 to 29.
        return 30;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView ranking, name, level, currentPerformance, inReview;

        InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            ranking = itemView.findViewById(R.id.ranking);
            name = itemView.findViewById(R.id.name);
            level = itemView.findViewById(R.id.level);
            currentPerformance = itemView.findViewById(R.id.currentPerformance);
            inReview = itemView.findViewById(R.id.inReview);
        }
    }
}
