package nortalix.puxiansheng.com.widget.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * One page per list in pages, in order. The caller edits pages in place and then calls
 * notifyDataSetChanged; a list no longer in pages is dropped from the pager.
 */
public class AddressPickerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<RecyclerView> pages;

    public AddressPickerPagerAdapter(Context context, List<RecyclerView> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int position = pages.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
