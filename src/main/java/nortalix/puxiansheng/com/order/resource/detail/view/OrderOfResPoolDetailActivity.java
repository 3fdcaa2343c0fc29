/*
 * Shows one transfer order, passed in through the launching Intent, as six tab pages in a
 * ViewPager, then fetches that order's detail over HTTP. A successful result is broadcast on the
 * "order_updater" LiveEventBus channel for whatever observes it. onCreate runs init, which
 * requests storage and camera permissions, reads the extras and builds the pages; getClientDetail
 * then starts the request. The extras must be read before the pages are built or the request is
 * made, because both use orderOfTransfer.
 */
package nortalix.puxiansheng.com.order.resource.detail.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.ads.view.V2ResourcesFragment;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.PermissionCallback;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.contact.view.ReadOnlyContactsFragment;
import nortalix.puxiansheng.com.contract.view.ContractOfTransferFragment;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.order.resource.detail.adapter.ContentFragmentPagerAdapter;
import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailApiService;
import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailResponse;
import nortalix.puxiansheng.com.receivable.view.ReceivablesFragment;
import nortalix.puxiansheng.com.task.view.transfer.TransferTasksFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderOfResPoolDetailActivity extends BaseActivity {
    /**
     * All three permissions are requested together in init; a denial of any of them leads to
     * onDenied.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Starts false and becomes true only when onGranted runs.
     */
    private boolean isPermissionsGranted;
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            isPermissionsGranted = true;
        }

        @Override
        public void onDenied(List<String> deniedPermissions) {
            // The positive button opens this app's system settings page so the user can grant the
            // permissions there; the negative button only dismisses the dialog.
            AlertDialog dialog = new AlertDialog.Builder(OrderOfResPoolDetailActivity.this)
                    .setMessage(getResources().getString(R.string.errorPermissionDenied))
                    .setPositiveButton(getResources().getString(R.string.textSetting), (dialog1, which) -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }).setNegativeButton(getResources().getString(R.string.textCancel), null)
                    .create();
            dialog.show();
        }
    };
    private OrderOfTransfer orderOfTransfer;
    /**
     * Taken from the "edit" extra; when true, the pager opens on index 1, the detail page, with
     * editing passed to it.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);

        setContentView(R.layout.order_detail_activity);

        this.init();

        // This must follow init, because orderOfTransfer is set by initData inside it.
        this.getClientDetail();
    }

    private void getClientDetail() {
        getOrderDetail(orderOfTransfer.getOrderNumber());
    }

    private void init() {
        // The result arrives only through permissionCallback; the rest of init does not wait on
        // it.
        requestPermission(permissions, permissionCallback);

        this.initData();

        this.initView();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // The launching Intent must carry this parcelable, because initView and
            // getClientDetail dereference it.
            orderOfTransfer = bundle.getParcelable("orderOfTransfer");
            // Bundle.getBoolean yields false when "edit" is absent, so the screen is read-only by
            // default.
            isEdit = bundle.getBoolean("edit");
        }
    }

    private void initView() {
        // List order is tab order: 0 tasks, 1 order detail, 2 receivables, 3 contacts, 4 contract,
        // 5 resources.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(TransferTasksFragment.newInstance(orderOfTransfer.getOrderNumber(), orderOfTransfer.getShop().getShopTitle()));
        fragments.add(OrderOfResPoolDetailFragment.newInstance(orderOfTransfer.getOrderNumber(), isEdit));
        // Needs a non-null contract on the order to pass its formatted amounts to the receivables
        // page.
        fragments.add(ReceivablesFragment.newInstance(orderOfTransfer.getOrderNumber(), orderOfTransfer.getContract().getFormattedContractAmount(), orderOfTransfer.getContract().getFormattedPaidAmount(), orderOfTransfer.getContract().getFormattedDiscounts()));
        fragments.add(ReadOnlyContactsFragment.newInstance(orderOfTransfer.getOrderNumber()));
        fragments.add(ContractOfTransferFragment.newInstance(orderOfTransfer.getOrderNumber()));
        fragments.add(V2ResourcesFragment.newInstance(orderOfTransfer.getOrderNumber()));

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ContentFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 6 with six pages keeps every page alive once created, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(6);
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
        // Tabs are generated from the pager's adapter, one per page, and stay in sync with swipes.
        tabLayout.setupWithViewPager(viewPager);

        if (isEdit) {
            // Index 1 is OrderOfResPoolDetailFragment, the page that receives the edit flag.
            viewPager.setCurrentItem(1);
        }

        findViewById(R.id.tvNavBarLeft).setOnClickListener(v -> finish());
    }

    public void getOrderDetail(String orderNumber) {
        Map<String, String> queryMap = new HashMap<>();
        // The server identifies the order by "message_no"; "format" is sent as "text".
        queryMap.put("message_no", orderNumber);
        queryMap.put("format", "text");

        OrderOfTransferDetailApiService orderOfTransferDetailApiService = HttpService.createService(OrderOfTransferDetailApiService.class);

        Call<OrderOfTransferDetailResponse> responseCall = orderOfTransferDetailApiService.getOrderDetail(queryMap);

        // Retrofit runs the call off the main thread and delivers these callbacks on the main
        // thread on Android.
        responseCall.enqueue(new Callback<OrderOfTransferDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrderOfTransferDetailResponse> call, @NonNull Response<OrderOfTransferDetailResponse> response) {
                OrderOfTransferDetailResponse orderOfTransferDetailResponse = response.body();

                // A null body, as from an error status, and any code other than 0 are dropped
                // without feedback.
                if (orderOfTransferDetailResponse != null) {
                    if (orderOfTransferDetailResponse.getCode() == 0) {
                        // The whole response is posted, so each observer of "order_updater", such
                        // as the tab pages, can refresh from one request.
                        LiveEventBus.get().with("order_updater", OrderOfTransferDetailResponse.class).post(orderOfTransferDetailResponse);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<OrderOfTransferDetailResponse> call, @NonNull Throwable t) {
                // Network or parsing failures are only logged, and the pages keep whatever they
                // already show.
                t.printStackTrace();
            }
        });
    }
}
