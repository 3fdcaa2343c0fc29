/*
 * Shows the receivable entries of one order in a refreshable list and lets the user open, edit,
 * delete or create them. onResume and pull-to-refresh ask the presenter for the list using the
 * order number. Its callbacks refill the shared receivables list, store the contract totals and
 * set the adapter status. Row clicks pick an entry by position from that same list and start
 * ReceivableActivity in retrieve, update or create mode, passing the order number and the three
 * formatted totals. Deleting goes through a confirmation dialog and then a presenter request with
 * a loading dialog, which onDeleteReceivable closes before reloading the list.
 */
package nortalix.puxiansheng.com.receivable.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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

/**
 * 收款列表
 */
public class ReceivablesFragment extends BaseFragment implements ReceivableContract.IReceivablesView<ReceivablesPresenter> {
    // 菊花弹窗控件
    private LoadingDialog loadingDialog;
    // 上拉刷新控件
    private SmartRefreshLayout refreshLayout;
    // 是否加载
    private boolean isLoaded = false;
    // 已收款列表适配器
    private ReceivablesAdapter receivablesAdapter;
    /**
     * Read from the arguments in onCreate. It is sent as message_no with every list and delete
     * request and as the orderNumber extra of every ReceivableActivity launch.
     */
    private String orderNumber;
    /**
     * Contract amount as text. Both the sticky formattedAmount event and onGetReceivablesSuccess
     * write it, so whichever arrives last wins. The create button refuses to open the form while
     * it is empty, "null" or "0".
     */
    private String formattedAmount;
    /**
     * This and formattedTotalDiscounts are set only by onGetReceivablesSuccess and passed on
     * unchanged to ReceivableActivity, so they are null until the first list response arrives.
     */
    private String formattedReceivedPayment;
    private String formattedTotalDiscounts;
    /**
     * Created once in onCreate and handed to the adapter. The list callback refills this same
     * object rather than replacing it, and click positions index into it.
     */
    private List<Receivable> receivables;
    // 控制器
    private ReceivablesPresenter presenter;

    public static ReceivablesFragment newInstance() {
        return new ReceivablesFragment();
    }

    public static ReceivablesFragment newInstance(String orderNumber) {
        ReceivablesFragment fragment = new ReceivablesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * onCreate reads back only orderNumber. This class takes the amount values from the event bus
     * and the list response instead of from the arguments.
     */
    public static ReceivablesFragment newInstance(String orderNumber, String formattedAmount) {
        ReceivablesFragment fragment = new ReceivablesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        bundle.putString("formattedAmount", formattedAmount);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ReceivablesFragment newInstance(String orderNumber, String formattedAmount,
                                                  String formattedReceivedPayment,
                                                  String formattedTotalDiscounts) {
        ReceivablesFragment fragment = new ReceivablesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        bundle.putString("formattedAmount", formattedAmount);
        bundle.putString("formattedReceivedPayment", formattedReceivedPayment);
        bundle.putString("formattedTotalDiscounts", formattedTotalDiscounts);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            orderNumber = bundle.getString("orderNumber");
        }

        // Must exist before onViewCreated builds the adapter around it.
        receivables = new ArrayList<>();

        // 初始化控制器
        ReceivablesPresenter presenter = new ReceivablesPresenter(this);
        // The local presenter only observes the lifecycle here. The presenter field that
        // getReceivables and deleteReceivable use is assigned only in setPresenter, and both
        // methods do nothing while it is null.
        getLifecycle().addObserver(presenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_detail_fragment_receivable_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 找到收款列表控件
        RecyclerView receivableListView = view.findViewById(R.id.receivableListView);

        // 设置适配器
        receivableListView.setLayoutManager(new LinearLayoutManager(context));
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
        receivableListView.setAdapter(receivablesAdapter);

        // 设置分隔线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.order_list_item_divider));
        receivableListView.addItemDecoration(dividerItemDecoration);

        // 设置创建收款点击事件
        view.findViewById(R.id.createButton).setOnClickListener(v -> {
            // Example: a list response with amount 0 stores "0" through String.valueOf, so a tap
            // shows the toast and createReceivable is not called.
            if (TextUtils.isEmpty(formattedAmount) || formattedAmount.equals("null")
                    || formattedAmount.equals("0")) {
                Toaster.show("该订单尚未签署合同，不能创建收款.");
                return;
            }
            createReceivable();
        });
        registerLiveData(view.findViewById(R.id.createButton));

        // 初始化上拉刷新控件
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // 设置刷新监听事件
        refreshLayout.setOnRefreshListener(refreshLayout -> getReceivables());
        // 设置没有更多数据了
        refreshLayout.setRefreshFooter(new NoMoreDataFooter(context));
        // 设置加载更多监听事件
        refreshLayout.setOnLoadMoreListener(refreshLayout -> refreshLayout.finishLoadMore(500));

        // Registered after the views exist. Because the observer is sticky, it gets the last
        // posted amount as soon as the fragment is active instead of waiting for a new post.
        registerLiveData();
    }

    private void registerLiveData() {
        LiveEventBus.get().with("formattedAmount", String.class).observeSticky(this, formattedAmount -> {
            this.formattedAmount = formattedAmount;
        });
    }

    /**
     * Runs on every resume, including the return from ReceivableActivity, so entries that were
     * created, edited or deleted appear without a manual refresh.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 获取收款列表
        getReceivables();
    }

    /**
     * Called from onResume, from pull-to-refresh and after a delete. Load-more only ends its
     * animation after 500 ms, so each call reloads the whole list for the order. Without a
     * presenter nothing is sent and the status stays as it was.
     */
    private void getReceivables() {
        if (presenter != null) {
            Map<String, String> params = new HashMap<>();
            params.put("message_no", orderNumber);
            presenter.getReceivables(params);
            // 显示刷新中的提醒
            receivablesAdapter.setStatus(1);
        }
    }

    /**
     * Create mode passes no receivable. The three totals are whatever the last list response or
     * event left, and they can be null before the first response.
     */
    private void createReceivable() {
        Intent intent = new Intent(context, ReceivableActivity.class);
        // 传入订单号
        intent.putExtra("orderNumber", orderNumber);
        // 传入合同金额数据
        intent.putExtra("formattedAmount", formattedAmount);
        // 传入合同已收款数据
        intent.putExtra("formattedReceivedPayment", formattedReceivedPayment);
        // 传入合同已让利
        intent.putExtra("formattedTotalDiscounts", formattedTotalDiscounts);
        // 设置为创建模式
        intent.putExtra("mode", ReceivableActivity.MODE_CREATE);
        startActivity(intent);
    }

    /**
     * The position comes from the adapter callback and must be a valid index into receivables. The
     * Receivable travels as a Parcelable extra.
     */
    private void updateReceivable(int position) {
        Receivable receivable = receivables.get(position);
        Intent intent = new Intent(context, ReceivableActivity.class);
        // 传入订单号
        intent.putExtra("orderNumber", orderNumber);
        // 传入合同金额数据
        intent.putExtra("formattedAmount", formattedAmount);
        // 传入合同已收款数据
        intent.putExtra("formattedReceivedPayment", formattedReceivedPayment);
        // 传入合同已让利
        intent.putExtra("formattedTotalDiscounts", formattedTotalDiscounts);
        // 设置为更新模式
        intent.putExtra("mode", ReceivableActivity.MODE_UPDATE);
        // 传入要更新的收款
        intent.putExtra("receivable", receivable);
        startActivity(intent);
    }

    /**
     * Same extras as updateReceivable; only the mode, MODE_RETRIEVE, differs.
     */
    private void retrieveReceivable(int position) {
        Receivable receivable = receivables.get(position);
        Intent intent = new Intent(context, ReceivableActivity.class);
        // 传入订单号
        intent.putExtra("orderNumber", orderNumber);
        // 传入合同金额数据
        intent.putExtra("formattedAmount", formattedAmount);
        // 传入合同已收款数据
        intent.putExtra("formattedReceivedPayment", formattedReceivedPayment);
        // 传入合同已让利
        intent.putExtra("formattedTotalDiscounts", formattedTotalDiscounts);
        // 设置为查看讯息模式
        intent.putExtra("mode", ReceivableActivity.MODE_RETRIEVE);
        // 传入要查看的收款
        intent.putExtra("receivable", receivable);
        startActivity(intent);
    }

    /**
     * Nothing is sent until the user confirms. The title reads the entry's formatted amount from
     * the list when the dialog sets it up, so the position must still be valid at that moment.
     */
    private void confirmDeleteReceivable(int position) {
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView titleView) {
                titleView.setText(String.format("确定要删除金额为\"%s\"此笔收款？",
                        receivables.get(position).getFormattedAmount()));
            }

            @Override
            public void onResult(boolean isPositive) {
                if (isPositive) {
                    deleteReceivable(position);
                }
            }
        });
        dialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    /**
     * The request goes out before the loading dialog is shown. onDeleteReceivable closes the
     * dialog when the presenter reports back and then reloads the list.
     */
    private void deleteReceivable(int position) {
        Receivable receivable = receivables.get(position);
        if (presenter != null) {
            Map<String, String> params = new HashMap<>();
            params.put("message_no", orderNumber);
            params.put("id", String.valueOf(receivable.getId()));
            presenter.delete(params);

            // 初始化菊花弹窗控件
            loadingDialog = new LoadingDialog();
            // 设置状态监听事件
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView statusView) {
                    statusView.setText("正在删除收款项.");
                }

                @Override
                public void onFinish() {
                    // Clears the field when the dialog finishes by itself, so onDeleteReceivable
                    // does not call finish on a dialog that has already ended.
                    if (loadingDialog != null) {
                        loadingDialog = null;
                    }
                }
            });
            // 显示菊花弹窗
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    @Override
    public void setPresenter(ReceivablesPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * True only while the fragment is attached to a host.
     */
    @Override
    public boolean isAlive() {
        return isAdded();
    }

    /**
     * The amount arrives as an int and is stored as decimal text. For example, 12000 becomes
     * "12000" and 0 becomes "0", which the create button then rejects.
     */
    @Override
    public void onGetReceivablesSuccess(List<Receivable> receivables,
                                        int payOff, int amount,
                                        String message, String formattedReceivedPayment,
                                        String formattedTotalDiscounts) {
        if (!isLoaded) {
            isLoaded = true;
        }

        formattedAmount = String.valueOf(amount); // 合同金额
        this.formattedReceivedPayment = formattedReceivedPayment; // 合同已收款
        this.formattedTotalDiscounts = formattedTotalDiscounts; // 合同已让利

        refreshLayout.finishRefresh(500);
        // Refilled in place because the adapter was built with this same list object. The empty
        // check below reads the parameter, which holds the same entries after addAll.
        this.receivables.clear();
        this.receivables.addAll(receivables);
        // Any nonzero payOff counts as fully paid.
        if (payOff == 0) {
            // 未收齐
            receivablesAdapter.setPayOff(false);
        } else {
            // 已收齐
            receivablesAdapter.setPayOff(true);
        }
        // 如果收款列表的长度等于0
        if (receivables.size() == 0) {
            // 显示列表为空提示
            receivablesAdapter.setStatus(2);
        } else {
            // 显示正常状态
            receivablesAdapter.setStatus(0);
        }
    }

    /**
     * The list keeps the entries from the previous load; only the adapter status and the refresh
     * indicator change.
     */
    @Override
    public void onGetReceivableFailure(int code, String message) {
        Toaster.show(message);
        // 显示加载失败提示
        receivablesAdapter.setStatus(3);
        refreshLayout.finishRefresh(500);
    }

    /**
     * The code is not checked, so the same path runs for success and failure: show the message,
     * close the loading dialog if it is still open, then reload.
     */
    @Override
    public void onDeleteReceivable(int code, String message) {
        Toaster.show(message);
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
        getReceivables();
    }
}
