/*
 * Tab screen as a fragment: three PrefTrajectoryInnerFragment instances with types 1 to 3 are
 * created once in onCreate. Each tab selection then replaces the host activity's R.id.container
 * with the fragment at the same position. A PerfTrajectoryAdapter is built over the same list with
 * the child fragment manager.
 */
package nortalix.puxiansheng.com.statistics.perf_trajectory.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.statistics.perf_trajectory.adapter.PerfTrajectoryAdapter;

/**
 * @description 业绩统计
 */
public class PrefTrajectoryFragment extends BaseFragment {

    private List<Fragment> fragments;
    private PerfTrajectoryAdapter perfTrajectoryAdapter;
    private String[] titles = new String[]{
            "全部业绩",
            "转店业绩",
            "代运营业绩"
    };

    public static PrefTrajectoryFragment newInstance() {
        return new PrefTrajectoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same three instances are reused on every tab switch; replace removes the current
        // one, so its view is rebuilt when its tab is picked again.
        fragments = new ArrayList<>();
        fragments.add(PrefTrajectoryInnerFragment.newInstance(1));
        fragments.add(PrefTrajectoryInnerFragment.newInstance(2));
        fragments.add(PrefTrajectoryInnerFragment.newInstance(3));
        // The adapter uses the child fragment manager and resumes only the current page.
        perfTrajectoryAdapter = new PerfTrajectoryAdapter(fragments, getChildFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pref_traj_fgmt, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = view.findViewById(R.id.tl_pref_intrajectory_tabTitle);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This uses the activity's fragment manager, so R.id.container must exist in the
                // activity's layout, not in this fragment's layout.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragments.get(tab.getPosition())).commitAllowingStateLoss();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Selecting the first tab as it is added fires the listener registered above, so the first
        // inner fragment shows at once.
        tabLayout.addTab(tabLayout.newTab().setText(titles[0]), true);
        tabLayout.addTab(tabLayout.newTab().setText(titles[1]));
        tabLayout.addTab(tabLayout.newTab().setText(titles[2]));
    }
}
