/*
 * Feeds a ViewPager a caller-supplied list of fragments, taking the tab titles from a fixed array
 * of six.
 */
package nortalix.puxiansheng.com.order.resource.detail.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ContentFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    /**
     * The titles are matched to fragments by position, so the fragment list must follow this
     * order.
     */
    private String[] title = new String[]{"跟进", "详情", "收款", "联系人", "合同", "广告词与附件"};

    public ContentFragmentPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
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

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A list longer than six fragments makes this index past the end of the array.
        return title[position];
    }
}
