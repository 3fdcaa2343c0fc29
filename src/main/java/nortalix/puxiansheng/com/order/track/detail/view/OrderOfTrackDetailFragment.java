/*
 * Shows one transfer order fetched by its order number. The screen starts as a spinner, becomes a
 * read-only sheet, and on request becomes an editable form whose changes are sent back. The
 * fragment keeps one root view and swaps the layout inside it: the loading layout first, the
 * read-only layout after a successful fetch, and the editable layout from edit(). Requests go out
 * through the presenter's getOrderDetail and updateOrderDetail, and results come back through the
 * onGetOrderDetailSuccess and onUpdateOrderDetailResult callbacks. The fetched order is cached to
 * prefill the form, and a successful update fetches again, which puts the screen back into
 * read-only mode.
 */
package nortalix.puxiansheng.com.order.track.detail.view;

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
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.order.track.detail.OrderOfTrackDetailContract;
import nortalix.puxiansheng.com.order.track.detail.OrderOfTrackDetailPresenter;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.SimpleTextWatcher;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.AddressPickerDialogV2;
import nortalix.puxiansheng.com.widget.dialog.IndustryPickerDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

/**
 * Acts as the view side of the detail contract. It fetches lazily, only once the fragment is both
 * created and visible to the user, so a fragment that is never shown in a pager sends no request.
 */
public class OrderOfTrackDetailFragment
        extends BaseFragment
        implements OrderOfTrackDetailContract.IDetailView<OrderOfTrackDetailPresenter> {
    /**
     * Stays null until setPresenter is called. Every use is guarded, so a fetch or submit made
     * before that point silently does nothing.
     */
    private OrderOfTrackDetailPresenter presenter;
    private String orderNumber;
    /**
     * Replaced only by a non-null successful fetch. edit() reads it to prefill the form, so
     * editing before any fetch shows empty fields.
     */
    private OrderOfTransfer orderOfTransfer;
    /**
     * One-shot gate for the first fetch. onViewCreated arms it and the first fetch disarms it, so
     * later visibility changes do not fetch again.
     */
    private boolean isFirstLoad = false;
    /**
     * Comes from the arguments and is consumed after the first successful load. Later reloads,
     * such as one after a save, therefore stay read-only.
     */
    private boolean isEdit = false;

    /**
     * Each of these holds the value of the item picked from its menu, as a string, for submission.
     * It is null until an item is picked in the current edit session, and only non-null, non-empty
     * values are sent.
     */
    private String submitParamCustomerRanking;
    private String submitParamCustomerStatus;
    private String submitParamCustomerType;
    private String submitParamCustomerSource;
    private String submitParamManagementStatus;
    private String submitParamManagementType;

    /**
     * Request keys for the update call. A field whose input is empty or untouched is left out of
     * the request entirely rather than sent blank.
     */
    private final String PARAM_SHOP_TITLE = "title";
    private final String PARAM_CUSTOMER_RANKING = "shop_star";
    private final String PARAM_CUSTOMER_STATUS = "custom_state";
    private final String PARAM_CUSTOMER_TYPE = "msg_type";
    private final String PARAM_CUSTOMER_SOURCE = "msg_source";
    private final String PARAM_ADDRESS = "address";
    private final String PARAM_SIZE = "square";
    private final String PARAM_RENT = "rent";
    private final String PARAM_TRANSFER_FEE = "charge_money";
    private final String PARAM_MANAGEMENT_TYPE = "nearby";
    private final String PARAM_MANAGEMENT_STATUS = "run_status";
    private final String PARAM_DESCRIPTION = "note";

    /**
     * industryPath uses key 0 for the parent value and key 1 for the child value, and areaPath
     * uses keys 0 to 2 for province, city and area. Both go to updateOrderDetail separately from
     * params. edit() does not reset them, so they keep whatever a picker last stored in them.
     */
    private SparseIntArray industryPath = new SparseIntArray();
    private SparseIntArray areaPath = new SparseIntArray();
    /**
     * Reused for every submit and cleared at the start of each, so keys from an earlier submit
     * cannot leak into the next one.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * Sets no arguments, so orderNumber stays null and isEdit stays false.
     */
    public static OrderOfTrackDetailFragment newInstance() {
        return new OrderOfTrackDetailFragment();
    }

    public static OrderOfTrackDetailFragment newInstance(final String orderNumber) {
        final OrderOfTrackDetailFragment fragment = new OrderOfTrackDetailFragment();
        final Bundle argument = new Bundle();
        argument.putString("orderNumber", orderNumber);
        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * Passing true makes the form open as soon as the first successful load finishes, without the
     * user tapping the edit button.
     */
    public static OrderOfTrackDetailFragment newInstance(final String orderNumber, boolean isEdit) {
        final OrderOfTrackDetailFragment fragment = new OrderOfTrackDetailFragment();
        final Bundle argument = new Bundle();
        argument.putString("orderNumber", orderNumber);
        argument.putBoolean("isEdit", isEdit);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "isEdit" entry reads as false, so the one-argument factory opens in read-only
        // mode.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            orderNumber = arguments.getString("orderNumber");
            isEdit = arguments.getBoolean("isEdit");
        }
        // The presenter is built with this view and tied to the fragment's lifecycle, so it
        // receives the lifecycle events as an observer.
        getLifecycle().addObserver(new OrderOfTrackDetailPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The loading layout is only a placeholder. The root view returned here is the container
        // whose children are swapped later.
        return inflater.inflate(
                R.layout.common_fragment_loading,
                container, false);
    }

    @Override
    public void onViewCreated(
            @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RotateLoading) view.findViewById(R.id.loading)).start();
        ((TextView) view.findViewById(R.id.status)).setText("正在获取订单详情.");
        // Arming the gate here covers both call orders. If the hint was already true when the view
        // was created, the fetch happens right here. If it arrives later, setUserVisibleHint(true)
        // finds the gate armed and fetches then.
        isFirstLoad = true;
        if (getUserVisibleHint() && isFirstLoad) {
            getOrderDetail();
            isFirstLoad = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If this call comes before onViewCreated, the gate is still false and nothing is fetched;
        // onViewCreated then checks the hint itself.
        if (isVisibleToUser && isFirstLoad) {
            getOrderDetail();
            isFirstLoad = false;
        }
    }

    private void getOrderDetail() {
        if (presenter != null) {
            // This local map shadows the params field, so a fetch never clears or alters the map
            // used for submitting edits.
            Map<String, String> params = new HashMap<>();
            params.put("message_no", this.orderNumber);
            params.put("format", "text");
            presenter.getOrderDetail(params);
        }
    }

    @Override
    public void setPresenter(OrderOfTrackDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Reports whether the fragment is still attached, so callers can avoid touching the view
        // after the fragment has been removed.
        return isAdded();
    }

    @Override
    public void onGetOrderDetailSuccess(OrderOfTransfer order) {
        // A null order is ignored, and the loading layout stays on screen.
        if (order != null) {
            // 缓存订单数据
            this.orderOfTransfer = order;
            // 填充订单详情界面
            final View view = getView();
            if (view != null) {
                if (view instanceof ViewGroup) {
                    final ViewGroup viewGroup = (ViewGroup) view;
                    // The root keeps its identity and only its children change. This is why
                    // findViewById on view below finds the widgets of the newly inflated read-only
                    // layout.
                    viewGroup.removeAllViews();
                    viewGroup.addView(
                            LayoutInflater.from(context)
                                    .inflate(
                                            R.layout.order_detail_fragment_detail_read_only,
                                            viewGroup, false));
                }
                // 订单编号
                ((TextView) view.findViewById(R.id.id))
                        .setText(order.getOrderNumber());
                // 店铺名称
                ((TextView) view.findViewById(R.id.title))
                        .setText(order.getShop().getShopTitle());
                // 客户排名
                ((TextView) view.findViewById(R.id.customerRanking))
                        .setText(order.getClient().getFormattedRanking());
                // 客户状态
                ((TextView) view.findViewById(R.id.customerStatus))
                        .setText(order.getCustomerStatus());
                // 消息类型
                ((TextView) view.findViewById(R.id.customerType))
                        .setText(order.getCustomerType());
                // 客户来源
                ((TextView) view.findViewById(R.id.customerSource))
                        .setText(order.getCustomerSource());
                // 所属行业
                ((TextView) view.findViewById(R.id.industry))
                        .setText(order.getIndustry());
                // 所在地区
                ((TextView) view.findViewById(R.id.area))
                        .setText(order.getArea());
                // 详细地址
                ((TextView) view.findViewById(R.id.address))
                        .setText(order.getAddress());
                // 店铺面积
                ((TextView) view.findViewById(R.id.size))
                        .setText(String.format("%s", order.getSize()));
                // 租金
                ((TextView) view.findViewById(R.id.rent))
                        .setText(String.format("%s", order.getRent()));
                // 转让费
                ((TextView) view.findViewById(R.id.transferFee))
                        .setText(String.format("%s", order.getTransferFee()));
                // 备注
                ((TextView) view.findViewById(R.id.note))
                        .setText(order.getNote());
                // 周边管理
                ((TextView) view.findViewById(R.id.managementType))
                        .setText(order.getManagementType());
                // 经营状态
                ((TextView) view.findViewById(R.id.managementStatus))
                        .setText(order.getRunningStatus());
                // 编辑按钮
                view.findViewById(R.id.editor)
                        .setOnClickListener(v -> edit());
                // 是否需要进入编辑模式？
                if (isEdit) {
                    // Runs after the read-only fields have been filled. It replaces them at once
                    // with the form, so the user lands directly in edit mode.
                    edit();
                    isEdit = false; // 进入后消耗掉，防止重复进入
                }
            }
        }
    }

    /**
     * Swaps the root's content for the editable layout. It wires each picker and counter, prefills
     * the fields from the cached order, and sets the submit action. It does nothing before the
     * view exists or when the root is not a ViewGroup.
     */
    public void edit() {
        // 填充订单编辑界面
        final View view = getView();
        if (view != null && view instanceof ViewGroup) {
            // Clears earlier picks, so a dropdown that is left untouched in this session is not
            // resubmitted with a stale value.
            submitParamCustomerRanking = submitParamCustomerStatus = submitParamCustomerType = submitParamCustomerSource = submitParamManagementStatus = submitParamManagementType = null;
            final ViewGroup viewGroup = (ViewGroup) view;
            viewGroup.removeAllViews();
            viewGroup.addView(
                    LayoutInflater.from(context)
                            .inflate(
                                    R.layout.order_detail_fragment_detail_editable,
                                    viewGroup, false));
            // The toolbar holds the cancel and submit buttons, and it is made visible only in edit
            // mode.
            final View editToolbar = view.findViewById(R.id.editToolbar);
            editToolbar.setVisibility(View.VISIBLE);
            // 点击事件:取消编辑
            editToolbar
                    .findViewById(R.id.cancelEdit)
                    .setOnClickListener(v -> {
                        // Cancel discards every edit without sending anything. It restores the
                        // loading layout and fetches again, and the success callback then rebuilds
                        // the read-only sheet from fresh data.
                        final ViewGroup vg = (ViewGroup) view;
                        vg.removeAllViews();
                        vg.addView(
                                LayoutInflater.from(context)
                                        .inflate(
                                                R.layout.common_fragment_loading,
                                                vg, false));
                        ((RotateLoading) view.findViewById(R.id.loading)).start();
                        ((TextView) view.findViewById(R.id.status)).setText("正在获取订单详情.");
                        getOrderDetail();
                    });
            // 下拉选择
            final TextView customerRanking = view.findViewById(R.id.customerRankingText);
            view
                    .findViewById(R.id.customerRankingSelector)
                    .setOnClickListener(v -> {
                        // Each dropdown follows the same pattern. The picked label goes to the
                        // visible text view, and the picked value is stored as a string for
                        // submission, so what is shown and what is sent are kept apart.
                        SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerRankingMenu());
                        dialog.setOnMenuClickListener(menu -> {
                            customerRanking.setText(menu.getText());
                            submitParamCustomerRanking = String.valueOf(menu.getValue());
                        });
                        dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                    });
            final TextView customerStatus = view.findViewById(R.id.customerStatusText);
            view
                    .findViewById(R.id.customerStatusSelector)
                    .setOnClickListener(v -> {
                        SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerStatusMenu());
                        dialog.setOnMenuClickListener(menu -> {
                            customerStatus.setText(menu.getText());
                            submitParamCustomerStatus = String.valueOf(menu.getValue());
                        });
                        dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                    });
            final TextView customerType = view.findViewById(R.id.customerTypeText);
            view
                    .findViewById(R.id.customerTypeSelector)
                    .setOnClickListener(v -> {
                        SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerTypeMenu());
                        dialog.setOnMenuClickListener(menu -> {
                            customerType.setText(menu.getText());
                            submitParamCustomerType = String.valueOf(menu.getValue());
                        });
                        dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                    });
            final TextView customerSource = view.findViewById(R.id.customerSourceText);
            view
                    .findViewById(R.id.customerSourceSelector)
                    .setOnClickListener(v -> {
                        SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerSourceMenu());
                        dialog.setOnMenuClickListener(menu -> {
                            customerSource.setText(menu.getText());
                            submitParamCustomerSource = String.valueOf(menu.getValue());
                        });
                        dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                    });
            final TextView industry = view.findViewById(R.id.industryText);
            view
                    .findViewById(R.id.industrySelector)
                    .setOnClickListener(v -> {
                        IndustryPickerDialog dialog = IndustryPickerDialog.newInstance();
                        // Labels are joined without a separator. For example, a parent labeled "A"
                        // and a child labeled "B" display as "AB" and store path {0: parentValue,
                        // 1: childValue}. A null parent leaves only key 1.
                        dialog.setOnIndustrySelectedListener((parent, child) -> {
                            StringBuilder builder = new StringBuilder();
                            industryPath.clear();
                            if (parent != null) {
                                builder.append(parent.getText());
                                industryPath.put(0, parent.getValue());
                            }
                            if (child != null) {
                                builder.append(child.getText());
                                industryPath.put(1, child.getValue());
                            }
                            industry.setText(builder.toString());
                        });
                        dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                    });
            final TextView areaView = view.findViewById(R.id.areaText);
            view
                    .findViewById(R.id.areaSelector)
                    .setOnClickListener(v -> {
                        AddressPickerDialogV2 dialog = AddressPickerDialogV2.newInstance();
                        // Works like the industry picker with three levels. For example, province
                        // "P", a null city and area "Q" display "PQ" and fill only keys 0 and 2 of
                        // areaPath.
                        dialog.setOnAddressSelectedListener((province, city, area) -> {
                            StringBuilder builder = new StringBuilder();
                            areaPath.clear();
                            if (province != null) {
                                builder.append(province.getLabel());
                                areaPath.put(0, province.getValue());
                            }
                            if (city != null) {
                                builder.append(city.getLabel());
                                areaPath.put(1, city.getValue());
                            }
                            if (area != null) {
                                builder.append(area.getLabel());
                                areaPath.put(2, area.getValue());
                            }
                            areaView.setText(builder.toString());
                        });
                        dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                    });
            final TextView managementType = view.findViewById(R.id.managementTypeText);
            view
                    .findViewById(R.id.managementTypeSelector)
                    .setOnClickListener(v -> {
                        SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getManagementTypeMenu());
                        dialog.setOnMenuClickListener(menu -> {
                            managementType.setText(menu.getText());
                            submitParamManagementType = String.valueOf(menu.getValue());
                        });
                        dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                    });
            final TextView managementStatus = view.findViewById(R.id.managementStatusText);
            view
                    .findViewById(R.id.managementStatusSelector)
                    .setOnClickListener(v -> {
                        SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getRunningStatusMenu());
                        dialog.setOnMenuClickListener(menu -> {
                            managementStatus.setText(menu.getText());
                            submitParamManagementStatus = String.valueOf(menu.getValue());
                        });
                        dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                    });
            // 输入框动态显示字数
            final TextView shopDescriptionTextCount = view.findViewById(R.id.shopDescriptionTextCount);
            final EditText shopTitle = view.findViewById(R.id.shopTitle);
            shopTitle
                    .addTextChangedListener(new SimpleTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                            super.afterTextChanged(editable);
                            final String title = editable.toString();
                            if (title.length() > 0) {
                                // 显示
                                shopDescriptionTextCount.setVisibility(View.VISIBLE);
                                // Shows the current length against 40. A 12-character title shows
                                // "12/40", and clearing the field hides the counter.
                                shopDescriptionTextCount.setText(String.format("%s/40", title.length()));
                            } else {
                                // 隐藏
                                shopDescriptionTextCount.setVisibility(View.GONE);
                            }
                        }
                    });
            final TextView addressTextCount = view.findViewById(R.id.addressTextCount);
            final EditText address = view.findViewById(R.id.inputAddress);
            address
                    .addTextChangedListener(new SimpleTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                            super.afterTextChanged(editable);
                            final String input = editable.toString();
                            if (input.length() > 0) {
                                // 显示
                                addressTextCount.setVisibility(View.VISIBLE);
                                // Same counter as the title with a limit of 100. For example, 35
                                // characters show "35/100".
                                addressTextCount.setText(String.format("%s/100", input.length()));
                            } else {
                                // 隐藏
                                addressTextCount.setVisibility(View.GONE);
                            }
                        }
                    });
            // These plain inputs have no watchers. Their text is read only when submit is tapped.
            final EditText size = view.findViewById(R.id.inputSize);
            final EditText rent = view.findViewById(R.id.inputRent);
            final EditText transferFee = view.findViewById(R.id.inputTransferFee);
            final EditText note = view.findViewById(R.id.inputNote);
            // 缓存数据赋值
            if (orderOfTransfer != null) {
                // 下拉选择
                customerRanking.setText(orderOfTransfer.getCustomerRanking());
                // Prefilling sets only the shown labels for the dropdowns, and the submit values
                // stay null, so an unchanged dropdown is not sent. The setText calls below also
                // fire the watchers added above, so the title and address counters show the
                // prefilled lengths.
                customerType.setText(orderOfTransfer.getCustomerType());
                customerStatus.setText(orderOfTransfer.getCustomerStatus());
                customerSource.setText(orderOfTransfer.getCustomerSource());
                // edit text
                shopTitle.setText(orderOfTransfer.getShopTitle());
                industry.setText(orderOfTransfer.getIndustry());
                areaView.setText(orderOfTransfer.getArea());
                address.setText(orderOfTransfer.getAddress());
                size.setText(String.format("%s", orderOfTransfer.getSize()));
                rent.setText(String.format("%s", orderOfTransfer.getRent()));
                transferFee.setText(String.format("%s", orderOfTransfer.getTransferFee()));
                note.setText(orderOfTransfer.getNote());
                // 下拉选择
                managementStatus.setText(orderOfTransfer.getRunningStatus());
                managementType.setText(orderOfTransfer.getManagementType());
            }
            // 提交修改
            editToolbar
                    .findViewById(R.id.submit)
                    .setOnClickListener(v -> {
                        /*
                        message_no => 种子订单id
                        nearby => nearby:周边管理
                        run_status => run_status:经营状态
                        title => title:店铺名称
                        shop_star => shop_star:客户排名
                        custom_state => custom_state:客户状态
                        msg_type => msg_type:消息类型
                        msg_source => msg_source:客户来源
                        address => address:详细地址
                        square => square:店铺面积
                        rent => rent:租金
                        charge_money => charge_money:转让费
                        note => note:备注
                        */
                        params.clear();
                        // The order number is always sent, even when no other field qualifies. An
                        // unchanged form therefore submits just this key.
                        params.put("message_no", orderNumber);
                        // edit text
                        String shopTitleText = shopTitle.getText().toString();
                        // TextUtils.isEmpty is true only for null or zero length. A
                        // whitespace-only title counts as non-empty and is sent.
                        if (!TextUtils.isEmpty(shopTitleText)) {
                            params.put(PARAM_SHOP_TITLE, shopTitleText);
                        }
                        // 下拉选择
                        if (submitParamCustomerRanking != null
                                && !submitParamCustomerRanking.equals("")) {
                            params.put(PARAM_CUSTOMER_RANKING, submitParamCustomerRanking);
                        }
                        if (submitParamCustomerStatus != null
                                && !submitParamCustomerStatus.equals("")) {
                            params.put(PARAM_CUSTOMER_STATUS, submitParamCustomerStatus);
                        }
                        if (submitParamCustomerType != null
                                && !submitParamCustomerType.equals("")) {
                            params.put(PARAM_CUSTOMER_TYPE, submitParamCustomerType);
                        }
                        if (submitParamCustomerSource != null
                                && !submitParamCustomerSource.equals("")) {
                            params.put(PARAM_CUSTOMER_SOURCE, submitParamCustomerSource);
                        }
                        // 下拉选择
                        if (submitParamManagementStatus != null
                                && !submitParamManagementStatus.equals("")) {
                            params.put(PARAM_MANAGEMENT_STATUS, submitParamManagementStatus);
                        }
                        if (submitParamManagementType != null
                                && !submitParamManagementType.equals("")) {
                            params.put(PARAM_MANAGEMENT_TYPE, submitParamManagementType);
                        }
                        // edit text
                        String addressText = address.getText().toString();
                        if (!TextUtils.isEmpty(addressText)) {
                            params.put(PARAM_ADDRESS, addressText);
                        }
                        String sizeText = size.getText().toString();
                        if (!TextUtils.isEmpty(sizeText)) {
                            params.put(PARAM_SIZE, sizeText);
                        }
                        String rentText = rent.getText().toString();
                        if (!TextUtils.isEmpty(rentText)) {
                            params.put(PARAM_RENT, rentText);
                        }
                        String transferFeeText = transferFee.getText().toString();
                        if (!TextUtils.isEmpty(transferFeeText)) {
                            params.put(PARAM_TRANSFER_FEE, transferFeeText);
                        }
                        String noteText = note.getText().toString();
                        if (!TextUtils.isEmpty(noteText)) {
                            params.put(PARAM_DESCRIPTION, noteText);
                        }
                        // 提交修改
                        if (this.presenter != null) {
                            // 参数打印
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                // Logs each key and value pair before sending.
                                Logger.print("key=" + entry.getKey() + ", value=" + entry.getValue());
                            }
                            // 提交
                            this.presenter.updateOrderDetail(params, industryPath, areaPath);
                            // 显示加载框
                            dialog = new LoadingDialog();
                            dialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {

                                @Override
                                public void onSetStatus(TextView statusText) {
                                    statusText.setText("正在提交中.");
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

    /**
     * Set only while an update is waiting for its result, and cleared once that result arrives.
     */
    private LoadingDialog dialog;

    @Override
    public void onGetOrderDetailFailure(int resultCode, String message) {

    }

    @Override
    public void onUpdateOrderDetailResult(int resultCode, String message) {
        // The server message is shown for every result code, whether the update succeeded or
        // failed.
        Toaster.show(message);
        // 取消对话框
        if (dialog != null) {
            dialog.finish();
            dialog = null;
        }
        // Code 0 fetches again, and the success callback then replaces the form with the refreshed
        // read-only sheet. Any other code leaves the form in place with the user's entries intact.
        if (resultCode == 0) {
            // 重新加载
            getOrderDetail();
        }
    }
}
