/*
 * Serves a fixed list of fragments, built by the caller, to a ViewPager: the page count is the
 * list size and page n is element n.
 */
package nortalix.puxiansheng.com.statistics.home.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 数据统计首页的fragment适配器
 */
public class StatisticsHomeFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public StatisticsHomeFragmentPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // The list is kept by reference. FragmentPagerAdapter calls getItem only when no fragment
        // is attached for a position, so replacing an element later may not take effect.
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
