/*
 * Backs a ViewPager-style pager with a given list of fragments. Each page's title comes from a
 * fixed two-entry array, indexed by the page's position.
 */
package nortalix.puxiansheng.com.statistics.home.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 业绩统计的fragment适配器
 */
public class PerformanceStatisticsFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page titles are looked up by position, so a list of more than two fragments would make
     * getPageTitle throw ArrayIndexOutOfBoundsException.
     */
    private String[] title = {"我的数据","团队数据"};

    private List<Fragment> fragmentList;

    public PerformanceStatisticsFragmentPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList =  fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list, not the title array.
        return fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
