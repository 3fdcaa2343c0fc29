/*
 * Shows a paged list of renewal customers that can be filtered by scope and search text, and sends
 * taps on a row to a detail, dialer, follow-up task or contract screen. Every load goes through
 * RenewViewModel.fetchRenewList with the current scope index, page number and search text. The
 * list observer appends each response to listData, the list handed to the adapter, and switches
 * the adapter between loading, empty, normal and failed states. A new search, a scope change or a
 * pull-to-refresh clears the list and resets page to 1 before fetching, while load-more only
 * advances page. A failed load-more rolls page back so that the same page is requested next time.
 */
package nortalix.puxiansheng.com.renew.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.entity.renew.RenewListData;
import nortalix.puxiansheng.com.renew.adapter.RenewListAdapter;
import nortalix.puxiansheng.com.renew.adapter.ViewType;
import nortalix.puxiansheng.com.renew.model.RenewViewModel;
import nortalix.puxiansheng.com.task.view.transfer.FollowTaskActivity;
import nortalix.puxiansheng.com.widget.lm.CustomLayoutManager;
import nortalix.puxiansheng.com.widget.view.refresh.DefaultFooter;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

public class RenewListActivity extends BaseActivity implements RenewListAdapter.OnclickItemListener {

    /**
     * typeData is the position picked in the scope popup (0 to 2) and is sent as the first fetch
     * argument. page is 1-based and always names the last page requested.
     */
    private int typeData = 0, page = 1;

    private EditText inputSearchContent;
    private RecyclerView renewListView;
    private RefreshLayout refreshLayout;

    private RenewViewModel renewViewModel;
    private RenewListAdapter adapter;
    /**
     * Holds the rows of every page fetched since the last reset. Click handlers index into it with
     * adapter positions, so it must stay in step with what the adapter shows.
     */
    private List<RenewListData.ListBean.DataBean> listData;

    /**
     * Labels for the scope popup. The tapped position becomes typeData, so the order of these
     * entries decides the scope value sent to the server.
     */
    private String[] data = new String[]{"我的续费客户", "团队的续费客户", "所有的续费客户"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.activity_renew_list);
        initView();
        init();
    }

    @Override
    public void click(int position, RenewListAdapter.ClickType type) {
        Intent intent = null;
        if (type == RenewListAdapter.ClickType.SHOP) {
            intent = new Intent(this, RenewDetailActivity.class);
            intent.putExtra("messageNumber", listData.get(position).getMessage_no());
            intent.putExtra("shopTitle", listData.get(position).getTitle());
            intent.putExtra("renewal_id", listData.get(position).getRenewal_id());
            intent.putExtra("signed_id", listData.get(position).getSigned_id());
        } else if (type == RenewListAdapter.ClickType.CALL_PHONE) {
            call(position);
        } else if (type == RenewListAdapter.ClickType.EDIT_FOLLOW) {
            createFollowTask(position);
        } else if (type == RenewListAdapter.ClickType.RENEW_MSG) {
            intent = new Intent(this, RenewEditContractActivity.class);
            intent.putExtra("orderNumber", listData.get(position).getMessage_no());
            intent.putExtra("signed_id", listData.get(position).getSigned_id());
        }
        if (intent != null) startActivity(intent);
    }

    private void initView() {

        // Declared final so the popup callbacks can swap its arrow drawable and show the chosen
        // scope label on it.
        final TextView view = findViewById(R.id.renewListAllClient);

        inputSearchContent = findViewById(R.id.inputSearchContent);
        inputSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is consumed. Returning false for other actions leaves their
                // default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(v);
                    adapter.setViewType(ViewType.LOADING);
                    // Cleared before fetching because the observer appends rather than replaces; a new
                    // search starts again at the first page.
                    listData.clear();
                    page = 1;
                    renewViewModel.fetchRenewList(typeData,page,inputSearchContent.getText().toString());
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.backRenewListBtn).setOnClickListener(v -> finish());
        findViewById(R.id.customSearchFM).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RenewListActivity.this,SearchRenewCustomActivity.class);
                startActivity(intent);
            }
        });


        // Opens the scope list just below the label. The arrow points up while the list is shown
        // and down once it closes.
        findViewById(R.id.renewListAllClient).setOnClickListener(v -> new XPopup.Builder(this)
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                .isCenterHorizontal(true)
                .offsetY(-2)
                .atView(v)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onCreated() {
                        view.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.ic_array_up_mini), null);
                    }

                    @Override
                    public void onShow() {
                        view.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.ic_array_up_mini), null);
                    }

                    @Override
                    public void onDismiss() {
                        view.setCompoundDrawablesWithIntrinsicBounds(null, null,RenewListActivity.this.getDrawable(R.drawable.ic_array_down_mini), null);
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }
                }).asAttachList(data, new int[0],
                        (position, text) -> {
                            // A scope change starts over from page 1. The default footer is
                            // restored because a NoMoreDataFooter left over from the old scope
                            // would otherwise block paging in the new one.
                            typeData = position;
                            refreshLayout.setRefreshFooter(new DefaultFooter(this));
                            view.setText(text);
                            page = 1;
                            adapter.setViewType(ViewType.LOADING);
                            listData.clear();
                            renewViewModel.fetchRenewList(typeData,page,inputSearchContent.getText().toString());
                        }
                )
                .show());


        renewListView = findViewById(R.id.renewListView);
        refreshLayout = findViewById(R.id.refreshLayout);

        listData = new ArrayList<>();
        // Starts in LOADING so a spinner shows until the first response or error arrives.
        adapter = new RenewListAdapter(ViewType.LOADING, listData, this, this);
        CustomLayoutManager manager = new CustomLayoutManager(this);
        renewListView.setLayoutManager(manager);
        renewListView.setAdapter(adapter);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.order_list_item_divider));
        renewListView.addItemDecoration(divider);

        // Refresh clears the list and restores the default footer for the same reason as a scope
        // change.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page=1;
            listData.clear();
            refreshLayout.setRefreshFooter(new DefaultFooter(RenewListActivity.this));
            renewViewModel.fetchRenewList(typeData,page,inputSearchContent.getText().toString());
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request and the list is kept, so the next page
            // appends. Load-more keeps the search text.
            page++;
            renewViewModel.fetchRenewList(typeData,page,inputSearchContent.getText().toString());
        });
    }

    private void init() {
        renewViewModel = ViewModelProviders.of(this).get(RenewViewModel.class);
        renewViewModel.getRenewChargeMoney();
        if(renewViewModel != null){
            // The first load always uses page 1 and an empty search string.
            renewViewModel.fetchRenewList(typeData,page,"");
            renewViewModel.observersRenewListData.observe(this, data -> {
                // The code handles three cases. If an empty page arrives while nothing is listed,
                // the empty view is shown. If an empty page arrives after earlier pages, the end
                // of the data has been reached and the footer is swapped. Otherwise the rows are
                // appended. Example: page 3 returns 0 rows while 20 are listed, so
                // NoMoreDataFooter is set and the 20 rows stay.
                if(data.getList().getData().size() == 0 && listData.size() == 0) {
                    adapter.setViewType(ViewType.EMPTY);
                }
                else if(data.getList().getData().size() == 0){
                    refreshLayout.setRefreshFooter(new NoMoreDataFooter(this));
                }else {
                    listData.addAll(data.getList().getData());
                    adapter.setViewType(ViewType.DEFAULT);
                }
                closeRefresh();

            });
            // Any non-zero code is treated as a failure. The state is read before closeRefresh
            // ends the loading. Example: load-more asked for page 2 and failed, so page drops back
            // to 1 and the next pull-up asks for page 2 again. The guard page > 1 keeps page from
            // dropping below 1.
            renewViewModel.resultCode.observe(this, code -> {

                if(code != 0){
                    adapter.setViewType(ViewType.FAILED);
                    if (refreshLayout.getState() == RefreshState.Loading && page > 1) page--;
                }
                closeRefresh();

            });
        }
    }

    // 拨打电话
    private void call(int position) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still has to place
        // the call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + listData.get(position).getMobile()));
        startActivity(intent);
    }

    // 创建跟进任务
    private void createFollowTask(int position) {
        // isFromOperation is passed as true to tell FollowTaskActivity where it was opened from.
        Intent intent = new Intent(this, FollowTaskActivity.class);
        intent.putExtra("orderNumber", listData.get(position).getMessage_no());
        intent.putExtra("shopTitle", listData.get(position).getTitle());
        intent.putExtra("isFromOperation", true);
        startActivity(intent);
    }

    /**
     * Ends whichever indicator is active, after a 500 ms delay. The two checks are independent, so
     * a refresh and a load-more are each closed if their state matches.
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
