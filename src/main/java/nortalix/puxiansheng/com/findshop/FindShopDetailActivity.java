/*
 * Hosts two tabs for one find-shop record, a detail fragment and the contacts fragment, both built
 * from the fs_no intent extra. onCreate reads fs_no and the edit flag, then init requests storage
 * and camera permissions and builds the pager and the event-bus observers. Two LiveEventBus
 * channels steer it. "orderoftransferedit" switches the page by index. "resources_is_edit" records
 * whether the ad text has unsaved edits, and the close button checks that flag before finishing.
 */
package nortalix.puxiansheng.com.findshop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.PermissionCallback;

public class FindShopDetailActivity extends BaseActivity {

    private ViewPager contentFragmentViewPager;
    /**
     * Overwritten in onCreate by getStringExtra, which returns null when the extra is absent, so
     * the empty default does not survive.
     */
    private String fsNo = "";
    private boolean isEditMode = false;
    private boolean isResourceEdit = false;
    private boolean isPermissionsGranted;
    private String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            isPermissionsGranted = true;
        }

        @Override
        public void onDenied(List<String> deniedPermissions) {
            // On denial, a dialog offers to open this app's system settings page, found by a
            // package URI, so the user can grant the permissions there. Cancel just dismisses it.
            new AlertDialog.Builder(FindShopDetailActivity.this).setMessage(getResources().getString(R.string.errorPermissionDenied)).setPositiveButton(getResources().getString(R.string.textSetting), (dialog, which) -> {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }).setNegativeButton(getResources().getString(R.string.textCancel), null).create().show();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.order_detail_activity);

        fsNo = getIntent().getStringExtra("fs_no");
        isEditMode = getIntent().getBooleanExtra("edit", false);

        init();
    }

    private void init() {
        // Permissions are requested first, but the views are built straight away without waiting
        // for the result.
        requestPermission(permissions, permissionCallback);

        initView();
        initLiveData();
    }

    private void initLiveData() {
        LiveEventBus.get().with("orderoftransferedit", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer pageIndex) {
                // The index follows the fragment order in initView, so 0 is the detail page and 1
                // is the contacts page.
                contentFragmentViewPager.setCurrentItem(pageIndex);
            }
        });
    }

    private void initView() {
        List<Fragment> fragments = new ArrayList<>();
        // This order fixes the tab positions and must match the title array in the adapter: detail
        // first, contacts second.
        fragments.add(FindShopDetailFragment.newInstance(fsNo, isEditMode));
        fragments.add(FindShopContactsFragment.newInstance(fsNo));
        TabLayout tabLayout = findViewById(R.id.tabView);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        contentFragmentViewPager = findViewById(R.id.contentFragmentViewPager);
        contentFragmentViewPager.setAdapter(new InnerContentFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 keeps both fragments alive, so switching tabs does not recreate them or
        // lose their state.
        contentFragmentViewPager.setOffscreenPageLimit(2);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tabs are created from the adapter's page titles, and tab selection and page swipes stay
        // in sync.
        tabLayout.setupWithViewPager(contentFragmentViewPager);

        // Ask before leaving while the ad text is still unsaved
        findViewById(R.id.close).setOnClickListener(v -> {
            if (!isResourceEdit) {
                finish();
            } else {
                // Only confirming finishes the activity. Dismissing the popup keeps the user on
                // this screen.
                new XPopup.Builder(FindShopDetailActivity.this).asConfirm("提示", "您的广告词未保存，是否退出？", () -> {
                    finish();
                }).show();
            }
        });

        LiveEventBus.get().with("resources_is_edit", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isEdit) {
                // The latest value from the detail side decides whether the close button asks for
                // confirmation.
                isResourceEdit = isEdit;
            }
        });
    }

    public class InnerContentFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        /**
         * One title per fragment. A fragment count above two would make getPageTitle index past
         * this array and throw.
         */
        private String[] title = new String[]{"详情", "联系人"};

        public InnerContentFragmentPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentList = fragments;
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
}
