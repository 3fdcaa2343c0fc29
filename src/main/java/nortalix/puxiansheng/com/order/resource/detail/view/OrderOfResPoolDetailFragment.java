/*
 * Shows one transfer order fetched through the presenter and lets the user edit and resubmit it.
 * The root view starts with a loading layout, and every later screen is built by clearing that
 * root and inflating another layout into it. The read-only layout comes from
 * onGetOrderDetailSuccess, and the editable one from edit(). A submit gathers the typed inputs and
 * menu choices into a map, then passes it with the industry and area paths to updateOrderDetail.
 * onUpdateOrderDetailResult closes the loading dialog and, on code 0, fetches the order again,
 * which rebuilds the read-only layout. The cached order, the chosen menu values, the paths and the
 * submit map are fields shared across these steps.
 */
package nortalix.puxiansheng.com.order.resource.detail.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.victor.loading.rotate.RotateLoading;

import java.util.HashMap;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.order.resource.detail.OrderOfResPoolDetailContract;
import nortalix.puxiansheng.com.order.resource.detail.OrderOfResPoolDetailPresenter;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.SimpleTextWatcher;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.AddressPickerDialogV2;
import nortalix.puxiansheng.com.widget.dialog.IndustryPickerDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

/**
 * Acts as the view side of the detail contract. The presenter reports fetch and update results
 * back through the callbacks below, and each callback swaps the content of the same root view.
 */
public class OrderOfResPoolDetailFragment extends BaseFragment implements OrderOfResPoolDetailContract.IDetailView<OrderOfResPoolDetailPresenter> {

    /**
     * Stays null until setPresenter is called. Both getOrderDetail and the submit handler check
     * for null and do nothing while it is null.
     */
    private OrderOfResPoolDetailPresenter presenter;

    /**
     * Holds the last order delivered by onGetOrderDetailSuccess. edit() reads it to prefill the
     * inputs, so if edit() runs before a successful load, the inputs start empty.
     */
    private OrderOfTransfer orderOfTransfer;
    /**
     * Created on each submit, then finished and set back to null in onUpdateOrderDetailResult.
     */
    private LoadingDialog dialog;
    private String orderNumber;
    private static final String KEY_ORDER_NUMBER = "orderNumber";
    private static final String KEY_IS_EDIT = "isEdit";
    private boolean isEdit = false;
    /**
     * Each of these holds the value of the menu item last picked for its field, as a string, and
     * stays null until a pick is made. Rebuilding the layout does not reset them, so a pick
     * carries into every later submit.
     */
    private String submitParamCustomerRanking, submitParamCustomerStatus, submitParamCustomerType, submitParamCustomerSource, submitParamManagementStatus, submitParamManagementType;


    /**
     * These are the form keys the submit handler uses for the update map; the order number is
     * added separately under message_no.
     */
    private final String PARAM_SHOP_TITLE = "title",
            PARAM_CUSTOMER_RANKING = "shop_star",
            PARAM_CUSTOMER_STATUS = "custom_state",
            PARAM_CUSTOMER_TYPE = "msg_type",
            PARAM_CUSTOMER_SOURCE = "msg_source",
            PARAM_ADDRESS = "address",
            PARAM_SIZE = "square",
            PARAM_RENT = "rent",
            PARAM_TRANSFER_FEE = "charge_money",
            PARAM_MANAGEMENT_TYPE = "nearby",
            PARAM_MANAGEMENT_STATUS = "run_status",
            PARAM_DESCRIPTION = "note";

    /**
     * Industry levels keyed by depth: 0 for the first level and 1 for the second. The map is
     * cleared and refilled on each pick and sent with the update.
     */
    private SparseIntArray industryPath = new SparseIntArray();
    /**
     * Area levels keyed by depth 0 to 2, filled the same way as the industry path.
     */
    private SparseIntArray areaPath = new SparseIntArray();

    /**
     * Built up by the submit handler. Because it is a field rather than a local, keys put by an
     * earlier submit stay in it for later submits.
     */
    private Map<String, String> params = new HashMap<>();

    public static OrderOfResPoolDetailFragment newInstance() {
        return new OrderOfResPoolDetailFragment();
    }

    /**
     * Stores the order number in the arguments bundle, which onCreate reads back and which the
     * framework keeps when it recreates the fragment.
     */
    public static OrderOfResPoolDetailFragment newInstance(String orderNumber) {
        OrderOfResPoolDetailFragment fragment = new OrderOfResPoolDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_NUMBER, orderNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the one-argument factory, but also stores the edit flag under its own key.
     */
    public static OrderOfResPoolDetailFragment newInstance(String orderNumber, boolean isEdit) {
        OrderOfResPoolDetailFragment fragment = new OrderOfResPoolDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_NUMBER, orderNumber);
        bundle.putBoolean(KEY_IS_EDIT, isEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the no-argument factory there is no bundle, so orderNumber stays null and isEdit
        // stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderNumber = bundle.getString(KEY_ORDER_NUMBER);
            isEdit = bundle.getBoolean(KEY_IS_EDIT);
        }

        // The presenter observes this fragment's lifecycle. The presenter field is not assigned
        // here; it is only set through setPresenter.
        getLifecycle().addObserver(new OrderOfResPoolDetailPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starts with the loading layout. The success callback, edit() and reload all inflate
        // their layouts into the ViewGroup returned here.
        return inflater.inflate(R.layout.common_fragment_loading, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RotateLoading loading = view.findViewById(R.id.loading);
        loading.start();
        TextView status = view.findViewById(R.id.status);
        status.setText("正在获取订单详情.");
        // Arms the one-time load only once the view exists. The load runs now if the page is
        // already visible; otherwise setUserVisibleHint runs it later.
        isFirstLoad = true;
        if (getUserVisibleHint() && isFirstLoad) {
            getOrderDetail();
            isFirstLoad = false;
        }
    }

    /**
     * Starts false, so any setUserVisibleHint call made before onViewCreated cannot start a fetch
     * against a view that does not exist yet.
     */
    private boolean isFirstLoad = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Take a page created off screen: onViewCreated sees the hint as false and leaves the flag
        // true. When the page is shown, the hint becomes true, the fetch runs and the flag drops
        // to false, so later visibility changes do not fetch again.
        if (isVisibleToUser && isFirstLoad) {
            getOrderDetail();
            isFirstLoad = false;
        }
    }

    /**
     * Uses a fresh local map that hides the params field, so a fetch never carries edit values.
     * The format key is sent as text on every fetch.
     */
    private void getOrderDetail() {
        if (presenter != null) {
            Map<String, String> params = new HashMap<>();
            params.put("message_no", orderNumber);
            params.put("format", "text");
            presenter.getOrderDetail(params);
        }
    }

    @Override
    public void setPresenter(OrderOfResPoolDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Reports whether the fragment is still attached, so the caller can tell if a late result
        // still has a view to update.
        return isAdded();
    }

    @Override
    public void onGetOrderDetailFailure(int resultCode, String message) {

    }

    @Override
    public void onGetOrderDetailSuccess(OrderOfTransfer data) {
        // A null result is ignored, which leaves whatever layout is currently shown.
        if (data == null) return;
        orderOfTransfer = data;
        View view = getView();
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                // Replaces the loading or editable content with the read-only layout, but only
                // when the root is a ViewGroup.
                viewGroup.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(context);
                inflater.inflate(R.layout.order_detail_fragment_detail_read_only, viewGroup, true);
            }

            View functionLayout = view.findViewById(R.id.functionLayout);

            // The function area is handed to registerLiveData first and is then hidden at the end
            // of this method.
            registerLiveData(functionLayout);

            TextView orderNo = view.findViewById(R.id.id);
            orderNo.setText(data.getOrderNumber());
            TextView paidCommission = view.findViewById(R.id.collMoney);
            // Shows the collect money from the order's contract object as plain text.
            paidCommission.setText(String.valueOf(data.getContract().getCollectMoney()));
            TextView isVip = view.findViewById(R.id.isVip);
            // A vip value of 0 shows "否"; any other value shows "是".
            if (data.getVipDrag() == 0) {
                isVip.setText("否");
            } else {
                isVip.setText("是");
            }
            View resourceLayout = view.findViewById(R.id.resourceLayout);
            // The resource section is hidden in this read-only screen.
            resourceLayout.setVisibility(View.GONE);
            TextView shopTitle = view.findViewById(R.id.shopTitle);
            shopTitle.setText(data.getShop().getShopTitle());

            TextView customerRanking = view.findViewById(R.id.customerRanking);
            customerRanking.setText(data.getCustomerRanking());
            TextView customerStatus = view.findViewById(R.id.customerStatus);
            customerStatus.setText(data.getCustomerStatus());
            TextView customerType = view.findViewById(R.id.customerType);
            customerType.setText(data.getCustomerType());
            TextView customerSource = view.findViewById(R.id.customerSource);
            customerSource.setText(data.getCustomerSource());
            TextView industry = view.findViewById(R.id.industry);
            industry.setText(data.getIndustry());
            TextView area = view.findViewById(R.id.area);
            area.setText(data.getArea());
            TextView address = view.findViewById(R.id.address);
            address.setText(data.getAddress());
            TextView size = view.findViewById(R.id.size);
            // Formatting with %s turns the getter's value into text whatever its type. The rent
            // and transfer fee below are shown the same way.
            size.setText(String.format("%s", data.getSize()));
            TextView rent = view.findViewById(R.id.rent);
            rent.setText(String.format("%s", data.getRent()));
            TextView transferFee = view.findViewById(R.id.transferFee);
            transferFee.setText(String.format("%s", data.getTransferFee()));
            TextView description = view.findViewById(R.id.description);
            description.setText(data.getNote());
            TextView managementType = view.findViewById(R.id.managementType);
            managementType.setText(data.getManagementType());
            TextView managementStatus = view.findViewById(R.id.managementStatus);
            managementStatus.setText(data.getRunningStatus());

            functionLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Called from outside this class. Each call rebuilds the editable layout and attaches new
     * listeners to all of its views. The inputs are prefilled only if an order was loaded earlier.
     */
    public void edit() {
        View view = getView();
        if (view != null && view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            viewGroup.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.order_detail_fragment_detail_editable, viewGroup, true);

            View bottomBar = view.findViewById(R.id.bottomBar);
            bottomBar.setVisibility(View.VISIBLE);
            View reload = bottomBar.findViewById(R.id.reload);
            // Discards any edits, shows the loading layout again and refetches. A successful fetch
            // then swaps in the read-only layout, not the editable one.
            reload.setOnClickListener(v -> {
                viewGroup.removeAllViews();
                LayoutInflater inflater1 = LayoutInflater.from(context);
                inflater1.inflate(R.layout.common_fragment_loading, viewGroup, true);

                RotateLoading loading = view.findViewById(R.id.loading);
                loading.start();
                TextView status = view.findViewById(R.id.status);
                status.setText("正在获取订单详情.");

                getOrderDetail();
            });
            final TextView customerRankingText = view.findViewById(R.id.customerRankingText);
            View customerRankingSelector = view.findViewById(R.id.customerRankingSelector);
            // Every tap creates a new menu dialog. A pick shows the item's text and stores its
            // value as a string; for example, a menu value of 2 is stored as "2" for the customer
            // ranking key. The status, type, source and management menus below work the same way.
            customerRankingSelector.setOnClickListener(v -> {

                SimpleBottomMenuDialog menuDialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerRankingMenu());
                menuDialog.setOnMenuClickListener(menu -> {
                    customerRankingText.setText(menu.getText());
                    submitParamCustomerRanking = String.valueOf(menu.getValue());
                });
                menuDialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());

            });

            final TextView customerStatusText = view.findViewById(R.id.customerStatusText);
            View customerStatusSelector = view.findViewById(R.id.customerStatusSelector);
            customerStatusSelector.setOnClickListener(v -> {
                SimpleBottomMenuDialog menuDialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerStatusMenu());
                menuDialog.setOnMenuClickListener(menu -> {
                    customerStatusText.setText(menu.getText());
                    submitParamCustomerStatus = String.valueOf(menu.getValue());
                });
                menuDialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());

            });
            final TextView customerTypeText = view.findViewById(R.id.customerTypeText);
            View customerTypeSelector = view.findViewById(R.id.customerTypeSelector);
            customerTypeSelector.setOnClickListener(v -> {
                SimpleBottomMenuDialog menuDialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerTypeMenu());
                menuDialog.setOnMenuClickListener(menu -> {
                    customerTypeText.setText(menu.getText());
                    submitParamCustomerType = String.valueOf(menu.getValue());
                });
                menuDialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
            });

            final TextView customerSourceText = view.findViewById(R.id.customerSourceText);
            View customerSourceFilter = view.findViewById(R.id.customerSourceFilter);
            customerSourceFilter.setOnClickListener(v -> {
                SimpleBottomMenuDialog menuDialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerSourceMenu());
                menuDialog.setOnMenuClickListener(menu -> {
                    customerSourceText.setText(menu.getText());
                    submitParamCustomerSource = String.valueOf(menu.getValue());
                });
                menuDialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());

            });
            final TextView industryText = view.findViewById(R.id.industryText);
            View industrySelector = view.findViewById(R.id.industrySelector);
            industrySelector.setOnClickListener(v -> {
                IndustryPickerDialog industryPickerDialog = IndustryPickerDialog.newInstance();
                // The path is cleared before the picked levels are stored, so a one-level pick
                // does not keep a second level from an earlier pick. For example, picking values 3
                // and 17 gives {0:3, 1:17}, and the two texts are joined with no separator.
                industryPickerDialog.setOnIndustrySelectedListener((item1, item2) -> {
                    StringBuilder stringBuilder = new StringBuilder();
                    industryPath.clear();
                    if (item1 != null) {
                        stringBuilder.append(item1.getText());
                        industryPath.put(0, item1.getValue());
                    }
                    if (item2 != null) {
                        stringBuilder.append(item2.getText());
                        industryPath.put(1, item2.getValue());
                    }
                    industryText.setText(stringBuilder.toString());
                });
                industryPickerDialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
            });

            final TextView areaText = view.findViewById(R.id.areaText);
            View areaSelector = view.findViewById(R.id.areaSelector);
            areaSelector.setOnClickListener(v -> {
                AddressPickerDialogV2 addressPickerDialogV2 = AddressPickerDialogV2.newInstance();
                // The area labels are joined with no separator. Up to three levels go into the
                // path at keys 0, 1 and 2, and a null level is simply skipped.
                addressPickerDialogV2.setOnAddressSelectedListener((item1, item2, item3) -> {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Cleared on every pick, so a pick with fewer levels does not send a stale
                    // deeper level.
                    areaPath.clear();
                    if (item1 != null) {
                        stringBuilder.append(item1.getLabel());
                        areaPath.put(0, item1.getValue());
                    }
                    if (item2 != null) {
                        stringBuilder.append(item2.getLabel());
                        areaPath.put(1, item2.getValue());
                    }
                    if (item3 != null) {
                        stringBuilder.append(item3.getLabel());
                        areaPath.put(2, item3.getValue());
                    }
                    areaText.setText(stringBuilder.toString());
                });
                addressPickerDialogV2.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
            });

            final TextView managementTypeText = view.findViewById(R.id.managementTypeText);
            View managementTypeSelector = view.findViewById(R.id.managementTypeSelector);
            managementTypeSelector.setOnClickListener(v -> {
                SimpleBottomMenuDialog menuDialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getManagementTypeMenu());
                menuDialog.setOnMenuClickListener(menu -> {
                    managementTypeText.setText(menu.getText());
                    submitParamManagementType = String.valueOf(menu.getValue());
                });
                menuDialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
            });

            final TextView managementStatusText = view.findViewById(R.id.managementStatusText);
            View managementStatusSelector = view.findViewById(R.id.managementStatusSelector);
            managementStatusSelector.setOnClickListener(v -> {
                SimpleBottomMenuDialog menuDialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getRunningStatusMenu());
                menuDialog.setOnMenuClickListener(menu -> {
                    managementStatusText.setText(menu.getText());
                    submitParamManagementStatus = String.valueOf(menu.getValue());
                });
                menuDialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
            });
            final TextView shopDescriptionTextCount = view.findViewById(R.id.shopDescriptionTextCount);
            EditText inputShopTitle = view.findViewById(R.id.inputShopTitle);
            // The counter found as shopDescriptionTextCount tracks the shop title input here. It
            // shows the current length out of 40, so 12 characters read "12/40", and it hides when
            // the input is empty.
            inputShopTitle.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    super.afterTextChanged(editable);
                    String text = editable.toString();
                    if (text.length() > 0) {
                        shopDescriptionTextCount.setVisibility(View.VISIBLE);
                        shopDescriptionTextCount.setText(String.format("%s/40", text.length()));
                    } else {
                        shopDescriptionTextCount.setVisibility(View.GONE);
                    }
                }
            });

            final TextView addressTextCount = view.findViewById(R.id.addressTextCount);
            EditText inputAddress = view.findViewById(R.id.inputAddress);
            inputAddress.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    super.afterTextChanged(editable);
                    String text = editable.toString();
                    if (text.length() > 0) {
                        addressTextCount.setVisibility(View.VISIBLE);
                        // Same pattern for the address input against a 100-character label, so 35
                        // characters read "35/100".
                        addressTextCount.setText(String.format("%s/100", text.length()));
                    } else {
                        addressTextCount.setVisibility(View.GONE);
                    }
                }
            });
            EditText inputSize = view.findViewById(R.id.inputSize);
            EditText inputRent = view.findViewById(R.id.inputRent);
            EditText inputTransferFee = view.findViewById(R.id.inputTransferFee);
            EditText inputDescription = view.findViewById(R.id.inputDescription);
            // Calling setText on the inputs fires the watchers above, so the counters appear for
            // prefilled text. The menu value fields are not filled from the order, so a menu field
            // is sent only after a pick.
            if (orderOfTransfer != null) {
                customerRankingText.setText(orderOfTransfer.getCustomerRanking());
                customerTypeText.setText(orderOfTransfer.getCustomerType());
                customerStatusText.setText(orderOfTransfer.getCustomerStatus());
                customerSourceText.setText(orderOfTransfer.getCustomerSource());
                inputShopTitle.setText(orderOfTransfer.getShopTitle());
                industryText.setText(orderOfTransfer.getIndustry());
                areaText.setText(orderOfTransfer.getArea());
                inputAddress.setText(orderOfTransfer.getAddress());
                inputSize.setText(String.format("%s", orderOfTransfer.getSize()));
                inputRent.setText(String.format("%s", orderOfTransfer.getRent()));
                inputTransferFee.setText(String.format("%s", orderOfTransfer.getTransferFee()));
                inputDescription.setText(orderOfTransfer.getNote());
                managementStatusText.setText(orderOfTransfer.getRunningStatus());
                managementTypeText.setText(orderOfTransfer.getManagementType());
            }


            View submit = bottomBar.findViewById(R.id.submit);

            submit.setOnClickListener(v -> {

                // The order number is put on every submit to identify which order is being
                // updated.
                params.put("message_no", orderNumber);

                String shopTitle = inputShopTitle.getText().toString();
                // An empty input adds no key. A value put by an earlier submit still stays in the
                // map, though, because the map is kept between submits.
                if (!TextUtils.isEmpty(shopTitle)) {
                    params.put(PARAM_SHOP_TITLE, shopTitle);
                }

                // Only menu values picked at some point are sent; a null or empty value adds
                // nothing.
                if (submitParamCustomerRanking != null && !submitParamCustomerRanking.equals("")) {
                    params.put(PARAM_CUSTOMER_RANKING, submitParamCustomerRanking);
                }


                if (submitParamCustomerStatus != null && !submitParamCustomerStatus.equals("")) {
                    params.put(PARAM_CUSTOMER_STATUS, submitParamCustomerStatus);
                }


                if (submitParamCustomerType != null && !submitParamCustomerType.equals("")) {
                    params.put(PARAM_CUSTOMER_TYPE, submitParamCustomerType);
                }
                if (submitParamCustomerSource != null && !submitParamCustomerSource.equals("")) {
                    params.put(PARAM_CUSTOMER_SOURCE, submitParamCustomerSource);
                }

                if (submitParamManagementStatus != null && !submitParamManagementStatus.equals("")) {
                    params.put(PARAM_MANAGEMENT_STATUS, submitParamManagementStatus);
                }
                if (submitParamManagementType != null && !submitParamManagementType.equals("")) {
                    params.put(PARAM_MANAGEMENT_TYPE, submitParamManagementType);
                }
                String address = inputAddress.getText().toString();
                if (!TextUtils.isEmpty(address)) {
                    params.put(PARAM_ADDRESS, address);
                }
                // Size, rent and fee are sent as the raw typed strings, without being parsed into
                // numbers.
                String size = inputSize.getText().toString();
                if (!TextUtils.isEmpty(size)) {
                    params.put(PARAM_SIZE, size);
                }

                String rent = inputRent.getText().toString();
                if (!TextUtils.isEmpty(rent)) {
                    params.put(PARAM_RENT, rent);
                }
                String fee = inputTransferFee.getText().toString();
                if (!TextUtils.isEmpty(fee)) {
                    params.put(PARAM_TRANSFER_FEE, fee);
                }
                String description = inputDescription.getText().toString();
                if (!TextUtils.isEmpty(description)) {
                    params.put(PARAM_DESCRIPTION, description);
                }

                if (presenter != null) {
                    // Logs every key and value about to be sent, including any kept from earlier
                    // submits.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        Logger.print("key=" + entry.getKey() + ", value=" + entry.getValue());
                    }

                    // The paths go to the presenter as separate arguments, outside the map. The
                    // loading dialog stays on screen until the result callback finishes it.
                    presenter.updateOrderDetail(params, industryPath, areaPath);
                    dialog = new LoadingDialog();
                    dialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                        @Override
                        public void onSetStatus(TextView textView) {
                            textView.setText("正在提交中.");
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
                    dialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
                }
            });
        }
    }

    @Override
    public void onUpdateOrderDetailResult(int resultCode, String message) {
        // The message is shown whatever the code, and the dialog is closed if one is open. Code 0
        // refetches, which refreshes the cached order and rebuilds the read-only layout. Any other
        // code leaves the editable layout with its inputs as they were.
        Toaster.show(message);
        if (dialog != null) {
            dialog.finish();
            dialog = null;
        }
        if (resultCode == 0) {
            getOrderDetail();
        }
    }


}
