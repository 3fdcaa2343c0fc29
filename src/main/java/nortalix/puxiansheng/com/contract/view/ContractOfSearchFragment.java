/*
 * Shows the contract of a search order, switching between a loading screen, a create form and a
 * read-only preview. On view creation it asks the presenter for an existing contract. A returned
 * contract shows the preview; a null contract, or a failure with status 1, shows the create form,
 * which then requests a fresh contract number. The form keeps serviceCharge and discount in fields
 * shared by its text watchers and recomputes the payable amount on each edit. Submit validates the
 * inputs and asks for confirmation before inserting; a successful insert re-fetches the contract
 * so the preview replaces the form.
 */
package nortalix.puxiansheng.com.contract.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

import java.util.HashMap;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.contract.ContractContract;
import nortalix.puxiansheng.com.contract.ContractOfSearchPresenter;
import nortalix.puxiansheng.com.entity.Contract;
import nortalix.puxiansheng.com.entity.ContractOfTransfer;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.widget.SimpleTextWatcher;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

public class ContractOfSearchFragment extends BaseFragment
        implements ContractContract.IContractView<ContractOfSearchPresenter> {
    /**
     * Order number read from the arguments. It is sent as message_no for the number and insert
     * requests, but as fs_no when fetching the contract.
     */
    private String orderNumber;
    private ContractOfSearchPresenter presenter;
    /**
     * Set only by onGetContractNumberSuccess with a non-empty value; submit refuses to proceed
     * while it is empty.
     */
    private String contractNumber;
    private boolean isFirstLoad = false;
    /**
     * Service charge picked from the menu for the current transfer fee. The amount display depends
     * on it, and submit requires it to be above 0.
     */
    private long serviceCharge;
    /**
     * Current discount in the same units as serviceCharge. The discount watcher caps it at
     * serviceCharge, and it is reset to 0 when the coupon is turned off or the field cannot be
     * parsed.
     */
    private long discount;
    /**
     * Refund date chosen in the picker, or null after choosing no refund; it is sent only when
     * non-empty.
     */
    private String refundDeadline;
    /**
     * Non-null only while a submit is in flight. Each closing path finishes it and sets it back to
     * null, so it is closed once and the failure toast below can tell a submit from the first
     * load.
     */
    private LoadingDialog loadingDialog;

    /**
     * Passes the order number through arguments so it survives fragment re-creation; onCreate
     * reads it back.
     */
    public static ContractOfSearchFragment newInstance(String orderNumber) {
        ContractOfSearchFragment fragment = new ContractOfSearchFragment();
        Bundle args = new Bundle();
        args.putString("orderNumber", orderNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            orderNumber = arguments.getString("orderNumber");
        }
        // The getContract call in onViewCreated does nothing unless setPresenter has been called
        // by then.
        getLifecycle().addObserver(new ContractOfSearchPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starts with the loading layout. Both later layouts replace this root's children, so the
        // root must be a ViewGroup for the swap to happen.
        return inflater.inflate(R.layout.common_fragment_loading, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RotateLoading) view.findViewById(R.id.loading)).start();
        ((TextView) view.findViewById(R.id.status)).setText("正在获取合同信息.");
        // Looks for an existing contract; the result decides which layout replaces the spinner.
        getContract();
    }

    private void loadErrorLayout() {

    }

    /**
     * Swaps the loading content for the create form and wires its listeners, then requests a
     * contract number to fill in. The lookups below search the root, which now holds the inflated
     * form.
     */
    private void loadCreateLayout() {
        View view = getView();
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) view;
                container.removeAllViews();
                container.addView(LayoutInflater.from(context).inflate(R.layout.contract_fragment_transfer_create, container, false));
            }
            TextView tvAmount = view.findViewById(R.id.amount);
            TextView tvServiceCharge = view.findViewById(R.id.serviceCharge);
            EditText etDiscount = view.findViewById(R.id.inputDiscount);
            // Caps the discount at the service charge and shows the remainder. E.g. with a charge
            // of 300 and input 500, the text is reset to 300, discount becomes 300 and the amount
            // shows 0. Rewriting the text re-enters this watcher, which then finds the value equal
            // to the charge and stops. Empty or non-numeric input counts as 0 and shows the full
            // charge.
            etDiscount.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    if (serviceCharge >= 0) {
                        try {
                            discount = Long.parseLong(s.toString());
                            if (discount > serviceCharge) {
                                etDiscount.setText(String.format("%s", serviceCharge));
                                discount = serviceCharge;
                                Toaster.show("优惠金额不能大于服务费");
                            }
                            tvAmount.setText(String.format("%s", serviceCharge - discount));
                        } catch (NumberFormatException ignore) {
                            discount = 0;
                            tvAmount.setText(String.format("%s", serviceCharge));
                        }
                    }
                }
            });
            EditText et_transferr_fee = view.findViewById(R.id.inputTransferFee);
            // Derives the service charge from the transfer fee using the service charge menu, then
            // recomputes the amount.
            et_transferr_fee.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    try {
                        // An empty fee zeroes the charge and the amount but leaves the discount
                        // value and its field untouched.
                        if (TextUtils.isEmpty(s.toString())) {
                            tvServiceCharge.setText("0");
                            serviceCharge = 0;
                            tvAmount.setText("0");
                            return;
                        }
                        // Integer.parseInt limits the fee to int range. Larger or non-numeric text
                        // lands in the catch below and leaves the previous charge shown.
                        long transferFee = Integer.parseInt(s.toString());
                        // A fee below the current discount drops the discount. Clearing its field
                        // also fires the discount watcher, which sets discount to 0 again.
                        if (transferFee < discount) {
                            discount = 0;
                            etDiscount.setText("");
                            tvAmount.setText(String.format("%s", serviceCharge));
                        }
                        if (serviceCharge - discount < 0) {
                            discount = 0;
                            etDiscount.setText("");
                            tvAmount.setText(String.format("%s", serviceCharge));
                        }
                        // Every menu entry whose id is at or below the fee is applied in turn, so
                        // the last matching entry in menu order wins. E.g. with entries of id 0,
                        // 10000 and 50000 in that order and a fee of 20000, the charge ends at the
                        // value of the 10000 entry.
                        for (Menu menu : MenuHelper.getServiceChargeMenu()) {
                            if (menu.getId() > transferFee) {
                                continue;
                            }
                            tvServiceCharge.setText(String.format("%s", menu.getValue()));
                            serviceCharge = menu.getValue();
                            if (TextUtils.isEmpty(etDiscount.getText().toString())) {
                                discount = 0;
                            } else {
                                // Re-reads the discount from its field, so the amount uses the
                                // typed value. A non-numeric field ends the update silently
                                // through the outer catch.
                                discount = Integer.parseInt(etDiscount.getText().toString());
                            }
                            tvAmount.setText(String.format("%s", menu.getValue() - discount));
                        }
                    } catch (NumberFormatException ignore) {
                    }
                }
            });
            LinearLayout couponNumberContainer = view.findViewById(R.id.inputCouponNumberContainer);
            LinearLayout discountContainer = view.findViewById(R.id.inputDiscountContainer);
            RadioGroup rg_coupon_selector = view.findViewById(R.id.couponSelector);
            // Turning the coupon off hides its inputs and drops the discount, so the amount
            // returns to the full charge. The coupon number text stays as typed but is not sent,
            // because discount is then 0.
            rg_coupon_selector.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                switch (checkedId) {
                    case R.id.hasCoupon:
                        couponNumberContainer.setVisibility(View.VISIBLE);
                        discountContainer.setVisibility(View.VISIBLE);
                        break;
                    case R.id.hasNoCoupon:
                        couponNumberContainer.setVisibility(View.GONE);
                        discountContainer.setVisibility(View.GONE);
                        discount = 0;
                        etDiscount.setText("");
                        tvAmount.setText(String.format("%s", serviceCharge));
                        break;
                    default:
                        break;
                }
            });
            EditText et_coupon_number = view.findViewById(R.id.inputCouponNumber);
            View refundDate = view.findViewById(R.id.refundDate);
            View inputRefundRateContainer = view.findViewById(R.id.inputRefundRateContainer);
            RadioGroup rg_refund_selector = view.findViewById(R.id.refundSelector);
            rg_refund_selector.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                switch (checkedId) {
                    case R.id.hasRefund:
                        refundDate.setVisibility(View.VISIBLE);
                        inputRefundRateContainer.setVisibility(View.VISIBLE);
                        break;
                    case R.id.hasNoRefund:
                        refundDate.setVisibility(View.GONE);
                        inputRefundRateContainer.setVisibility(View.GONE);
                        // Clears the deadline and the refund rate so neither is sent.
                        refundDeadline = null;
                        ((EditText) view.findViewById(R.id.inputRefundRate)).setText("");
                        break;
                    default:
                        break;
                }
            });
            TextView tvRefundDate = view.findViewById(R.id.refundDeadlineText);
            refundDate.setOnClickListener(view1 -> {
                DatePickerDialog datePickerDialog = new DatePickerDialog();
                datePickerDialog.setOnDateSelectedListener((year, month, dayOfMonth, view2) -> {
                    // Builds the deadline from the picker's year, month and day as they are
                    // delivered, with no zero padding added.
                    refundDeadline = String.format("%s-%s-%s", year, month, dayOfMonth);
                    tvRefundDate.setText(refundDeadline);
                });
                datePickerDialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
            });
            EditText et_refund_rate = view.findViewById(R.id.inputRefundRate);
            TextView tv_contract_note_count = view.findViewById(R.id.countOfContractNote);
            EditText et_description = view.findViewById(R.id.inputContractNote);
            // Shows the note length against 200 only while the note has text; an empty note hides
            // the counter.
            et_description.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    int count = s.toString().length();
                    if (count > 0) {
                        tv_contract_note_count.setVisibility(View.VISIBLE);
                        tv_contract_note_count.setText(String.format("%s/200", count));
                    } else {
                        tv_contract_note_count.setVisibility(View.GONE);
                    }
                }
            });
            // Builds the request and stops with a toast at the first missing required value,
            // checking in this order: order number, contract number, transfer fee, then service
            // charge.
            view.findViewById(R.id.create).setOnClickListener(view12 -> {
                Map<String, String> params = new HashMap<>();
                //订单编号
                if (TextUtils.isEmpty(orderNumber)) {
                    Toaster.show("系统未知错误，请尝试返回订单列表或退出程序重新打开。");
                    return;
                }
                params.put("message_no", orderNumber);
                //合同编号
                if (TextUtils.isEmpty(contractNumber)) {
                    Toaster.show("无效的合同编号，请重新点击获取合同编号。");
                    return;
                }
                params.put("signed_no", contractNumber);
                //转让费
                String transferFee = et_transferr_fee.getText().toString();
                if (TextUtils.isEmpty(transferFee)) {
                    Toaster.show("转让费不能为空。");
                    return;
                }
                params.put("charge_money", transferFee);
                //优惠力度
                String discountValue = etDiscount.getText().toString();
                String couponNumber = et_coupon_number.getText().toString();
                // Discount and coupon number are sent only while a positive discount is active.
                if (discount > 0) {
                    params.put("reduction_money", discountValue);
                    params.put("reduction_no", couponNumber);
                }
                //服务费
                if (serviceCharge <= 0) {
                    Toaster.show("无效的服务费，请重新设置。");
                    return;
                }
                //退款比例
                String refundRate = et_refund_rate.getText().toString();
                if (!TextUtils.isEmpty(refundRate)) {
                    params.put("refund_proportion", refundRate);
                }
                //退款时间
                if (!TextUtils.isEmpty(refundDeadline)) {
                    params.put("refund_date", refundDeadline);
                }
                // The note is always sent, even when empty.
                params.put("signed_remark", et_description.getText().toString());
                confirmCreateContract(params);
            });
        }

        getContractNumber();
    }

    /**
     * Replaces the current content with the read-only preview and fills it from the contract. The
     * casts require the contract to be a ContractOfTransfer; any other Contract subtype throws
     * ClassCastException.
     */
    private void loadPreviewLayout(Contract contract) {
        View view = getView();
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) view;
                container.removeAllViews();
                container.addView(LayoutInflater.from(context).inflate(R.layout.contract_fragment_transfer_preview, container, false));
            }
            ((TextView) view.findViewById(R.id.contractNumber)).setText(contract.getContractNumber());
            TextView tv_transferr_fee = view.findViewById(R.id.transferFee);
            tv_transferr_fee.setText(((ContractOfTransfer) contract).getFormattedTransferFee());
            ((TextView) view.findViewById(R.id.serviceCharge)).setText(((ContractOfTransfer) contract).getFormattedServiceCharge());
            ((TextView) view.findViewById(R.id.discount)).setText(((ContractOfTransfer) contract).getFormattedDiscount());
            ((TextView) view.findViewById(R.id.couponNumber)).setText(((ContractOfTransfer) contract).getCouponNumber());
            ((TextView) view.findViewById(R.id.amount)).setText(contract.getFormattedContractAmount());
            ((TextView) view.findViewById(R.id.refundDate)).setText(((ContractOfTransfer) contract).getRefundDate());
            ((TextView) view.findViewById(R.id.refundRate)).setText(((ContractOfTransfer) contract).getFormattedRefundRate());
            ((TextView) view.findViewById(R.id.targetDescription)).setText(contract.getContractNote());
        }
    }

    /**
     * Only a confirmed result sends the insert; cancelling leaves the form as it was.
     */
    private void confirmCreateContract(Map<String, String> params) {
        ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView titleView) {
                titleView.setText("注意！\n合同一经添加不可修改，请确定是否添加.");
                titleView.setTextColor(Color.parseColor("#F44336"));
            }

            @Override
            public void onResult(boolean isConfirmed) {
                if (isConfirmed) {
                    createContract(params);
                }
            }
        });
        confirmationDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    /**
     * The loading dialog is closed once the contract is fetched after a successful insert, or when
     * the insert or that fetch fails.
     */
    private void createContract(Map<String, String> params) {
        // The insert is issued before the dialog is shown. Without a presenter nothing is sent and
        // no dialog appears.
        if (presenter != null) {
            presenter.insertContract(params);
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView statusView) {
                    statusView.setText("正在提交合同.");
                }

                @Override
                public void onFinish() {

                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    /**
     * Asks for a new contract number keyed by message_no; the reply arrives in
     * onGetContractNumberSuccess. Nothing is sent without an order number.
     */
    private void getContractNumber() {
        if (presenter != null) {
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(orderNumber)) {
                params.put("message_no", orderNumber);
                presenter.getContractNumber(params, "");
            }
        }
    }

    /**
     * Fetches the contract keyed by fs_no; the outcome arrives in onGetContractSuccess or
     * onGetContractFailure. Nothing is sent without an order number.
     */
    private void getContract() {
        if (presenter != null) {
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(orderNumber)) {
                params.put("fs_no", orderNumber);
                presenter.getContract(params);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refetches when the page becomes visible while isFirstLoad is set, then clears the flag
        // so later visibility changes do not refetch.
        if (isVisibleToUser && isFirstLoad) {
            getContract();
            isFirstLoad = false;
        }
    }

    @Override
    public void setPresenter(ContractOfSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Reports the fragment as alive only while it is added to an activity.
        return isAdded();
    }

    @Override
    public void onGetContractNumberSuccess(String contractNumber) {
        // An empty number leaves the stored field unset, so submit keeps refusing. A valid number
        // is stored and shown in the form's contract number view.
        if (TextUtils.isEmpty(contractNumber)) {
            Toaster.show("获取合同编号失败，请点击重新获取.");
        } else {
            this.contractNumber = contractNumber;
            View view = getView();
            if (view != null) {
                TextView tv_contract_number = view.findViewById(R.id.contractNumber);
                tv_contract_number.setText(contractNumber);
            }
        }
    }

    @Override
    public void onGetContractNumberFailure(int status, String message) {

    }

    @Override
    public void onInsertResult(int status, String message) {
        // Status 0 counts as success: the contract is fetched again, and that result swaps in the
        // preview and closes the loading dialog. Any other status closes the dialog here and shows
        // the server message, if there is one.
        if (status == 0) {
            getContract();
        } else {
            if (loadingDialog != null) {
                loadingDialog.finish();
                loadingDialog = null;
            }
            if (!TextUtils.isEmpty(message)) {
                Toaster.show(message);
            }
        }
    }

    @Override
    public void onGetContractSuccess(Contract contract) {
        // A null contract means none exists yet, so the create form is shown. On first load
        // loadingDialog is null, so nothing is closed.
        if (contract != null) {
            loadPreviewLayout(contract);
        } else {
            loadCreateLayout();
        }
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onGetContractFailure(int status, String message) {
        // Only status 1 opens the create form; other statuses leave the current layout. The
        // message is shown only when a submit's loading dialog was open, so a failed first load
        // shows no toast.
        if (status == 1) {
            loadCreateLayout();
        }
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
            if (!TextUtils.isEmpty(message)) {
                Toaster.show(message);
            }
        }
    }

    @Override
    public void onEditResult(int status, String message) {

    }
}
