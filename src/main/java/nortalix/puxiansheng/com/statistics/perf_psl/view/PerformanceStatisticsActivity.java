/*
 * Hosts the personal performance fragment as this screen's content. It reads the isHome flag and a
 * month from the starting intent. It then adds the fragment under its class name into the content
 * container.
 */
package nortalix.puxiansheng.com.statistics.perf_psl.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;

public class PerformanceStatisticsActivity extends BaseActivity {

    String formattedMonth;
    Boolean isHome;

    private PersonalPerformanceStatisticsFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);

        setContentView(R.layout.statistics_performance_activity);

        isHome = getIntent().getBooleanExtra("isHome", false);
        formattedMonth = getIntent().getStringExtra("formattedMonth");

        init();
    }

    private void init() {
        // A null month becomes "", and the fragment later puts the current month in its place.
        if (TextUtils.isEmpty(formattedMonth)) formattedMonth = "";

        fragment = PersonalPerformanceStatisticsFragment.newInstance(isHome, formattedMonth);

        // newInstance can hand back the shared instance while it is still attached. If so, this
        // activity closes instead of adding that instance a second time.
        if (fragment.isAdded()) {
            finish();
            return;
        }

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentContent, fragment, PersonalPerformanceStatisticsFragment.class.getCanonicalName())
                .commit();
    }

}
