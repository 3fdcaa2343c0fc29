/*
 * Loads one existing receivable record through RenewReceivableViewModel, fills the form with its
 * amounts, payment type, dates, remark and payment rows, and lets the user change them before
 * moving on. initView starts the fetch by messageNumber and money_log_id, and the detailsLiveData
 * observer copies the result into both the views and the fields that submit reads later. submit
 * checks those fields, builds a JSON request by hand and passes it to RenewAdvActivity as params2,
 * together with the extras this screen was started with, instead of sending it from here.
 */
package nortalix.puxiansheng.com.renew.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.Receivable;
import nortalix.puxiansheng.com.entity.renew.RenewCustomData;
import nortalix.puxiansheng.com.renew.adapter.RenewReceivableAdapter;
import nortalix.puxiansheng.com.renew.model.RenewReceivableViewModel;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.SimpleTextWatcher;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog;

public class RenewModiReceivableActivity extends BaseActivity {

    /**
     * add
     */
    public static final int ADD_RECEIVABLE = 0x0001;
    /**
     * edit
     */
    public static final int EDIT_RECEIVABLE = 0x0002;
    /**
     * not for edit / add
     * for preview
     */
    public static final int PREVIEW_RECEIVABLE = 0x0003;
    /**
     * Mode read from the "model" extra, falling back to PREVIEW_RECEIVABLE. It is only passed on
     * to the adapter.
     */
    private int model;
    private TextView selectType;
    private TextView collectionDateText;
    private RecyclerView receivableItemsView;
    private RenewReceivableAdapter receivableAdapter;
    private TextView receivableContractAmount;
    private LoadingDialog loadingDialog;
    private List<Menu> menus;
    private EditText inputDiscount;
    private EditText moneyRemark;
    private TextView paymentTypeTextView;
    private RenewReceivableViewModel viewModel;
    /**
     * submit only checks this for emptiness. It holds the type label when loaded from details, and
     * the menu's formatted value after a menu pick.
     */
    private String formattedPaymentType;
    private View balanceDateSelector;
    /**
     * Received from the launching intent and only forwarded to RenewAdvActivity.
     */
    private String params1 = "";
    private String messageNumber = "";
    private String money_log_id = "";
    private String signed_id = "";
    /**
     * Sent as money_type: 1, 2 or 3 for the three recognised type labels, or -1 while no
     * recognised label has been loaded or picked. A value of 2 makes the balance date required in
     * submit.
     */
    private int moneyType = -1;
    /**
     * Once initReceivableView has run, this list is shared with the adapter by reference, so
     * updates must change it in place rather than assign a new list.
     */
    private List<Receivable.ReceivableItem> receivableItems = new ArrayList<>();
    private String moneyTime = "";
    /**
     * Balance due date. Empty or null means unset, and the key is then left out of the request.
     */
    private String endPayDate = "";
    private TextView balanceDateTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.activity_insert_renew_receivable);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing int extra gives PREVIEW_RECEIVABLE. Missing string extras replace the
            // empty defaults with null.
            model = getIntent().getIntExtra("model", PREVIEW_RECEIVABLE);
            params1 = getIntent().getStringExtra("params1");
            messageNumber = intent.getStringExtra("messageNumber");
            money_log_id = intent.getStringExtra("money_log_id");
            signed_id = intent.getStringExtra("signed_id");
        }
        initView();
    }

    private void initView() {
        selectType = findViewById(R.id.selectType);
        selectType.setText("修改收款");
        loadingDialog = new LoadingDialog();
        loadingDialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
            @Override
            public void onSetStatus(TextView tv) {
                tv.setText("正在提交中.");
            }

            @Override
            public void onFinish(int code) {
                // Only a zero result code closes the screen. Any other code leaves the form open.
                if (code == 0) {
                    finish();
                }
            }
        });
        findViewById(R.id.finish).setOnClickListener((v -> finish()));

        viewModel = ViewModelProviders.of(this).get(RenewReceivableViewModel.class);
        // Must run before the observers below, because it creates the adapter, the shared item
        // list and the views those observers write to.
        initReceivableView();
        // The fetch starts before the observers are attached. LiveData still hands its latest
        // value to an observer when it is added, so the result is not lost.
        viewModel.fetch(messageNumber, money_log_id);

        TextView discountsView = this.findViewById(R.id.discounts);
        TextView has_paid = this.findViewById(R.id.has_paid);
        viewModel.resultCode.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                loadingDialog.finish(code);
            }
        });

        viewModel.detailsLiveData.observe(this, new Observer<RenewCustomData>() {
            @Override
            public void onChanged(RenewCustomData renewCustomData) {
                receivableContractAmount.setText(String.format("%s", renewCustomData.getCollect_money()));
                has_paid.setText(String.format("%s", renewCustomData.getReceipt_money()));
                // Maps the loaded label to moneyType. An unrecognised label keeps the previous
                // value.
                if ("全款".equals(renewCustomData.getMoney_type())) {
                    moneyType = 1;
                } else if ("定金".equals(renewCustomData.getMoney_type())) {
                    moneyType = 2;
                } else if ("尾款".equals(renewCustomData.getMoney_type())) {
                    moneyType = 3;
                }
                formattedPaymentType = renewCustomData.getMoney_type();
                paymentTypeTextView.setText(renewCustomData.getMoney_type());
                moneyTime = renewCustomData.getMoney_time();
                collectionDateText.setText(renewCustomData.getMoney_time());
                // Only the label that maps to moneyType 2 shows the balance date selector and
                // loads its date.
                if ("定金".equals(renewCustomData.getMoney_type())) {
                    balanceDateSelector.setVisibility(View.VISIBLE);
                    endPayDate = renewCustomData.getEnd_pay_date();
                    // Because && binds tighter than ||, the test is (non-null and the text "null")
                    // or the all-zero date. Both of these become empty, so submit treats the date
                    // as unset. A real null stays null, which TextUtils.isEmpty also counts as
                    // unset.
                    if (endPayDate != null && endPayDate.equals("null") ||
                            "0000-00-00".equals(endPayDate)) {
                        endPayDate = "";
                    }
                    balanceDateTextView.setText(endPayDate);
                }
                moneyRemark.setText(renewCustomData.getMoney_remark());

                // Builds fresh adapter rows from the server's payment array. Each known pay_type
                // code is mapped to its display label, and unknown codes are shown as they are.
                List<Receivable.ReceivableItem> temp = new ArrayList<>();

                for (int i = 0; i < renewCustomData.getMoney_array().size(); i++) {
                    RenewCustomData.MoneyArrayBean arrayBean = renewCustomData.getMoney_array().get(i);
                    Receivable.ReceivableItem item = new Receivable.ReceivableItem();
                    // 支付方式
                    if ("wx".equals(arrayBean.getPay_type())) {
                        item.setFormattedPaymentTerm("微信");
                    } else if ("zfb".equals(arrayBean.getPay_type())) {
                        item.setFormattedPaymentTerm("支付宝");
                    } else if ("other".equals(arrayBean.getPay_type())) {
                        item.setFormattedPaymentTerm("其它");
                    } else if ("xef".equals(arrayBean.getPay_type())) {
                        item.setFormattedPaymentTerm("兴e付");
                    } else if ("bank_trans".equals(arrayBean.getPay_type())) {
                        item.setFormattedPaymentTerm("银行转账");
                    } else if ("sk".equals(arrayBean.getPay_type())) {
                        item.setFormattedPaymentTerm("刷卡");
                    } else if ("cash".equals(arrayBean.getPay_type())) {
                        item.setFormattedPaymentTerm("现金");
                    } else {
                        item.setFormattedPaymentTerm(arrayBean.getPay_type());
                    }
                    // 收款金额
                    item.setAmount(arrayBean.getMoney());
                    temp.add(item);
                }
                // Refills the shared list in place, which also drops the blank row added in
                // initReceivableView, so the adapter still sees the same list.
                receivableItems.clear();
                receivableItems.addAll(temp);
                receivableAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Stops at the first failed check with a toast. The checks run in this order: type, collection
     * date, balance date (only when moneyType is 2), at least one row, then the adapter's per-row
     * check. On success it opens the next screen.
     */
    private void submit() {
        if (TextUtils.isEmpty(formattedPaymentType)) {
            Toaster.show("收款类型不能为空.");
            return;
        }
        if (TextUtils.isEmpty(moneyTime)) {
            Toaster.show("收款日期不能为空.");
            return;
        }
        if (TextUtils.isEmpty(endPayDate) && moneyType == 2) {
            Toaster.show("尾款日期不能为空.");
            return;
        }
        if (receivableItems.size() == 0) {
            Toaster.show("至少需要新增一项收款.");
            return;
        }

        // "a" and "b" are error markers from the adapter for a row missing its payment method or
        // its amount. Any other text is treated as a JSON fragment.
        String temp = receivableAdapter.getReceivableJson();
        if (temp.equals("a")) {
            Toaster.show("收款方式不能为空.");
            return;
        }
        if (temp.equals("b")) {
            Toaster.show("收款金额不能为空");
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("{\"message_no\":")
                .append("\"")
                .append(messageNumber)
                .append("\"");
        sb.append(",");
        // Asked for a second time and spliced in raw between the message_no pair and the remark.
        // It must therefore be a run of key-value pairs with no surrounding braces.
        sb.append(receivableAdapter.getReceivableJson());
        // Each segment after the remark, which comes quoted and escaped whole, starts with the quote
        // that closes the previous value. The signed_id value stays open until the next append
        // closes it, so these appends must keep this order.
        sb.append(",\"money_remark\":")
                .append(JSONObject.quote(moneyRemark.getText().toString()))
                .append(",\"money_type\":\"")
                .append(moneyType)
                .append("\",\"id\":\"")
                .append(money_log_id)
                .append("\",\"signed_id\":\"")
                .append(signed_id);
        // With no balance date, the key is left out entirely rather than sent empty.
        if (!TextUtils.isEmpty(endPayDate)) {
            sb.append("\",\"end_pay_date\":\"")
                    .append(endPayDate);
        }
        // Commas added by the discount watcher are stripped here, so "1,234" is sent as "1234". An
        // empty discount is still sent as an empty string.
        sb.append("\",\"money_time\":\"")
                .append(moneyTime)
                .append("\",\"minus_money\":\"")
                .append(inputDiscount.getText().toString().replaceAll(",", ""))
                .append("\"");
        sb.append("}");
        Logger.print("request = " + sb.toString());

        // Nothing is sent from this screen. The built request travels as params2, and this
        // activity stays on the back stack.
        Intent intent = new Intent(this, RenewAdvActivity.class);
        intent.putExtra("from", "modi");
        intent.putExtra("orderNumber", messageNumber);
        intent.putExtra("money_log_id", money_log_id);
        intent.putExtra("signed_id", signed_id);
        intent.putExtra("params1", params1);
        intent.putExtra("params2", sb.toString());
        startActivity(intent);
    }

    private void initReceivableView() {
        // The payment-type menu arrives asynchronously. Until it does, the selector only shows a
        // waiting toast.
        viewModel.receiveMenu.observe(this, list -> {
            menus.addAll(list);
        });

        menus = new ArrayList<>();
        // Starts with one blank row, so the form shows an empty payment line before the details
        // arrive.
        receivableItems = new ArrayList<>();
        receivableItems.add(new Receivable.ReceivableItem());
        receivableContractAmount = this.findViewById(R.id.receivableContractAmount);
        receivableItemsView = this.findViewById(R.id.receivableItems);
        receivableItemsView.setLayoutManager(new LinearLayoutManager(this));
        receivableAdapter = new RenewReceivableAdapter(
                this,
                receivableItems,
                getSupportFragmentManager(),
                model
        );
        receivableItemsView.setAdapter(receivableAdapter);

        paymentTypeTextView = this.findViewById(R.id.paymentType);
        inputDiscount = this.findViewById(R.id.inputDiscount);
        moneyRemark = this.findViewById(R.id.moneyRemark);
        paymentTypeTextView = this.findViewById(R.id.paymentType);
        collectionDateText = this.findViewById(R.id.collectionDateText);
        balanceDateTextView = this.findViewById(R.id.balanceDateText);
        balanceDateSelector = findViewById(R.id.balanceDateSelector);
        TextView next = this.findViewById(R.id.next);
        next.setText("下一步");


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        this.findViewById(R.id.paymentTypeSelector).setOnClickListener((v) -> {
            if (menus == null || menus.size() == 0) {
                Toaster.show("正在获取收款类型.");
                return;
            }

            // The cast relies on menus being the ArrayList created in this method.
            SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance((ArrayList<Menu>) menus);
            dialog.setOnMenuClickListener((menu) -> {
                // moneyType is set only for the three recognised labels. Any other pick keeps the
                // earlier code while still replacing formattedPaymentType.
                this.paymentTypeTextView.setText(menu.getText());
                if ("全款".equals(menu.getText())) {
                    moneyType = 1;
                } else if ("定金".equals(menu.getText())) {
                    moneyType = 2;
                } else if ("尾款".equals(menu.getText())) {
                    moneyType = 3;
                }

                Logger.print(menu.getFormattedValue() + "menu.getFormattedValue()");
                formattedPaymentType = menu.getFormattedValue();
                // Value 169 shows the balance date selector and 170 shows the discount section.
                // Every value other than 170 also clears the discount text, so a hidden discount
                // is not sent.
                if (menu.getValue() == 169) {
                    balanceDateSelector.setVisibility(View.VISIBLE);
                } else {
                    balanceDateSelector.setVisibility(View.GONE);
                }
                if (menu.getValue() == 170) {
                    findViewById(R.id.discountsLayout).setVisibility(View.VISIBLE);
                } else {
                    inputDiscount.setText("");
                    findViewById(R.id.discountsLayout).setVisibility(View.GONE);
                }
            });
            dialog.show(this.getSupportFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());

        });

        balanceDateSelector.setOnClickListener(v -> {
            DatePickerDialog dialog = DatePickerDialog.newInstance(0);
            dialog.setOnDateSelectedListener((year, month, dayOfMonth, hourOfDay) -> {
                // Parts are joined without zero padding, so a single-digit month or day stays one
                // digit in the request.
                endPayDate = String.format("%s-%s-%s", year, month, dayOfMonth);
                balanceDateTextView.setText(endPayDate);
            });
            dialog.show(getSupportFragmentManager(), DatePickerDialog.class.getSimpleName());
        });

        findViewById(R.id.collectionDate).setOnClickListener(v -> {
            DatePickerDialog dialog = DatePickerDialog.newInstance(0);
            dialog.setOnDateSelectedListener((year, month, dayOfMonth, hourOfDay) -> {
                moneyTime = String.format("%s-%s-%s", year, month, dayOfMonth);
                collectionDateText.setText(moneyTime);
            });
            dialog.show(getSupportFragmentManager(), DatePickerDialog.class.getSimpleName());
        });

        // Groups the discount digits with commas while typing
        inputDiscount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Skips edits that replace exactly as many characters as they remove.
                if (count != before) {
                    StringBuilder stringBuilder = new StringBuilder();
                    String digits = charSequence.toString().replace(",", "");
                    // Digits are grouped from the right. For "1234", the first group is 1 digit
                    // and one loop pass gives "1,234". For "123456", head becomes 3 and the
                    // result is "123,456".
                    int groupCount = digits.length() / 3;
                    // Text with fewer than three digits is not rewritten, so it keeps whatever
                    // commas it already had.
                    if (digits.length() >= 3) {
                        int head, groupEnd;
                        head = digits.length() % 3;
                        groupEnd = 3;
                        if (head == 0) {
                            head = 3;
                            // When the length is a multiple of three, the first group is full, so
                            // one fewer loop pass is needed and the last group comes from the
                            // final append.
                            groupCount = digits.length() / 3 - 1;
                        }

                        for (int j = 0; j < groupCount; j++) {

                            // Each pass writes the head, a comma and the rest of the next group,
                            // then drops three digits. For "1234567" the passes give "1,23" and
                            // "4,56", and the final append adds "7".
                            stringBuilder.append(digits.substring(0, head)).append(",")
                                    .append(digits.substring(head, groupEnd));
                            digits = digits.substring(3);
                        }
                        stringBuilder.append(digits);
                        inputDiscount.setText(stringBuilder.toString());
                    }
                }
                // Puts the cursor at the end after every change, including edits made in the
                // middle of the text.
                inputDiscount.setSelection(inputDiscount.getText().length());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                editable.toString().replaceAll(",", "");
            }
        });

    }
}
