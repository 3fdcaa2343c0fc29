/*
 * Feeds a ViewPager with a caller-supplied fragment list, one page per fragment, labelled from a
 * fixed pair of titles.
 */
package nortalix.puxiansheng.com.statistics.transfer_trajectory.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TransferTrajectoryAdapter extends FragmentPagerAdapter {

    /**
     * Titles cover only positions 0 and 1, so getPageTitle expects at most two fragments in the
     * list.
     */
    private String[] titles = {"按月统计" , "按日统计"};
    private List<Fragment> fragments;

    public TransferTrajectoryAdapter(List<Fragment> fragments , @NonNull FragmentManager fm, int behavior) {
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
        // The page count follows the list size, not the length of the titles array.
        return fragments.size();
    }
}
