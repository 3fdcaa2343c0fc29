/*
 * Shows one order's receivables as a read-only, pull-to-refresh list: the add entry is hidden, but
 * rows can still be opened, edited or deleted. ReceivablesPresenter is attached as a lifecycle
 * observer and delivers results back through the ReceivableContract callbacks. The fragment only
 * issues requests once setPresenter has given it the presenter. Each resume and each refresh
 * reloads the whole list by order number, and the amounts from the last successful load are
 * forwarded to ReceivableActivity when a row is opened or edited. Deleting goes through a
 * confirmation dialog, then a loading dialog, then a reload.
 */
package nortalix.puxiansheng.com.receivable.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.Receivable;
import nortalix.puxiansheng.com.receivable.ReceivableContract;
import nortalix.puxiansheng.com.receivable.ReceivablesPresenter;
import nortalix.puxiansheng.com.receivable.adapter.ReceivablesAdapter;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

public class ReadOnlyReceivablesFragment extends BaseFragment implements ReceivableContract.IReceivablesView<ReceivablesPresenter> {

    /**
     * Null until setPresenter is called; getReceivables and deleteReceivable silently do nothing
     * while it is null.
     */
    private ReceivablesPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * The adapter holds this same instance, so loads replace its contents in place with clear and
     * addAll instead of assigning a new list.
     */
    private List<Receivable> receivables;
    private ReceivablesAdapter receivablesAdapter;
    private String orderNumber;
    private boolean isLoaded = false;
    private LoadingDialog loadingDialog;
    /**
     * Filled by onGetReceivablesSuccess, not from the arguments; until the first load succeeds
     * they are null and are forwarded to ReceivableActivity as null.
     */
    private String formattedAmount;
    private String formattedReceivedPayment;
    private String formattedTotalDiscounts;

    /**
     * Leaves the arguments unset, so orderNumber stays null and every request sends a null
     * message_no.
     */
    public static ReadOnlyReceivablesFragment newInstance() {
        return new ReadOnlyReceivablesFragment();
    }

    public static ReadOnlyReceivablesFragment newInstance(String orderNumber) {
        ReadOnlyReceivablesFragment readOnlyReceivablesFragment = new ReadOnlyReceivablesFragment();
        Bundle data = new Bundle();
        data.putString("orderNumber", orderNumber);
        readOnlyReceivablesFragment.setArguments(data);
        return readOnlyReceivablesFragment;
    }

    /**
     * onCreate reads only orderNumber back from the arguments; the amount keys added here and in
     * the next factory are not read by this class.
     */
    public static ReadOnlyReceivablesFragment newInstance(String orderNumber, String formattedAmount) {
        ReadOnlyReceivablesFragment readOnlyReceivablesFragment = new ReadOnlyReceivablesFragment();
        Bundle data = new Bundle();
        data.putString("orderNumber", orderNumber);
        data.putString("formattedAmount", formattedAmount);
        readOnlyReceivablesFragment.setArguments(data);
        return readOnlyReceivablesFragment;
    }

    public static ReadOnlyReceivablesFragment newInstance(String orderNumber, String formattedAmount,
                                                          String formattedReceivedPayment, String formattedTotalDiscounts) {
        ReadOnlyReceivablesFragment readOnlyReceivablesFragment = new ReadOnlyReceivablesFragment();
        Bundle data = new Bundle();
        data.putString("orderNumber", orderNumber);
        data.putString("formattedAmount", formattedAmount);
        data.putString("formattedReceivedPayment", formattedReceivedPayment);
        data.putString("formattedTotalDiscounts", formattedTotalDiscounts);
        readOnlyReceivablesFragment.setArguments(data);
        return readOnlyReceivablesFragment;
    }

    @Override
    public void onCreate(@Nullable
                                 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            orderNumber = data.getString("orderNumber");
        }
        receivables = new ArrayList<>();
        // The presenter is not kept here; the field is set only through setPresenter.
        getLifecycle().addObserver(new ReceivablesPresenter(this));
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull
                              LayoutInflater inflater, @Nullable
                              ViewGroup container, @Nullable
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_detail_fragment_receivable_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull
                                      View view, @Nullable
                                      Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView receivableRecyclerView = view.findViewById(R.id.receivableListView);
        // 线性布局
        receivableRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter reads the shared receivables list, and the click callbacks below use
        // positions in that same list.
        receivablesAdapter = new ReceivablesAdapter(context, receivables);
        receivablesAdapter.setActionListener(new ReceivablesAdapter.ActionListener() {

            @Override
            public void onClick(int position) {
                retrieveReceivable(position);
            }

            @Override
            public void onEditClick(int position) {
                updateReceivable(position);
            }

            @Override
            public void onDeleteClick(int position) {
                confirmDeleteReceivable(position);
            }
        });

        receivableRecyclerView.setAdapter(receivablesAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.order_list_item_divider));
        receivableRecyclerView.addItemDecoration(divider);

        // Hiding the add entry is what makes this list read-only in the UI; rows remain editable
        // and deletable through the adapter callbacks.
        view.findViewById(R.id.addReceivableView).setVisibility(View.GONE);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull
                                          RefreshLayout refreshLayout) {
                getReceivables();
            }
        });
        refreshLayout.setRefreshFooter(new NoMoreDataFooter(context));
        // There is no paging: load-more only closes the footer after 500 ms, and the whole list
        // comes from each refresh.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull
                                           final RefreshLayout layout) {
                layout.finishLoadMore(500);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also picks up changes made in ReceivableActivity when this
        // fragment resumes after it.
        getReceivables();
    }

    /**
     * Status 1 marks the adapter as loading only after the request is sent. The values used in
     * this class are 0 loaded, 1 loading, 2 empty and 3 failed.
     */
    private void getReceivables() {
        if (presenter != null) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("message_no", orderNumber);
            presenter.getReceivables(parameters);
            // 加载中
            receivablesAdapter.setStatus(1);
        }
    }

    private void createReceivable() {
        Intent intent = new Intent(context, ReceivableActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("formattedAmount", formattedAmount);
        intent.putExtra("formattedReceivedPayment", formattedReceivedPayment);
        intent.putExtra("formattedTotalDiscounts", formattedTotalDiscounts);
        intent.putExtra("mode", ReceivableActivity.MODE_CREATE);
        startActivity(intent);
    }

    private void updateReceivable(int position) {
        // position indexes the current list. The record goes as a Parcelable extra, which
        // ReceivableActivity reads only in update and retrieve modes.
        Receivable receivable = receivables.get(position);
        Intent intent = new Intent(context, ReceivableActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("formattedAmount", formattedAmount);
        intent.putExtra("formattedReceivedPayment", formattedReceivedPayment);
        intent.putExtra("formattedTotalDiscounts", formattedTotalDiscounts);
        intent.putExtra("mode", ReceivableActivity.MODE_UPDATE);
        intent.putExtra("receivable", receivable);
        startActivity(intent);
    }

    private void retrieveReceivable(int position) {
        // Sends the same extras as an edit, but in MODE_RETRIEVE, where ReceivableActivity picks
        // its title from the record's payment terms.
        Receivable receivable = receivables.get(position);
        Intent intent = new Intent(context, ReceivableActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("formattedAmount", formattedAmount);
        intent.putExtra("formattedReceivedPayment", formattedReceivedPayment);
        intent.putExtra("formattedTotalDiscounts", formattedTotalDiscounts);
        intent.putExtra("mode", ReceivableActivity.MODE_RETRIEVE);
        intent.putExtra("receivable", receivable);
        startActivity(intent);
    }

    /**
     * 确认删除记录
     */
    private void confirmDeleteReceivable(final int position) {
        ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {

            @Override
            public void onSetDialogTitle(TextView title) {
                // The amount is looked up when the dialog sets its title, using the position
                // captured when the row was clicked.
                title.setText(String.format("确定要删除金额为\"%s\"此笔收款？", receivables.get(position).getFormattedAmount()));
            }

            @Override
            public void onResult(boolean isDelete) {
                if (isDelete) {
                    deleteReceivable(position);
                }
            }
        });
        confirmationDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    /**
     * 删除记录
     */
    private void deleteReceivable(int position) {
        // The delete request carries the order number and the record id as decimal text; for
        // example, id 42 is sent as "42".
        Receivable receivable = receivables.get(position);
        if (presenter != null) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("message_no", orderNumber);
            parameters.put("id", String.valueOf(receivable.getId()));
            presenter.delete(parameters);
            // The dialog is created after the request is sent. onDeleteReceivable closes it
            // through this field, and onFinish only clears the reference.
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {

                @Override
                public void onSetStatus(TextView status) {
                    status.setText("正在删除收款项.");
                }

                @Override
                public void onFinish() {
                    if (loadingDialog != null) {
                        loadingDialog = null;
                    }
                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    @Override
    public void setPresenter(ReceivablesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Reports alive only while the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public void onGetReceivablesSuccess(List<Receivable> receivableList, int isPayOff, int signedMoney,
                                        String receiptMoney, String formattedReceivedPayment, String formattedTotalDiscounts) {

        if (!isLoaded) isLoaded = true;
        // signedMoney arrives as an int and is kept as text; for example, 5000 becomes "5000",
        // which is then forwarded as formattedAmount.
        this.formattedAmount = String.valueOf(signedMoney);
        this.formattedReceivedPayment = formattedReceivedPayment;
        this.formattedTotalDiscounts = formattedTotalDiscounts;

        refreshLayout.finishRefresh(500);
        receivables.clear();
        receivables.addAll(receivableList);
        // Only 0 counts as not paid off; any other value, including the converter's -1, marks the
        // adapter as paid off.
        if (isPayOff == 0) {
            receivablesAdapter.setPayOff(false);
        } else {
            receivablesAdapter.setPayOff(true);
        }

        // 2: 无数据；0: 加载成功
        if (receivableList.size() == 0) {
            // An empty list yields status 2 rather than 0, so the adapter can show its empty
            // state.
            receivablesAdapter.setStatus(2);
        } else {
            receivablesAdapter.setStatus(0);
        }
    }

    @Override
    public void onGetReceivableFailure(int errorCode, String errorMsg) {
        // The list contents are left as they were; only the status moves to 3.
        Toaster.show(errorMsg);
        // 加载失败
        receivablesAdapter.setStatus(3);
        refreshLayout.finishRefresh(500);
    }

    @Override
    public void onDeleteReceivable(int errorCode, String errorMsg) {
        // Used for both successful and failed deletes, since errorCode is not checked. Either way
        // the message is shown, the loading dialog is closed and the list is reloaded.
        Toaster.show(errorMsg);
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
        getReceivables();
    }
}
