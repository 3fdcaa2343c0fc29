/*
 * Gives the image viewer popup a Glide-backed loader. loadImage shows a circular avatar, and
 * getImageFile blocks while it downloads the same source to a file. Both paths skip the memory and
 * disk caches, so an updated avatar at an unchanged address is fetched fresh.
 */
package nortalix.puxiansheng.com.mine.home.view;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.widget.glide.GlideApp;

public class ImageLoader implements XPopupImageLoader {

	@Override
	public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
		GlideApp.with(imageView)
				.load(url)
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.placeholder(R.mipmap.avatar)
				.error(R.mipmap.avatar)
				.apply(RequestOptions.bitmapTransform(new CircleCrop()))
				.into(imageView);
	}

	@Override
	public File getImageFile(@NonNull Context context, @NonNull Object uri) {
		try {
			// submit().get() blocks the calling thread until the download ends; any failure,
			// interruption included, is printed and becomes a null return.
			return Glide.with(context).applyDefaultRequestOptions(skipCache()).downloadOnly().load(uri).submit().get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static RequestOptions skipCache() {
		RequestOptions options = new RequestOptions();
		options.skipMemoryCache(true);
		options.diskCacheStrategy(DiskCacheStrategy.NONE);
		return options;
	}
}
