/*
 * Shows the renewal records for one message number in a pull-to-refresh list, and lets each row be
 * edited, deleted, previewed or opened for receivables. newInstance stores the message number and
 * signed id as arguments, which onCreate reads back. RenewMessageViewModel.fetch fills list, and
 * its observer appends to renewMessageList, so every reload clears that list first. resultCode
 * either closes the delete progress dialog (codes 0 and -1) or marks the list as failed. After a
 * successful delete, the dialog's onFinish triggers a reload.
 */
package nortalix.puxiansheng.com.renew.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.renew.RenewMessage;
import nortalix.puxiansheng.com.renew.adapter.RenewMessageAdapter;
import nortalix.puxiansheng.com.renew.adapter.ViewType;
import nortalix.puxiansheng.com.renew.model.RenewMessageViewModel;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.lm.CustomLayoutManager;
import nortalix.puxiansheng.com.widget.view.TopDividerItemDecoration;

public class RenewMessageFragment extends BaseFragment implements RenewMessageAdapter.OnclickItemListener {

    private String messageNumber = "";
    private String signed_id="";

    private RenewMessageAdapter adapter;
    private RenewMessageViewModel renewMessageViewModel;
    private List<RenewMessage> renewMessageList;

    private RefreshLayout refreshLayout;
    /**
     * Makes sure only one fetch is made per resume. onPause resets it, so coming back from an edit
     * or add screen reloads the records.
     */
    private boolean isLoading = false;

    private LoadingDialog loadingDialog;

    public static RenewMessageFragment newInstance(String messageNumber, String signed_id) {
        Bundle args = new Bundle();
        args.putString("messageNumber", messageNumber);
        args.putString("signed_id", signed_id);
        RenewMessageFragment fragment = new RenewMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            messageNumber = args.getString("messageNumber");
            signed_id = args.getString("signed_id");

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.renew_message_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        renewMessageViewModel = ViewModelProviders.of(this).get(RenewMessageViewModel.class);
        loadingDialog = new LoadingDialog();
        // The progress dialog is shown during a delete. Only finish code 0 shows the success toast
        // and reloads the list. For any other code the callback does nothing more.
        loadingDialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
            @Override
            public void onSetStatus(TextView statusView) {
                statusView.setText("删除中.");
            }

            @Override
            public void onFinish(int code) {
                if(code == 0){
                    Toaster.show("删除成功");
                    renewMessageList.clear();
                    renewMessageViewModel.fetch(messageNumber);
                }
            }
        });
        renewMessageList = new ArrayList<>();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        // Starts in LOADING until the first observer callback replaces that state.
        adapter = new RenewMessageAdapter(renewMessageList, context, ViewType.LOADING, this);
        CustomLayoutManager layoutManager = new CustomLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.order_list_item_divider));
        recyclerView.addItemDecoration(divider);

        recyclerView.addItemDecoration(new TopDividerItemDecoration(context, R.drawable.order_detail_contact_list_item_divider));

        // Observers are registered here in onViewCreated, which runs before onResume. That way the
        // first fetch, made in onResume, already has listeners.
        initViewModel();

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            renewMessageList.clear();
            renewMessageViewModel.fetch(messageNumber);
        });
        // The records are fetched as a single list, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        view.findViewById(R.id.insertRenewContract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),RenewEditContractActivity.class);
                intent.putExtra("orderNumber", messageNumber);
                intent.putExtra("signed_id", signed_id);
                startActivity(intent);
            }
        });
    }

    private void initViewModel() {
        //获取费用配置数据
        renewMessageViewModel.getRenewChargeMoney();
        renewMessageViewModel.list.observe(getViewLifecycleOwner(), data -> {
            // An empty response shows the empty view and leaves the list untouched. Because the
            // list is cleared before each fetch, appending here acts as a replace.
            if (data.size() == 0) {
                adapter.setViewType(ViewType.EMPTY);
            } else {
                renewMessageList.addAll(data);
                adapter.setViewType(ViewType.DEFAULT);
            }
            closeRefresh();
        });

        renewMessageViewModel.resultCode.observe(getViewLifecycleOwner(), code -> {
            // Codes 0 and -1 are sent on to the progress dialog. Any other code puts the adapter
            // in FAILED. The refresh indicator is closed in every case.
            if (code == 0){
                loadingDialog.finish(0);
            }else if (code == -1){
                loadingDialog.finish(-1);
            } else{
                adapter.setViewType(ViewType.FAILED);
            }
            closeRefresh();
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The ViewModel is assigned in onViewCreated, so this check stops a fetch before the view
        // and list exist.
        if (renewMessageViewModel != null) {
            if (!isLoading) {
                renewMessageList.clear();
                renewMessageViewModel.fetch(messageNumber);
                isLoading = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isLoading = false;
    }

    @Override
    public void click(int position, RenewMessageAdapter.ClickType type) {
        // Each action reads its identifiers from renewMessageList at the tapped position. EDIT,
        // QUERY and MONEY open a screen, and DELETE asks for confirmation first.
        if (type == RenewMessageAdapter.ClickType.EDIT) {
            Intent intent = new Intent(getActivity(), RenewModiContractActivity.class);
            intent.putExtra("messageNumber", renewMessageList.get(position).getMessage_no());
            intent.putExtra("money_log_id", renewMessageList.get(position).getMoney_log_id());
            intent.putExtra("signed_id", renewMessageList.get(position).getSigned_id());
            startActivity(intent);
        } else if (type == RenewMessageAdapter.ClickType.DELETE) {
            deleteRenewMessage(position);
        } else if (type == RenewMessageAdapter.ClickType.QUERY){
            Intent intent = new Intent(getActivity(), RenewPreviewContractActivity.class);
            intent.putExtra("signed_id",renewMessageList.get(position).getSigned_id());
            intent.putExtra("orderNumber",renewMessageList.get(position).getMessage_no());
            startActivity(intent);
        }else if(type == RenewMessageAdapter.ClickType.MONEY){
            Intent intent = new Intent(getActivity(),RenewReceivableActivity.class);
            // Passes the whole record as one extra, whereas the other actions pass separate id
            // fields.
            intent.putExtra("renewMessage",renewMessageList.get(position));
            startActivity(intent);
        }
    }

    /**
     * position is captured when the dialog opens. The delete sends that row's message_no,
     * signed_id and ren, and only runs after the user confirms.
     */
    private void deleteRenewMessage(int position){
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView dialogTitle) {
                dialogTitle.setText("确认是否删除该条续费信息？");
            }

            @Override
            public void onResult(boolean result) {
                if (result){
                    // The progress dialog is shown before the request starts. resultCode later
                    // closes it through loadingDialog.finish.
                    loadingDialog.show(getFragmentManager(),"showingDialog");
                    renewMessageViewModel.deleteRenewMessage(renewMessageList.get(position).getMessage_no(),renewMessageList.get(position).getSigned_id(),renewMessageList.get(position).getRen());
                }
            }
        });
        dialog.show(getFragmentManager(),ConfirmationDialog.class.getSimpleName());
    }

    /**
     * Same as in the list activity: each active indicator is closed after 500 ms. With load-more
     * disabled, only the refresh branch normally applies here.
     */
    void closeRefresh() {
        if (refreshLayout == null) {
            return;
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(500);
        }
    }

}
