/*
 * Supplies the pages of a ViewPager from a list of fragments, one page per fragment, each with a
 * fixed title.
 */
package nortalix.puxiansheng.com.promotion.audit.list.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PromotionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position alongside fragments, so only the first two pages have a title.
     */
    private String[] titles = {"待审核", "已审核"};

    private List<Fragment> fragments;

    public PromotionsPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments list, not from the titles.
        return fragments.size();
    }
}
