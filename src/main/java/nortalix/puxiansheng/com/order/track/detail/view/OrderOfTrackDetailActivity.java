/*
 * Shows a followed order across six tabbed fragments and loads its full detail for them. onCreate
 * requests storage and camera permissions, then calls initData to read the intent extras, initView
 * to build the tabs from the order, and getOrderDetail to fetch the detail with
 * OrderOfTransferDetailApiService. initData must run first because the other two read
 * orderOfTransfer. Tabs talk to this screen through LiveEventBus: it listens on
 * "resources_is_edit" and "orderoftransferedit", and after a successful load it posts the reply on
 * "order_updater" and the VIP flag on "if_vip".
 */
package nortalix.puxiansheng.com.order.track.detail.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.ads.view.V2ResourcesFragment;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.PermissionCallback;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.contact.view.ContactsFragment;
import nortalix.puxiansheng.com.contract.view.ContractOfTransferFragment;
import nortalix.puxiansheng.com.entity.ContractMoney;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.order.transfer.detail.adapter.ContentFragmentPagerAdapter;
import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailApiService;
import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailResponse;
import nortalix.puxiansheng.com.receivable.view.ReceivablesFragment;
import nortalix.puxiansheng.com.task.view.transfer.TransferTasksFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A followed order in the six tabs of the transfer order screen, with OrderOfTrackDetailFragment
 * as its detail tab. Needs the "orderOfTransfer" extra; "edit" opens the detail tab in edit mode.
 * The loaded order is published on "order_updater" for the other tabs.
 */
public class OrderOfTrackDetailActivity extends BaseActivity {

    private OrderOfTransfer orderOfTransfer;
    /**
     * Read from the "edit" extra. When true, the pager opens on the detail tab.
     */
    private boolean isEdit = false;
    /**
     * Set through "resources_is_edit". While it is true, the back button asks for confirmation
     * before closing.
     */
    private boolean isResourceEdit = false;
    private ViewPager contentFragmentViewPager;
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Set when the requested permissions are granted.
     */
    private boolean isPermissionsGranted;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.order_detail_activity);
        // The permission result arrives later through permissionCallback. The screen is built
        // without waiting for it.
        requestPermission(permissions, permissionCallback);
        initData();
        initView();
        getOrderDetail(orderOfTransfer.getOrderNumber());
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderOfTransfer = bundle.getParcelable("orderOfTransfer");
            isEdit = bundle.getBoolean("edit", false);
            ContractMoney contractMoney = orderOfTransfer.getContractMoney();
            if (contractMoney != null) {
                if (!TextUtils.isEmpty(contractMoney.getSignedMoney())) {
                    // Commas are removed before parsing, so "1,250.00" becomes 1250.0 and sets
                    // isContract to true. An empty signed amount leaves isContract unchanged, and
                    // a missing ContractMoney sets it to false.
                    isContract = Double.parseDouble(contractMoney.getSignedMoney().replaceAll(",", "")) > 0;
                }
            } else {
                isContract = false;
            }
        }
    }

    private void initView() {
        List<Fragment> fragments = new ArrayList<>();
        // The order must match the titles in ContentFragmentPagerAdapter.
        fragments.add(TransferTasksFragment.newInstance(orderOfTransfer.getOrderNumber(), orderOfTransfer.getShop().getShopTitle()));
        // isEdit is passed on, so the detail tab itself opens in edit mode.
        fragments.add(OrderOfTrackDetailFragment.newInstance(orderOfTransfer.getOrderNumber(), isEdit));
        // The receivables tab gets the contract's collect money as text, plus its formatted paid
        // amount and discounts.
        fragments.add(ReceivablesFragment.newInstance(orderOfTransfer.getOrderNumber(), String.valueOf(orderOfTransfer.getContract().getCollectMoney()), orderOfTransfer.getContract().getFormattedPaidAmount(), orderOfTransfer.getContract().getFormattedDiscounts()));
        fragments.add(ContactsFragment.newInstance(orderOfTransfer.getOrderNumber()));
        fragments.add(ContractOfTransferFragment.newInstance(orderOfTransfer.getOrderNumber()));
        fragments.add(V2ResourcesFragment.newInstance(orderOfTransfer.getOrderNumber()));

        TabLayout contentFragmentTabLayout = findViewById(R.id.contentFragmentTabLayout);
        contentFragmentViewPager = findViewById(R.id.contentFragmentViewPager);
        contentFragmentViewPager.setAdapter(new ContentFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 6 keeps all six tab fragments in memory instead of destroying the ones off
        // screen.
        contentFragmentViewPager.setOffscreenPageLimit(6);
        contentFragmentTabLayout.setupWithViewPager(contentFragmentViewPager);
        // The detail tab is index 1.
        if (isEdit) {
            contentFragmentViewPager.setCurrentItem(1);
        }
        findViewById(R.id.backOfOrderData).setOnClickListener(v -> {
            if (!isResourceEdit) {
                finish();
            } else {
                new XPopup.Builder(this).asConfirm("提示", "您的广告词未保存，是否退出？", this::finish).show();
            }
        });
        // Both subscriptions are bound to this activity's lifecycle. The second lets any tab
        // switch the pager to the posted index.
        LiveEventBus.get().with("resources_is_edit", Boolean.class).observe(this, aBoolean -> isResourceEdit = aBoolean);
        LiveEventBus.get().with("orderoftransferedit", Integer.class).observe(this, index -> contentFragmentViewPager.setCurrentItem(index));
    }

    public void getOrderDetail(String orderNumber) {
        Map<String, String> params = new HashMap<>();
        // The order number is sent as message_no, with format set to text.
        params.put("message_no", orderNumber);
        params.put("format", "text");
        OrderOfTransferDetailApiService service = HttpService.createService(OrderOfTransferDetailApiService.class);
        service.getOrderDetail(params).enqueue(new Callback<OrderOfTransferDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrderOfTransferDetailResponse> call, @NonNull Response<OrderOfTransferDetailResponse> response) {
                OrderOfTransferDetailResponse detailResponse = response.body();
                // Only a reply with code 0 is published. A null body, a non-zero code or a failure
                // posts nothing, so the tabs keep the data they already had.
                if (detailResponse != null && detailResponse.getCode() == 0) {
                    LiveEventBus.get().with("order_updater", OrderOfTransferDetailResponse.class).post(detailResponse);
                    if (detailResponse.getOrderOfTransfer() != null) {
                        // if_vip is true only when getVipDrag() returns 1.
                        LiveEventBus.get().with("if_vip", boolean.class).post(detailResponse.getOrderOfTransfer().getVipDrag() == 1);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<OrderOfTransferDetailResponse> call, @NonNull Throwable t) {
                // A network failure is only logged.
                t.printStackTrace();
            }
        });
    }

    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            isPermissionsGranted = true;
        }

        @Override
        public void onDenied(List<String> deniedPermissions) {
            // When a permission is denied, a dialog offers to open this app's system settings
            // page, where the user can grant it. Cancel just closes the dialog.
            new AlertDialog.Builder(OrderOfTrackDetailActivity.this)
                    .setMessage(getResources().getString(R.string.errorPermissionDenied))
                    .setPositiveButton(getResources().getString(R.string.textSetting), (dialog, which) -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    })
                    .setNegativeButton(getResources().getString(R.string.textCancel), null)
                    .create()
                    .show();
        }
    };
}
