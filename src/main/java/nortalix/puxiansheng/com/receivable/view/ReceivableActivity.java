/*
 * Hosts one receivable in one of three modes taken from the launching intent: create and update
 * show CreateOrUpdateReceivableFragment, and retrieve shows RetrieveReceivableFragment. onCreate
 * must read the mode first, because initData unpacks the Parcelable receivable only for update and
 * retrieve. initView then picks the title and fragment from that mode and record. The intent's
 * order number, amounts, operation flag and s_id go to the create/update fragment, while the
 * retrieve fragment gets the record and the amounts.
 */
package nortalix.puxiansheng.com.receivable.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.entity.Receivable;

/**
 * 收款界面
 */
public class ReceivableActivity extends BaseActivity {

    /**
     * Launchers must put these values in the mode extra; ReadOnlyReceivablesFragment uses these
     * constants.
     */
    public static final int MODE_CREATE = 0;      // 新增收款项
    public static final int MODE_UPDATE = 1;      // 修改收款项
    public static final int MODE_RETRIEVE = 2;      // 查看收款项

    private final String MODE_CREATE_TITLE = "新增收款";
    private final String MODE_UPDATE_TITLE = "修改收款";
    private final String MODE_RETRIEVE_TITLE = "收款详情";
    /**
     * Used instead of the details title when a record in retrieve mode has payment terms exactly
     * equal to 退款.
     */
    private final String MODE_REFUND_TITLE = "退款详情";
    private int         mode;
    private String orderNumber;
    private String formattedContractAmount;
    private String formattedPaidAmount;
    private String formattedDiscounts;
    private Receivable  receivable;
    /**
     * The empty default is replaced in initData by getStringExtra, which yields null when the
     * intent has no s_id.
     */
    private String s_id = "";
    private boolean isFromOperation = false;

    @Override
    protected void onCreate(@Nullable
                                    Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.receivable_activity);

        setMode();
        initData();
        initView();
    }

    private void setMode() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing mode extra means create.
            mode = intent.getIntExtra("mode", MODE_CREATE);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (mode == MODE_UPDATE || mode == MODE_RETRIEVE) {
                receivable = intent.getParcelableExtra("receivable");
            }
            orderNumber = intent.getStringExtra("orderNumber");
            formattedContractAmount = intent.getStringExtra("formattedAmount");
            formattedPaidAmount = intent.getStringExtra("formattedReceivedPayment");
            formattedDiscounts = intent.getStringExtra("formattedTotalDiscounts");
            // Defaults to false when the launcher does not send the flag, as
            // ReadOnlyReceivablesFragment does not.
            isFromOperation = intent.getBooleanExtra("isFromOperation",false);
            s_id = intent.getStringExtra("s_id");
        }
    }

    private void initView() {
        findViewById(R.id.goBackView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = findViewById(R.id.title);
        // A mode outside the three constants sets no title and adds no fragment.
        switch (mode) {
            case MODE_CREATE:
                title.setText(MODE_CREATE_TITLE);
                initInsertOrUpdateFragment();
                break;
            case MODE_UPDATE:
                title.setText(MODE_UPDATE_TITLE);
                initInsertOrUpdateFragment();
                break;
            case MODE_RETRIEVE:
                // Retrieve mode needs a non-null receivable with non-null payment terms; if either
                // is null, this line throws.
                if (receivable.getFormattedPaymentTerms().equals("退款")) {
                    title.setText(MODE_REFUND_TITLE);
                } else {
                    title.setText(MODE_RETRIEVE_TITLE);
                }
                initPreviewFragment();
                break;
        }
    }

    private void initInsertOrUpdateFragment() {
        Fragment createOrUpdateReceivableFragment = null;
        if (mode == MODE_CREATE) {
            createOrUpdateReceivableFragment = CreateOrUpdateReceivableFragment.newInstance(MODE_CREATE, orderNumber, formattedContractAmount,
                    formattedPaidAmount, formattedDiscounts, isFromOperation, s_id);
        }
        if (mode == MODE_UPDATE) {
            createOrUpdateReceivableFragment = CreateOrUpdateReceivableFragment.newInstance(MODE_UPDATE, receivable, orderNumber, formattedContractAmount,
                    formattedPaidAmount, formattedDiscounts, isFromOperation, s_id);
        }
        if (createOrUpdateReceivableFragment != null) {
            // A fragment just returned by newInstance is not added yet, so the add branch runs
            // unless a restored fragment already fills the container.
            if (createOrUpdateReceivableFragment.isAdded()) {
                finish();
            } else if (getSupportFragmentManager().findFragmentById(R.id.fragmentContent) == null) {
                // Reached only when the container is empty, so a fragment restored after
                // recreation is not covered by a second one.
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContent, createOrUpdateReceivableFragment).commit();
            }
        }
    }

    private void initPreviewFragment() {
        Fragment retrieveReceivableFragment = RetrieveReceivableFragment.newInstance(receivable, formattedContractAmount,
                formattedPaidAmount, formattedDiscounts);
        if (retrieveReceivableFragment.isAdded()) {
            finish();
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragmentContent) == null) {
            // Same guard as in initInsertOrUpdateFragment: a new preview is added only into an
            // empty container.
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContent, retrieveReceivableFragment).commit();
        }
    }
}
