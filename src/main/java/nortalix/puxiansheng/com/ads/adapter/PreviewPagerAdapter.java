/*
 * Feeds a ViewPager with zoomable previews, one PhotoView page per Image in the list, each created
 * when the pager asks for it and removed when the pager discards it.
 */
package nortalix.puxiansheng.com.ads.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

import nortalix.puxiansheng.com.entity.Image;
import nortalix.puxiansheng.com.widget.glide.GlideApp;

public class PreviewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<Image> images;


    public PreviewPagerAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The list is read live, so the pager only notices changes after notifyDataSetChanged.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        String imageUrl = images.get(position).getImageUrl();
        // A remote URL takes priority; an empty or null URL falls back to the Image's local Uri.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideApp.with(context).load(imageUrl).into(photoView);
        } else {
            GlideApp.with(context).load(images.get(position).getUri()).into(photoView);
        }
        // The pager requires instantiateItem to add the page to the container itself; destroyItem
        // removes exactly that view.
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
    }
}
