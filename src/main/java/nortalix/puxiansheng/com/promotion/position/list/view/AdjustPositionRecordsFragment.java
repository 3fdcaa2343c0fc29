/*
 * Shows the position-adjustment record list with search, pull-to-refresh and paging, ten records
 * per request through the presenter. A loading layout shows first. The first success callback that
 * finds no list view swaps in the list layout, builds the adapter and wires the listeners, and
 * later callbacks only update the shared records list. page and searchContent are the request
 * state: page 1 replaces the list, a higher page appends to it, and a failed load-more steps page
 * back. Every request goes through getData, which needs the presenter set by the lifecycle
 * callback.
 */
package nortalix.puxiansheng.com.promotion.position.list.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.promotion.AdjustPositionRecord;
import nortalix.puxiansheng.com.promotion.PromotionContract;
import nortalix.puxiansheng.com.promotion.position.detail.view.AdjustPositionRecordDetailActivity;
import nortalix.puxiansheng.com.promotion.position.list.AdjustPositionRecordsPresenter;
import nortalix.puxiansheng.com.promotion.position.list.adapter.AdjustPositionRecordsAdapter;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

public class AdjustPositionRecordsFragment extends BaseFragment implements PromotionContract.IAdjustPositionRecordsView<AdjustPositionRecordsPresenter> {
    /**
     * Found only once the list layout is in place, so it is null while the loading layout shows.
     */
    SmartRefreshLayout refreshLayout;
    /**
     * Owned here and shared with the adapter by reference, so it must change before the adapter's
     * notify calls.
     */
    private List<AdjustPositionRecord> records;
    private AdjustPositionRecordsAdapter recordsAdapter;
    private AdjustPositionRecordsPresenter presenter;
    /**
     * Raised in onViewCreated and cleared after the first fetch, so each newly created view
     * triggers one load on its next resume.
     */
    private boolean isFirstLoad = false;
    /**
     * 1-based page index sent with each request.
     */
    private int page = 1;
    /**
     * Sent with every request; it changes only when a search is submitted.
     */
    private String searchContent = "";

    public static AdjustPositionRecordsFragment newInstance() {
        return new AdjustPositionRecordsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        records = new ArrayList<>();
        // The local presenter is not stored here; the field is filled when the observer receives
        // ON_CREATE and calls setPresenter back.
        AdjustPositionRecordsPresenter presenter = new AdjustPositionRecordsPresenter(this);
        this.getLifecycle().addObserver(presenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Placeholder layout with a spinner and status text, kept until the first successful reply
        // replaces it.
        return inflater.inflate(R.layout.common_fragment_loading, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RotateLoading loading = view.findViewById(R.id.loading);
        loading.start();
        TextView status = view.findViewById(R.id.status);
        String info = "正在获取级别调整记录.";
        status.setText(info);
        isFirstLoad = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter check guards against a resume before setPresenter has run, and page is
        // reset so the first request asks for page 1.
        if (isFirstLoad && presenter != null) {
            page = 1;
            getData();
            isFirstLoad = false;
        }
    }

    @Override
    public void setPresenter(AdjustPositionRecordsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        return this.isAdded();
    }

    @Override
    public void onGetAdjustPositionRecordsSuccess(List<AdjustPositionRecord> records) {
        View view = getView();
        // A null list (the reply had no record array) or a missing view goes to the else branch;
        // an empty but non-null list still builds the layout, where the adapter shows its
        // placeholder row.
        if (view != null && records != null) {
            if (view instanceof ViewGroup) {
                RecyclerView promotionListView = view.findViewById(R.id.adjustPositionRecordsView);
                refreshLayout = view.findViewById(R.id.smartRefreshLayout);
                // No list view yet means the loading layout is still in place, so this is the
                // first reply since the view was created.
                if (promotionListView == null) {
                    ((ViewGroup) view).removeAllViews();
                    View rootView = LayoutInflater.from(context).inflate(R.layout.position_records_fragment,
                            ((ViewGroup) view), false);
                    ((ViewGroup) view).addView(rootView);
                    // 搜索
                    EditText searchView = view.findViewById(R.id.searchView);
                    // The keyboard's search key starts over at page 1 with the typed text; other
                    // editor actions are not consumed.
                    searchView.setOnEditorActionListener((viewParam, actionId, keyEvent) -> {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            searchContent = searchView.getText().toString();
                            page = 1;
                            getData();
                            KeyboardUtils.hideSoftInput(searchView);
                            searchView.clearFocus();
                            return true;
                        }
                        return false;
                    });
                    promotionListView = view.findViewById(R.id.adjustPositionRecordsView);
                    refreshLayout = view.findViewById(R.id.smartRefreshLayout);
                    promotionListView.setLayoutManager(new LinearLayoutManager(context));
                    // The adapter outlives the view, so a recreated view reuses it along with the
                    // records list it reads.
                    if (recordsAdapter == null) {
                        this.recordsAdapter = new AdjustPositionRecordsAdapter(context, this.records, (listPosition) -> {
                            Intent intent = new Intent(context, AdjustPositionRecordDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("record", this.records.get(listPosition));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        });
                    }
                    promotionListView.setAdapter(recordsAdapter);
                    if (records != null && records.size() > 0) {
                        // The start is the current size, 0 on a fresh list, so new items follow
                        // any already held.
                        int insertStartPosition = this.records.size();
                        this.records.addAll(records);
                        recordsAdapter.notifyItemRangeChanged(insertStartPosition, this.records.size());
                    }
                    // 刷新
                    refreshLayout.setOnLoadMoreListener(refreshLayout -> {
                        page += 1;
                        getData();
                    });
                    refreshLayout.setOnRefreshListener(refreshLayout -> {
                        page = 1;
                        getData();
                    });
                } else {
                    if (records != null && records.size() > 0) {
                        Logger.print(searchContent + this.records.size());
                        // Page 1, as after a refresh or search, clears and refills; otherwise, for
                        // example, a second page of 10 after 10 held records inserts at position
                        // 10 with a count of 10.
                        if (page == 1) {
                            this.records.clear();
                            this.records.addAll(records);
                            recordsAdapter.notifyDataSetChanged();
                        } else {
                            int insertStartPosition = this.records.size();
                            this.records.addAll(records);
                            recordsAdapter.notifyItemRangeInserted(insertStartPosition, records.size());
                        }
                    }
                    // Whichever gesture started this request is closed after a 500 ms delay.
                    if (refreshLayout.getState() == RefreshState.Loading) {
                        refreshLayout.finishLoadMore(500);
                    }
                    if (refreshLayout.getState() == RefreshState.Refreshing) {
                        refreshLayout.finishRefresh(500);
                    }
                }
            }
        } else {
            // With no records, page 1 empties the list so the adapter falls back to its
            // placeholder row, while a later page swaps in the footer that shows there is no more
            // data.
            if (page == 1) {
                this.records.clear();
                if (recordsAdapter != null) {
                    recordsAdapter.notifyDataSetChanged();
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshFooter(new NoMoreDataFooter(context));
                }
            }
            // These spinners close at once, without the delay used on success.
            if (refreshLayout != null) {
                if (refreshLayout.getState() == RefreshState.Loading) {
                    refreshLayout.finishLoadMore();
                }
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh();
                }
            }
        }
    }

    @Override
    public void onGetAdjustPositionRecordsFailure(int result, String msg) {
        // Every failure shows its message; for a non-2xx reply that is the HTTP status text.
        Toaster.show(msg);
        if (refreshLayout != null) {
            if (refreshLayout.getState() == RefreshState.Loading) {
                // A failed load-more steps page back so the next pull asks for the same page: page
                // 3 failing returns page to 2, and the next load-more requests 3 again.
                page -= 1;
                refreshLayout.finishLoadMore(false);
            }
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(false);
            }
        }
        // Code 2 triggers the app-wide exit broadcast, after the message and spinner handling
        // above.
        if (result == 2) {
            ActivityManager.sendBroadCastExitApp();
        }
    }

    /**
     * Ten records per page, with search sent even when empty; presenter must already be set, which
     * the onResume check ensures for the first load.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("page_size", "10");
        params.put("search", searchContent);
        presenter.getAdjustPositionRecords(params);
    }
}
