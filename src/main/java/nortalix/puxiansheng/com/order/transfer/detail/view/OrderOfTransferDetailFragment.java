/*
 * Shows one transfer order, fetched by its order number, inside a fragment whose root view keeps
 * its children swapped between three layouts: a loading spinner, a read-only detail sheet and an
 * editable form. The first fetch is deferred until the fragment both has a view and is visible to
 * the user. The presenter's success callback fills the read-only sheet, and edit() rebuilds the
 * form from the same cached order. Picker dialogs and text watchers write their picks into shared
 * fields, and the save button gathers those fields and the form text into one map for
 * presenter.updateOrderDetail(). The update result closes the progress dialog and, on success,
 * fetches the detail again, which brings back the read-only sheet.
 */
package nortalix.puxiansheng.com.order.transfer.detail.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.victor.loading.rotate.RotateLoading;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.order.transfer.detail.OrderOfTransferDetailContract;
import nortalix.puxiansheng.com.order.transfer.detail.OrderOfTransferDetailPresenter;
import nortalix.puxiansheng.com.widget.CityBean;
import nortalix.puxiansheng.com.widget.SimpleTextWatcher;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.AddressPickerDialogV2;
import nortalix.puxiansheng.com.widget.dialog.IndustryPickerDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

/**
 * Acts as the view side of the order-detail contract; the presenter calls back through
 * setPresenter, isAlive and the onGet/onUpdate result methods.
 */
public class OrderOfTransferDetailFragment extends BaseFragment implements OrderOfTransferDetailContract.IDetailView<OrderOfTransferDetailPresenter> {

    /**
     * Assigned only through setPresenter; while it is null, getOrderDetail and the save button do
     * nothing.
     */
    private OrderOfTransferDetailPresenter presenter;
    private String orderNumber;
    private OrderOfTransfer orderOfTransfer;
    /**
     * Set true only once the view exists, so a visibility change that arrives before onViewCreated
     * cannot start a fetch; cleared after the one deferred fetch runs.
     */
    private boolean isFirstLoad = false;
    /**
     * Read from the arguments; when true, the first successful load opens the editable form at
     * once, and the flag is then cleared so later reloads stay read-only.
     */
    private boolean isEdit = false;

    /**
     * Server-side values picked in the edit form, usually each menu's formatted value; null until
     * picked, and edit() does not reset them, so a pick from an earlier edit session is still sent
     * by the next save.
     */
    private String submitParamVip;
    private String submitParamCustomerRanking;
    private String submitParamCustomerStatus;
    private String submitParamCustomerType;
    private String submitParamCustomerSource;
    private String submitParamManagementType;
    private String submitParamManagementStatus;
    /**
     * Service money sent on save; set from the contract's collect money when the form opens, then
     * recomputed by the transfer fee watcher.
     */
    private String submitServiceMoney;

    /**
     * Request keys for the update call; each string matches the key the save handler puts for the
     * same field, which writes PARAM_VIP by name and the others as literals, so a rename must be
     * made in both places.
     */
    private final String PARAM_VIP = "vip_drag";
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
    private final String PARAM_SERVICE_MONEY = "service_money";
    private final String PARAM_CAUSE = "invalid_reason";


    /**
     * Leaves orderNumber null, so the detail request then carries a null message_no.
     */
    public static OrderOfTransferDetailFragment newInstance() {
        return new OrderOfTransferDetailFragment();
    }

    public static OrderOfTransferDetailFragment newInstance(String orderNumber) {
        OrderOfTransferDetailFragment fragment = new OrderOfTransferDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the one-argument version, and also asks for the editable form to open right after
     * the first load.
     */
    public static OrderOfTransferDetailFragment newInstance(String orderNumber, boolean isEdit) {
        OrderOfTransferDetailFragment fragment = new OrderOfTransferDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        bundle.putBoolean("isEdit", isEdit);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Also stores an int under "isRenewModel" next to the order number and edit flag.
     */
    public static OrderOfTransferDetailFragment newInstance(String orderNumber, boolean isEdit,int isRenewModel) {
        OrderOfTransferDetailFragment fragment = new OrderOfTransferDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        bundle.putBoolean("isEdit", isEdit);
        bundle.putInt("isRenewModel",isRenewModel);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them orderNumber stays null and isEdit stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderNumber = bundle.getString("orderNumber");
            isEdit = bundle.getBoolean("isEdit");
        }
        // The presenter is registered as a lifecycle observer of this fragment, so it receives the
        // fragment's lifecycle events.
        OrderOfTransferDetailPresenter presenter = new OrderOfTransferDetailPresenter(this);
        getLifecycle().addObserver(presenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the loading layout is inflated here; its root is kept for the fragment's life and
        // later callbacks swap the children inside it.
        return inflater.inflate(R.layout.common_fragment_loading, container, false);
    }

    /**
     * Ids of the picked industry levels, keyed 0 for the first level and 1 for the second; sent
     * with each save.
     */
    private SparseIntArray industryPath = new SparseIntArray();
    /**
     * Ids of the picked province, city and district, keyed 0, 1 and 2; sent with each save.
     */
    private SparseIntArray areaPath = new SparseIntArray();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Spinner and status text stay until a detail result replaces this layout.
        RotateLoading loading = view.findViewById(R.id.loading);
        loading.start();
        TextView status = view.findViewById(R.id.status);
        status.setText("正在获取订单详情.");

        // If the page is already visible the fetch runs now; otherwise setUserVisibleHint runs it
        // the first time the page becomes visible.
        isFirstLoad = true;
        if (getUserVisibleHint() && isFirstLoad) {
            getOrderDetail();
            isFirstLoad = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isFirstLoad is false before onViewCreated, so a hint that arrives before the view exists
        // starts no fetch and onViewCreated handles it instead.
        if (isVisibleToUser && isFirstLoad) {
            getOrderDetail();
            isFirstLoad = false;
        }
    }

    private void getOrderDetail() {
        // Builds the detail request from the order number with format "text"; nothing is sent
        // without a presenter.
        if (presenter != null) {
            Map<String, String> params = new HashMap<>();
            params.put("message_no", orderNumber);
            params.put("format", "text");
            presenter.getOrderDetail(params);
        }
    }

    @Override
    public void setPresenter(OrderOfTransferDetailPresenter presenter) {
        // The only place the presenter field is set.
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Lets the presenter skip callbacks once the fragment is no longer attached to its
        // activity.
        return isAdded();
    }

    @Override
    public void onGetOrderDetailSuccess(OrderOfTransfer order) {
        // A null order is ignored, so the loading layout stays.
        if (order != null) {
            orderOfTransfer = order;

            View view = getView();
            if (view != null) {
                // Replaces whatever the root holds (spinner or edit form) with the read-only
                // sheet; the findViewById calls below then search the new children.
                if (view instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) view;
                    vg.removeAllViews();

                    vg.addView(LayoutInflater.from(context).inflate(R.layout.order_detail_fragment_detail_read_only, vg, false));
                }

                LinearLayout transferLayout  = view.findViewById(R.id.transferLayout);
                LinearLayout transferLayout2 = view.findViewById(R.id.transferLayout2);
                TextView creator = view.findViewById(R.id.creator);
                creator.setText(order.getCreateUserName());

                TextView agentName = view.findViewById(R.id.agentName);
                agentName.setText(order.getAgent().getName());
                TextView isVip = view.findViewById(R.id.isVip);
                // A vipDrag of 0 shows 否, and any other value shows 是.
                if (order.getVipDrag() == 0){
                    isVip.setText("否");
                }else {
                    isVip.setText("是");
                }
                // The invalid-reason row appears only when the status text contains 无效客户, and
                // otherwise keeps its layout visibility.
                if (order.getCustomerStatus().contains("无效客户")){
                    view.findViewById(R.id.customerRestCause).setVisibility(View.VISIBLE);
                    TextView invalidReason = view.findViewById(R.id.causeText);
                    invalidReason.setText(order.getInvalidReason());
                }
                // The two transfer-only rows are hidden for any customer type other than 店铺转让.
                if (!order.getCustomerType().equals("店铺转让")){
                    transferLayout.setVisibility(View.GONE);
                    transferLayout2.setVisibility(View.GONE);
                }

                TextView allotStaffDuty = view.findViewById(R.id.allotStaffDuty);
                allotStaffDuty.setText(order.getAllotStaffDuty());

                TextView allotStaffName = view.findViewById(R.id.allotStaffName);
                allotStaffName.setText(order.getAllotStaffName());

                TextView createTime = view.findViewById(R.id.createTime);
                createTime.setText(order.getCreateTime());
                TextView allotTime = view.findViewById(R.id.allotTime);
                allotTime.setText(order.getAllotTime());
                // With no assigned staff name the duty and name rows are hidden and the plain time
                // row is shown; otherwise the plain time row is hidden.
                if (TextUtils.isEmpty(order.getAllotStaffName()) ) {
                    view.findViewById(R.id.allotStaffDutyTitle).setVisibility(View.GONE);
                    view.findViewById(R.id.allotStaffDutyText).setVisibility(View.GONE);
                    view.findViewById(R.id.allotStaffNameText).setVisibility(View.GONE);
                    view.findViewById(R.id.allotTimeText).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.allotTimeText).setVisibility(View.GONE);
                }

                TextView collMoney = view.findViewById(R.id.collMoney);
                // Contract collect money is shown with String.valueOf, whatever type the getter
                // returns.
                collMoney.setText(String.valueOf(order.getContract().getCollectMoney()));
                //编号
                TextView orderNum = view.findViewById(R.id.id);
                orderNum.setText(order.getOrderNumber());
                //标题
                TextView shopTitle = view.findViewById(R.id.shopTitle);
                shopTitle.setText(order.getShopTitle());
                //客户星级
                TextView customerRanking = view.findViewById(R.id.customerRanking);
                customerRanking.setText(order.getCustomerRanking());

                //客户状态
                TextView customerStatus = view.findViewById(R.id.customerStatus);
                customerStatus.setText(order.getCustomerStatus());
                //客户类型
                TextView customerType = view.findViewById(R.id.customerType);
                customerType.setText(order.getCustomerType());

                //客户来源
                TextView customerSource = view.findViewById(R.id.customerSource);
                customerSource.setText(order.getCustomerSource());
                //所属行业
                TextView industry = view.findViewById(R.id.industry);
                // Industry and rent treat both null and the literal text "null" as missing;
                // industry then shows empty and rent shows "0".
                if (order.getIndustry() != null && !"null".equals(order.getIndustry())) {
                    industry.setText(order.getIndustry());
                } else {
                    industry.setText("");
                }
                //所在地区
                TextView area = view.findViewById(R.id.area);
                area.setText(order.getArea());

                //所在地址
                TextView address = view.findViewById(R.id.address);
                address.setText(order.getAddress());
                //面积
                TextView size = view.findViewById(R.id.size);
                // "%s" renders the value as text whatever its type, and a null becomes the text
                // "null".
                size.setText(String.format("%s", order.getSize()));

                //租金
                TextView rent = view.findViewById(R.id.rent);
                if (order.getRent() != null && !"null".equals(order.getRent())) {
                    rent.setText(String.format("%s", order.getRent()));
                } else {
                    rent.setText("0");
                }
                //转让费
                TextView transferFee = view.findViewById(R.id.transferFee);
                transferFee.setText(String.format("%s", order.getTransferFee()));
                //备注
                TextView note = view.findViewById(R.id.note);
                note.setText(order.getNote());
                //经营类型
                TextView managementStatus = view.findViewById(R.id.managementType);
                managementStatus.setText(order.getManagementType());

                TextView runningStatus = view.findViewById(R.id.managementStatus);
                runningStatus.setText(order.getRunningStatus());

                // Set again on each successful load, because the read-only sheet is inflated anew
                // each time.
                view.findViewById(R.id.edit).setOnClickListener(v -> edit());

                // Happens after the sheet is filled, so edit() can read the just-cached
                // orderOfTransfer.
                if (isEdit) {
                    edit();
                    isEdit = false;
                }
            }
        }
    }

    @Override
    public void onGetOrderDetailFailure(int code, String msg) {
    }

    /**
     * Progress dialog for a pending save; onUpdateOrderDetailResult finishes it and sets it back
     * to null.
     */
    private LoadingDialog dialog;
    /**
     * True while the customer status in the form is the invalid one; then the save requires an
     * invalid reason.
     */
    private boolean isLowLevel = false;

    /**
     * Rebuilds the root's children as the editable form, wires every picker and watcher, then
     * pre-fills from orderOfTransfer. Listeners are attached before the pre-fill, so the setText
     * and check calls there also fire them. The save handler reads the picker fields, the paths
     * and the form's current text.
     */
    public void edit() {
        View view = getView();
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                // Old children are dropped, so the view lookups below find only the controls of
                // the fresh editable layout.
                vg.removeAllViews();

                vg.addView(LayoutInflater.from(context).inflate(R.layout.order_detail_fragment_detail_editable, vg, false));
                // Reset for the new form; the pre-fill below sets it again for an invalid
                // customer.
                isLowLevel = false;

                View panel = view.findViewById(R.id.panel_detail);
                LinearLayout transferLayout = view.findViewById(R.id.transferLayout);
                LinearLayout transferLayout2  = view.findViewById(R.id.transferLayout2);
                panel.setVisibility(View.VISIBLE);

                // Leaves editing without saving: shows the loading layout and fetches again, and
                // the success callback then brings back the read-only sheet.
                panel.findViewById(R.id.read).setOnClickListener(v -> {
                    ViewGroup vg2 = (ViewGroup) view;
                    vg2.removeAllViews();

                    vg2.addView(LayoutInflater.from(context).inflate(R.layout.common_fragment_loading, vg2, false));
                    // The lookup runs on the root captured by edit(), which now holds the loading
                    // layout just added.
                    RotateLoading loading = view.findViewById(R.id.loading);
                    loading.start();
                    TextView status = view.findViewById(R.id.status);
                    status.setText("正在获取订单详情.");

                    getOrderDetail();
                });

                TextView ranking = view.findViewById(R.id.customerRankingText);
                // Each bottom-menu picker shows the menu's display text and keeps its formatted
                // value for the save.
                view.findViewById(R.id.customerRankingSelector).setOnClickListener(v -> {
                    SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerRankingMenu());
                    dialog.setOnMenuClickListener((Menu menu) -> {
                        ranking.setText(menu.getText());
                        submitParamCustomerRanking = menu.getFormattedValue();
                    });
                    dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                });

                TextView customerStatus = view.findViewById(R.id.customerStatusText);
                view.findViewById(R.id.customerStatusSelector).setOnClickListener(v -> {
                    SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerStatusMenu());
                    dialog.setOnMenuClickListener((Menu menu) -> {
                        customerStatus.setText(menu.getText());
                        submitParamCustomerStatus = menu.getFormattedValue();

                        // Value 117 marks the invalid status: the cause picker and reason input
                        // appear and the save starts requiring a reason; any other pick hides both
                        // and drops the requirement.
                        if (menu.getValue() == 117) {//无效客户
                            isLowLevel = true;
                            view.findViewById(R.id.customerStatusCause).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.customerRestCause).setVisibility(View.VISIBLE);
                        } else {
                            isLowLevel = false;
                            view.findViewById(R.id.customerStatusCause).setVisibility(View.GONE);
                            view.findViewById(R.id.customerRestCause).setVisibility(View.GONE);
                        }
                    });
                    dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                });


                TextView customerType = view.findViewById(R.id.customerTypeText);
                view.findViewById(R.id.customerTypeSelector).setOnClickListener(v -> {
                    // Changing the type is refused while the activity's static isContract flag is
                    // set; only a toast is shown.
                    if (OrderOfTransferDetailActivity.isContract){
                        Toaster.show("该客户已生成合同,不可进行类型修改.");
                        return;
                    }
                    SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerTypeMenu());
                    dialog.setOnMenuClickListener((Menu menu) -> {
                        customerType.setText(menu.getText());
                        submitParamCustomerType = menu.getFormattedValue();
                        // Value 118 shows the two transfer-only rows and every other type hides
                        // them, matching what the read-only sheet does for the 店铺转让 text.
                        if (menu.getValue() == 118){
                            transferLayout.setVisibility(View.VISIBLE);
                            transferLayout2.setVisibility(View.VISIBLE);
                        }else {
                            transferLayout.setVisibility(View.GONE);
                            transferLayout2.setVisibility(View.GONE);
                        }
                    });
                    dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                });

                TextView customerSource = view.findViewById(R.id.customerSourceText);
                view.findViewById(R.id.customerSourceSelector).setOnClickListener(v -> {
                    SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerSourceMenu());
                    dialog.setOnMenuClickListener((Menu menu) -> {
                        customerSource.setText(menu.getText());
                        submitParamCustomerSource = menu.getFormattedValue();
                    });
                    dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                });

                TextView industry = view.findViewById(R.id.industryText);
                view.findViewById(R.id.industrySelector).setOnClickListener(v -> {
                    IndustryPickerDialog dialog = IndustryPickerDialog.newInstance();
                    dialog.setOnIndustrySelectedListener((Menu firstLevel, Menu secondLevel) -> {
                        StringBuilder sb = new StringBuilder();
                        // Cleared on each pick, so a pick with no second level cannot keep a
                        // second-level id from an earlier pick.
                        industryPath.clear();
                        if (firstLevel != null) {
                            // Level labels are joined with no separator; first level "A" and
                            // second level "B" display as "AB".
                            sb.append(firstLevel.getText());
                            industryPath.put(0, firstLevel.getValue());
                        }
                        if (secondLevel != null) {
                            sb.append(secondLevel.getText());
                            industryPath.put(1, secondLevel.getValue());
                        }
                        industry.setText(sb.toString());
                    });
                    dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                });

                TextView area = view.findViewById(R.id.areaText);
                area.setHint("必选");
                view.findViewById(R.id.areaSelector).setOnClickListener(v -> {
                    // The picker needs the area menu to be loaded; until then the tap only shows a
                    // toast.
                    if (MenuHelper.getAreaMenu() == null) {
                        Toaster.show("正在获取地区数据.");
                        return;
                    }
                    AddressPickerDialogV2 dialog = AddressPickerDialogV2.newInstance();
                    dialog.setOnAddressSelectedListener((CityBean province, CityBean.CityChildBean city, CityBean.CityChildBean.CityChildBeanX district) -> {
                        StringBuilder sb = new StringBuilder();
                        // areaPath is not cleared between picks, so a level that comes back null
                        // keeps the id from an earlier pick at that key.
                        if (province != null) {
                            sb.append(province.getLabel());
                            areaPath.put(0, province.getValue());
                        }
                        if (city != null) {
                            sb.append(city.getLabel());
                            areaPath.put(1, city.getValue());
                        }
                        if (district != null) {
                            sb.append(district.getLabel());
                            areaPath.put(2, district.getValue());
                        }
                        area.setText(sb.toString());
                    });
                    dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                });
                TextView managementType = view.findViewById(R.id.managementTypeText);
                view.findViewById(R.id.managementTypeSelector).setOnClickListener(v -> {
                    SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getManagementTypeMenu());
                    dialog.setOnMenuClickListener((Menu menu) -> {
                        managementType.setText(menu.getText());
                        submitParamManagementType = menu.getFormattedValue();
                    });
                    dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                });

                TextView managementStatus = view.findViewById(R.id.managementStatusText);
                view.findViewById(R.id.managementStatusSelector).setOnClickListener(v -> {
                    SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getRunningStatusMenu());
                    dialog.setOnMenuClickListener((Menu menu) -> {
                        managementStatus.setText(menu.getText());
                        submitParamManagementStatus = menu.getFormattedValue();
                    });
                    dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                });

                TextView title = view.findViewById(R.id.shopDescriptionTextCount);
                EditText shopTitle = view.findViewById(R.id.inputTitle);
                // Shows "n/40" while the title has text, for example "12/40" for 12 characters,
                // and hides the counter when the title is empty.
                shopTitle.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);

                        String content = editable.toString();
                        if (content.length() > 0) {
                            title.setVisibility(View.VISIBLE);
                            title.setText(String.format("%s/40", content.length()));
                        } else {
                            title.setVisibility(View.GONE);
                        }
                    }
                });

                TextView addressText = view.findViewById(R.id.addressTextCount);
                EditText addressEdit = view.findViewById(R.id.inputAddress);
                // Same counter for the address, out of 100.
                addressEdit.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);

                        String content = editable.toString();
                        if (content.length() > 0) {
                            addressText.setVisibility(View.VISIBLE);
                            addressText.setText(String.format("%s/100", content.length()));
                        } else {
                            addressText.setVisibility(View.GONE);
                        }
                    }
                });

                EditText size = view.findViewById(R.id.inputSize);
                EditText rent = view.findViewById(R.id.inputRent);
                EditText transferFee = view.findViewById(R.id.inputTransferFee);
                TextView serviceMoney = view.findViewById(R.id.inputServiceMoney);
                EditText customerRestCause = view.findViewById(R.id.inputRestCause);
                // Recomputes service money each time the transfer fee text changes. It parses the
                // fee as an int and walks the service charge menu in list order; each entry whose
                // id is not above the fee overwrites the result, so the last match wins. With
                // entries whose ids are 0, 10 and 20 in that order, a fee of 15 matches the first
                // two and ends with the second entry's value.
                transferFee.addTextChangedListener(new SimpleTextWatcher(){
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        List<Menu> menuList = MenuHelper.getServiceChargeMenu();
                        try {
                            int fee = Integer.parseInt(s.toString());
                            for (Menu menu : menuList) {
                                // If no entry matches, for example when every id is above the fee,
                                // neither the field nor the display changes.
                                if (menu.getId() <= fee) {
                                    submitServiceMoney = String.format("%s",menu.getValue());
                                    serviceMoney.setText(String.format("%s",menu.getValue()));

                                }
                            }
                        }catch (Exception e){
                            // Reached on text that is not an int, including empty text, or on any
                            // other exception in the loop; the saved value becomes empty, so no
                            // service_money is sent, and the display shows "0".
                            submitServiceMoney = "";
                            serviceMoney.setText(String.format("0",""));
                        }

                    }
                });
                // The chosen reason text is written into the reason input, which stays editable by
                // hand; that text is what the save sends.
                view.findViewById(R.id.customerStatusCause).setOnClickListener(v -> {
                    SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getInvalidReasonMenu());
                    dialog.setOnMenuClickListener((Menu menu) -> customerRestCause.setText(menu.getText()));
                    dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
                });

                EditText note = view.findViewById(R.id.inputNote);
                RadioGroup vipRadioGroup = view.findViewById(R.id.vipRadioGroup);
                // Only the two known buttons set a value; any other id leaves submitParamVip
                // unchanged.
                vipRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                        switch (id) {
                            case R.id.selectTrue:
                                submitParamVip = "1";
                                break;
                            case R.id.selectFalse:
                                submitParamVip = "0";
                                break;
                            default:
                                break;
                        }
                    }
                });
                //================初始化数据=======================
                if (orderOfTransfer != null) {
                    // Pre-fill from the cached order; skipped if nothing has loaded yet, and then
                    // the form starts empty.
                    ranking.setText(orderOfTransfer.getCustomerRanking());
                    customerType.setText(orderOfTransfer.getCustomerType());
                    customerStatus.setText(orderOfTransfer.getCustomerStatus());
                    customerSource.setText(orderOfTransfer.getCustomerSource());
                    shopTitle.setText(orderOfTransfer.getShopTitle());
                    area.setText(orderOfTransfer.getArea());
                    addressEdit.setText(orderOfTransfer.getAddress());
                    // Size, industry and rent follow the same rules as the read-only sheet,
                    // including the "null" checks.
                    size.setText(String.format("%s", orderOfTransfer.getSize()));
                    if (orderOfTransfer.getIndustry() != null && !"null".equals(orderOfTransfer.getIndustry())) {
                        industry.setText(orderOfTransfer.getIndustry());
                    } else {
                        industry.setText("");
                    }
                    if (orderOfTransfer.getRent() != null && !"null".equals(orderOfTransfer.getRent())) {
                        rent.setText(String.format("%s", orderOfTransfer.getRent()));
                    } else {
                        rent.setText("0");
                    }
                    // This setText fires the fee watcher above, which computes the displayed
                    // service money from the menu.
                    transferFee.setText(String.format("%s", orderOfTransfer.getTransferFee()));

                    note.setText(orderOfTransfer.getNote());

                    managementStatus.setText(orderOfTransfer.getRunningStatus());
                    managementType.setText(orderOfTransfer.getManagementType());
                    // Runs after the watcher, so until the fee is edited the value sent is the
                    // contract's collect money, while the display shows the menu-computed amount.
                    submitServiceMoney = String.valueOf(orderOfTransfer.getContract().getCollectMoney());
                    submitParamVip = String.valueOf(orderOfTransfer.getVipDrag());
                    // check() fires the radio listener, which writes the same 0 or 1 value that
                    // was just stored.
                    if (orderOfTransfer.getVipDrag() == 0){
                        vipRadioGroup.check(R.id.selectFalse);
                    }else {
                        vipRadioGroup.check(R.id.selectTrue);
                    }
                    // For a status containing 无效客户 the form starts in the invalid state: the
                    // status parameter is pre-set to "6" so a save sends it even if untouched, and
                    // the reason rows are shown with the stored reason.
                    if (orderOfTransfer.getCustomerStatus().contains("无效客户")){
                        isLowLevel = true;
                        submitParamCustomerStatus = "6";
                        view.findViewById(R.id.customerStatusCause).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.customerRestCause).setVisibility(View.VISIBLE);
                        customerRestCause.setText(orderOfTransfer.getInvalidReason());

                    }
                    // Unlike the read-only sheet, both branches set the visibility explicitly,
                    // since the type picker may change it later.
                    if (!orderOfTransfer.getCustomerType().equals("店铺转让")){
                        transferLayout.setVisibility(View.GONE);
                        transferLayout2.setVisibility(View.GONE);
                    }else {
                        transferLayout.setVisibility(View.VISIBLE);
                        transferLayout2.setVisibility(View.VISIBLE);
                    }
                }
                //============更新提交数据=========================
                panel.findViewById(R.id.update).setOnClickListener(v -> {
                    // params is a field that is cleared at the start of each save, so keys from an
                    // earlier save, or from a save that stopped at a check below, are not sent
                    // again. Only non-empty values are put.
                    params.clear();
                    // message_no is always sent, even when it is null, because the order number
                    // came from optional arguments.
                    params.put("message_no", orderNumber);

                    String shopName = shopTitle.getText().toString();
                    // An empty title sends no key at all rather than an empty value; the text
                    // fields below follow the same rule.
                    if (!TextUtils.isEmpty(shopName)) {
                        params.put("title", shopName);
                    }

                    // Menu-picked fields are sent only after a pick or a pre-fill has set them to
                    // non-empty text.
                    if (submitParamCustomerRanking != null && !submitParamCustomerRanking.equals("")) {
                        params.put("shop_star", submitParamCustomerRanking);
                    }

                    if (submitParamCustomerStatus != null && !submitParamCustomerStatus.equals("")) {
                        params.put("custom_state", submitParamCustomerStatus);
                    }
                    // Also skips the text "null", which String.valueOf produces when given a null
                    // object, as can happen with the contract's collect money.
                    if (submitServiceMoney != null && !submitServiceMoney.equals("") && !submitServiceMoney.equals("null")) {
                        params.put("service_money", submitServiceMoney);
                    }

                    if (submitParamCustomerType != null && !submitParamCustomerType.equals("")) {
                        params.put("msg_type", submitParamCustomerType);
                    }

                    if (submitParamCustomerSource != null && !submitParamCustomerSource.equals("")) {
                        params.put("msg_source", submitParamCustomerSource);
                    }

                    if (submitParamManagementStatus != null && !submitParamManagementStatus.equals("")) {
                        params.put("run_status", submitParamManagementStatus);
                    }

                    if (submitParamManagementType != null && !submitParamManagementType.equals("")) {
                        params.put("nearby", submitParamManagementType);
                    }
                    // Always set after a pre-fill, since the radio group is checked from vipDrag
                    // there.
                    if (submitParamVip != null && !submitParamVip.equals("")) {
                        params.put(PARAM_VIP, submitParamVip);
                    }

                    // The invalid reason is required only while the form is in the invalid state;
                    // leaving that state drops both the check and the key.
                    if (isLowLevel) {
                        if (TextUtils.isEmpty(customerRestCause.getText().toString())){
                            Toaster.show("请输入客户无效原因.");
                            return;
                        }
                        params.put("invalid_reason", customerRestCause.getText().toString());
                    }

                    // Area is the one field that is always required; the check looks at the
                    // displayed text, so a pre-filled area passes without a new pick.
                    if (TextUtils.isEmpty(area.getText().toString())) {
                        Toaster.show("请选择所在地区");
                        return;
                    }

                    // Address, size, rent, fee and note are read from the inputs at save time, not
                    // from fields updated while typing.
                    String addressString = addressEdit.getText().toString();
                    if (!TextUtils.isEmpty(addressString)) {
                        params.put("address", addressString);
                    }

                    String sizeString = size.getText().toString();
                    if (!TextUtils.isEmpty(sizeString)) {
                        params.put("square", sizeString);
                    }

                    String rentString = rent.getText().toString();
                    if (!TextUtils.isEmpty(rentString)) {
                        params.put("rent", rentString);
                    }

                    String feeText = transferFee.getText().toString();
                    if (!TextUtils.isEmpty(feeText)) {
                        params.put("charge_money", feeText);
                    }

                    String detailText = note.getText().toString();
                    if (!TextUtils.isEmpty(detailText)) {
                        params.put("note", detailText);
                    }

                    // With no presenter the tap does nothing and shows no dialog.
                    if (presenter != null) {
                        presenter.updateOrderDetail(params, industryPath, areaPath);

                        // The dialog is created after the request is handed to the presenter and
                        // stays until onUpdateOrderDetailResult finishes it; its onFinish does
                        // nothing.
                        dialog = new LoadingDialog();
                        dialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                            @Override
                            public void onSetStatus(TextView status) {
                                status.setText("正在提交中.");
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
    }

    /**
     * Shared by every save from every edit session; it is built inside the save handler and passed
     * to updateOrderDetail.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    public void onUpdateOrderDetailResult(int code, String msg) {
        // The server message is shown whatever the code, and the progress dialog is closed if one
        // is open.
        Toaster.show(msg);
        if (dialog != null) {
            dialog.finish();
            dialog = null;
        }
        // Only code 0 fetches the detail again; the edit form stays until the success callback
        // swaps in the read-only sheet. Any other code leaves the form and its entries as they
        // are.
        if (code == 0) {
            getOrderDetail();
        }
    }
}
