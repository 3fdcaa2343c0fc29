/*
 * Shows the details of one renewal payment. It reads two parcelable extras, fills summary text
 * views from them, and asks a view model to fetch the payment breakdown, which it shows as a
 * read-only list. The fetch is keyed by the list entry's message number and id. When the view
 * model's LiveData emits, each money entry becomes a receivable item whose payment-term label
 * comes from its pay type code. The discount, reduction and balance-date rows stay hidden unless
 * the data matches their conditions.
 */
package nortalix.puxiansheng.com.renew.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.entity.Receivable;
import nortalix.puxiansheng.com.entity.renew.ReceivableListData;
import nortalix.puxiansheng.com.entity.renew.RenewCustomData;
import nortalix.puxiansheng.com.entity.renew.RenewMessage;
import nortalix.puxiansheng.com.receivable.adapter.ReadOnlyReceivableItemsAdapter;
import nortalix.puxiansheng.com.renew.model.RenewReceivableViewModel;

public class RenewReceivableDetailsActivity extends BaseActivity {

    private RenewReceivableViewModel viewModel;
    /**
     * Header totals from the "value" extra. If it is null, the income and discount views keep
     * their layout defaults.
     */
    private RenewMessage renewMessage;
    /**
     * List entry from the "renewListMessage" extra. It supplies the fetch keys and the stage,
     * deadline and note texts.
     */
    private ReceivableListData.ListBean renewListMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.activity_receivable_details);
        try {
            // getParcelableExtra returns null for a missing key rather than throwing, so both
            // fields are null-checked before the header texts are set.
            renewMessage = getIntent().getParcelableExtra("value");
            renewListMessage = getIntent().getParcelableExtra("renewListMessage");
        } catch (Exception e) {
            finish();
        }
        initView();
    }

    private void initView() {
        RecyclerView receivableItemsView = findViewById(R.id.paymentItemTerms);
        receivableItemsView.setLayoutManager(new LinearLayoutManager(this));
        // ViewModelProviders.of(this) scopes the view model to this activity, so it outlives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(RenewReceivableViewModel.class);
        // The numeric id is sent as a string by concatenating it with an empty string.
        viewModel.fetch(renewListMessage.getMessage_no(), "" + renewListMessage.getId());

        // The observer only receives updates while the activity is at least started. Each emission
        // builds a fresh list and a new adapter, which replaces the previous rows.
        viewModel.detailsLiveData.observe(this, new Observer<RenewCustomData>() {
            @Override
            public void onChanged(RenewCustomData data) {
                List<Receivable.ReceivableItem> list = new ArrayList<>();
                for (int i = 0; i < data.getMoney_array().size(); i++) {
                    RenewCustomData.MoneyArrayBean typesBean = data.getMoney_array().get(i);
                    Receivable.ReceivableItem receivableItem = new Receivable.ReceivableItem();
                    // Known pay type codes map to fixed display labels. Any other code is passed
                    // through unchanged as the label.
                    if ("wx".equals(typesBean.getPay_type())) {
                        receivableItem.setFormattedPaymentTerm("微信");
                    } else if ("zfb".equals(typesBean.getPay_type())) {
                        receivableItem.setFormattedPaymentTerm("支付宝");
                    } else if ("other".equals(typesBean.getPay_type())) {
                        receivableItem.setFormattedPaymentTerm("其它");
                    } else if ("xef".equals(typesBean.getPay_type())) {
                        receivableItem.setFormattedPaymentTerm("兴e付");
                    } else if ("bank_trans".equals(typesBean.getPay_type())) {
                        receivableItem.setFormattedPaymentTerm("银行转账");
                    } else if ("sk".equals(typesBean.getPay_type())) {
                        receivableItem.setFormattedPaymentTerm("刷卡");
                    } else if ("cash".equals(typesBean.getPay_type())) {
                        receivableItem.setFormattedPaymentTerm("现金");
                    } else {
                        receivableItem.setFormattedPaymentTerm(typesBean.getPay_type());
                    }
                    Log.e("onlineCheck", "typesBean.getPay_type() = " + typesBean.getPay_type());
                    receivableItem.setAmount(typesBean.getMoney());
                    list.add(receivableItem);
                }
                receivableItemsView.setAdapter(new ReadOnlyReceivableItemsAdapter(RenewReceivableDetailsActivity.this, list, false));
            }
        });
        findViewById(R.id.back).setOnClickListener((view) -> {
            onBackPressed();
        });

        if (renewMessage != null) {
            ((TextView) findViewById(R.id.collectableIncome)).setText(String.format("%s", renewMessage.getCollect_money()));
            ((TextView) findViewById(R.id.practicalIncome)).setText(String.format("%s", renewMessage.getReceipt_money()));
            // Only a nonzero reduction reveals the discount row, but the discounts text is set in
            // every case. For example, 0 leaves the row hidden while its text still reads 0.
            if (renewMessage.getTotal_reduction_money() != 0) {
                findViewById(R.id.discountLayoutTv).setVisibility(View.VISIBLE);
            }
            ((TextView) findViewById(R.id.discounts)).setText(String.format("%s", renewMessage.getTotal_reduction_money()));
        }
        if (renewListMessage != null) {
            ((TextView) findViewById(R.id.paymentStages)).setText(renewListMessage.getMoney_type());
            ((TextView) findViewById(R.id.deadline)).setText(renewListMessage.getMoney_time());
            TextView balanceDateContent = findViewById(R.id.balanceDate);
            View discountLayoutDiv = findViewById(R.id.customerTypeSelector);
            TextView discountTv = findViewById(R.id.discount);
            // A stage equal to "尾款" reveals the minus-money row. A stage equal to "定金" reveals the
            // balance-date row instead. Any other stage reveals neither.
            if ("尾款".equals(renewListMessage.getMoney_type())) {
                discountLayoutDiv.setVisibility(View.VISIBLE);
                discountTv.setText("" + renewListMessage.getMinus_money());
            } else if ("定金".equals(renewListMessage.getMoney_type())) {
                // The view with id balanceDateContent is the container being shown. The date text
                // goes into the balanceDate view, which is held in the local named
                // balanceDateContent.
                findViewById(R.id.balanceDateContent).setVisibility(View.VISIBLE);
                balanceDateContent.setText(renewListMessage.getEnd_pay_date());
            }
            ((TextView) findViewById(R.id.note)).setText(renewListMessage.getMoney_remark());
        }

    }
}
