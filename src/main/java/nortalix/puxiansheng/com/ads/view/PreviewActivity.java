/*
 * Shows a swipeable full-screen preview of the images passed in the launching intent. It opens at
 * a given index and keeps a "current/total" counter in step with the pager. The back control
 * simply finishes the activity.
 */
package nortalix.puxiansheng.com.ads.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.ads.adapter.PhotoViewPager;
import nortalix.puxiansheng.com.ads.adapter.PreviewPagerAdapter;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.entity.Image;

public class PreviewActivity extends BaseActivity {
    private List<Image> images;
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.resource_preview_acvt);
        init();
    }

    private void init() {
        initData();
        initView();
    }

    private void initData() {
        // The launching intent must supply this list under "images", since its size is read below
        // with no null check.
        images = getIntent().getParcelableArrayListExtra("images");
        // Zero-based index of the first page shown; it defaults to the first image.
        position = getIntent().getIntExtra("position", 0);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> finish());
        TextView indexOfImage = findViewById(R.id.indexOfImage);


        PhotoViewPager imagePager = findViewById(R.id.imagePager);
        imagePager.setAdapter(new PreviewPagerAdapter(this, images));
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int selectedPage) {
                // Pages are zero-based, so selecting the third of five pages shows 3/5.
                indexOfImage.setText(String.format("%s/%s", (selectedPage + 1), images.size()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        imagePager.setCurrentItem(position);
        // ViewPager does not report onPageSelected when the requested item is already current, as
        // with position 0 on a new pager, so the counter is set directly here.
        indexOfImage.setText(String.format("%s/%s", (position + 1), images.size()));
    }

}
