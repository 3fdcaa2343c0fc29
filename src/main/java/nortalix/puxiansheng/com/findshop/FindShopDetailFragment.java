/*
 * Shows one find-shop order as a read-only detail page, lets the user switch it to an editable
 * form, and submits the edited values. The view created here is a loading layout, and its root
 * ViewGroup is reused: each state (loading, read-only, editable) empties it and inflates its own
 * layout into it. The detail request goes through the presenter supplied by setPresenter; its
 * success callback fills the read-only layout, and edit() builds the form from the cached order.
 * The square and rent menus are fetched directly when the view is created and read later by the
 * form's dialogs. Many fields carry selections from the form's dialogs to its submit handler, and
 * a successful update reloads the detail.
 */
package nortalix.puxiansheng.com.findshop;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.entity.Task;
import nortalix.puxiansheng.com.order.transfer.detail.OrderOfTransferDetailContract;
import nortalix.puxiansheng.com.sync.http.MenuResponse;
import nortalix.puxiansheng.com.sync.http.ResourceApiService;
import nortalix.puxiansheng.com.widget.CityBean;
import nortalix.puxiansheng.com.widget.PickerUtils;
import nortalix.puxiansheng.com.widget.SimpleTextWatcher;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.IndustryPickerDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindShopDetailFragment extends BaseFragment implements OrderOfTransferDetailContract.FindShopIDetailView<FindShopDetailPresenter> {
    /**
     * Order number read from the "fs_no" argument and sent as "fs_no" with both the detail request
     * and the update; it stays null when the no-argument factory was used.
     */
    private String fsNo;

    /**
     * Filled only through setPresenter; until then getOrderDetail and the submit handler do
     * nothing.
     */
    private FindShopDetailPresenter presenter;
    /**
     * True only between view creation and the first detail request, so the request fires once,
     * from whichever of onViewCreated or setUserVisibleHint first sees the fragment visible.
     */
    private boolean isFirstLoad = false;
    /**
     * Last loaded order; edit() reads it to prefill the form, so the form opens empty if no detail
     * has loaded yet.
     */
    private OrderOfTransfer orderOfTransfer;
    /**
     * When true, the first successful detail load opens the editor right away and then clears this
     * flag.
     */
    private boolean isEdit = false;
    /**
     * Loading dialog shown while an update is in flight; it is kept here so
     * onUpdateOrderDetailResult can close it.
     */
    private LoadingDialog dialog;
    /**
     * Request key for the VIP flag, whose value is "0" or "1".
     */
    private final String PARAM_VIP = "vip_drag";
    /**
     * VIP value for submit, set from the loaded order and then by the radio group; it is sent only
     * when non-empty.
     */
    private String submitParamVip;
    /**
     * Square menu items from the server; it stays empty if that request fails or has not returned.
     */
    private ArrayList<Menu> sq_list = new ArrayList<>();   //平方菜单选项
    /**
     * Value of the square menu item the user picked; it is sent as "square" only when non-empty,
     * and is never filled from the loaded order.
     */
    private String sqValue = "";

    /**
     * Rent menu items, filled the same way as the square list.
     */
    private ArrayList<Menu> re_list = new ArrayList<>();   //租金菜单选项
    /**
     * Value of the picked rent menu item; it is sent as "rent" only when non-empty.
     */
    private String reValue = "";

    /**
     * Builds the fragment with no arguments, so fsNo stays null and isEdit false.
     */
    public static FindShopDetailFragment newInstance() {
        return new FindShopDetailFragment();
    }

    /**
     * Puts the order number under "fs_no", the key onCreate reads back.
     */
    public static FindShopDetailFragment newInstance(String fsNo) {
        FindShopDetailFragment findShopDetailFragment = new FindShopDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fs_no", fsNo);
        findShopDetailFragment.setArguments(bundle);
        return findShopDetailFragment;
    }

    /**
     * Also stores "isEdit", so the editor opens once the detail has loaded.
     */
    public static FindShopDetailFragment newInstance(String fsNo, boolean isEdit) {
        FindShopDetailFragment fragment = new FindShopDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fs_no", fsNo);
        bundle.putBoolean("isEdit", isEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The extra int goes under "isRenewModel"; onCreate reads only "fs_no" and "isEdit".
     */
    public static FindShopDetailFragment newInstance(String fsNo, boolean isEdit, int isRenewModel) {
        FindShopDetailFragment fragment = new FindShopDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fs_no", fsNo);
        bundle.putBoolean("isEdit", isEdit);
        bundle.putInt("isRenewModel", isRenewModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read here, before any view exists, so both fields are set before the first
        // request is built.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fsNo = bundle.getString("fs_no");
            isEdit = bundle.getBoolean("isEdit");
        }
        // The presenter is registered as a lifecycle observer of this fragment, so it receives
        // this fragment's lifecycle events.
        getLifecycle().addObserver(new FindShopDetailPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first screen is only a spinner and a status text; the real detail layouts are
        // swapped into this same root later.
        return inflater.inflate(R.layout.common_fragment_loading, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RotateLoading) view.findViewById(R.id.loading)).start();
        ((TextView) view.findViewById(R.id.status)).setText("正在获取详情");
        // Arms the one-time load. If the fragment is not visible yet, setUserVisibleHint does the
        // load later, when it becomes visible.
        isFirstLoad = true;
        if (getUserVisibleHint() && isFirstLoad) {
            getOrderDetail();
            isFirstLoad = false;
        }
        // The menu requests run on every view creation, whatever the visibility, so the lists are
        // usually ready before the editor opens.
        getReMenu();
        getSqMenu();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility change that comes before onViewCreated finds isFirstLoad false and does
        // nothing; onViewCreated then checks the hint itself.
        if (isVisibleToUser && isFirstLoad) {
            getOrderDetail();
            isFirstLoad = false;
        }
    }

    /**
     * Asks the presenter for the detail in "text" format; its result arrives in
     * onGetOrderDetailSuccess or onGetOrderDetailFailure. Without a presenter nothing happens and
     * the spinner keeps turning.
     */
    private void getOrderDetail() {
        if (presenter != null) {
            Map<String, String> params = new HashMap<>();
            params.put("fs_no", fsNo);
            params.put("format", "text");
            presenter.getOrderDetail(params);
        }
    }

    //获取平方菜单********
    private void getSqMenu() {
        // Calls the same menu endpoint as getReMenu, with type "square", asynchronously through
        // Retrofit's enqueue.
        ResourceApiService resourceApiService = HttpService.createService(ResourceApiService.class);
        HashMap<String, String> rsParams = new HashMap<>();
        rsParams.put("type", "square");
        rsParams.put("format", "list");
        resourceApiService.getCustomerStatusMenu(rsParams).enqueue(new Callback<MenuResponse>() {     //请求数据集合信息
            @Override
            public void onResponse(Call<MenuResponse> call, Response<MenuResponse> response) {
                MenuResponse responseBody = response.body();
                if (responseBody != null) {
                    // Code 0 means success; the list is cleared before adding, so a repeat request
                    // replaces the items instead of duplicating them.
                    if (responseBody.getCode() == 0) {
                        sq_list.clear();
                        sq_list.addAll(responseBody.getMenuList());
                    } else {
                        Log.e("网络获取客户状态B--->", responseBody.getMsg());
                    }
                } else {
                    Log.e("网络获取客户状态C--->", "NO_DATA");
                }
            }

            // Failures are ignored, so the square dialog then opens with whatever the list holds,
            // possibly nothing.
            @Override
            public void onFailure(Call<MenuResponse> call, Throwable t) {
            }
        });
    }

    //获取租金菜单*******
    private void getReMenu() {
        // Same flow as getSqMenu but with type "rent", filling re_list.
        ResourceApiService resourceApiService = HttpService.createService(ResourceApiService.class);
        HashMap<String, String> rsParams = new HashMap<>();
        rsParams.put("type", "rent");
        rsParams.put("format", "list");
        resourceApiService.getCustomerStatusMenu(rsParams).enqueue(new Callback<MenuResponse>() {     //请求数据集合信息
            @Override
            public void onResponse(Call<MenuResponse> call, Response<MenuResponse> response) {
                MenuResponse responseBody = response.body();
                if (responseBody != null) {
                    // The list is replaced only on code 0; any other code leaves it as it was and
                    // logs the message.
                    if (responseBody.getCode() == 0) {
                        re_list.clear();
                        re_list.addAll(responseBody.getMenuList());
                    } else {
                        Log.e("网络获取客户状态B--->", responseBody.getMsg());
                    }
                } else {
                    Log.e("网络获取客户状态C--->", "NO_DATA");
                }
            }

            @Override
            public void onFailure(Call<MenuResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void setPresenter(FindShopDetailPresenter presenter) {
        // Stores the presenter that getOrderDetail and the submit handler use.
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Reports whether the fragment is currently attached to its activity.
        return isAdded();
    }

    @Override
    public void onGetOrderDetailSuccess(OrderOfTransfer order) {
        // A null order is ignored, so the loading screen stays as it was.
        if (order != null) {
            orderOfTransfer = order;
            View root = getView();
            if (root != null) {
                // The root from onCreateView is emptied and replaced with the read-only layout;
                // every later findViewById searches that new child.
                if (root instanceof ViewGroup) {
                    ViewGroup container = ((ViewGroup) root);
                    container.removeAllViews();
                    container.addView(LayoutInflater.from(context).inflate(R.layout.order_detail_fragment_detail_read_only, container, false));
                }
                // Hides rows of the shared read-only layout that this kind of order does not show.
                root.findViewById(R.id.read_layout_no).setVisibility(View.GONE);
                root.findViewById(R.id.findShopCustomerTypeView).setVisibility(View.GONE);
                root.findViewById(R.id.input_custom_type_other_layout).setVisibility(View.GONE);
                root.findViewById(R.id.customerSourceOtherLayout).setVisibility(View.GONE);
                root.findViewById(R.id.customerTypeOtherLayout).setVisibility(View.GONE);
                root.findViewById(R.id.shopTypeLayout).setVisibility(View.GONE);
                root.findViewById(R.id.manageTypeView).setVisibility(View.GONE);
                root.findViewById(R.id.customerStatusBoxStarMaList).setVisibility(View.GONE);
                root.findViewById(R.id.resourceLayout).setVisibility(View.GONE);

                ((TextView) root.findViewById(R.id.tv_addresssView)).setText("预计投资");

                LinearLayout transferForShopLayout = root.findViewById(R.id.customerTypeOtherLayout);    //转让人类型（个人/公司）
                LinearLayout transferPhoneLayout = root.findViewById(R.id.shopTypeLayout);

                ((TextView) root.findViewById(R.id.tv_agent)).setText(order.getCreateUserName());      //经纪人
                ((TextView) root.findViewById(R.id.tv_account)).setText(order.getAgent().getName());  //所属账号

                TextView isVip = root.findViewById(R.id.isVip);
                // A vipDrag of 0 shows "否"; any other value shows "是".
                if (order.getVipDrag() == 0) {
                    isVip.setText("否");
                } else {
                    isVip.setText("是");
                }
                // The invalid-reason row appears only when the customer status text contains the
                // invalid-customer marker.
                if (order.getCustomerStatus().contains("无效客户")) {
                    root.findViewById(R.id.customerRestCause).setVisibility(View.VISIBLE);
                    ((TextView) root.findViewById(R.id.causeText)).setText(order.getInvalidReason());
                }

                // The transferor rows stay visible only when the customer type is exactly "店铺转让";
                // they were already hidden above.
                if (!order.getCustomerType().equals("店铺转让")) {
                    transferForShopLayout.setVisibility(View.GONE);
                    transferPhoneLayout.setVisibility(View.GONE);
                }

                ((TextView) root.findViewById(R.id.tv_allotStaffDuty)).setText(order.getAllotStaffDuty());
                ((TextView) root.findViewById(R.id.tv_allotStaffName)).setText(order.getAllotStaffName());
                ((TextView) root.findViewById(R.id.tv_createTime)).setText(order.getCreateTime());  //导入时间
                ((TextView) root.findViewById(R.id.tv_allotTime)).setText(order.getAllotTime());    //分配时间
                // With no allotted staff name, the range and type rows are hidden and the
                // btn_xuanSearch button is shown; otherwise only that button is hidden.
                if (TextUtils.isEmpty(order.getAllotStaffName())) {   //判断是否已分选----------------
                    root.findViewById(R.id.shopRange).setVisibility(View.GONE);
                    root.findViewById(R.id.shopRange2).setVisibility(View.GONE);
                    root.findViewById(R.id.item_type).setVisibility(View.GONE);
                    root.findViewById(R.id.btn_xuanSearch).setVisibility(View.VISIBLE);
                } else {
                    root.findViewById(R.id.btn_xuanSearch).setVisibility(View.GONE);
                }

                ((TextView) root.findViewById(R.id.collMoney)).setText(String.valueOf(order.getContract().getCollectMoney()));

                ((TextView) root.findViewById(R.id.id)).setText(order.getOrderNumber());
                ((TextView) root.findViewById(R.id.customerContact)).setText(order.getShopTitle());     //店铺名称
                ((TextView) root.findViewById(R.id.customerRanking)).setText(order.getCustomerRanking());  //客户星级
                ((TextView) root.findViewById(R.id.customerStatus)).setText(order.getCust_state());  //客户状态显示
                ((TextView) root.findViewById(R.id.customerType)).setText(order.getCustomerType());   //店铺类型
                ((TextView) root.findViewById(R.id.customerSource)).setText(order.getCustomerSource());   //客户来源
                ((TextView) root.findViewById(R.id.customerFindShopGroup)).setText(order.getIndustry());   //店铺分类

                TextView customerCityView = root.findViewById(R.id.customerCity);

                // The area id string is rebuilt from the loaded order, so a later submit keeps the
                // current areas even if the picker is never touched.
                selectCityValueString = "";
                String customerCityString = "";
                for (int k = 0; k < order.getArea_ids().size(); k++) {  //对应客户城市文本显示
                    Task task = order.getArea_ids().get(k);
                    customerCityString += task.getLabel() + ",";
                    selectCityValueString += task.getId() + ",";
                }
                // Drops the trailing comma. For example, labels "A" and "B" build "A,B," and
                // become "A,B"; with no areas the string stays empty.
                if (customerCityString.contains(",") && customerCityString.length() > 0) {
                    customerCityString = customerCityString.substring(0, customerCityString.length() - 1);
                }
                if (selectCityValueString.contains(",") && selectCityValueString.length() > 0) {
                    selectCityValueString = selectCityValueString.substring(0, selectCityValueString.length() - 1);
                }

                // Marks each loaded area id as checked in the shared area tree, at the city level
                // and the level below it, and clears the flag of every other area. An empty
                // id string splits into one empty token, which matches no id.
                List<String> splitIds = Arrays.asList(selectCityValueString.split(","));
                // Ids are compared as decimal strings, so an area with id 7 is checked when the
                // list holds "7".
                for (int j = 0; j < MenuHelper.getAreaList().size(); j++) {
                    CityBean city = MenuHelper.getAreaList().get(j);
                    for (int m = 0; m < city.getChildren().size(); m++) {
                        CityBean.CityChildBean cityChildBean = city.getChildren().get(m);
                        cityChildBean.setCheck(splitIds.contains("" + cityChildBean.getId()));
                        if (cityChildBean.getChildren() != null) {
                            for (int x = 0; x < cityChildBean.getChildren().size(); x++) {
                                CityBean.CityChildBean.CityChildBeanX cityChildBeanX = cityChildBean.getChildren().get(x);
                                cityChildBeanX.setCheck(splitIds.contains("" + cityChildBeanX.getId()));
                            }
                        }
                    }
                }


                // The joined area labels, such as "A,B", fill the city row.
                customerCityView.setText(customerCityString);
                ((TextView) root.findViewById(R.id.revenue)).setText(order.getInvest_money() + "元");  //预计投资
                ((TextView) root.findViewById(R.id.shopSize)).setText(order.getSquare());           //平米
                ((TextView) root.findViewById(R.id.rent)).setText(order.getRent());
                ((TextView) root.findViewById(R.id.transferFee)).setText(String.format("%s", order.getTransferFee()));   //转让费  期望转让费
                TextView noteText = root.findViewById(R.id.extraPhone);
                // A note that is null or the literal text "null" shows "暂无" instead.
                if (order.getNote() != null && !"null".equals(order.getNote())) {
                    noteText.setText(order.getNote());          //店铺描述
                } else {
                    noteText.setText("暂无");
                }

                ((TextView) root.findViewById(R.id.customerTransferType)).setText(order.getManagementType());
                ((TextView) root.findViewById(R.id.managementStatus)).setText(order.getRunningStatus());


                // This button is the way into the editable form.
                root.findViewById(R.id.customerExitCancel).setOnClickListener((v) -> {
                    edit();
                });

                // The flag is cleared after use, so later reloads after a save or a cancel stay
                // read-only.
                if (isEdit) {
                    edit();
                    isEdit = false;
                }


            }
        }
    }

    private ArrayList custom_state_list = new ArrayList();

    /**
     * Replaces the current layout with the editable form, wires every picker and input, prefills
     * the form from orderOfTransfer, and installs the submit handler. Each call builds a fresh
     * form, so values picked in an earlier session live on only through the shared fields.
     */
    public void edit() {
        View root = getView();
        // Returns without doing anything when the view is gone, for example after the view has
        // been destroyed.
        if (root == null) {
            return;
        }
        if (root instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) root;
            container.removeAllViews();
            container.addView(LayoutInflater.from(context).inflate(R.layout.order_detail_fragment_detail_editable, container, false));


            // Hides form groups this order type does not use, and shows the find-shop square and
            // rent menu rows in place of the free-text size and rent inputs.
            root.findViewById(R.id.customerRanking_group).setVisibility(View.GONE);
            root.findViewById(R.id.customerType_group).setVisibility(View.GONE);
            root.findViewById(R.id.input_custom_type_other_layout).setVisibility(View.GONE);
            root.findViewById(R.id.customerTypeOtherLayout).setVisibility(View.GONE);
            root.findViewById(R.id.shopTypeLayout).setVisibility(View.GONE);
            root.findViewById(R.id.managementStatus_group).setVisibility(View.GONE);
            root.findViewById(R.id.customerTransferType_group).setVisibility(View.GONE);
            root.findViewById(R.id.edit_layout_sq).setVisibility(View.GONE);
            root.findViewById(R.id.edit_layout_rent).setVisibility(View.GONE);
            root.findViewById(R.id.squareview_findshop).setVisibility(View.VISIBLE);
            root.findViewById(R.id.rentView_findshop).setVisibility(View.VISIBLE);
            View selectCityLayout = root.findViewById(R.id.layout_select_city);
            TextView tv_address_title = root.findViewById(R.id.tv_address_title);
            tv_address_title.setText("预计投资");
            View buttonGroup = root.findViewById(R.id.editToolbar);
            buttonGroup.setVisibility(View.VISIBLE);

            //取消编辑，重新加载详情
            buttonGroup.findViewById(R.id.label_back).setOnClickListener(v -> {
                // Cancelling drops the form without sending anything and swaps the loading layout
                // back in; the reload then rebuilds the read-only view.
                ViewGroup container2 = (ViewGroup) root;
                container2.removeAllViews();
                container2.addView(LayoutInflater.from(context).inflate(R.layout.common_fragment_loading, container2, false));
                ((RotateLoading) root.findViewById(R.id.loading)).start();
                ((TextView) root.findViewById(R.id.status)).setText("正在获取详情.");
                getOrderDetail();
            });

            //客户星级
            TextView customerRankingText = root.findViewById(R.id.customerRankingText);
            root.findViewById(R.id.customerRanking_group).setOnClickListener((v) -> {
                SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerRankingMenu());
                dialog.setOnMenuClickListener((menu -> {
                    customerRankingText.setText(menu.getText());
                    // The ranking value is sent only if the user picks one; opening the form does
                    // not set it.
                    submitParamCustomerRanking = menu.getFormattedValue();
                }));
                dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
            });

            //*********************************平方Menu
            TextView squareText = root.findViewById(R.id.customerStatuspeifang);
            squareText.setOnClickListener((v) -> {
                // The dialog gets the list as the menu request left it, so it is empty if that
                // request has not succeeded.
                SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(sq_list);
                dialog.setOnMenuClickListener((menu -> {
                    squareText.setText(menu.getText());
                    // The formatted value goes to submit, and the label to the row.
                    sqValue = menu.getFormattedValue();
                }));
                dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
            });



            //*********************************租金Menu
            TextView rentText = root.findViewById(R.id.customerStatusText_rent);
            rentText.setOnClickListener((v) -> {
                SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(re_list);
                dialog.setOnMenuClickListener((menu -> {
                    rentText.setText(menu.getText());
                    // Same as the square picker: the label goes to the row, and the value goes
                    // into reValue for submit.
                    reValue = menu.getFormattedValue();
                }));
                dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
            });

            TextView customerCategoryText = root.findViewById(R.id.customerTypeText);
            TextView industryText = root.findViewById(R.id.customerTypeText2);//行业类型
            root.findViewById(R.id.shopCategory_group).setOnClickListener((v) -> {
                IndustryPickerDialog dialog = IndustryPickerDialog.newInstance();
                dialog.setOnIndustrySelectedListener(((parentMenu, childMenu) -> {
                    StringBuilder industryLabel = new StringBuilder();
                    // The path is rebuilt on every pick: key 0 holds the parent value and key 1
                    // the child value, each only when that level was chosen. It stays empty unless
                    // the user picks, and it goes to the presenter on submit.
                    industryPath.clear();
                    if (parentMenu != null) {
                        // Parent and child labels are joined with no separator.
                        industryLabel.append(parentMenu.getText());
                        industryPath.put(0, parentMenu.getValue());
                    }
                    if (childMenu != null) {
                        industryLabel.append(childMenu.getText());
                        industryPath.put(1, childMenu.getValue());
                    }
                    industryText.setText(industryLabel.toString());
                }));
                dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
            });

            TextView customerFindShopText = root.findViewById(R.id.customerFindShopText);
            // A new area picker is made for each form. The previous one is removed from the
            // lifecycle first, so pickers from earlier edit sessions stop observing it.
            PickerUtils pickerUtils = new PickerUtils(getContext(), selectCityLayout);
            if (currentPickerUtils != null) {
                getLifecycle().removeObserver(currentPickerUtils);
            }
            currentPickerUtils = pickerUtils;
            getLifecycle().addObserver(pickerUtils);
            pickerUtils.setOnAddressSelectedListener(new PickerUtils.OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(List<PickerUtils.SelectCityBean> selectCityBean) {
                    // Rebuilds both strings from the picked items and trims the trailing comma, as
                    // in the read-only view. For example, picks with values 3 and 9 give "3,9".
                    // The id string replaces the one submit sends.
                    String customerCityString = "";
                    selectCityValueString = "";
                    for (int k = 0; k < selectCityBean.size(); k++) {  //对应客户城市文本显示
                        customerCityString += selectCityBean.get(k).getLabel() + ",";
                        selectCityValueString += selectCityBean.get(k).getValue() + ",";
                    }
                    if (customerCityString.length() > 0) {
                        customerCityString = customerCityString.substring(0, customerCityString.length() - 1);
                    }
                    customerFindShopText.setText(customerCityString);    //客户开店城市
                    if (selectCityValueString.length() > 0) {
                        selectCityValueString = selectCityValueString.subSequence(0, selectCityValueString.length() - 1).toString();
                    }
                }
            });

            root.findViewById(R.id.renovationCheckCity).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker panel is shown by renovationCheckCity and hidden by
                    // label_forward; its selection callback does not close it.
                    selectCityLayout.setVisibility(View.VISIBLE);
                }
            });
            root.findViewById(R.id.label_forward).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCityLayout.setVisibility(View.GONE);
                }
            });

            TextView customerTransferTypeText = root.findViewById(R.id.customerTransferTypeText);
            root.findViewById(R.id.customerTransferType_group).setOnClickListener((v) -> {
                SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getManagementTypeMenu());
                dialog.setOnMenuClickListener((menu -> {
                    customerTransferTypeText.setText(menu.getText());
                    submitParamManagementType = menu.getFormattedValue();
                }));
                dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
            });

            TextView managementStatusText = root.findViewById(R.id.managementStatusText);
            root.findViewById(R.id.managementStatus_group).setOnClickListener((v) -> {
                SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getRunningStatusMenu());
                dialog.setOnMenuClickListener((menu -> {
                    managementStatusText.setText(menu.getText());
                    submitParamManagementStatus = menu.getFormattedValue();
                }));
                dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
            });

            TextView customerDescriptionTextCount = root.findViewById(R.id.shopDescriptionTextCount);

            EditText shopName = root.findViewById(R.id.shopName);
            shopName.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    String inputString = s.toString();
                    // Shows a counter such as "3/40" for a three-character name and hides it when
                    // the field is empty. The count is only shown; this code puts no limit on the
                    // length.
                    if (inputString != null && inputString.length() > 0) {
                        customerDescriptionTextCount.setVisibility(View.VISIBLE);
                        customerDescriptionTextCount.setText(String.format("%s/40", inputString.length()));
                    } else {
                        customerDescriptionTextCount.setVisibility(View.GONE);
                    }
                }
            });
            EditText revenue = root.findViewById(R.id.inputInvest);              //预计投资
            // Allows digits and a decimal point, at most 9 characters.
            revenue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            revenue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});  //限制输入长度

            EditText shopSize = root.findViewById(R.id.inputSize);            //平米
            EditText inputRent = root.findViewById(R.id.inputRent);          //租金
            EditText inputTransferFee = root.findViewById(R.id.inputTransferFee);      //转让费
            TextView inputServiceMoney = root.findViewById(R.id.inputServiceMoney);    //服务费
            EditText inputRestCause = root.findViewById(R.id.inputRestCause); //客户无效原因

            inputTransferFee.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    // Recomputes the service fee on each edit of the transfer fee. Every menu
                    // whose id is not greater than the input overwrites the result, so the last
                    // match in list order wins. For example, with ids 0, 50000 and 100000 in that
                    // order, an input of 60000 ends on the 50000 entry. If no entry matches, the
                    // earlier value stays.
                    List<Menu> serviceChargeMenu = MenuHelper.getServiceChargeMenu();
                    try {
                        int input = Integer.parseInt(s.toString());
                        for (Menu menu : serviceChargeMenu) {
                            if (menu.getId() > input) {
                                continue;
                            }
                            submitServiceMoney = String.format("%s", menu.getValue());
                            inputServiceMoney.setText(String.format("%s", menu.getValue()));
                        }
                    } catch (Exception e) {
                        submitServiceMoney = "";
                        inputServiceMoney.setText(String.format("0"));
                    }
                }
            });

            root.findViewById(R.id.customerStatusCause).setOnClickListener(v -> {
                SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getInvalidReasonMenu());
                dialog.setOnMenuClickListener(menu -> {
                    // Only the text field is filled; submit reads the reason back from it.
                    inputRestCause.setText(menu.getText());
                });
                dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
            });

            EditText note = root.findViewById(R.id.note);               //转让原因

            RadioGroup vipRadioGroup = root.findViewById(R.id.vipRadioGroup);
            // Keeps submitParamVip in step with the radio buttons; any other checked id leaves it
            // unchanged.
            vipRadioGroup.setOnCheckedChangeListener((viewGroup, checkedId) -> {
                switch (checkedId) {
                    case R.id.selectFalse:
                        submitParamVip = "0";
                        break;
                    case R.id.selectTrue:
                        submitParamVip = "1";
                        break;
                }
            });

            // The prefill needs a loaded order. Without one the form stays blank, and the shared
            // selection fields keep their earlier values.
            if (orderOfTransfer != null) {
                customerRankingText.setText(orderOfTransfer.getCustomerRanking());        //客户星级
                customerCategoryText.setText(orderOfTransfer.getCustomerType());//店铺类型
                shopName.setText(orderOfTransfer.getShopTitle());                        //店铺名字
                industryText.setText(orderOfTransfer.getIndustry());//行业类型

                String customerAreaString = "";

                // Only the labels are shown here; the id string sent on submit was already set by
                // onGetOrderDetailSuccess.
                for (int i = 0; i < orderOfTransfer.getArea_ids().size(); i++) {
                    customerAreaString += orderOfTransfer.getArea_ids().get(i).getLabel() + ",";
                }
                if (customerAreaString.contains(",") && customerAreaString.length() > 0) {
                    customerFindShopText.setText(customerAreaString.substring(0, customerAreaString.length() - 1));
                } else {
                    customerFindShopText.setText(customerAreaString);
                }
                revenue.setText(orderOfTransfer.getInvest_money());                        //预计投资
                shopSize.setText(String.format("%s", orderOfTransfer.getSize()));          //平米
                inputRent.setText(String.format("%s", orderOfTransfer.getRent()));          //租金

                // The menu rows show the current labels, but sqValue and reValue are not set from
                // them, so only a fresh pick sends square or rent.
                squareText.setText(orderOfTransfer.getSquare());
                rentText.setText(orderOfTransfer.getRent());

                // Setting this text triggers the fee watcher above, which sets submitServiceMoney
                // from the menu; the next assignments then overwrite it with the contract's
                // collect money. That order decides which fee is sent when the transfer fee is not
                // edited.
                inputTransferFee.setText(String.format("%s", orderOfTransfer.getTransferFee()));   // 转让费
                if (orderOfTransfer.getNote() != null && !"null".equals(orderOfTransfer.getNote())) {
                    note.setText(orderOfTransfer.getNote());      //店铺描述
                } else {
                    note.setText("");      //店铺描述
                }


                managementStatusText.setText(orderOfTransfer.getRunningStatus());
                customerTransferTypeText.setText(orderOfTransfer.getManagementType());
                submitServiceMoney = String.valueOf(orderOfTransfer.getContract().getCollectMoney());
                // The value is set directly and again through the radio listener when check()
                // fires; both give the same "0" or "1" for a 0/1 flag.
                submitParamVip = String.valueOf(orderOfTransfer.getVipDrag());
                if (orderOfTransfer.getVipDrag() == 0) {
                    vipRadioGroup.check(R.id.selectFalse);
                } else {
                    vipRadioGroup.check(R.id.selectTrue);
                }
                // An invalid customer sends status code "6" and makes the reason required on
                // submit. isLowLevel is set only here, so it stays true for later forms in this
                // fragment.
                if (orderOfTransfer.getCustomerStatus().contains("无效客户")) {
                    isLowLevel = true;
                    submitParamCustomerStatus = "6";
                    root.findViewById(R.id.customerStatusCause).setVisibility(View.VISIBLE);
                    root.findViewById(R.id.customerRestCause).setVisibility(View.VISIBLE);
                    inputRestCause.setText(orderOfTransfer.getInvalidReason());       //客户无效原因（状态为无效客户时才会显示）
                }
            }
            // Only non-empty selections and texts are sent, except invest_money, which goes in
            // even when empty. params is a field and is cleared at the start of every submit.
            buttonGroup.findViewById(R.id.edit_btn_group).setOnClickListener(v -> {
                params.clear();
                // Keys are added in order, but a validation failure returns early, leaving params
                // partly filled until the next submit clears it.
                params.put("fs_no", fsNo);
                String shopTitle = shopName.getText().toString();
                if (!TextUtils.isEmpty(shopTitle)) {
                    params.put(PARAM_SHOP_TITLE, shopTitle);
                }

                //**********客户星级参数
                if (submitParamCustomerRanking != null && !submitParamCustomerRanking.equals("")) {
                    params.put(PARAM_CUSTOMER_RANKING, submitParamCustomerRanking);
                }
                //************客户状态参数
                if (submitParamCustomerStatus != null && !submitParamCustomerStatus.equals("")) {
                    params.put(PARAM_CUSTOMER_STATUS, submitParamCustomerStatus);
                }
                //****************服务费
                if (submitServiceMoney != null && !submitServiceMoney.equals("") && !submitServiceMoney.equals("null")) {
                    params.put(PARAM_SERVICE_MONEY, submitServiceMoney);
                }


                //************转让方类型
                if (submitParamCustomerType != null && !submitParamCustomerType.equals("")) {
                    params.put(PARAM_CUSTOMER_TYPE, submitParamCustomerType);
                }

                //***********************************店铺来源
                if (submitParamCustomerSource != null && !submitParamCustomerSource.equals("")) {
                    params.put(PARAM_CUSTOMER_SOURCE, submitParamCustomerSource);
                }
                //*******经营状态参数
                if (submitParamManagementStatus != null && !submitParamManagementStatus.equals("")) {
                    params.put(PARAM_MANAGEMENT_STATUS, submitParamManagementStatus);
                }

                //--------------------------店铺经营
                if (submitParamManagementType != null && !submitParamManagementType.equals("")) {
                    params.put(PARAM_MANAGEMENT_TYPE, submitParamManagementType);
                }
                if (submitParamVip != null && !submitParamVip.equals("")) {
                    params.put(PARAM_VIP, submitParamVip);
                }
                String investMoney = revenue.getText().toString();
                params.put("invest_money", investMoney);
                // Submit is refused when no area is selected; nothing is sent and the form stays
                // open.
                if (selectCityValueString.length() == 0) {
                    Toaster.show("期望区域不能为空");
                    return;
                }
                params.put("area_ids", selectCityValueString);
                if (!TextUtils.isEmpty(sqValue)) {
                    params.put("square", sqValue);
                }
                if (!TextUtils.isEmpty(reValue)) {
                    params.put("rent", reValue);
                }
                if (isLowLevel) {   //客户状态为无效原因值
                    // For invalid customers an empty reason blocks submit; otherwise the reason is
                    // sent as "invalid_reason".
                    if (TextUtils.isEmpty(inputRestCause.getText().toString())) {
                        Toaster.show("请输入客户无效原因.");
                        return;
                    } else {
                        params.put("invalid_reason", inputRestCause.getText().toString());
                    }
                }

                // The same investment text, when not empty, is also sent under the "address" key.
                String revenueText = revenue.getText().toString();
                if (!TextUtils.isEmpty(revenueText)) {
                    params.put(PARAM_ADDRESS, revenueText);
                }

                //店铺转让费
                String transferFee = inputTransferFee.getText().toString();
                if (!TextUtils.isEmpty(transferFee)) {
                    params.put(PARAM_TRANSFER_FEE, transferFee);
                }
                String description = note.getText().toString();
                if (!TextUtils.isEmpty(description)) {
                    params.put(PARAM_DESCRIPTION, description);
                }
                // Without a presenter the tap does nothing visible. Otherwise the update is sent,
                // and the loading dialog is shown until onUpdateOrderDetailResult closes it.
                if (presenter != null) {
                    presenter.updateOrderDetail(params, industryPath);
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

    /**
     * Service fee for submit: the contract's collect money on open, then whatever the transfer-fee
     * watcher picks; an empty string means it is not sent.
     */
    private String submitServiceMoney;

    /**
     * Request keys for the update call; the submit handler puts each value under its key.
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
    private final String PARAM_SERVICE_MONEY = "service_money";
    private final String PARAM_CAUSE = "invalid_reason";

    /**
     * Comma-separated area ids, such as "3,9". It is set by the detail load and by the area
     * picker, and an empty value blocks submit.
     */
    private String selectCityValueString = "";

    /**
     * Values picked in the form's dialogs; each is sent only when non-null and non-empty.
     */
    private String submitParamCustomerType;
    private String submitParamCustomerStatus;
    private String submitParamCustomerRanking;
    private boolean isLowLevel = false;           //是否为无效客户-----如果是，提交的参数带上invalid_reason
    private String submitParamCustomerSource;
    private String submitParamManagementStatus;
    private String submitParamManagementType;


    /**
     * Industry choice for the update: key 0 holds the parent value and key 1 the child value.
     */
    private SparseIntArray industryPath = new SparseIntArray();

    /**
     * The area picker now registered on the lifecycle, kept so the next edit() can unregister it.
     */
    private PickerUtils currentPickerUtils;


    /**
     * One map reused by every submit and cleared at its start.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    public void onUpdateOrderDetailResult(int result_code, String result_message) {
        // The server message is shown whatever the result.
        Toaster.show(result_message);
        // The null check covers a result that arrives with no dialog open; the field is cleared so
        // a later result cannot finish the same dialog twice.
        if (dialog != null) {
            dialog.finish();
            dialog = null;
        }
        // Code 0 reloads the detail, which swaps the read-only layout back in with the saved
        // values. Other codes keep the form open.
        if (result_code == 0) {
            getOrderDetail();
        }
    }

    /**
     * Shows the error. If the loading layout is on screen, its status shows the message and a tap
     * on it retries.
     */
    @Override
    public void onGetOrderDetailFailure(int status_code, String error_message) {
        // The message is always shown. The status update below happens only while the loading
        // layout is in the view.
        Toaster.show(error_message);
        View root = getView();
        if (root == null) {
            return;
        }
        RotateLoading loading = root.findViewById(R.id.loading);
        TextView status = root.findViewById(R.id.status);
        if (loading != null && status != null) {
            loading.stop();
            status.setText(error_message);
            status.setOnClickListener(v -> {
                // The tap listener removes itself before retrying, so more taps during the new
                // request cannot start extra requests. A new failure installs it again.
                status.setOnClickListener(null);
                loading.start();
                status.setText("正在获取详情");
                getOrderDetail();
            });
        }
    }
}
