/*
 * Shows a form for adding, editing or viewing one receivable record, and submits it as a
 * hand-built JSON string. The intent supplies the mode and two parcelables: renewMessage with the
 * contract totals, and renewListMessage with an existing record, which is absent when adding.
 * initView finds the views, registers LiveData observers and asks the view model to fetch the
 * payment-type menu and the detail rows; the observers then fill the shared menus and
 * receivableItems lists that the adapter shows. initModel runs afterwards and, for edit and
 * preview, copies the stored record into those views and fields. submit validates the collected
 * fields and sends them through addReceivable or editReceivable, and a returned result code of 0
 * closes the screen.
 */
package nortalix.puxiansheng.com.renew.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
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
import nortalix.puxiansheng.com.entity.renew.ReceivableListData;
import nortalix.puxiansheng.com.entity.renew.RenewCustomData;
import nortalix.puxiansheng.com.entity.renew.RenewMessage;
import nortalix.puxiansheng.com.renew.adapter.RenewReceivableAdapter;
import nortalix.puxiansheng.com.renew.model.RenewReceivableViewModel;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.SimpleTextWatcher;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog;

public class InsertOrEditReceivableActivity extends BaseActivity {
    /**
     * Values for the "model" intent extra. Any other value gets no title and no prefill, but the
     * input listeners are still wired, because only PREVIEW_RECEIVABLE disables them.
     */
    public static final int ADD_RECEIVABLE = 1;
    public static final int EDIT_RECEIVABLE = 2;
    public static final int PREVIEW_RECEIVABLE = 3;

    private RenewReceivableViewModel viewModel;
    /**
     * Holds one of the mode constants; onCreate falls back to PREVIEW_RECEIVABLE when the extra is
     * missing.
     */
    private int model;
    RecyclerView receivableItemsView;
    private TextView collectionDateText;
    private TextView receivableContractAmount;
    RenewReceivableAdapter receivableAdapter;
    private LoadingDialog loadingDialog;
    private TextView balanceDateTextView;
    private EditText inputDiscount;
    /**
     * Value of the chosen payment-type menu, and -1 until one is picked or matched. 169 makes the
     * balance date mandatory in submit, and 170 shows the discount field.
     */
    private int moneyType = -1;
    private TextView paymentTypeTextView;
    /**
     * Collection date and balance date as picked or loaded; an empty string means none, and submit
     * rejects an empty moneyTime.
     */
    private String moneyTime = "";
    private String endPayDate = "";
    private EditText moneyRemark;
    private RenewMessage renewMessage;
    private ReceivableListData.ListBean renewListMessage;
    /**
     * Passed to the adapter in initReceivableView and afterwards only changed in place, by
     * clearing and refilling it and then calling notifyDataSetChanged.
     */
    private List<Receivable.ReceivableItem> receivableItems;
    private List<Menu> menus;
    /**
     * Formatted value of the chosen menu, sent as money_type. It stays null when an edited
     * record's type text matches no menu, so submit then stops at the type check.
     */
    private String formattedPaymentType;
    private View balanceDateSelector;
    private TextView selectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.activity_insert_renew_receivable);
        if (getIntent() != null) {
            model = getIntent().getIntExtra("model", PREVIEW_RECEIVABLE);
            // model 1：添加收款
            // model 2：编辑收款
            // model 3：预览收款
            renewMessage = getIntent().getParcelableExtra("value");
            // Stays null when adding, and the fetch call and submit check for that. Edit and
            // preview need it, because initData and the menu observer read it directly.
            renewListMessage = getIntent().getParcelableExtra("renewListMessage");
        }
        // initView has to come first: it creates the lists, the adapter and the view references
        // that initModel's initData writes into.
        initView();
        initModel();
    }

    private void initView() {
        selectType = findViewById(R.id.select_type);
        loadingDialog = new LoadingDialog();
        // When the submit dialog finishes, this listener closes the activity for result 0 and
        // keeps the form open for any other code.
        loadingDialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
            @Override
            public void onSetStatus(TextView textView) {
                textView.setText("正在提交中.");
            }

            @Override
            public void onFinish(int resultCode) {
                if (resultCode == 0) {
                    finish();
                }
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        viewModel = ViewModelProviders.of(this).get(RenewReceivableViewModel.class);
        // Has to run before the fetch and the renewMessage block, because it registers the menu
        // observer and assigns receivableContractAmount, which is used just below.
        initReceivableView();
        // Adding to an empty list has no renewListMessage; the money types then come without an id.
        viewModel.fetch(renewMessage.getMessage_no(),
                renewListMessage == null ? "" : renewListMessage.getId() + "");
        findViewById(R.id.receivableCommit).setOnClickListener(v -> submit());
        TextView receivableHasReceived = findViewById(R.id.receivableHasReceived);
        TextView discount = findViewById(R.id.discounts);
        // Result codes from add or edit are handed to the loading dialog that submit shows.
        viewModel.resultCode.observe(this, code -> loadingDialog.finish(code));
        if (renewMessage != null) {
            receivableContractAmount.setText(String.format("%s", renewMessage.getCollect_money()));
            receivableHasReceived.setText(String.format("%s", renewMessage.getReceipt_money()));
            // The discount row is made visible only for a non-zero total reduction; the amount
            // text is set either way.
            if(renewMessage.getTotal_reduction_money() != 0){
                findViewById(R.id.discountLayoutTv).setVisibility(View.VISIBLE);
            }
            discount.setText(String.format("%s", renewMessage.getTotal_reduction_money()));
        }
        // Outside add mode, the detail response replaces the rows with one per money_array entry.
        // Known pay_type codes become display labels and unknown codes are shown as they are;
        // these rows carry only a label and an amount. initData also fills the same list, so
        // whichever write lands later is what the adapter shows.
        viewModel.detailsLiveData.observe(this, data -> {
            if(model != ADD_RECEIVABLE){
                List<Receivable.ReceivableItem> receivableItemList = new ArrayList<>();
                for (int i = 0; i < data.getMoney_array().size(); i++) {
                    RenewCustomData.MoneyArrayBean moneyArrayBean = data.getMoney_array().get(i);
                    Receivable.ReceivableItem receivableItem = new Receivable.ReceivableItem();
                    if ("wx".equals(moneyArrayBean.getPay_type())) {
                        receivableItem.setFormattedPaymentTerm("微信");
                    } else if ("zfb".equals(moneyArrayBean.getPay_type())) {
                        receivableItem.setFormattedPaymentTerm("支付宝");
                    } else if ("other".equals(moneyArrayBean.getPay_type())) {
                        receivableItem.setFormattedPaymentTerm("其它");
                    } else if ("xef".equals(moneyArrayBean.getPay_type())) {
                        receivableItem.setFormattedPaymentTerm("兴e付");
                    } else if ("bank_trans".equals(moneyArrayBean.getPay_type())) {
                        receivableItem.setFormattedPaymentTerm("银行转账");
                    } else if ("sk".equals(moneyArrayBean.getPay_type())) {
                        receivableItem.setFormattedPaymentTerm("刷卡");
                    } else if ("cash".equals(moneyArrayBean.getPay_type())) {
                        receivableItem.setFormattedPaymentTerm("现金");
                    } else {
                        receivableItem.setFormattedPaymentTerm(moneyArrayBean.getPay_type());
                    }
                    receivableItem.setAmount(moneyArrayBean.getMoney());
                    receivableItemList.add(receivableItem);
                }
                receivableItems.clear();
                receivableItems.addAll(receivableItemList);
                receivableAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Checks in a fixed order and shows only the first failing message: payment type, collection
     * date, balance date for type 169, at least one row, then the adapter's verdict on the rows.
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
        // Only type 169 needs a balance date; for other types an empty date is simply left out of
        // the request.
        if(TextUtils.isEmpty(endPayDate)&&moneyType==169){
            Toaster.show("尾款日期不能为空.");
            return;
        }
        if (receivableItems.size() == 0) {
            Toaster.show("至少需要新增一项收款.");
            return;
        }
        // The adapter's reply is checked against two markers: "a" leads to the missing-method
        // message and "b" to the missing-amount message. Anything else is taken as the rows' JSON.
        String receivableJson = receivableAdapter.getReceivableJson();
        if (receivableJson.equals("a")) {
            Toaster.show("收款方式不能为空.");
            return;
        }
        if (receivableJson.equals("b")) {
            Toaster.show("收款金额不能为空");
            return;
        }
        // The adapter JSON is spliced between two commas as bare members without braces. The
        // result has this shape:
        // {"message_no":"…",<rows>,"money_remark":"…","money_type":"…","id":"…","signed_id":"…","end_pay_date":"…","ren":"…","money_time":"…","minus_money":"…"}.
        // Only an existing record adds id.
        StringBuilder builder = new StringBuilder();
        if (renewListMessage != null) {
            Log.e("尾款日期-->",String.valueOf(endPayDate));
            // Each later segment starts with a quote that closes the value before it (the remark
            // comes quoted and escaped whole). The final "\"" closes minus_money, so segments can
            // only be added or removed as whole units.
            builder.append("{\"message_no\":\"")
                    .append(renewMessage.getMessage_no())
                    .append("\"")
                    .append(",")
                    .append(receivableAdapter.getReceivableJson())
                    .append(",\"money_remark\":").append(JSONObject.quote(moneyRemark.getText().toString()))
                    .append(",\"money_type\":\"").append(formattedPaymentType)
                    .append("\",\"id\":\"").append(renewListMessage.getId())
                    .append("\",\"signed_id\":\"").append(renewMessage.getSigned_id());
            // end_pay_date is left out entirely, rather than sent empty, when no balance date is
            // set; a null date loaded by initData counts as empty here.
            if(!TextUtils.isEmpty(endPayDate)) {
                builder.append("\",\"end_pay_date\":\"").append(endPayDate);
            }
            // minus_money strips the commas the discount watcher inserts, so "1,234" is sent as
            // "1234"; an empty discount is sent as an empty string.
            builder.append("\",\"ren\":\"").append(renewMessage.getRen())
                    .append("\",\"money_time\":\"").append(moneyTime)
                    .append("\",\"minus_money\":\"").append(inputDiscount.getText().toString().replaceAll(",",""))
                    .append("\"")
                    .append("}");
        } else {
            // Matches the branch above except for the missing id member.
            builder.append("{\"message_no\":\"")
                    .append(renewMessage.getMessage_no())
                    .append("\"")
                    .append(",")
                    .append(receivableAdapter.getReceivableJson())
                    .append(",\"money_remark\":").append(JSONObject.quote(moneyRemark.getText().toString()))
                    .append(",\"money_type\":\"").append(formattedPaymentType)
                    .append("\",\"signed_id\":\"").append(renewMessage.getSigned_id());
            if(!TextUtils.isEmpty(endPayDate)) {
                builder.append("\",\"end_pay_date\":\"").append(endPayDate);
            }
            builder.append("\",\"ren\":\"").append(renewMessage.getRen())
                    .append("\",\"money_time\":\"").append(moneyTime)
                    .append("\",\"minus_money\":\"").append(inputDiscount.getText().toString().replaceAll(",",""))
                    .append("\"")
                    .append("}");
        }
        Logger.print("request = " + (builder.toString()));
        // The dialog is shown before the call, so the result-code observer has a dialog to finish.
        loadingDialog.show(getSupportFragmentManager(), "showing");

        // Preview mode makes no call here; its commit button is hidden in initReceivableView.
        if (model == ADD_RECEIVABLE) {
            viewModel.addReceivable(builder.toString());
        } else if (model == EDIT_RECEIVABLE) {
            viewModel.editReceivable(builder.toString());
        }
    }

    /**
     * Sets the title by mode. Edit and preview both prefill from the stored record through
     * initData, while add leaves the form blank.
     */
    private void initModel() {
        if (model == ADD_RECEIVABLE) {
            selectType.setText("添加收款");
            initAddReceivableView();
        } else if (model == EDIT_RECEIVABLE) {
            selectType.setText("编辑收款");
            initEditReceivableView();
        } else if (model == PREVIEW_RECEIVABLE) {
            selectType.setText("查看收款");
            initPreviewReceivableView();
        }
    }

    private void initReceivableView() {
        // LiveData delivers only once the activity is started, so the menus list created below
        // already exists when this runs. Each delivered list is appended.
        viewModel.receiveMenu.observe(this, new Observer<List<Menu>>() {
            @Override
            public void onChanged(List<Menu> menuList) {
                menus.addAll(menuList);
                if (model != ADD_RECEIVABLE) {
                    // Restores the record's type by matching the menu text against money_type.
                    // With no match, moneyType and formattedPaymentType keep their defaults.
                    for (Menu menu : menus) {
                        if (menu.getText().equals(renewListMessage.getMoney_type())) {
                            moneyType = menu.getValue();
                            formattedPaymentType = menu.getFormattedValue();
                            break;
                        }
                    }
                    //添加尾款功能显示日期选择器
                    if (moneyType == 169) {
                        balanceDateSelector.setVisibility(View.VISIBLE);
                        findViewById(R.id.discountLayout).setVisibility(View.VISIBLE);
                        inputDiscount.setText(String.format("%d", renewListMessage.getMinus_money()));
                    } else {
                        balanceDateSelector.setVisibility(View.GONE);
                    }
                    // This check runs after the 169 one, so its else branch sets the final
                    // discount state for every type except 170: cleared and hidden.
                    if (moneyType == 170) {
                        findViewById(R.id.discountLayout).setVisibility(View.VISIBLE);
                        inputDiscount.setText(String.format("%d", renewListMessage.getMinus_money()));
                    } else {
                        inputDiscount.setText("");
                        findViewById(R.id.discountLayout).setVisibility(View.GONE);
                    }
                }
            }
        });
        menus = new ArrayList<>();
        receivableItems = new ArrayList<>();
        // Starts with one blank row, so a new receivable opens with one entry to fill in.
        receivableItems.add(new Receivable.ReceivableItem());

        receivableContractAmount = findViewById(R.id.receivableContractAmount);
        receivableItemsView = findViewById(R.id.receivableItems);
        receivableItemsView.setLayoutManager(new LinearLayoutManager(this));
        receivableAdapter = new RenewReceivableAdapter(this, receivableItems, getSupportFragmentManager(), model);

        receivableItemsView.setAdapter(receivableAdapter);
        paymentTypeTextView = findViewById(R.id.receivablePaymentType);
        inputDiscount = findViewById(R.id.inputDiscount);
        moneyRemark = findViewById(R.id.receivableRemark);
        paymentTypeTextView = findViewById(R.id.receivablePaymentType);
        collectionDateText = findViewById(R.id.receivableAccountDate);
        balanceDateTextView = findViewById(R.id.accountPeriodDate);
        balanceDateSelector = findViewById(R.id.datePickerSelector);
        TextView receivableHasReceived = findViewById(R.id.receivableHasReceived);
        // Outside preview mode, the type picker, both date pickers and the discount formatter are
        // wired. Preview gets none of them, plus a read-only remark and no commit button.
        if (model != PREVIEW_RECEIVABLE) {
            findViewById(R.id.paymentTypeSelector).setOnClickListener(v -> {
                // Menus arrive asynchronously from fetch; until then the picker only shows a
                // waiting message.
                if (menus == null || menus.size() == 0) {
                    Toaster.show("正在获取收款类型.");
                    return;
                }
                SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance((ArrayList<? extends Parcelable>) menus);
                // Choosing a type updates the label, moneyType and the value later sent as
                // money_type. It then shows the balance-date selector only for 169 and the
                // discount field only for 170, clearing the discount for any other type.
                dialog.setOnMenuClickListener(menu -> {
                    paymentTypeTextView.setText(menu.getText());
                    moneyType = menu.getValue();
                    Logger.print(menu.getFormattedValue() + "menu.getFormattedValue()");
                    formattedPaymentType = menu.getFormattedValue();
                    //添加尾款功能显示日期选择器
                    if (menu.getValue() == 169) {
                        balanceDateSelector.setVisibility(View.VISIBLE);
                    } else {
                        balanceDateSelector.setVisibility(View.GONE);
                    }
                    if (menu.getValue() == 170) {
                        findViewById(R.id.discountLayout).setVisibility(View.VISIBLE);
                    } else {
                        inputDiscount.setText("");
                        findViewById(R.id.discountLayout).setVisibility(View.GONE);
                    }
                });
                dialog.show(getSupportFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
            });
            balanceDateSelector.setOnClickListener(v -> {
                DatePickerDialog dialog = DatePickerDialog.newInstance(0);
                dialog.setOnDateSelectedListener((year, month, day, time) -> {
                    // Parts are joined year-month-day without zero padding, so a single-digit
                    // month or day stays one digit in the string that is sent.
                    endPayDate = String.format("%s-%s-%s", year, month, day);
                    balanceDateTextView.setText(endPayDate);
                });
                dialog.show(getSupportFragmentManager(), DatePickerDialog.class.getSimpleName());
            });
            findViewById(R.id.receivableDateSelector).setOnClickListener(v -> {
                DatePickerDialog dialog = DatePickerDialog.newInstance(0);
                dialog.setOnDateSelectedListener((year, month, day, time) -> {
                    moneyTime = String.format("%s-%s-%s", year, month, day);
                    collectionDateText.setText(moneyTime);
                });
                dialog.show(getSupportFragmentManager(), DatePickerDialog.class.getSimpleName());
            });

            // Groups the discount digits with commas in threes from the right. For "1234567",
            // groups is 2 and head is 1: the first pass writes "1,23" and leaves "4567", the
            // second adds "4,56" and leaves "7", giving "1,234,567".
            inputDiscount.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    // Reformats only when the edit changed the length, and only when there are at
                    // least three digits. setText fires this callback again with the old and new
                    // lengths, so the nesting stops once a reformat keeps the length unchanged.
                    if(count!=before) {
                        StringBuilder sb = new StringBuilder();
                        String digits = sequence.toString().replace(",", "");
                        //记录需要添加逗号的数量
                        int groups = digits.length() / 3;
                        //开始循环拼接，循环到不需要加到位置就将剩下的digits直接拼接到sb就可以了
                        if(digits.length()>=3) {
                            // When the length is a multiple of three, the first group is a full
                            // three digits and one fewer comma is needed: "123456" gets head 3 and
                            // groups 1, giving "123,456".
                            int head = digits.length() % 3;
                            if (head == 0) {
                                head = 3;
                                groups = digits.length() / 3 - 1;
                            }
                            for (int i = 0; i < groups; i++) {
                                sb.append(digits.substring(0, head));
                                sb.append(",");
                                sb.append(digits.substring(head, 3));
                                digits = digits.substring(3);

                            }
                            sb.append(digits);
                            inputDiscount.setText(sb.toString());
                        }
                    }
                    // Keeps the cursor at the end after every change, including a reformat.
                    inputDiscount.setSelection(inputDiscount.getText().length());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    s.toString().replaceAll(",","");
                }
            });
        } else {
            // Preview leaves the remark readable but not editable.
            moneyRemark.setFocusable(false);
            moneyRemark.setFocusableInTouchMode(false);
            findViewById(R.id.receivableCommit).setVisibility(View.GONE);
        }
    }

    private void initPreviewReceivableView() {
        initData();
    }

    /**
     * Copies the stored record into the form: type label, dates, remark and rows, with each row
     * taking pay_type as its label and pay_type_origin as its value. Setting moneyTime here lets
     * an unchanged edit pass submit's date check.
     */
    private void initData(){
        paymentTypeTextView.setText(renewListMessage.getMoney_type());
        collectionDateText.setText(renewListMessage.getMoney_time());
        moneyTime = renewListMessage.getMoney_time();
        moneyRemark.setText(renewListMessage.getMoney_remark());
        endPayDate = renewListMessage.getEnd_pay_date();
        // Turns the literal "null" and "0000-00-00" into an empty date. An actual null stays null,
        // shows as empty text and counts as empty in submit.
        if(endPayDate!=null&&endPayDate.equals("null")||"0000-00-00".equals(endPayDate)) {
            endPayDate="";
        }
        balanceDateTextView.setText(endPayDate);
        List<ReceivableListData.ListBean.MoneyArrayBean> moneyArrayBeans = renewListMessage.getMoney_array();
        List<Receivable.ReceivableItem> receivableItemList = new ArrayList<>();
        for (ReceivableListData.ListBean.MoneyArrayBean moneyArrayBean : moneyArrayBeans) {
            Receivable.ReceivableItem receivableItem = new Receivable.ReceivableItem();
            receivableItem.setAmount(moneyArrayBean.getMoney());
            receivableItem.setFormattedPaymentTerm(moneyArrayBean.getPay_type());
            receivableItem.setFormattedValue(moneyArrayBean.getPay_type_origin());
            receivableItemList.add(receivableItem);
        }
        receivableItems.clear();
        receivableItems.addAll(receivableItemList);
        receivableAdapter.notifyDataSetChanged();
    }


    private void initEditReceivableView() {
        initData();
    }

    /**
     * Add mode needs no prefill; the form starts blank with the single empty row from
     * initReceivableView.
     */
    private void initAddReceivableView() {
    }
}
