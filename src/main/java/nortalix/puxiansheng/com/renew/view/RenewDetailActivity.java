/*
 * Shows one order's details as five swipeable tabs: follow-up, detail, contacts, renewal
 * information, and ad copy with attachments, all keyed by the order number from the launch extras.
 * Storage and camera permissions are requested first; if any are denied a dialog offers to open
 * the app's system settings page. The extras are read before the pager is built because each
 * fragment is created with them.
 */
package nortalix.puxiansheng.com.renew.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.ads.view.V2OperationResourcesFragment;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.PermissionCallback;
import nortalix.puxiansheng.com.contact.view.ContactsOperationFragment;
import nortalix.puxiansheng.com.order.transfer.detail.view.OrderOfOperationFragment;
import nortalix.puxiansheng.com.task.view.transfer.OperationTasksFragment;

public class RenewDetailActivity extends BaseActivity {
    ViewPager contentFragmentViewPager;
    /**
     * Storage read and write plus camera are requested together when the screen opens.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
    private boolean isPermissionsGranted;
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            isPermissionsGranted = true;
        }

        @Override
        public void onDenied(List<String> deniedList) {
            // Explains the denial and offers a button that opens this app's details page in system
            // settings; cancel just closes the dialog.
            AlertDialog alertDialog = new AlertDialog.Builder(RenewDetailActivity.this)
                    .setMessage(getResources().getString(R.string.errorPermissionDenied))
                    .setPositiveButton(getResources().getString(R.string.textSetting), (dialogInterface, i) -> {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }).setNegativeButton(getResources().getString(R.string.textCancel), null).create();
            alertDialog.show();

        }
    };
    /**
     * These default to empty strings when no extras bundle exists; when a bundle exists but lacks
     * a key, getString yields null instead.
     */
    private String messageNumber="";
    private String shopTitle="";
    private String renewal_id="";
    private String signed_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_renew_detail);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        requestPermission(permissions,permissionCallback);
        initData();
        initView();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            messageNumber = extras.getString("messageNumber");
            shopTitle = extras.getString("shopTitle");
            renewal_id = extras.getString("renewal_id");
            signed_id = extras.getString("signed_id");
        }
    }

    private void initView() {
        findViewById(R.id.left).setOnClickListener((view) -> finish());
        List<Fragment> fragmentList = new ArrayList<>();
        // Fragment order here defines tab order and must stay aligned with the titles array in the
        // adapter.
        OperationTasksFragment tasksFragment = OperationTasksFragment.Companion.newInstance(messageNumber,shopTitle);
        fragmentList.add(tasksFragment);
        OrderOfOperationFragment orderOfOperationFragment = OrderOfOperationFragment.Companion.newInstance(messageNumber, false, 1, renewal_id);
        fragmentList.add(orderOfOperationFragment);
        ContactsOperationFragment contactsOperationFragment = ContactsOperationFragment.newInstance(messageNumber);
        fragmentList.add(contactsOperationFragment);

        RenewMessageFragment renewMessageFragment = RenewMessageFragment.newInstance(messageNumber,signed_id);
        fragmentList.add(renewMessageFragment);

        V2OperationResourcesFragment resourcesFragment = V2OperationResourcesFragment.newInstance(messageNumber);
        fragmentList.add(resourcesFragment);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        contentFragmentViewPager = findViewById(R.id.contentFragmentViewPager);
        // With this behavior only the visible page's fragment is resumed; the others stay at a
        // lower lifecycle state.
        contentFragmentViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            private String[] titles = {"跟进", "详情", "联系人","续费信息","广告词与附件"};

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
                // Indexes titles in step with fragmentList; both hold five entries.
                return titles[position];
            }
        });
        // A limit of 6 exceeds the five pages, so every page stays loaded once the pager has built
        // it.
        contentFragmentViewPager.setOffscreenPageLimit(6);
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
        // Creates one tab per pager page using getPageTitle and keeps tab selection and swiping in
        // sync.
        tabLayout.setupWithViewPager(contentFragmentViewPager);
    }
}
