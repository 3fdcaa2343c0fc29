/*
 * Lays out the group performance screen. It sizes a top data panel relative to the screen width
 * and attaches a vertical list whose adapter has stable ids. All setup happens in onViewCreated,
 * after the layout is inflated.
 */
package nortalix.puxiansheng.com.statistics.home.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.statistics.home.view.adapter.PerformanceStatisticsListAdapter;

public class GroupPerformanceStatisticsFragment extends BaseFragment {
    public static GroupPerformanceStatisticsFragment newInstance() {
        return new GroupPerformanceStatisticsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics_performance_fragment_group, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConstraintLayout dataPanel = view.findViewById(R.id.dataPanel);
        // Measures the panel with unspecified size constraints before its layout params are read
        // and overwritten.
        dataPanel.measure(0,0);
        ViewGroup.LayoutParams params = dataPanel.getLayoutParams();
        // The panel height is tied to the screen width, not to its content. For example, a
        // 1080-pixel-wide screen gives (int)(1080 × 0.4) = 432 pixels.
        params.height = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.4f); //40%
        dataPanel.setLayoutParams(params);
        RecyclerView performanceStatisticsListView = view.findViewById(R.id.performanceStatisticsListView);
        // A cache size of 0 sends views that scroll off-screen straight to the recycled pool. Any
        // item that scrolls back in is rebound.
        performanceStatisticsListView.setItemViewCacheSize(0);
        performanceStatisticsListView.setLayoutManager(new LinearLayoutManager(context));
        PerformanceStatisticsListAdapter adapter = new PerformanceStatisticsListAdapter(getContext());
        // This must happen before setAdapter. RecyclerView rejects a change to stable ids once the
        // adapter has registered observers.
        adapter.setHasStableIds(true);
        performanceStatisticsListView.setAdapter(adapter);
    }
}
