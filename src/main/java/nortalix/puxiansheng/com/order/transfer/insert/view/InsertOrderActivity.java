/*
 * Runs an Android form for entering a new transfer order, with an order tab and a contact tab.
 * Picker dialogs and radio groups store the user's choices in fields, and text watchers keep
 * character counters and the service money field up to date. On submit, the handler checks the
 * required fields, fills the params map, and hands it with the industry and area paths to the
 * presenter. A LoadingDialog stays up until onInsertOrderResult passes it a status. A status of 0
 * closes the screen, and it first opens the transfer order list when a sticky IS_HOME_START event
 * was true.
 */
package nortalix.puxiansheng.com.order.transfer.insert.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.order.transfer.insert.InsertOrderPresenter;
import nortalix.puxiansheng.com.order.transfer.insert.InsertableContract;
import nortalix.puxiansheng.com.order.transfer.list.view.OrdersOfTransferActivity;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.SimpleTextWatcher;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.AddressPickerDialogV2;
import nortalix.puxiansheng.com.widget.dialog.IndustryPickerDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog;
import nortalix.puxiansheng.com.widget.view.UnderLineTextView;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

public class InsertOrderActivity
        extends BaseActivity
        implements InsertableContract.IInsertOrderView<InsertOrderPresenter> {

    /**
     * The two tab headers. The tab that is shown gets text size 18 and the underline; the other
     * gets size 16 and no underline.
     */
    private UnderLineTextView titleOrderButton;

    private UnderLineTextView titleContactButton;

    /**
     * Tab bodies. Exactly one is VISIBLE while the other is GONE, as switched by the tab
     * listeners.
     */
    private View orderInfoContent;

    private View contactInfoContent;

    /**
     * Stored by setPresenter. While it is null, submit still runs every check but sends nothing
     * and shows no loading dialog.
     */
    private InsertOrderPresenter presenter;

    /**
     * Hidden unless the customer type picker returns menu value 118.
     */
    private LinearLayout serviceMoneyView;

    private LinearLayout makeOverView;

    /**
     * Each submitParam field stays null until its picker is used. It then holds the chosen menu's
     * formatted value, which the submit handler checks for null or empty before sending.
     */
    private String submitParamCustomerRanking;

    private String submitParamCustomerStatus;

    private String submitParamCustomerType;

    private String submitParamCustomerSource;

    private String submitParamManagementType;

    private String submitParamManagementStatus;

    private String submitParamCustomerIdentity;

    /**
     * Stays 0 until a gender radio button is checked. It is sent on every submit, even when no
     * gender was chosen.
     */
    private int gender;

    /**
     * Loading dialog for the submit that is in flight. onInsertOrderResult finishes it and sets it
     * back to null.
     */
    private LoadingDialog dialog;


    /**
     * Set to "1" or "0" by the VIP radio group. It is left out of the request while it is null.
     */
    private String submitParamVip;


    // parameters
    private final String PARAM_SHOP_TITLE = "title";
    /**
     * Request keys for the params map. Optional values are put only when they are non-empty;
     * missing required values stop the submit with a toast.
     */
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
    private final String PARAM_NAME = "name";
    private final String PARAM_GENDER = "sex";
    private final String PARAM_CUSTOMER_IDENTITY = "custom_id";
    private final String PARAM_PHONE = "mobile";
    private final String PARAM_WE_CHAT = "wechat";
    private final String PARAM_SERVICE_MONEY = "service_money";
    private final String PARAM_VIP = "vip_drag";
    private final String PARAM_CAUSE = "invalid_reason";


    /**
     * Picked industry levels, keyed 0 for the first level and 1 for the second. The map is passed
     * to the presenter as it is, not through params.
     */
    @SuppressLint("UseSparseArrays")
    private SparseIntArray industryPath = new SparseIntArray();

    /**
     * Picked region levels, keyed 0 for province, 1 for city and 2 for district. Submit refuses to
     * send while this map is empty, so at least one level is required.
     */
    @SuppressLint("UseSparseArrays")
    private SparseIntArray areaPath = new SparseIntArray();


    /**
     * A field rather than a local. It is cleared at the start of each submit attempt, so keys put
     * by an earlier attempt are not sent again.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * True only while the last chosen customer status had menu value 117. When true, submit
     * requires an invalid reason and sends it.
     */
    private boolean isLowLeve;

    /**
     * Filled from the sticky IS_HOME_START event. When true, a successful submit opens the
     * transfer order list before this screen finishes.
     */
    boolean isHome = false;


    @SuppressLint("RtlHardcoded")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the status bar colour and inflates the layout before init() looks up views, because
        // every findViewById call there needs the content view to exist.
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.order_insert_order_activity);
        init();
        // The presenter gets this view and observes the activity lifecycle, so it receives the
        // lifecycle events from here on.
        getLifecycle().addObserver(new InsertOrderPresenter(this));
        // log invalid reason menu
        for (Menu menu : MenuHelper.getInvalidReasonMenu()) {
            Logger.print(menu.toString());
        }
    }

    /**
     * Looks up the views and attaches every listener, including the submit handler that builds the
     * request. It also subscribes to the home-start flag.
     */
    @SuppressWarnings({"CodeBlock2Expr", "ConstantConditions"})
    @SuppressLint("SetTextI18n")
    private void init() {
        findViewById(R.id.btn_back).setOnClickListener(view -> {
            finish();
        });

        orderInfoContent = findViewById(R.id.orderContent);
        contactInfoContent = findViewById(R.id.contactInfoContent);
        serviceMoneyView = findViewById(R.id.serviceMoneyView);
        makeOverView = findViewById(R.id.makeOverView);

        titleOrderButton = findViewById(R.id.titleOrderButton);
        // This lambda reads titleContactButton when it is clicked, not when it is created. The
        // field is assigned a few lines below, so it is set before any click can happen.
        titleOrderButton.setOnClickListener(view -> {
            orderInfoContent.setVisibility(View.VISIBLE);
            contactInfoContent.setVisibility(View.GONE);
            titleOrderButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleOrderButton.showUnderLine(true, true);

            titleContactButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            titleContactButton.showUnderLine(false, true);
        });
        titleContactButton = findViewById(R.id.titleContactButton);
        titleContactButton.setOnClickListener(view -> {
            orderInfoContent.setVisibility(View.GONE);
            contactInfoContent.setVisibility(View.VISIBLE);

            titleOrderButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            titleOrderButton.showUnderLine(false, true);
            titleContactButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleContactButton.showUnderLine(true, true);
        });
        titleOrderButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // Layout has not run yet in onCreate. measure(0, 0), with unspecified width and height,
        // gives the view a measured size before the underline is first shown.
        titleOrderButton.measure(0, 0);
        titleOrderButton.showUnderLine(true, false);

        // 选择客户星级
        TextView customerRankingText = findViewById(R.id.customerRankingText);
        // Each picker builds a fresh bottom menu on every tap. Choosing an entry updates both the
        // label and the stored value.
        findViewById(R.id.customerRanking).setOnClickListener(view -> {
            SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerRankingMenu());
            dialog.setOnMenuClickListener(menu -> {
                customerRankingText.setText(menu.getText());
                submitParamCustomerRanking = menu.getFormattedValue();
            });
            dialog.show(getSupportFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
        });

        // 选择客户状态
        TextView customerStatusText = findViewById(R.id.customerStatusText);
        findViewById(R.id.customerStatus).setOnClickListener(view -> {
            // 无效状态时显示无效原因选择
            SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerStatusMenu());
            dialog.setOnMenuClickListener(menu -> {
                customerStatusText.setText(menu.getText());
                submitParamCustomerStatus = menu.getFormattedValue();
                // A value of 117 shows the cause picker and the free-text cause input and turns on
                // the cause check at submit. Any other value hides them and turns the check off,
                // but inputRestCause keeps its text.
                if (menu.getValue() == 117) {
                    isLowLeve = true;
                    findViewById(R.id.customerStatusCause).setVisibility(View.VISIBLE);
                    findViewById(R.id.customerRestCause).setVisibility(View.VISIBLE);
                } else {
                    isLowLeve = false;
                    findViewById(R.id.customerStatusCause).setVisibility(View.GONE);
                    findViewById(R.id.customerRestCause).setVisibility(View.GONE);
                }
            });
            dialog.show(getSupportFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
        });
        // 选择无效原因
        EditText inputRestCause = findViewById(R.id.inputRestCause);
        // Choosing an invalid reason only copies its text into inputRestCause. The value sent is
        // whatever that input holds at submit, so the user may edit it.
        findViewById(R.id.customerStatusCause).setOnClickListener(view -> {
            SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getInvalidReasonMenu());
            dialog.setOnMenuClickListener(menu -> inputRestCause.setText(menu.getText()));
            dialog.show(getSupportFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
        });
        // 选择客户类型
        TextView customerTypeText = findViewById(R.id.customerTypeText);
        findViewById(R.id.customerTypeSelector).setOnClickListener(view -> {
            SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerTypeMenu());
            dialog.setOnMenuClickListener(menu -> {
                customerTypeText.setText(menu.getText());
                Logger.print(menu.toString());
                submitParamCustomerType = menu.getFormattedValue();
                // A value of 118 shows the make-over and service money rows. Other types hide
                // them, but their inputs keep any text, and the transfer fee and service money are
                // still sent when a fee was typed.
                if (menu.getValue() == 118) {
                    makeOverView.setVisibility(View.VISIBLE);
                    serviceMoneyView.setVisibility(View.VISIBLE);
                } else {
                    makeOverView.setVisibility(View.GONE);
                    serviceMoneyView.setVisibility(View.GONE);
                }
            });
            dialog.show(getSupportFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
        });

        // 选择客户来源
        TextView sourceText = findViewById(R.id.sourceText);
        findViewById(R.id.source).setOnClickListener(view -> {
            SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerSourceMenu());
            dialog.setOnMenuClickListener(menu -> {
                sourceText.setText(menu.getText());
                submitParamCustomerSource = menu.getFormattedValue();
            });
            dialog.show(getSupportFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
        });

        // 选择vip
        RadioGroup vipRadioGroup = findViewById(R.id.vipRadioGroup);

        // An unchecked group, or a checked id other than the two handled here, leaves
        // submitParamVip unchanged.
        vipRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.selectTrue:
                        submitParamVip = "1";
                        break;
                    case R.id.selectFalse:
                        submitParamVip = "0";
                        break;
                }
            }
        });

        // 选择所属行业
        TextView industryText = findViewById(R.id.industryText);
        findViewById(R.id.industry).setOnClickListener(view -> {
            IndustryPickerDialog dialog = IndustryPickerDialog.newInstance();
            // Either level may be null. The label joins the levels' texts with no separator, and
            // only the non-null levels get a key in industryPath.
            dialog.setOnIndustrySelectedListener((first, second) -> {
                StringBuilder builder = new StringBuilder();
                // Clearing first matters: if an earlier pick had two levels and a new one has only
                // the first, key 1 would otherwise keep the old second level.
                industryPath.clear();
                if (first != null) {
                    builder.append(first.getText());
                    industryPath.put(0, first.getValue());
                }

                if (second != null) {
                    builder.append(second.getText());
                    industryPath.put(1, second.getValue());
                }
                industryText.setText(builder.toString());
            });
            dialog.show(getSupportFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
        });

        // 选择店铺所在地区
        @SuppressLint("UseCompatLoadingForDrawables") TextView areaText = findViewById(R.id.areaText);
        areaText.setText("必选");
        findViewById(R.id.area).setOnClickListener(view -> {
            AddressPickerDialogV2 addressPickerDialog = AddressPickerDialogV2.newInstance();
            // Works like the industry picker, over three levels. For example, with a province and
            // city but a null district, areaPath ends up with keys 0 and 1, and the label is the
            // two labels joined.
            addressPickerDialog.setOnAddressSelectedListener((province, city, district) -> {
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
                if (district != null) {
                    builder.append(district.getLabel());
                    areaPath.put(2, district.getValue());
                }
                areaText.setText(builder.toString());
            });
            addressPickerDialog.show(getSupportFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
        });

        // 选择经营类别
        TextView managementTypeText = findViewById(R.id.managementText);
        findViewById(R.id.management).setOnClickListener(view -> {
            SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getManagementTypeMenu());
            dialog.setOnMenuClickListener(menu -> {
                managementTypeText.setText(menu.getText());
                submitParamManagementType = menu.getFormattedValue();
            });
            dialog.show(getSupportFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
        });

        // 选择经营状态
        TextView managementStatusText = findViewById(R.id.managementStatusText);
        findViewById(R.id.managementStatus).setOnClickListener(view -> {
            SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getRunningStatusMenu());
            dialog.setOnMenuClickListener(menu -> {
                managementStatusText.setText(menu.getText());
                submitParamManagementStatus = menu.getFormattedValue();
            });
            dialog.show(getSupportFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
        });

        // 店铺描述
        TextView shopDescriptionTextCount = findViewById(R.id.shopDescriptionTextCount);
        final EditText descriptionInput = findViewById(R.id.inputShopDescription);
        descriptionInput.addTextChangedListener(new SimpleTextWatcher() {
            @SuppressLint("DefaultLocale")
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String text = s.toString();

                // Shows the length over a fixed 40 and hides the counter when the text is empty.
                // The limit in the counter is display only; nothing here enforces it.
                if (text.length() > 0) {
                    shopDescriptionTextCount.setVisibility(View.VISIBLE);
                    shopDescriptionTextCount.setText(String.format("%s/40", text.length()));
                } else {
                    shopDescriptionTextCount.setVisibility(View.GONE);
                }
            }
        });

        // 门牌号文本变化监听
        TextView addressTextCount = findViewById(R.id.addressTextCount);
        final EditText inputAddress = findViewById(R.id.inputAddress);
        inputAddress.addTextChangedListener(new SimpleTextWatcher() {
            @SuppressLint("DefaultLocale")
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                String text = s.toString();

                // Same counter pattern as the description, over a fixed 100.
                if (text.length() > 0) {
                    addressTextCount.setVisibility(View.VISIBLE);
                    addressTextCount.setText(String.format("%s/100", text.length()));
                } else {
                    addressTextCount.setVisibility(View.GONE);
                }
            }
        });

        // 面积
        final EditText inputArea = findViewById(R.id.inputArea);

        // 月租
        final EditText inputRent = findViewById(R.id.inputRent);
        // 转让费
        final EditText inputTransferFee = findViewById(R.id.inputTransferFee);

        final EditText inputServiceMoney = findViewById(R.id.inputServiceMoney);


        // Suggests a service charge from the typed transfer fee. The loop walks the service charge
        // menu in list order and writes the value of every entry whose id is at most the fee. The
        // last such entry in the list therefore wins. For example, with entries in the order ids
        // 0, 100, 500 and a fee of 300, it writes the value for 0 and then for 100. If no entry
        // qualifies, the field keeps its earlier text.
        inputTransferFee.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                List<Menu> serviceChargeMenu = MenuHelper.getServiceChargeMenu();
                try {
                    int serviceMoney = Integer.parseInt(s.toString());
                    for (Menu menu : serviceChargeMenu) {
                        Logger.print(menu.getId() + "~~~" + menu.getValue());
                        if (menu.getId() > serviceMoney) {
                            continue;
                        }
                        inputServiceMoney.setText(String.format("%s", menu.getValue()));
                    }
                } catch (Exception e) {
                    // An empty or non-numeric fee makes parseInt throw, so the service money is
                    // reset to "0". A fee too large for an int is handled the same way.
                    inputServiceMoney.setText(String.format("0"));
                }
            }
        });

        // 备注
        final EditText inputNote = findViewById(R.id.inputNote);
        final TextView countOfNote = findViewById(R.id.countOfNote);
        // Unlike the other counters, this one is never hidden. After the note is cleared it shows
        // 0/200.
        inputNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void afterTextChanged(Editable s) {
                countOfNote.setText(String.format("%s/200", inputNote.getText().length()));
            }
        });


        final EditText inputName = findViewById(R.id.inputName);
        final EditText inputPhone = findViewById(R.id.inputPhone);
        final EditText inputWeChat = findViewById(R.id.inputWeChat);

        // 性别选择
        RadioGroup radioGroup = findViewById(R.id.genderRadioGroup);
        // Ids other than the two handled here leave gender unchanged.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.female:
                    gender = 2; // 女
                    break;
                case R.id.male:
                    gender = 1; // 男
                    break;
            }
        });

        // 选择客户身份
        TextView customerIdentity = findViewById(R.id.customerIdentity);
        findViewById(R.id.identity).setOnClickListener(view -> {
            SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerIdentityMenu());
            dialog.setOnMenuClickListener(menu -> {
                customerIdentity.setText(menu.getText());
                submitParamCustomerIdentity = menu.getFormattedValue();
            });
            dialog.show(getSupportFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
        });

        // 提交
        findViewById(R.id.submit).setOnClickListener(view -> {
            // The checks below run in order and return at the first failure. Keys put before a
            // failure are dropped by this clear on the next attempt. Failures on order fields
            // switch to the order tab with performClick; failures on contact fields switch to the
            // contact tab.
            params.clear();
            String name = descriptionInput.getText().toString();

            // The first required value. Its text is sent under the "title" key.
            if (TextUtils.isEmpty(name)) {
                Toaster.show("请填写店铺名称.");
                titleOrderButton.performClick();
                return;
            }

            params.put(PARAM_SHOP_TITLE, name);

            // 客户星级
            if (submitParamCustomerRanking != null && !submitParamCustomerRanking.equals("")) {
                params.put(PARAM_CUSTOMER_RANKING, submitParamCustomerRanking);
            }

            // 客户状态
            if (submitParamCustomerStatus != null && !submitParamCustomerStatus.equals("")) {
                params.put(PARAM_CUSTOMER_STATUS, submitParamCustomerStatus);
            } else {
                Toaster.show("请选择客户状态.");
                titleOrderButton.performClick();
                return;
            }

            // 客户类型
            if (submitParamCustomerType != null && !submitParamCustomerType.equals("")) {
                params.put(PARAM_CUSTOMER_TYPE, submitParamCustomerType);
            } else {
                Toaster.show("请选择客户类型.");
                titleOrderButton.performClick();
                return;
            }

            // 客户来源
            if (submitParamCustomerSource != null && !submitParamCustomerSource.equals("")) {
                params.put(PARAM_CUSTOMER_SOURCE, submitParamCustomerSource);
            } else {
                Toaster.show("请选择客户来源.");
                titleOrderButton.performClick();
                return;
            }

            // This check returns without switching tabs, unlike the other required checks in the
            // order section.
            if (isLowLeve) {
                if (TextUtils.isEmpty(inputRestCause.getText().toString())) {
                    Toaster.show("请输入客户无效原因.");
                    return;
                }
                params.put(PARAM_CAUSE, inputRestCause.getText().toString());
            }
            // 经营情况状态
            if (submitParamManagementStatus != null && !submitParamManagementStatus.equals("")) {
                params.put(PARAM_MANAGEMENT_STATUS, submitParamManagementStatus);
            }

            // 经营类别
            if (submitParamManagementType != null && !submitParamManagementType.equals("")) {
                params.put(PARAM_MANAGEMENT_TYPE, submitParamManagementType);
            }
            if (submitParamVip != null && !submitParamVip.equals("")) {
                params.put(PARAM_VIP, submitParamVip);
            }

            // The area is checked after several optional keys have already been put. The early
            // return throws those keys away, so nothing partial is sent.
            if (areaPath.size() == 0) {
                titleOrderButton.performClick();
                Toaster.show("请选择店铺所在地区");
                return;
            }

            String address = inputAddress.getText().toString();
            if (!TextUtils.isEmpty(address)) {
                params.put(PARAM_ADDRESS, address);
            }

            // 面积
            String size = inputArea.getText().toString();
            if (!TextUtils.isEmpty(size)) {
                params.put(PARAM_SIZE, size);
            }

            // 月租
            String rent = inputRent.getText().toString();
            if (!TextUtils.isEmpty(rent)) {
                params.put(PARAM_RENT, rent);
            }

            String transferFee = inputTransferFee.getText().toString();
            String serviceMoney = inputServiceMoney.getText().toString();
            // Service money is sent only together with a non-empty transfer fee, and it is sent
            // even when its own text is empty.
            if (!TextUtils.isEmpty(transferFee)) {
                // 转让费
                params.put(PARAM_TRANSFER_FEE, transferFee);
                params.put(PARAM_SERVICE_MONEY, serviceMoney);

            }

            String note = inputNote.getText().toString();
            if (!TextUtils.isEmpty(note)) {
                params.put(PARAM_DESCRIPTION, note);
            }

            String contactName = inputName.getText().toString();
            if (TextUtils.isEmpty(contactName)) {
                Toaster.show("请填写联系人姓名.");
                titleContactButton.performClick();
                return;
            }
            params.put(PARAM_NAME, contactName);

            String phone = inputPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                Toaster.show("请填写客户电话号码.");
                titleContactButton.performClick();
                return;
            }
            params.put(PARAM_PHONE, phone);

            // Always present in the request. It is "0" when no gender was picked.
            params.put(PARAM_GENDER, String.valueOf(gender));

            if (!TextUtils.isEmpty(submitParamCustomerIdentity)) {
                params.put(PARAM_CUSTOMER_IDENTITY, submitParamCustomerIdentity);
            }

            String weChat = inputWeChat.getText().toString();
            if (!TextUtils.isEmpty(weChat)) {
                params.put(PARAM_WE_CHAT, weChat);
            }

            // Every entry is logged before sending. The presenter receives the params map itself,
            // along with both path maps.
            if (presenter != null) {
                for (Map.Entry<String, String> item : params.entrySet()) {
                    Logger.print("key=" + item.getKey() + ", value=" + item.getValue());
                }
                presenter.insertOrder(params, industryPath, areaPath);
                dialog = new LoadingDialog();
                // onFinish gets the status later passed to dialog.finish by onInsertOrderResult.
                // Only status 0 ends the screen; any other status leaves the form filled in so the
                // user can try again.
                dialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
                    @Override
                    public void onSetStatus(TextView statusTextView) {
                        statusTextView.setText("正在提交中.");
                    }

                    @Override
                    public void onFinish(int status) {
                        if (status == 0) {
                            // isHome is set back to false after starting the list, so the list is
                            // launched at most once per flag value.
                            if (isHome) {
                                Intent intent = new Intent(InsertOrderActivity.this, OrdersOfTransferActivity.class);
                                intent.putExtra("from", "Orders");
                                startActivity(intent);
                                isHome = false;
                            }
                            finish();
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), LoadingDialog.class.getSimpleName());
            }

        });

        // observeSticky also delivers the last value posted before this subscription, so a flag
        // posted before this screen opened still reaches isHome. Delivery is tied to this
        // activity's lifecycle.
        LiveEventBus.get().with("IS_HOME_START", Boolean.class).observeSticky(this, isHomeStart -> {
            isHome = isHomeStart;
        });
    }

    /**
     * Part of the view contract. Until this runs, presenter is null and submit only validates.
     */
    @Override
    public void setPresenter(InsertOrderPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Ends the submit started in the submit handler. If a loading dialog is showing, it gets the
     * status, which drives its onFinish callback, and the field is cleared so a later result
     * cannot finish it again. The message is toasted on every call, even when no dialog was set.
     */
    @Override
    public void onInsertOrderResult(int status, String message, BaseHttpResponse response) {
        if (dialog != null) {
            dialog.finish(status);
            dialog = null;
        }
        Toaster.show(message);
    }


}
