/*
 * Drives one order's contract screen. It first shows a loading view and asks the presenter for the
 * order's contract. The result then swaps in one of three layouts inside the root view: a preview
 * of an existing contract, a create form when no contract comes back, or an edit form opened from
 * the preview. The order's customer type arrives as a sticky "order_updater" event and sets
 * clientType, which picks field labels, hidden sections and request keys. The text watchers, date
 * pickers and submit handlers share state through fields (discount, serviceCharge, the deadlines,
 * the refund and discount flags, contractNumber). Presenter callbacks then write into whichever
 * layout is showing.
 */
package nortalix.puxiansheng.com.contract.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.victor.loading.rotate.RotateLoading;

import java.util.HashMap;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.contract.ContractContract;
import nortalix.puxiansheng.com.contract.ContractOfTransferPresenter;
import nortalix.puxiansheng.com.entity.Contract;
import nortalix.puxiansheng.com.entity.ContractOfTransfer;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailResponse;
import nortalix.puxiansheng.com.widget.SimpleTextWatcher;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

/**
 * The view side of the contract screen: every server call goes through the presenter and comes
 * back through the IContractView callbacks near the end, which rebuild or update the current
 * layout.
 */
public class ContractOfTransferFragment extends BaseFragment implements ContractContract.IContractView<ContractOfTransferPresenter> {

    /**
     * Filled by setPresenter; every method that sends a request checks it for null, so requests
     * made before it is set do nothing.
     */
    private ContractOfTransferPresenter presenter;

    public final static int MODE_INSERT = 0;

    public final static int MODE_PREVIEW = 1;

    /**
     * Customer-type codes kept in clientType; getClientType maps the order's type label onto them,
     * and 0 means no known type yet. The submit handlers also compare clientType with the literals
     * 2 and 1, which equal TYPE_MAKE_OVER and TYPE_RENT_AND_SALE.
     */
    public final static int TYPE_RENT_AND_SALE = 1;

    public final static int TYPE_MAKE_OVER = 2;

    public final static int TYPE_FIND_SHOP = 3;

    public final static int TYPE_ENTER_INTO = 4;

    /**
     * Read from the fragment arguments in onCreate; getContract and getContractNumbers skip the
     * request and both submit handlers refuse to send while it is empty.
     */
    private String orderNumber;

    /**
     * Refund date as year-month-day without zero padding; null after "no refund" is chosen, and
     * the submit handlers add refund_date only when it is non-empty.
     */
    private String refundDeadline;

    /**
     * Dialog shown while an insert or edit request is pending; the result callbacks finish it and
     * set this back to null so a later result does not finish it twice.
     */
    private LoadingDialog loadingDialog;

    /**
     * Discount amount shared by the fee and discount watchers and the submit handlers; the
     * reduction_money and reduction_no keys go into a request only while this is above zero.
     */
    private long discount;

    /**
     * For the make-over type this is the fee tier picked from the service-charge menu; for the
     * other types the create form sets it to transfer fee minus discount. The create submit
     * rejects a value of zero or below, and the preview reloads it from the contract amount.
     */
    private long serviceCharge;

    /**
     * One of the TYPE_ constants, or 0 until a sticky order event arrives or when the type label
     * is unknown; 0 matches no case in the layout switches, so every optional section keeps its
     * layout default.
     */
    private int clientType;

    /**
     * Mirror the discount and refund radio groups; the submit handlers use them to set
     * is_reduction and is_refund and, in the create form, to demand the matching inputs.
     */
    private boolean hasDiscount = false;

    private boolean hasRefund = false;

    /**
     * Request key for the full-custody VIP choice, sent only for the make-over type;
     * submitParamVip holds its value, "1" for yes and "0" for no.
     */
    private final String PARAM_VIP = "vip_drag";

    private String submitParamVip = "0";

    /**
     * Label put into the create form's empty-fee message; the layout switches change it per
     * customer type.
     */
    private String toastStr = "转让费";

    /**
     * setUserVisibleHint refetches only while this is true, and it starts false.
     */
    private boolean isFirstLoad = false;

    /**
     * Sent as "type" in the contract-number request: 0 for the automatic request when the create
     * form opens, 1 once the user taps the generate button.
     */
    private int genType = 0;

    /**
     * Contract number obtained for the create form; empty means none yet. onGetContractSuccess
     * shows the create form on a null contract only while this is empty, and getContractNumbers
     * asks for confirmation before replacing a non-empty one.
     */
    private String contractNumber = "";

    /**
     * Last contract received in onGetContractSuccess; the edit layout reads its prefill values
     * from it and casts it to ContractOfTransfer.
     */
    private Contract contract;

    /**
     * Set from the sticky "pool_start" event; while true the generate button only shows a toast
     * and requests no number.
     */
    private boolean isPools = false;

    /**
     * Becomes true once the preview finds the change permission in AppConfig's list; it is passed
     * to presenter.editContract and is never reset to false here.
     */
    private boolean isChange = false;

    /**
     * Zero-padded year-month-day strings chosen in the pickers; an empty value stops either submit
     * handler with a prompt.
     */
    private String startDeadline = "";

    private String endDeadline = "";

    /**
     * Picker timestamps for the same dates, kept only to reject a start after the end; 0 means not
     * chosen, which turns the ordering check off.
     */
    private Long startDate = 0L;

    private Long endDate = 0L;

    /**
     * Creates the fragment without arguments, so orderNumber stays null and no contract is ever
     * requested.
     */
    public static ContractOfTransferFragment newInstance() {
        return new ContractOfTransferFragment();
    }

    /**
     * Puts the order number into the arguments, where onCreate reads it back; that number keys
     * every request this fragment makes.
     */
    public static ContractOfTransferFragment newInstance(String orderNumber) {
        ContractOfTransferFragment fragment = new ContractOfTransferFragment();
        Bundle args = new Bundle();
        args.putString("orderNumber", orderNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the one-argument factory but also puts an "instance" integer into the arguments.
     */
    public static ContractOfTransferFragment newInstance(String orderNumber, int instance) {
        ContractOfTransferFragment fragment = new ContractOfTransferFragment();
        Bundle args = new Bundle();
        args.putString("orderNumber", orderNumber);
        args.putInt("instance", instance);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads orderNumber from the arguments before the view exists, then registers a new presenter
     * built around this view as a lifecycle observer.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderNumber = bundle.getString("orderNumber");
        }
        getLifecycle().addObserver(new ContractOfTransferPresenter(this));
    }

    /**
     * Inflates the loading layout as the root; all later layout switches clear this root and add a
     * new child, so the root must be a ViewGroup for them to show anything.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_fragment_loading, container, false);
    }

    /**
     * Shows the spinner, asks for the contract at once, and then subscribes to order updates,
     * which can trigger a second fetch with the customer type known.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout();
        getContract();
        registerClientDetail();
    }

    /**
     * The sticky observer receives the last posted order detail right away and every later one
     * while this fragment's lifecycle is active. Each delivery shows the spinner, clears
     * contractNumber so a null contract leads back to the create form, and refetches only when the
     * customer type maps to a known code.
     */
    private void registerClientDetail() {
        LiveEventBus.get().with("order_updater", OrderOfTransferDetailResponse.class)
                .observeSticky(this, response -> {
                    loadingLayout();
                    contractNumber = "";
                    clientType = getClientType(response);
                    if (clientType == 0) return;
                    getContract();
                });
    }

    /**
     * Two steps: the first switch turns the customer-type label into an index 0 to 3, or -1 for
     * any other label; the second turns the index into a TYPE_ constant. For example the second
     * label gives index 1 and so TYPE_MAKE_OVER, which is 2. Index -1 matches no case, so an
     * unknown label returns 0.
     */
    private int getClientType(OrderOfTransferDetailResponse response) {
        int clientType = 0;
        int customerType;
        switch (response.getOrderOfTransfer().getCustomerType()) {
            case "商铺租售":
                customerType = 0;
                break;
            case "店铺转让":
                customerType = 1;
                break;
            case "找店选址":
                customerType = 2;
                break;
            case "商家入驻":
                customerType = 3;
                break;
            default:
                customerType = -1;
                break;
        }
        // Index n maps to TYPE constant n + 1; the result of the getVipDrag call in case 1 is not
        // kept.
        switch (customerType) {
            case 0:
                clientType = TYPE_RENT_AND_SALE;
                break;
            case 1:
                response.getOrderOfTransfer().getVipDrag();
                clientType = TYPE_MAKE_OVER;
                break;
            case 2:
                clientType = TYPE_FIND_SHOP;
                break;
            case 3:
                clientType = TYPE_ENTER_INTO;
                break;
        }
        return clientType;
    }

    /**
     * Replaces whatever layout is showing with the loading layout and starts its spinner; nothing
     * happens if the view has not been created yet.
     */
    private void loadingLayout() {
        View container = getView();
        if (container != null && container instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) container;
            viewGroup.removeAllViews();
            viewGroup.addView(LayoutInflater.from(context).inflate(R.layout.common_fragment_loading, viewGroup, false));
            RotateLoading loading = container.findViewById(R.id.loading);
            loading.start();
            TextView status = container.findViewById(R.id.status);
            status.setText("正在获取合同信息.");
        }
    }

    /**
     * Builds the create form: it inflates the layout, wires pickers, watchers, radio groups and
     * the submit button, and adjusts sections per clientType. It then clears contractNumber and
     * requests a fresh number, whose callback fills the number field and relabels the generate
     * button.
     */
    private void loadCreateLayout() {
        Log.e("生成合同","1");
        View container = getView();
        if (container != null) {
            if (container instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) container;
                viewGroup.removeAllViews();
                viewGroup.addView(LayoutInflater.from(context).inflate(R.layout.contract_fragment_transfer_create, viewGroup, false));
            }

            TextView create = container.findViewById(R.id.generate);
            // Marks the request as user-triggered with genType 1; getContractNumbers then asks for
            // confirmation first if a number is already shown.
            create.setOnClickListener(v -> {
                if (isPools) {
                    Toaster.show("资源池不可编辑.");
                    return;
                }
                genType = 1;
                getContractNumbers();
            });

            // Sticky, so the current pool state is applied as soon as the form is built.
            LiveEventBus.get().with("pool_start", Boolean.class).observeSticky(this, isOk -> {
                isPools = isOk;
            });

            TextView transferMoney = container.findViewById(R.id.transferMoney);
            LinearLayout refundView = container.findViewById(R.id.refundView);
            View refundViewLine = container.findViewById(R.id.refundViewLine);
            LinearLayout vipView = container.findViewById(R.id.vipView);
            LinearLayout refundVipView = container.findViewById(R.id.refundVipView);

            //选择开始时间
            final TextView inputStartDeadline = container.findViewById(R.id.inputStartDeadline);
            // The timestamp is stored before the check, so a start date later than the chosen end
            // clears both the text and the stored date, back to "not chosen".
            inputStartDeadline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatePickerDialog dialog = DatePickerDialog.newInstance(0);
                    dialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(int year, int month, int day, long timeStamp) {
                            startDate = timeStamp;
                            if (endDate != 0 && startDate > endDate) {
                                Toaster.show("开始日期不能大于结束日期");
                                inputStartDeadline.setText("");
                                startDeadline = "";
                                startDate = 0L;
                                return;
                            }
                            // Pads month and day to two digits; month 11 and day 5 become "11" and
                            // "05" before being joined with the year by dashes.
                            String monthS = month + "";
                            String daysS = day + "";
                            if (month < 10) {
                                monthS = String.format("0%s", month);
                            }
                            if (day < 10) {
                                daysS = String.format("0%s", day);
                            }
                            startDeadline = String.format("%s-%s-%s", year, monthS, daysS);
                            inputStartDeadline.setText(startDeadline);
                        }
                    });
                    dialog.show(getChildFragmentManager(), "AA");
                }
            });

            //选择结束时间
            final TextView inputEndDeadline = container.findViewById(R.id.inputEndDeadline);
            // Mirror of the start picker: an end date earlier than a chosen start is rejected and
            // cleared.
            inputEndDeadline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatePickerDialog dialog = DatePickerDialog.newInstance(0);
                    dialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(int year, int month, int day, long timeStamp) {
                            endDate = timeStamp;
                            if (startDate != 0 && startDate > endDate) {
                                Toaster.show("结束日期不能小于开始日期");
                                inputEndDeadline.setText("");
                                endDeadline = "";
                                endDate = 0L;
                                return;
                            }
                            String monthS = month + "";
                            String daysS = day + "";
                            if (month < 10) {
                                monthS = String.format("0%s", month);
                            }
                            if (day < 10) {
                                daysS = String.format("0%s", day);
                            }
                            endDeadline = String.format("%s-%s-%s", year, monthS, daysS);
                            inputEndDeadline.setText(endDeadline);
                        }
                    });
                    dialog.show(getChildFragmentManager(), "BB");
                }
            });

            LinearLayout contactMoneyView = container.findViewById(R.id.contactMoneyView);

            //判断是哪种客户类型
            switch (clientType) {
                case TYPE_RENT_AND_SALE:
                    //租金
                    toastStr = "租金";
                    transferMoney.setText("租金");

                    //没有退款
                    refundView.setVisibility(View.GONE);

                    //分割线
                    refundViewLine.setVisibility(View.GONE);

                    //是否全托vip
                    vipView.setVisibility(View.GONE);

                    break;
                case TYPE_MAKE_OVER:
                    break;
                case TYPE_FIND_SHOP:
                    //合同金额
                    toastStr = "合同金额";
                    contactMoneyView.setVisibility(View.GONE);
                    transferMoney.setText("合同金额");

                    //没有退款
                    refundView.setVisibility(View.GONE);

                    //分割线
                    refundViewLine.setVisibility(View.GONE);

                    //是否全托vip
                    vipView.setVisibility(View.GONE);

                    break;
                case TYPE_ENTER_INTO:
                    //合同金额
                    toastStr = "合同金额";
                    contactMoneyView.setVisibility(View.GONE);
                    transferMoney.setText("合同金额");

                    //没有退款
                    refundView.setVisibility(View.GONE);

                    //分割线
                    refundViewLine.setVisibility(View.GONE);

                    //是否全托vip
                    vipView.setVisibility(View.GONE);

                    break;
            }

            TextView amount = container.findViewById(R.id.amount);
            TextView serviceChargeTextView = container.findViewById(R.id.serviceChargeTextView);
            EditText inputDiscount = container.findViewById(R.id.inputDiscount);
            EditText inputTransferFee = container.findViewById(R.id.inputTransferFee);
            // Recomputes service charge and payable amount as the fee is typed. For make-over the
            // charge comes from the service-charge menu. For other types the charge is the fee
            // minus the current discount. A fee outside the int range fails parseInt and the outer
            // catch leaves every value unchanged.
            inputTransferFee.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    try {
                        if (clientType == TYPE_MAKE_OVER) {
                            // An emptied fee zeroes the charge and the amount but leaves discount
                            // as it was.
                            if (TextUtils.isEmpty(s.toString())) {
                                serviceChargeTextView.setText("0");
                                serviceCharge = 0;
                                amount.setText("0");
                            } else {
                                long transferFee = Integer.parseInt(s.toString());
                                // A fee below the current discount, or a discount above the old
                                // charge, clears the discount. Clearing the text also runs the
                                // discount watcher, which resets discount to 0 on the empty
                                // string.
                                if (transferFee < discount) {
                                    discount = 0;
                                    inputDiscount.setText("");
                                    amount.setText(String.format("%s", serviceCharge));
                                }
                                if ((serviceCharge - discount) < 0) {
                                    discount = 0;
                                    inputDiscount.setText("");
                                    amount.setText(String.format("%s", serviceCharge));
                                }
                                // Each menu entry whose id is at or below the fee overwrites the
                                // charge, so the last matching entry in menu order wins. With
                                // entries of id 0, 10000 and 50000 in that order and a fee of
                                // 20000, the id-10000 entry sets the charge. A fee below every id
                                // leaves the old charge.
                                for (Menu menu : MenuHelper.getServiceChargeMenu()) {
                                    if (menu.getId() > transferFee) {
                                        continue;
                                    }
                                    serviceChargeTextView.setText(String.format("%s", menu.getValue()));
                                    serviceCharge = menu.getValue();
                                    if (TextUtils.isEmpty(inputDiscount.getText().toString())) {
                                        discount = 0;
                                    } else {
                                        // Re-reads the discount field on each match so the amount
                                        // shown is the chosen tier value minus the current
                                        // discount.
                                        discount = Integer.parseInt(inputDiscount.getText().toString());
                                    }
                                    amount.setText(String.format("%s", (menu.getValue() -discount)));
                                }
                            }

                        } else {
                            // Here the fee itself is the charge: with fee 1000 and discount 200,
                            // serviceCharge becomes 800 and the amount shows 800, while the charge
                            // field shows 1000. Non-numeric text shows amount 0 and keeps the old
                            // serviceCharge.
                            try {
                                serviceChargeTextView.setText(s.toString());
                                serviceCharge = Long.parseLong(s.toString()) - discount;
                                amount.setText(String.format("%s", (Long.parseLong(s.toString()) - discount)));
                            }catch (Exception e) {
                                amount.setText("0");
                            }
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            });
            // Keeps discount within the amount it reduces. Setting the clamped text runs this
            // watcher again with a value that now passes. Example: charge 300 and typed 500 give
            // text "300", discount 300, amount 0, and one toast.
            inputDiscount.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    if (clientType == TYPE_MAKE_OVER) {
                        // A negative charge leaves the discount untouched, and empty or invalid
                        // text falls to the catch, which zeroes the discount and shows the full
                        // charge.
                        if (serviceCharge < 0) return;
                        try {
                            discount = Long.parseLong(s.toString());
                            if (discount > serviceCharge) {
                                inputDiscount.setText(String.format("%s", serviceCharge));
                                discount = serviceCharge;
                                Toaster.show("优惠金额不能大于服务费");
                            }
                            amount.setText(String.format("%s", (serviceCharge - discount)));
                        } catch (NumberFormatException e) {
                            discount = 0;
                            amount.setText(String.format("%s", serviceCharge));
                        }
                    } else {
                        // Other types clamp against the typed fee instead; with no positive fee
                        // the watcher returns early and keeps the previous discount value.
                        long transferFeeValue;
                        try {
                            transferFeeValue = Long.parseLong(inputTransferFee.getText().toString());
                        } catch (NumberFormatException e) {
                            // 转让费未填写或无效时不计算优惠
                            transferFeeValue = 0;
                        }
                        if (transferFeeValue <= 0) return;
                        try {
                            discount = Long.parseLong(s.toString());
                            if (discount > transferFeeValue) {
                                inputDiscount.setText(String.format("%s", transferFeeValue));
                                discount = transferFeeValue;
                                Toaster.show("优惠金额不能大于原有费用");
                            }
                            amount.setText(String.format("%s", (transferFeeValue - discount)));
                        } catch (Exception e) {
                            discount = 0;
                            amount.setText(String.format("%s", 0));
                        }
                    }
                }
            });

            //优惠设置
            LinearLayout couponNumberInputContainer = container.findViewById(R.id.inputCouponNumberContainer);
            LinearLayout couponNumberInputContainer2 = container.findViewById(R.id.inputCouponNumberContainer2);
            RadioGroup couponSelectRadioGroup = container.findViewById(R.id.discountSelector);
            // Choosing "no discount" hides both coupon rows and clears the discount. The amount
            // then goes back to the service charge for make-over, or to the raw fee text for the
            // other types.
            couponSelectRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId) {
                    case R.id.hasDiscount:
                        couponNumberInputContainer.setVisibility(View.VISIBLE);
                        couponNumberInputContainer2.setVisibility(View.VISIBLE);
                        hasDiscount = true;
                        break;
                    case R.id.hasNoDiscount:
                        couponNumberInputContainer.setVisibility(View.GONE);
                        couponNumberInputContainer2.setVisibility(View.GONE);
                        hasDiscount = false;
                        discount = 0;
                        inputDiscount.setText("");
                        if(clientType == TYPE_MAKE_OVER) {
                            amount.setText(String.format("%s",serviceCharge));
                        }else {
                            amount.setText(String.format("%s", inputTransferFee.getText().toString()));
                        }
                        break;
                }
            });
            EditText couponNumberInput = container.findViewById(R.id.inputCouponNumber);

            //退款
            View refundDateView = container.findViewById(R.id.refundDate);
            View refundRateInputContainer = container.findViewById(R.id.inputRefundRateContainer);
            TextView refundDeadlineText = container.findViewById(R.id.refundDeadlineText);
            refundDateView.setOnClickListener(v -> {
                DatePickerDialog dialog = new DatePickerDialog();
                dialog.setOnDateSelectedListener((year, month, day, timeStamp) -> {
                    refundDeadline = String.format("%s-%s-%s", year, month, day);
                    refundDeadlineText.setText(refundDeadline);
                });
                dialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
            });
            EditText refundRateInput = container.findViewById(R.id.inputRefundRate);
            TextView countOfContactNote = container.findViewById(R.id.countOfContractNote);
            EditText inputContactNote = container.findViewById(R.id.inputContactNote);
            // Shows a "length/200" counter while the note has text and hides it when the note is
            // empty; it only counts and does not limit the length.
            inputContactNote.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    int currentLength = s.toString().length();
                    if (currentLength > 0) {
                        countOfContactNote.setVisibility(View.VISIBLE);
                        countOfContactNote.setText(String.format("%s/200", currentLength));
                        return;
                    }
                    countOfContactNote.setVisibility(View.GONE);
                }
            });
            final RadioGroup refundSelector = container.findViewById(R.id.refundSelector);
            // Choosing "no refund" hides the refund inputs and clears the rate and deadline so
            // they are not sent.
            refundSelector.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId) {
                    case R.id.hasRefund:
                        refundDateView.setVisibility(View.VISIBLE);
                        refundRateInputContainer.setVisibility(View.VISIBLE);
                        hasRefund = true;
                        break;
                    case R.id.hasNoRefund:
                        refundDateView.setVisibility(View.GONE);
                        refundRateInputContainer.setVisibility(View.GONE);
                        refundDeadline = null;
                        refundRateInput.setText("");
                        hasRefund = false;
                        break;
                }
            });

            //vip部分布局隐藏和显示
            final LinearLayout linearLayout = container.findViewById(R.id.refundView);
            final View view = container.findViewById(R.id.refundViewLine);

            //是否全托vip
            RadioGroup vipRadioGroup = container.findViewById(R.id.vipRadioGroup);
            // Full-custody VIP hides the refund section and its divider, and clearing it shows
            // them again; submitParamVip follows the choice.
            vipRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.selectTrue:
                            linearLayout.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                            refundVipView.setVisibility(View.GONE);
                            submitParamVip = "1";
                            break;
                        case R.id.selectFalse:
                            linearLayout.setVisibility(View.VISIBLE);
                            view.setVisibility(View.VISIBLE);
                            submitParamVip = "0";
                            refundVipView.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
            // Checking the "no" button fires the listener above, so the form starts with the
            // refund section visible and the VIP value "0".
            submitParamVip = "0";
            vipRadioGroup.check(R.id.selectFalse);
            View insert = container.findViewById(R.id.insert);
            registerLiveData(insert);
            // Builds the insert request one key at a time; each failed check shows a toast and
            // returns, so nothing is sent unless every check passes. Checks run in this order:
            // order number, VIP choice (make-over only), contract number, fee, both dates,
            // discount, service charge, refund.
            insert.setOnClickListener(view1 -> {
                Map<String, String> map = new HashMap<>();
                if (TextUtils.isEmpty(orderNumber)) {
                    Toaster.show("系统未知错误，请尝试返回订单列表或退出程序重新打开。");
                    return;
                }
                map.put("message_no", orderNumber);
                if(this.clientType==2) {
                    if (submitParamVip == null || submitParamVip.equals("")) {
                        Toaster.show("请选择是否全托VIP");
                        return;
                    }
                    map.put(PARAM_VIP, submitParamVip);
                }
                if (TextUtils.isEmpty(contractNumber)) {
                    Toaster.show("无效的合同编号，请重新点击获取合同编号。");
                    return;
                }
                map.put("signed_no", contractNumber);
                String transferFeeS = inputTransferFee.getText().toString();
                if (TextUtils.isEmpty(transferFeeS)) {
                    Toaster.show(String.format("%s不能为空.", toastStr));
                    return;
                }
                // Make-over and rent-and-sale send the fee as charge_money; the other types send
                // it as signed_money.
                if (clientType == 2 || clientType == 1) {
                    map.put("charge_money", transferFeeS);
                } else {
                    map.put("signed_money", transferFeeS);
                }
                if (startDeadline.isEmpty()) {
                    Toaster.show("请选择开始日期");
                    return;
                } else {
                    map.put("operate_start", startDeadline);
                }
                if (endDeadline.isEmpty()) {
                    Toaster.show("请选择结束日期");
                    return;
                } else {
                    map.put("operate_end", endDeadline);
                }
                String discountS = inputDiscount.getText().toString();
                String couponNumberS = couponNumberInput.getText().toString();
                // is_reduction follows the radio choice, while the reduction fields below depend
                // only on discount being positive.
                if (hasDiscount) {
                    if (TextUtils.isEmpty(discountS)) {
                        Toaster.show("优惠金额不能为空.");
                        return;
                    }
                    map.put("is_reduction", String.valueOf(1));
                } else {
                    map.put("is_reduction", String.valueOf(0));
                }
                if (discount > 0) {
                    map.put("reduction_money", discountS);
                    map.put("reduction_no", couponNumberS);
                }
                // For non-make-over types serviceCharge is fee minus discount, so a discount equal
                // to the fee (1000 and 1000 give 0) stops submission here.
                if (serviceCharge <= 0) {
                    Toaster.show("无效的服务费，请重新设置。");
                    return;
                }
                String refundRateS = refundRateInput.getText().toString();
                if (hasRefund) {
                    if (TextUtils.isEmpty(refundRateS)) {
                        Toaster.show("退款比例不能为空.");
                        return;
                    }
                    if (TextUtils.isEmpty(refundDeadline)) {
                        Toaster.show("退款期限不能为空.");
                        return;
                    }
                    map.put("is_refund", String.valueOf(1));
                } else {
                    map.put("is_refund", String.valueOf(0));
                }
                // The rate and deadline are sent whenever they hold values, even with is_refund 0;
                // choosing "no refund" is what clears them.
                if (!TextUtils.isEmpty(refundRateS)) map.put("refund_proportion", refundRateS);
                if (!TextUtils.isEmpty(refundDeadline)) map.put("refund_date", refundDeadline);
                String inputContactNoteS = inputContactNote.getText().toString();
                map.put("signed_remark", inputContactNoteS);
                // Sends straight away with no confirmation dialog; onInsertResult finishes the
                // loading dialog and refetches on success.
                insertContract(map);
            });
            // Runs after the type switch and the VIP default, so the VIP row ends up hidden for
            // every customer type.
            vipView.setVisibility(View.GONE);
        }
        // Clearing first means getContractNumbers takes the no-confirmation path and requests a
        // number with the current genType.
        contractNumber = "";
        getContractNumbers();
    }

    /**
     * Fills the read-only preview from a contract and decides who may open the edit form; the
     * contract is cast to ContractOfTransfer, which must match its runtime type.
     */
    private void loadPreviewLayout(Contract contract) {
        Log.e("生成合同","2");
        View container = getView();
        if (container != null) {
            if (container instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) container;
                viewGroup.removeAllViews();
                viewGroup.addView(LayoutInflater.from(context).inflate(R.layout.contract_fragment_transfer_preview, viewGroup, false));
            }
            TextView isRefund = container.findViewById(R.id.isRefund);
            TextView isDiscount = container.findViewById(R.id.isDiscount);
            TextView contractNumber = container.findViewById(R.id.contractNumber);
            contractNumber.setText(contract.getContractNumber());
            TextView transferFee = container.findViewById(R.id.transferFee);
            // Make-over shows the contract's transfer fee, the other types its contract amount.
            if(this.clientType==2) {
                transferFee.setText(((ContractOfTransfer)contract).getFormattedTransferFee());
            }else {
                transferFee.setText(contract.getFormattedContractAmount());
            }

            TextView formattedServiceCharge = container.findViewById(R.id.serviceChargeTextView);
            formattedServiceCharge.setText(contract.getFormattedContractAmount());

            TextView receiptReductionMoney = container.findViewById(R.id.receiptReductionMoney);
            receiptReductionMoney.setText(String.valueOf(contract.getReceiptReductionMoney()));

            TextView discount = container.findViewById(R.id.discount);
            ContractOfTransfer contractOfTransfer = (ContractOfTransfer) contract;
            discount.setText(contractOfTransfer.getFormattedDiscount());

            TextView couponNumber = container.findViewById(R.id.couponNumber);
            couponNumber.setText(contractOfTransfer.getCouponNumber());

            TextView collectMoney = container.findViewById(R.id.amount);
            collectMoney.setText(String.valueOf(contractOfTransfer.getCollectMoney()));

            TextView refundDate = container.findViewById(R.id.refundDate);
            refundDate.setText(contractOfTransfer.getRefundDate());

            TextView refundRate = container.findViewById(R.id.refundRate);
            refundRate.setText(contractOfTransfer.getFormattedRefundRate());

            TextView contactNote = container.findViewById(R.id.targetDescription);
            contactNote.setText(contract.getContractNote());

            TextView isVip = container.findViewById(R.id.isVip);
            if (contractOfTransfer.getIsVipDrag() == 1) {
                isVip.setText("是");
            } else {
                isVip.setText("否");
            }

            LinearLayout refundLayout1 = container.findViewById(R.id.refundLayout_1);
            LinearLayout refundLayout2 = container.findViewById(R.id.refundLayout_2);

            LinearLayout discountLayout1 = container.findViewById(R.id.discountLayout1);
            LinearLayout discountLayout2 = container.findViewById(R.id.discountLayout2);

            ImageView edit = container.findViewById(R.id.edit);

            //客户类型
            TextView transferMoney = container.findViewById(R.id.transferMoney);
            LinearLayout vipLayout = container.findViewById(R.id.vipLayout);
            LinearLayout contactMoneyView = container.findViewById(R.id.contactMoneyView);

            LinearLayout refundLayout = container.findViewById(R.id.refundLayout);
            View refundLayoutDivider = container.findViewById(R.id.refundLayoutLine);

            //合同期限
            TextView operateDeadlineText = container.findViewById(R.id.contract_operate_deadline);
            // Joins start and end with a dash, as the server returns them.
            operateDeadlineText.setText(contractOfTransfer.getOperate_start() + "-" + contractOfTransfer.getOperate_end());

            //判断是哪种客户类型
            switch (clientType) {
                case TYPE_RENT_AND_SALE:
                    //租金
                    toastStr = "租金";
                    transferMoney.setText("租金");

                    //是否全托vip
                    vipLayout.setVisibility(View.GONE);

                    break;
                // In the preview, make-over shows the refund rows only for non-VIP contracts.
                case TYPE_MAKE_OVER:
                    if (contractOfTransfer.getIsVipDrag() != 1) {
                        refundLayout.setVisibility(View.VISIBLE);
                        refundLayoutDivider.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_FIND_SHOP:
                    //合同金额
                    toastStr = "合同金额";
                    contactMoneyView.setVisibility(View.GONE);
                    transferMoney.setText("合同金额");

                    //是否全托vip
                    vipLayout.setVisibility(View.GONE);

                    break;
                case TYPE_ENTER_INTO:
                    //合同金额
                    toastStr = "合同金额";
                    contactMoneyView.setVisibility(View.GONE);
                    transferMoney.setText("合同金额");

                    //是否全托vip
                    vipLayout.setVisibility(View.GONE);

                    break;
            }

            registerLiveData(edit);
            // For an editable contract the edit icon shows only with the change permission, found
            // by scanning AppConfig's list. For any other contract a click listener is still
            // attached and the icon keeps its layout visibility.
            if (contractOfTransfer.getIsEditable() > 0) {
                for (String sl : AppConfig.getPermissions()) {
                    if (sl.equals("api/pxs/appbss/customer/customer_signed_change")) {
                        isChange = true;
                        break;
                    }
                }
                if (isChange) {
                    edit.setVisibility(View.VISIBLE);
                    edit.setOnClickListener(view -> {
                        loadEditLayout();
                    });
                } else {
                    edit.setVisibility(View.GONE);
                }
            } else {
                edit.setOnClickListener(view -> {
                    loadEditLayout();
                });
            }

            // Rows for refund and discount details are hidden when the contract has none.
            if (contractOfTransfer.getIsRefund() == 1) {
                isRefund.setText("是");
            } else {
                isRefund.setText("否");
                refundLayout1.setVisibility(View.GONE);
                refundLayout2.setVisibility(View.GONE);
            }
            if (contractOfTransfer.getIsReduction() == 1) {
                isDiscount.setText("是");
            } else {
                isDiscount.setText("否");
                discountLayout1.setVisibility(View.GONE);
                discountLayout2.setVisibility(View.GONE);
            }
            // Loads serviceCharge from the shown contract so the edit form's discount clamp starts
            // from it.
            serviceCharge = Long.parseLong(contract.getFormattedContractAmount());

            vipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the edit form prefilled from the cached contract field, so onGetContractSuccess must
     * have stored a ContractOfTransfer first. The accept button sends an edit request, and the
     * preview button returns to the preview without refetching.
     */
    private void loadEditLayout() {
        View container = getView();
        if (container != null) {
            if (container instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) container;
                viewGroup.removeAllViews();
                viewGroup.addView(LayoutInflater.from(context).inflate(R.layout.contract_fragment_transfer_edit, viewGroup, false));
            }

            TextView transferMoney = container.findViewById(R.id.transferMoney);
            LinearLayout vipLayout = container.findViewById(R.id.vipLayout);
            LinearLayout contactMoneyView = container.findViewById(R.id.contactMoneyView);

            LinearLayout refundLayout = container.findViewById(R.id.refundLayout);
            View refundLayoutLine = container.findViewById(R.id.refundLayoutLine);

            //vip部分布局隐藏和显示
            RadioGroup vipRadioGroup = container.findViewById(R.id.vipRadioGroup);
            // Same VIP toggle as in the create form, but here it shows and hides the refund layout
            // and its divider.
            vipRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId) {
                    case R.id.selectTrue:
                        refundLayout.setVisibility(View.GONE);
                        refundLayoutLine.setVisibility(View.GONE);
                        submitParamVip = "1";
                        break;
                    case R.id.selectFalse:
                        refundLayout.setVisibility(View.VISIBLE);
                        refundLayoutLine.setVisibility(View.VISIBLE);
                        submitParamVip = "0";
                        break;
                }
            });

            //判断是哪种客户类型
            switch (clientType) {
                case TYPE_RENT_AND_SALE:

                    //租金
                    toastStr = "租金";
                    transferMoney.setText("租金");

                    //是否全托vip
                    vipLayout.setVisibility(View.GONE);

                    break;
                case TYPE_MAKE_OVER:
                    // Preselects the VIP button from the contract; check() fires the listener
                    // above, which sets the refund layout and submitParamVip to match.
                    ContractOfTransfer contractOfTransfer = (ContractOfTransfer) contract;
                    if (contractOfTransfer.getIsVipDrag() != 1) {
                        refundLayout.setVisibility(View.VISIBLE);
                        refundLayoutLine.setVisibility(View.VISIBLE);
                        submitParamVip = "0";
                        vipRadioGroup.check(R.id.selectFalse);

                    } else {
                        submitParamVip = "1";
                        vipRadioGroup.check(R.id.selectTrue);
                    }
                    break;
                case TYPE_FIND_SHOP:
                    //合同金额
                    toastStr = "合同金额";
                    contactMoneyView.setVisibility(View.GONE);
                    transferMoney.setText("合同金额");

                    //是否全托vip
                    vipLayout.setVisibility(View.GONE);

                    break;
                case TYPE_ENTER_INTO:
                    //合同金额
                    toastStr = "合同金额";
                    contactMoneyView.setVisibility(View.GONE);
                    transferMoney.setText("合同金额");

                    //是否全托vip
                    vipLayout.setVisibility(View.GONE);

                    break;
            }

            TextView contractNumber = container.findViewById(R.id.contractNumber);
            // Keeps the existing refund date so an unchanged edit still sends refund_date.
            refundDeadline = ((ContractOfTransfer) contract).getRefundDate();
            if (contract != null) contractNumber.setText(contract.getContractNumber());

            TextView amount = container.findViewById(R.id.amount);
            if (contract != null) amount.setText(contract.getFormattedContractAmount());

            TextView serviceChargeTextView = container.findViewById(R.id.serviceChargeTextView);
            EditText inputDiscount = container.findViewById(R.id.inputDiscount);
            if (contract != null)
                serviceChargeTextView.setText(((ContractOfTransfer) contract).getFormattedServiceCharge());

            EditText inputTransferFee = container.findViewById(R.id.inputTransferFee);
            // The fee is prefilled before its watcher is attached, so loading the form does not
            // recompute the service charge from the menu.
            if (clientType == TYPE_MAKE_OVER) {
                inputTransferFee.setText(((ContractOfTransfer) contract).getFormattedTransferFee());
            } else {
                inputTransferFee.setText(contract.getFormattedContractAmount());
            }
            // Same recalculation as the create form, except that for non-make-over types it
            // updates the displayed charge and amount but not the serviceCharge field.
            inputTransferFee.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    try {
                        if (clientType == TYPE_MAKE_OVER) {
                            if (TextUtils.isEmpty(s.toString())) {
                                serviceChargeTextView.setText("0");
                                serviceCharge = 0;
                                amount.setText("0");
                            } else {
                                long transferFee = Integer.parseInt(s.toString());
                                if (transferFee < discount) {
                                    discount = 0;
                                    inputDiscount.setText("");
                                    amount.setText(String.format("%s", serviceCharge));
                                }
                                if ((serviceCharge - discount) < 0) {
                                    discount = 0;
                                    inputDiscount.setText("");
                                    amount.setText(String.format("%s", serviceCharge));
                                }
                                for (Menu menu : MenuHelper.getServiceChargeMenu()) {
                                    if (menu.getId() > transferFee) {
                                        continue;
                                    }
                                    serviceChargeTextView.setText(String.format("%s", menu.getValue()));
                                    serviceCharge = menu.getValue();
                                    if (TextUtils.isEmpty(inputDiscount.getText().toString())) {
                                        discount = 0;
                                    } else {
                                        discount = Integer.parseInt(inputDiscount.getText().toString());
                                    }
                                    amount.setText(String.format("%s", (menu.getValue() -discount )));
                                }
                            }

                        } else {
                            try {
                                serviceChargeTextView.setText(s.toString());
                                amount.setText(String.format("%s", (Long.parseLong(s.toString()) - discount)));
                            }catch (Exception e) {
                                amount.setText("0");
                            }
                        }
                    } catch (NumberFormatException e) {

                    }
                }
            });

            //选择开始时间
            final TextView inputStartDeadline = container.findViewById(R.id.inputStartDeadline);
            // The date fields are not prefilled from the contract, so unless a date was picked
            // earlier in this fragment the accept button asks for both dates.
            inputStartDeadline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatePickerDialog dialog = DatePickerDialog.newInstance(0);
                    dialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(int year, int month, int day, long timeStamp) {
                            startDate = timeStamp;
                            if (endDate != 0 && startDate > endDate) {
                                Toaster.show("开始日期不能大于结束日期");
                                inputStartDeadline.setText("");
                                startDeadline = "";
                                startDate = 0L;
                                return;
                            }
                            String monthS = month + "";
                            String daysS = day + "";
                            if (month < 10) {
                                monthS = String.format("0%s", month);
                            }
                            if (day < 10) {
                                daysS = String.format("0%s", day);
                            }
                            startDeadline = String.format("%s-%s-%s", year, monthS, daysS);
                            inputStartDeadline.setText(startDeadline);
                        }
                    });
                    dialog.show(getChildFragmentManager(), "AA");
                }
            });

            //选择结束时间
            final TextView inputEndDeadline = container.findViewById(R.id.inputEndDeadline);
            inputEndDeadline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatePickerDialog dialog = DatePickerDialog.newInstance(0);
                    dialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(int year, int month, int day, long timeStamp) {
                            endDate = timeStamp;
                            if (startDate != 0 && startDate > endDate) {
                                Toaster.show("结束日期不能小于开始日期");
                                inputEndDeadline.setText("");
                                endDeadline = "";
                                endDate = 0L;
                                return;
                            }
                            String monthS = month + "";
                            String daysS = day + "";
                            if (month < 10) {
                                monthS = String.format("0%s", month);
                            }
                            if (day < 10) {
                                daysS = String.format("0%s", day);
                            }
                            endDeadline = String.format("%s-%s-%s", year, monthS, daysS);
                            inputEndDeadline.setText(endDeadline);
                        }
                    });
                    dialog.show(getChildFragmentManager(), "BB");
                }
            });
            // This prefill runs before the discount watcher exists, so the discount field text
            // changes but the discount value does not.
            if (contract != null) {
                inputDiscount.setText(((ContractOfTransfer) contract).getFormattedDiscount());
                ((RadioButton) container.findViewById(R.id.hasDiscount)).setChecked(!((ContractOfTransfer) contract).getFormattedDiscount().equals(""));
            }
            // Same clamping as the create form, with one message for both types.
            inputDiscount.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    if (clientType == TYPE_MAKE_OVER) {
                        if (serviceCharge < 0) return;
                        try {
                            discount = Long.parseLong(s.toString());
                            if (discount > serviceCharge) {
                                inputDiscount.setText(String.format("%s", serviceCharge));
                                discount = serviceCharge;
                                Toaster.show("优惠金额不能大于原有费用");
                            }
                            amount.setText(String.format("%s", (serviceCharge - discount)));
                        } catch (NumberFormatException e) {
                            discount = 0;
                            amount.setText(String.format("%s", serviceCharge));
                        }
                    } else {
                        long transferFeeValue;
                        try {
                            transferFeeValue = Long.parseLong(inputTransferFee.getText().toString());
                        } catch (NumberFormatException e) {
                            // 转让费未填写或无效时不计算优惠
                            transferFeeValue = 0;
                        }
                        if (transferFeeValue <= 0) return;
                        try {
                            discount = Long.parseLong(s.toString());
                            if (discount > transferFeeValue) {
                                inputDiscount.setText(String.format("%s", transferFeeValue));
                                discount = transferFeeValue;
                                Toaster.show("优惠金额不能大于原有费用");
                            }
                            amount.setText(String.format("%s", (transferFeeValue - discount)));
                        } catch (Exception e) {
                            discount = 0;
                            amount.setText(String.format("%s", 0));
                        }
                    }
                }
            });

            //优惠设置
            LinearLayout couponNumberInputContainer = container.findViewById(R.id.inputCouponNumberContainer);
            LinearLayout couponNumberInputContainer2 = container.findViewById(R.id.inputCouponNumberContainer2);
            RadioGroup couponSelectRadioGroup = container.findViewById(R.id.discountSelector);
            EditText couponNumberInput = container.findViewById(R.id.inputCouponNumber);
            // Same discount toggle as the create form; it is attached before the prefill below so
            // the check() calls run it.
            couponSelectRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId) {
                    case R.id.hasDiscount:
                        couponNumberInputContainer.setVisibility(View.VISIBLE);
                        couponNumberInputContainer2.setVisibility(View.VISIBLE);
                        hasDiscount = true;
                        break;
                    case R.id.hasNoDiscount:
                        couponNumberInputContainer.setVisibility(View.GONE);
                        couponNumberInputContainer2.setVisibility(View.GONE);
                        hasDiscount = false;
                        discount = 0;
                        inputDiscount.setText("");
                        if(clientType == TYPE_MAKE_OVER) {
                            amount.setText(String.format("%s",serviceCharge));
                        }else {
                            amount.setText(String.format("%s", inputTransferFee.getText().toString()));
                        }
                        break;
                }
            });

            // A discounted contract checks "has discount" and refills the amount and coupon. The
            // amount text now reaches the watcher above and sets discount. Otherwise checking "no
            // discount" fires the listener, which zeroes the discount and resets the amount.
            ContractOfTransfer contractOfTransfer = (ContractOfTransfer) contract;
            if (contractOfTransfer.getIsReduction() == 1) {
                couponNumberInputContainer.setVisibility(View.VISIBLE);
                couponNumberInputContainer2.setVisibility(View.VISIBLE);
                couponSelectRadioGroup.check(R.id.hasDiscount);
                hasDiscount = true;
                inputDiscount.setText(((ContractOfTransfer) contract).getFormattedDiscount());
                couponNumberInput.setText(((ContractOfTransfer) contract).getCouponNumber());
            } else {
                hasDiscount = false;
                couponSelectRadioGroup.check(R.id.hasNoDiscount);
            }

            if (contract != null)
                couponNumberInput.setText(((ContractOfTransfer) contract).getCouponNumber());

            //退款
            View refundDateView = container.findViewById(R.id.refundDate);
            View refundRateInputContainer = container.findViewById(R.id.inputRefundRateContainer);
            TextView refundDeadlineText = container.findViewById(R.id.refundDeadlineText);
            // Pre-checks "has refund" when the contract has a coupon number or a refund rate; the
            // listener is not attached yet, and the isRefund block below sets the final choice.
            if (contract != null) {
                refundDeadlineText.setText(((ContractOfTransfer) contract).getRefundDate());
                if (!((ContractOfTransfer) contract).getCouponNumber().equals("") || !((ContractOfTransfer) contract).getFormattedRefundRate().equals("")) {
                    ((RadioButton) container.findViewById(R.id.hasRefund)).setChecked(true);
                }
            }

            refundDateView.setOnClickListener(v -> {
                DatePickerDialog dialog = new DatePickerDialog();
                dialog.setOnDateSelectedListener((year, month, day, timeStamp) -> {
                    refundDeadline = String.format("%s-%s-%s", year, month, day);
                    refundDeadlineText.setText(refundDeadline);
                });
                dialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
            });
            EditText refundRateInput = container.findViewById(R.id.inputRefundRate);
            if (contract != null)
                refundRateInput.setText(((ContractOfTransfer) contract).getFormattedRefundRate());

            TextView countOfContactNote = container.findViewById(R.id.countOfContractNote);
            EditText inputContactNote = container.findViewById(R.id.inputContactNote);
            if (contract != null) inputContactNote.setText(contract.getContractNote());

            final RadioGroup refundSelector = container.findViewById(R.id.refundSelector);
            refundSelector.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId) {
                    case R.id.hasRefund:
                        refundDateView.setVisibility(View.VISIBLE);
                        refundRateInputContainer.setVisibility(View.VISIBLE);
                        hasRefund = true;
                        break;
                    case R.id.hasNoRefund:
                        refundDateView.setVisibility(View.GONE);
                        refundRateInputContainer.setVisibility(View.GONE);
                        refundRateInput.setText("");
                        refundDeadlineText.setText("");
                        refundDeadline = null;
                        hasRefund = false;
                        break;
                }
            });

            // The contract's refund flag decides the final selection; check() now runs the
            // listener, so "no refund" also clears the rate, date text and deadline prefilled
            // above.
            if (((ContractOfTransfer) contract).getIsRefund() == 1) {
                refundSelector.check(R.id.hasRefund);
                hasRefund = true;
                refundDateView.setVisibility(View.VISIBLE);
                refundRateInputContainer.setVisibility(View.VISIBLE);
                refundDeadlineText.setText(((ContractOfTransfer) contract).getRefundDate());
                // The formatted rate carries a percent sign, which is removed so the field holds
                // only the number, for example "30%" becomes "30".
                String refundRateInputS = ((ContractOfTransfer) contract).getFormattedRefundRate().replace("%", "");
                refundRateInput.setText(refundRateInputS);
            } else {
                hasRefund = false;
                refundSelector.check(R.id.hasNoRefund);
            }

            inputContactNote.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    int currentLength = s.toString().length();
                    if (currentLength > 0) {
                        countOfContactNote.setVisibility(View.VISIBLE);
                        countOfContactNote.setText(String.format("%s/200", currentLength));
                        return;
                    }
                    countOfContactNote.setVisibility(View.GONE);
                }
            });
            View accept = container.findViewById(R.id.accept);
            // Builds the edit request; unlike the create submit it sends no contract number, uses
            // a fixed fee message, and does not check the service charge or the refund inputs.
            accept.setOnClickListener(view -> {
                Map<String, String> map = new HashMap<>();
                if (TextUtils.isEmpty(orderNumber)) {
                    Toaster.show("系统未知错误，请尝试返回订单列表或退出程序重新打开.");
                    return;
                }
                map.put("message_no", orderNumber);
                if(this.clientType==2) {
                    if (submitParamVip == null || submitParamVip.equals("")) {
                        Toaster.show("请选择是否全托VIP");
                        return;
                    }
                    map.put(PARAM_VIP, submitParamVip);
                }
                String transferFeeS = inputTransferFee.getText().toString();
                if (TextUtils.isEmpty(transferFeeS)) {
                    Toaster.show("转让费不能为空。");
                    return;
                }
                if (clientType == 2 || clientType == 1) {
                    map.put("charge_money", transferFeeS);
                } else {
                    map.put("signed_money", transferFeeS);
                }
                if (startDeadline.isEmpty()) {
                    Toaster.show("请选择开始日期");
                    return;
                } else {
                    map.put("operate_start", startDeadline);
                }
                if (endDeadline.isEmpty()) {
                    Toaster.show("请选择结束日期");
                    return;
                } else {
                    map.put("operate_end", endDeadline);
                }
                String discountS = inputDiscount.getText().toString();
                String couponNumberS = couponNumberInput.getText().toString();
                if (discount > 0) {
                    map.put("reduction_money", discountS);
                    map.put("reduction_no", couponNumberS);
                }
                if (hasRefund) {
                    map.put("is_refund", String.valueOf(1));
                } else {
                    map.put("is_refund", String.valueOf(0));
                }
                if (hasDiscount) {
                    if (TextUtils.isEmpty(discountS)) {
                        Toaster.show("优惠金额不能为空.");
                        return;
                    }
                    map.put("is_reduction", String.valueOf(1));
                } else {
                    map.put("is_reduction", String.valueOf(0));
                }
                String refundRateS = refundRateInput.getText().toString();
                if (!TextUtils.isEmpty(refundRateS)) map.put("refund_proportion", refundRateS);
                if (!TextUtils.isEmpty(refundDeadline)) map.put("refund_date", refundDeadline);
                String inputContactNoteS = inputContactNote.getText().toString();
                map.put("signed_remark", inputContactNoteS);
                // The dialog is shown after the request is issued; onEditResult finishes it with
                // the result code, and this listener refetches the contract when that code is 0.
                if (presenter != null) {
                    presenter.editContract(map,isChange);
                    loadingDialog = new LoadingDialog();
                    loadingDialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
                        @Override
                        public void onSetStatus(TextView status) {
                            status.setText("正在修改合同.");
                        }

                        @Override
                        public void onFinish(int code) {
                            if (code == 0) {
                                getContract();
                            }
                        }
                    });
                    loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
                }
            });
            // Returns to the preview of the cached contract; edits not submitted are dropped.
            View preview = container.findViewById(R.id.preview);
            preview.setOnClickListener(view -> {
                if (contract != null) loadPreviewLayout(contract);
            });
            // Hides the VIP row for every type after the prefill above has set its radio buttons.
            vipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation that an added contract cannot be changed, then inserts only when
     * confirmed.
     */
    private void confirmInsertContract(final Map<String, String> map) {
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView textView) {
                textView.setText("注意！\n合同一经添加不可修改，请确定是否添加.");
                textView.setTextColor(Color.parseColor("#F44336"));
            }

            @Override
            public void onResult(boolean isConfirm) {
                if (isConfirm) {
                    insertContract(map);
                }
            }
        });
        dialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    /**
     * Issues the insert and shows a loading dialog whose finish is left to onInsertResult; with no
     * presenter neither happens.
     */
    private void insertContract(final Map<String, String> map) {
        if (presenter != null) {
            presenter.insertContract(map);
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
                @Override
                public void onSetStatus(TextView status) {
                    status.setText("正在提交合同.");
                }

                @Override
                public void onFinish(int code) {

                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    /**
     * Requests a contract number for the order. If one is already held, the user must first
     * confirm that the paper contract will match a new number. Both paths send message_no and the
     * current genType, and both skip the request when the order number is empty.
     */
    private void getContractNumbers() {
        if (!TextUtils.isEmpty(contractNumber)) {
            ConfirmationDialog dialog = ConfirmationDialog.newInstance();
            dialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
                @Override
                public void onSetDialogTitle(TextView textView) {
                    textView.setText("请确保纸质合同和系统生成的编号一致，否则无法通过审核。请确认是否重新生成？");
                }

                @Override
                public void onResult(boolean isConfirm) {
                    if (isConfirm && presenter != null) {
                        final Map<String, String> map = new HashMap<>();
                        if (!TextUtils.isEmpty(orderNumber)) {
                            map.put("message_no", orderNumber);
                            map.put("type", String.valueOf(genType));
                            presenter.getContractNumber(map, "");
                        }
                    }
                }
            });
            dialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
            return;
        }
        if (presenter != null) {
            final Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(orderNumber)) {
                map.put("message_no", orderNumber);
                map.put("type", String.valueOf(genType));
                presenter.getContractNumber(map, "");
            }
        }
    }

    /**
     * Asks for the order's contract; the answer arrives in onGetContractSuccess or
     * onGetContractFailure, which choose the layout.
     */
    final void getContract() {
        if (presenter != null) {
            final Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(orderNumber)) {
                map.put("message_no", orderNumber);
                presenter.getContract(map);
            }
        }
    }

    /**
     * Refetches when the fragment becomes visible, only while isFirstLoad is true, and then clears
     * the flag so it happens once.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirstLoad) {
            getContract();
            isFirstLoad = false;
        }
    }

    @Override
    public void setPresenter(ContractOfTransferPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * An empty number only resets the generate button label. A real number is stored and shown,
     * and the button is relabelled for regeneration, but only while the view exists. The null
     * checks cover layouts that lack these views.
     */
    @Override
    public void onGetContractNumberSuccess(String number) {
        View container = getView();
        if (TextUtils.isEmpty(number)) {
            if (container != null) {
                TextView generate = container.findViewById(R.id.generate);
                if (generate != null) generate.setText("生成");
            }
            return;
        }
        if (container != null) {
            contractNumber = number;
            TextView contractNumber = container.findViewById(R.id.contractNumber);
            TextView generate = container.findViewById(R.id.generate);
            if (contractNumber != null && generate != null) {
                contractNumber.setText(number);
                generate.setText("重新生成");
            }
        }
    }

    /**
     * Shows the failure message in the number field, and only when the current layout has that
     * field.
     */
    @Override
    public void onGetContractNumberFailure(int code, String message) {
        View container = getView();
        if (container != null) {
            TextView contractNumber = container.findViewById(R.id.contractNumber);
            if (contractNumber != null) {
                contractNumber.setText(message);
            }
        }
    }

    /**
     * A code of 0 sets the shared BaseActivity.isContract flag and refetches, so the preview
     * replaces the create form; the toast shows for every code.
     */
    @Override
    public void onInsertResult(int code, String message) {
        Toaster.show(message);
        if (code == 0) {
            BaseActivity.isContract = true;
            getContract();
        }
        if (loadingDialog != null) {
            loadingDialog.finish(code);
            loadingDialog = null;
        }
    }

    /**
     * Only reports the result and closes the dialog; the refetch after a successful edit is left
     * to the listener attached in the accept handler.
     */
    @Override
    public void onEditResult(int code, String message) {
        Toaster.show(message);
        if (loadingDialog != null) {
            loadingDialog.finish(code);
            loadingDialog = null;
        }
    }

    /**
     * A contract is cached, previewed and broadcast: its collect money goes out as
     * "formattedAmount" and its VIP flag as "if_vip". A null contract opens the create form only
     * while no contract number is held, so a refetch after a number was generated keeps the
     * current layout.
     */
    @Override
    public void onGetContractSuccess(Contract contract) {
        if (contract != null) {
            this.contract = contract;
            loadPreviewLayout(contract);
            LiveEventBus.get().with("formattedAmount", String.class).post(String.valueOf(((ContractOfTransfer) contract).getCollectMoney()));
            LiveEventBus.get().with("if_vip", boolean.class).post((((ContractOfTransfer) contract).getIsVipDrag() == 1) ? true : false);
        } else {
            if (contractNumber.equals("")) {
                loadCreateLayout();
            }
        }

        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }

    }

    /**
     * Only code 1 leads to the create form; other failure codes leave the current layout, usually
     * the loading view, in place.
     */
    @Override
    public void onGetContractFailure(int code, String message) {
        if (code == 1) {
            loadCreateLayout();
        }
    }

    /**
     * Reports whether the fragment is still attached.
     */
    @Override
    public boolean isAlive() {
        return isAdded();
    }


}
