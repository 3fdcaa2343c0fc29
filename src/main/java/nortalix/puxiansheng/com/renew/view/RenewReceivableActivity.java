/*
 * Shows the receivable records of one renewal message, passed in as the "renewMessage" extra, and
 * reloads them through RenewReceivableViewModel on every resume so that changes made on other
 * screens show on return. The row list is shared with the adapter and refilled in place by the
 * receiveListData observer. That observer also copies the totals into renewMessage, which is then
 * passed to the detail, edit and add screens. Deleting asks for confirmation, shows a loading
 * dialog, and reloads the list when resultCode reports zero. Without the extra, the list stays
 * empty and no load or observer is set up.
 */
package nortalix.puxiansheng.com.renew.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.entity.renew.ReceivableListData;
import nortalix.puxiansheng.com.entity.renew.RenewMessage;
import nortalix.puxiansheng.com.renew.adapter.RenewReceivablesAdapter;
import nortalix.puxiansheng.com.renew.model.RenewReceivableViewModel;
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.lm.CustomLayoutManager;

/**
 * 列表
 */
public class RenewReceivableActivity extends BaseActivity {

    RecyclerView recyclerView;
    RenewReceivablesAdapter adapter;
    /**
     * Shared with the adapter, so it is only cleared and refilled, never replaced.
     */
    private List<ReceivableListData.ListBean> data;
    RenewReceivableViewModel viewModel;
    RenewMessage renewMessage;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.activity_renew_receivable);
        viewModel = ViewModelProviders.of(this).get(RenewReceivableViewModel.class);
        renewMessage = getIntent().getParcelableExtra("renewMessage");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // data and adapter already exist here because initView ran in onCreate. Status 1 is set
        // before each request, and the observer then sets 2 for an empty list or 0 otherwise.
        if (renewMessage != null) {
            data.clear();
            adapter.setStatus(1);
            viewModel.getRenewMoneyList(renewMessage.getMessage_no(), renewMessage.getSigned_id(), renewMessage.getRen());
        }
    }

    private void initView() {
        loadingDialog = new LoadingDialog();
        loadingDialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
            @Override
            public void onSetStatus(TextView tv) {
                tv.setText("正在删除.");
            }

            @Override
            public void onFinish(int code) {
                // A zero code reloads the list after a delete. Any other code leaves the rows as
                // they are.
                if (code == 0) {
                    data.clear();
                    viewModel.getRenewMoneyList(renewMessage.getMessage_no(), renewMessage.getSigned_id(), renewMessage.getRen());

                }
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        data = new ArrayList<>();
        adapter = new RenewReceivablesAdapter(this, data);
        adapter.setActionListener(new RenewReceivablesAdapter.ActionListener() {
            @Override
            public void onClick(int pos) {
                Intent intent = new Intent(RenewReceivableActivity.this, RenewReceivableDetailsActivity.class);
                // The same renewMessage, carrying the totals from the last load, goes to each
                // child screen along with the tapped row.
                intent.putExtra("value", renewMessage);
                intent.putExtra("renewListMessage", data.get(pos));
                startActivity(intent);
            }

            @Override
            public void onEditClick(int pos) {
                Intent intent = new Intent(RenewReceivableActivity.this, InsertOrEditReceivableActivity.class);
                intent.putExtra("value", renewMessage);
                intent.putExtra("model", InsertOrEditReceivableActivity.EDIT_RECEIVABLE);
                intent.putExtra("renewListMessage", data.get(pos));
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(int pos) {
                deleteReceivable(pos);
            }
        });
        recyclerView.setLayoutManager(new CustomLayoutManager(this));
        recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.order_list_item_divider));
        recyclerView.addItemDecoration(divider);
        this.findViewById(R.id.finish).setOnClickListener(view -> finish());
        // With no renewal message there is nothing to load, so the observers and the add button
        // are not set up.
        if (renewMessage == null) {
            return;
        }

        viewModel.receiveListData.observe(this, receivableListData -> {
            // A null list leaves the rows and status untouched, but the totals below are still
            // copied.
            if (receivableListData.getList() != null) {
                data.clear();
                data.addAll(receivableListData.getList());
                // Only a pay_off of 0 sets it to false; any other value sets it to true.
                if (receivableListData.getPay_off() == 0) {
                    adapter.setPayOff(false);
                } else {
                    adapter.setPayOff(true);
                }
                if (receivableListData.getList().size() == 0) {
                    adapter.setStatus(2);
                } else {
                    adapter.setStatus(0);
                }
            }
            renewMessage.setCollect_money(receivableListData.getCollect_money());
            renewMessage.setReceipt_money(receivableListData.getReceipt_money());
            renewMessage.setTotal_reduction_money(receivableListData.getTotal_reduction_money());

        });
        viewModel.resultCode.observe(this,code ->{
            loadingDialog.finish(code);
        });
        this.findViewById(R.id.add).setOnClickListener(v -> {
            Intent intent = new Intent(this, InsertOrEditReceivableActivity.class);
            intent.putExtra("value", renewMessage);
            intent.putExtra("model", InsertOrEditReceivableActivity.ADD_RECEIVABLE);
            // When rows exist, the first one is passed along too. With none, the add screen gets
            // only the message.
            if (data != null && data.size() > 0) {
                intent.putExtra("renewListMessage", data.get(0));
            }
            startActivity(intent);
        });
    }

    /**
     * Only a confirmed answer shows the loading dialog and sends the delete. Its result arrives
     * later through the resultCode observer set up in initView.
     */
    private void deleteReceivable(int pos) {
        final ReceivableListData.ListBean item = data.get(pos);
        ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView titleView) {
                titleView.setText("确认是否删除该条收款？");
            }

            @Override
            public void onResult(boolean ok) {
                if (ok) {
                    loadingDialog.show(getSupportFragmentManager(), "showingDialog");
                    // The row is taken when the dialog opens, not read by position when the user
                    // confirms.
                    viewModel.deleteReceivable(renewMessage.getMessage_no(), item.getId());
                }
            }
        });
        confirmationDialog.show(getSupportFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }
}
