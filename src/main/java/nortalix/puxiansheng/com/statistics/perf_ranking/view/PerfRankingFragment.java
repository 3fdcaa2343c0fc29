/*
 * A fragment that only inflates the ranking screen's layout; creation and view setup defer to
 * BaseFragment with no extra work, and newInstance builds it without any arguments bundle.
 */
package nortalix.puxiansheng.com.statistics.perf_ranking.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;

public class PerfRankingFragment extends BaseFragment {
    public static PerfRankingFragment newInstance() {
        return new PerfRankingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated view to the container up to the fragment
        // manager.
        return inflater.inflate(R.layout.st_perf_rank_fgmt, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
