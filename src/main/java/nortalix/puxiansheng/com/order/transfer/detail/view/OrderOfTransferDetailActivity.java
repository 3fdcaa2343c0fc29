/*
 * Hosts a tabbed order detail screen for one order passed in through the intent extras. On
 * creation it requests storage and camera permissions, reads the order and its flags, builds six
 * tab fragments in a ViewPager, and subscribes to LiveEventBus channels for tab jumps and unsaved
 * ad edits. It then fetches the order detail from the server and rebroadcasts a successful reply
 * on the bus, so the tab fragments can update themselves without holding a reference to this
 * activity.
 */
package nortalix.puxiansheng.com.order.transfer.detail.view;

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
import androidx.lifecycle.Observer;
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
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderOfTransferDetailActivity extends BaseActivity {

    /**
     * Comes from the "orderOfTransfer" parcel in the extras; initView and getClientDetail both
     * dereference it, so the screen expects that extra.
     */
    private OrderOfTransfer orderOfTransfer;
    /**
     * Set from the "edit" extra; when true the screen opens on the details tab and that fragment
     * receives the flag.
     */
    private boolean isEdit = false ;
    /**
     * Tracks whether the ads tab has unsaved text, as reported on the "resources_is_edit" channel;
     * it decides whether back asks for confirmation.
     */
    private boolean isResourceEdit = false ;
    private ViewPager contentFragmentViewPager;
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private boolean isPermissionsGranted;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.order_detail_activity);
        // init must run first because getClientDetail reads the order number that initData sets.
        init();
        getClientDetail();
    }

    private void getClientDetail() {
        getOrderDetail(orderOfTransfer.getOrderNumber());
    }
    
    private void init() {
        requestPermission(permissions,permissionCallback);
        // initData has to precede initView, which reads orderOfTransfer and isEdit. initLiveData
        // comes after it because its observer uses contentFragmentViewPager, which initView
        // assigns.
        initData();
        initView();
        initLiveData();
    }

    private void initLiveData() {
    // Observing with this activity as owner ties the subscription to its lifecycle. The posted
    // index follows the adapter order, so 1 selects details and 5 selects the ads tab.
    LiveEventBus.get().with("orderoftransferedit",Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer tabIndex) {
                contentFragmentViewPager.setCurrentItem(tabIndex);
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderOfTransfer = bundle.getParcelable("orderOfTransfer");
            isEdit  =  bundle.getBoolean("edit", false);
            ContractMoney contractMoney = orderOfTransfer.getContractMoney();
            if (contractMoney != null){
                // Commas are stripped, so "1,200" parses as 1200; a decimal such as "12.50" also
                // parses. An empty amount leaves isContract unchanged.
                if (!TextUtils.isEmpty(contractMoney.getSignedMoney())){
                    Logger.print(contractMoney.getSignedMoney().replaceAll(",",""));
                    double signedMoney = Double.parseDouble(contractMoney.getSignedMoney().replaceAll(",",""));
                    // For example, "1,200" gives 1200.0 and sets isContract to true, while "0"
                    // sets it to false.
                    if (signedMoney > 0){
                        isContract = true ;
                    }else {
                        isContract = false;
                    }
                }
            }else {
                // An order with no contract money object counts as not contracted.
                isContract = false;
            }

        }
    }

    private void initView() {
        List<Fragment> fragments = new ArrayList<>();
        // The order here must match the adapter's titles: follow-up, details, receivables,
        // contacts, contract, then ad text and attachments.
        fragments.add(TransferTasksFragment.newInstance(orderOfTransfer.getOrderNumber(),orderOfTransfer.getShop().getShopTitle()));
        fragments.add(OrderOfTransferDetailFragment.newInstance(orderOfTransfer.getOrderNumber(), isEdit));
        // The collect money, the paid amount and the discounts; the tab's list load replaces all three.
        fragments.add(ReceivablesFragment.newInstance(orderOfTransfer.getOrderNumber(), String.valueOf(orderOfTransfer.getContract().getCollectMoney()), orderOfTransfer.getContract().getFormattedPaidAmount(), orderOfTransfer.getContract().getFormattedDiscounts()));
        fragments.add(ContactsFragment.newInstance(orderOfTransfer.getOrderNumber()));
        fragments.add(ContractOfTransferFragment.newInstance(orderOfTransfer.getOrderNumber()));
        fragments.add(V2ResourcesFragment.newInstance(orderOfTransfer.getOrderNumber()));

        TabLayout contentFragmentTabLayout = findViewById(R.id.contentFragmentTabLayout);
        contentFragmentViewPager = findViewById(R.id.contentFragmentViewPager);
        ContentFragmentPagerAdapter contentFragmentPagerAdapter = new ContentFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        contentFragmentViewPager.setAdapter(contentFragmentPagerAdapter);
         // There are six pages, so a limit of six keeps every fragment alive once created, and
         // tabs keep their state and bus subscriptions while the user switches between them.
         contentFragmentViewPager.setOffscreenPageLimit(6);
        contentFragmentTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        // This builds the tabs from the adapter's page titles, which is why the listener added
        // above receives no extra work.
        contentFragmentTabLayout.setupWithViewPager(contentFragmentViewPager);
        if (isEdit){
            // Index 1 is the details fragment, which was created with the same edit flag.
            contentFragmentViewPager.setCurrentItem(1);
        }
        findViewById(R.id.backOfOrderData).setOnClickListener(v -> {
            // With no unsaved ad text, back closes at once; otherwise the screen closes only if
            // the user confirms the popup.
            if (!isResourceEdit){
                finish();
            }else {
                new XPopup.Builder(this).asConfirm("提示", "您的广告词未保存，是否退出？", () -> {
                    finish();
                })
                        .show();
            }
        });
        LiveEventBus.get().with("resources_is_edit", Boolean.class).observe(this, new Observer<Boolean>() {
       @Override
       public void onChanged(Boolean isEditing) {
           isResourceEdit = isEditing;
       }
   });
    }

    /**
     * Sends the order number with format set to text. On code 0 it posts the whole response on
     * "order_updater", and it posts the VIP flag only when an order is present. A non-zero code, a
     * missing body or a network failure posts nothing, so listeners keep their old data.
     */
    public void getOrderDetail(String orderNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("message_no",orderNumber);
        params.put("format","text");
        OrderOfTransferDetailApiService orderOfTransferDetailApiService =
                HttpService.createService(OrderOfTransferDetailApiService.class);
        Call<OrderOfTransferDetailResponse> orderOfTransferDetailResponseCall =
                orderOfTransferDetailApiService.getOrderDetail(params);
        orderOfTransferDetailResponseCall.enqueue(new Callback<OrderOfTransferDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrderOfTransferDetailResponse> call, @NonNull Response<OrderOfTransferDetailResponse> response) {
                OrderOfTransferDetailResponse orderOfTransferDetailResponse = response.body();
                if (orderOfTransferDetailResponse != null) {
                    if (orderOfTransferDetailResponse.getCode() == 0) {
                      
                        // This is posted even when the response holds no order, so receivers must
                        // allow a null order.
                        LiveEventBus.get().with("order_updater",OrderOfTransferDetailResponse.class).post(orderOfTransferDetailResponse);
                       if (orderOfTransferDetailResponse.getOrderOfTransfer() != null) {
                           // The flag is true only when vipDrag equals 1; any other value,
                           // including the parser's default of 0, posts false.
                           LiveEventBus.get().with("if_vip",boolean.class).post(orderOfTransferDetailResponse.getOrderOfTransfer().getVipDrag()==1);
                       }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<OrderOfTransferDetailResponse> call, @NonNull Throwable t) {
                // Failures are only printed, and the user sees no message.
                t.printStackTrace();
            }
        });
    }


    /**
     * The grant only sets a flag. A denial shows a dialog whose positive button opens this app's
     * system settings page so the user can grant the permissions there.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            isPermissionsGranted = true;
        }

        @Override
        public void onDenied(List<String> deniedPermissions) {
            new AlertDialog.Builder(OrderOfTransferDetailActivity.this)
                    .setMessage(getResources().getString(R.string.errorPermissionDenied))
                    .setPositiveButton(getResources().getString(R.string.textSetting), (dialog, which) -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package scheme with this app's package name targets its own details
                        // page in the system settings.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    })
                    .setNegativeButton(getResources().getString(R.string.textCancel), null)
                    .create()
                    .show();

        }
    };
}
