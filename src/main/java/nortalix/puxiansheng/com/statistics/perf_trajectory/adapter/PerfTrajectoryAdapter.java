/*
 * Pager adapter that serves a caller-supplied list of fragments by position and labels the pages
 * with three fixed titles.
 */
package nortalix.puxiansheng.com.statistics.perf_trajectory.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PerfTrajectoryAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    /**
     * Titles are looked up by page position, so a list with more than three fragments would make
     * getPageTitle throw ArrayIndexOutOfBoundsException.
     */
    private String[] titles = new String[]{
            "全部业绩",
            "转店业绩",
            "代运营业绩"
    };

    /**
     * @param behavior Either {@link #BEHAVIOR_SET_USER_VISIBLE_HINT} or
     *                 {@link #BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT}.
     *                 BEHAVIOR_SET_USER_VISIBLE_HINT  = 0
     *                 BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT = 1
     */
    public PerfTrajectoryAdapter(List<Fragment> fragments, @NonNull FragmentManager fm, int behavior) {
        // The behavior value is passed straight to FragmentPagerAdapter, which controls how the
        // pager manages lifecycle states of pages that are not current.
        super(fm, behavior);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list, not from titles.
        return fragments.size();
    }

}
