/*
 * Hosts the performance ranking screen: it sets the status bar color and the layout, then places
 * one PerfRankingFragment into the fragmentContent container under its simple class name as tag.
 */
package nortalix.puxiansheng.com.statistics.perf_ranking.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;

public class PerfRankingActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.st_perf_rank_acvt);
        init();
    }

    private void init() {
        // After a configuration change the fragment manager restores the tagged fragment itself,
        // so adding it again here would stack a second copy.
        if (getSupportFragmentManager().findFragmentByTag(PerfRankingFragment.class.getSimpleName()) != null) {
            return;
        }
        PerfRankingFragment fragment = PerfRankingFragment.newInstance();
        if (fragment.isAdded()) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentContent, fragment, PerfRankingFragment.class.getSimpleName())
                .commit();
    }
}
