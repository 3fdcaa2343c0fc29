/*
 * Hosts a tabbed pager for this statistics screen. onCreate builds the page list, holding a single
 * TransferTrendChartInnerFragment, and wraps it in a TransferTrajectoryAdapter once per fragment
 * instance. onViewCreated then attaches that adapter to the inflated ViewPager and binds the
 * TabLayout to the pager. Because the adapter is made in onCreate and not in the view callbacks, a
 * recreated view reuses the same page list and adapter.
 */
package nortalix.puxiansheng.com.statistics.transfer_trajectory.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.statistics.transfer_trajectory.adapter.TransferTrajectoryAdapter;

/**
 * 转铺轨迹
 */
public class TransferTrajectoryFragment extends BaseFragment {
    /**
     * Pages shown by the pager, in tab order; filled once in onCreate and handed to the adapter.
     */
    private List<Fragment> fragments;
    private TransferTrajectoryAdapter transferTrajectoryAdapter;

    public static TransferTrajectoryFragment newInstance() {
        return new TransferTrajectoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragments = new ArrayList<>();
        fragments.add(TransferTrendChartInnerFragment.newInstance());

        // The child fragment manager nests the pages in this fragment, so they follow its
        // lifecycle; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the
        // resumed state.
        transferTrajectoryAdapter = new TransferTrajectoryAdapter(fragments, getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.st_tsf_traj_fgmt, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager viewPager = view.findViewById(R.id.pagerView);
        viewPager.setAdapter(transferTrajectoryAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        // Tabs are filled from the pager's adapter page titles, one tab per page.
        tabLayout.setupWithViewPager(viewPager);
    }
}
