/*
 * Shows client follow-up figures as a horizontal bar chart. It inflates the client statistics
 * layout, then fills the chart once the view exists, using a fixed local list of three named
 * groups rather than fetched data.
 */
package nortalix.puxiansheng.com.statistics.home.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.Statistics;
import nortalix.puxiansheng.com.statistics.home.view.custom.HorizontalBarChartView;

public class ClientStatisticsFragment extends BaseFragment {

    public static ClientStatisticsFragment newInstance() {
        return new ClientStatisticsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics_client_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These values are consistent with each other: the 333 total equals 111 followed-up
        // clients plus 222 not followed up. The chart receives them in this order.
        List<Statistics.ClientStatistics> data = new ArrayList<>();
        Statistics.ClientStatistics c1 = new Statistics.ClientStatistics();c1.setGroupName("客户总数");c1.setGroupNumber(333);
        Statistics.ClientStatistics c2 = new Statistics.ClientStatistics();c2.setGroupName("跟进客户");c2.setGroupNumber(111);
        Statistics.ClientStatistics c3 = new Statistics.ClientStatistics();c3.setGroupName("未跟进客户");c3.setGroupNumber(222);
        data.add(c1);data.add(c2);data.add(c3);

        // The id must exist in statistics_client_fragment. Otherwise findViewById returns null and
        // the next call throws.
        HorizontalBarChartView clientBarChart = view.findViewById(R.id.followUpClientCarChart);
        clientBarChart.setClientStatisticsList(data);
    }
}
