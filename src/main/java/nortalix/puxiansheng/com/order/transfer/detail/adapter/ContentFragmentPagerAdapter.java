/*
 * Feeds a fixed list of fragments to a ViewPager, one page per list entry, and labels each page
 * with the title at the same position in a six-entry array.
 */
package nortalix.puxiansheng.com.order.transfer.detail.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ContentFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    /**
     * Titles are matched to fragmentList by index only, so whoever builds the list must add the
     * fragments in this same order.
     */
    private String[] title = {"跟进", "详情", "收款", "联系人", "合同","广告词与附件"};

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
        return title[position];
    }
}
