/*
 * Fills a ranking list with a fixed number of rows built from a single layout. Each row's text and
 * percentage bar are derived only from its position, because the adapter keeps no data list. The
 * holder looks up the rank, name, target, done and percentage views once when the row is created.
 */
package nortalix.puxiansheng.com.statistics.home.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.statistics.home.view.custom.LinePercentageView;

/**
 * 业绩统计的排名列表
 */
public class PerformanceStatisticsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    public PerformanceStatisticsListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.statistics_performance_fragment_group_list_item_type_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InfoViewHolder) {
            InfoViewHolder viewHolder = ((InfoViewHolder) holder);
            // The bar value is the position times ten, so row 3 gets 30 and row 12 gets 120.
            // Whether LinePercentageView clamps values over 100 depends on that view.
            viewHolder.percent.setPercent(position * 10);
            // The rank shown is the zero-based position, so the first row reads "0".
            viewHolder.ranking.setText(position+"");
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 30 rows, whatever the data.
        return 30;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which stays consistent because the row count never changes.
        return position;
    }

    class InfoViewHolder extends RecyclerView.ViewHolder {

        TextView ranking;
        TextView name;
        TextView target;
        TextView done;
        LinePercentageView percent;

        InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            ranking = itemView.findViewById(R.id.ranking);
            name = itemView.findViewById(R.id.name);
            target = itemView.findViewById(R.id.target);
            done = itemView.findViewById(R.id.done);
            percent = itemView.findViewById(R.id.percent);
        }
    }
}
