/*
 * Lists position-adjustment records ten at a time through the presenter and grows the list by
 * load-more alone. As in the other list fragment, a loading layout shows first, the presenter
 * arrives through its lifecycle callback, and the first resume after the view is created fetches
 * page 1. The first non-empty reply builds the list layout, adapter, header, footer and load-more
 * listener, and later replies are appended. searchContent is never reassigned, so every request
 * sends it empty.
 */
package nortalix.puxiansheng.com.promotion.position.list.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.promotion.AdjustPositionRecord;
import nortalix.puxiansheng.com.promotion.PromotionContract;
import nortalix.puxiansheng.com.promotion.position.detail.view.AdjustPositionRecordDetailActivity;
import nortalix.puxiansheng.com.promotion.position.list.AdjustPositionRecordsPresenter;
import nortalix.puxiansheng.com.promotion.position.list.adapter.AdjustPositionRecordsAdapter;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.view.refresh.DefaultFooter;
import nortalix.puxiansheng.com.widget.view.refresh.DefaultRefreshHeader;

/**
 * Variant with paging only: no search, no pull-to-refresh, and failures only end the spinner. Only a
 * non-empty page swaps in the list layout, and every page is appended.
 */
public class V2AdjustPositionRecordsFragment extends BaseFragment implements PromotionContract.IAdjustPositionRecordsView<AdjustPositionRecordsPresenter> {
    /**
     * Set only once a non-empty page has brought in the list layout; until then failures update
     * the loading layout instead.
     */
    SmartRefreshLayout refreshLayout;
    private List<AdjustPositionRecord> records;
    private AdjustPositionRecordsAdapter recordsAdapter;
    private AdjustPositionRecordsPresenter presenter;
    /**
     * Raised in onViewCreated and cleared after the first fetch, so each new view loads once on
     * its next resume.
     */
    private boolean isFirstLoad = false;
    /**
     * Advanced before each load-more request and stepped back when one fails.
     */
    private int page = 1;
    private String searchContent = "";

    public static V2AdjustPositionRecordsFragment newInstance() {
        return new V2AdjustPositionRecordsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        records = new ArrayList<>();
        // Not stored here; the field is filled when the observer receives ON_CREATE and calls
        // setPresenter back.
        AdjustPositionRecordsPresenter presenter = new AdjustPositionRecordsPresenter(this);
        this.getLifecycle().addObserver(presenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
        // Same query keys as the load-more requests: page, page_size 10 and search.
        if (isFirstLoad && presenter != null) {
            page = 1;
            Map<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(page));
            params.put("page_size", "10");
            params.put("search", searchContent);
            presenter.getAdjustPositionRecords(params);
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
        // A null or empty list goes to the else branch, so an empty first page leaves the loading
        // layout showing.
        if (records != null && records.size() > 0) {
            View view = getView();
            if (view != null && view instanceof ViewGroup) {
                RecyclerView promotionListView = view.findViewById(R.id.adjustPositionRecordsView);
                refreshLayout = view.findViewById(R.id.smartRefreshLayout);
                // No list view yet means this is the first non-empty page, so the loading layout
                // is replaced.
                if (promotionListView == null) {
                    ((ViewGroup) view).removeAllViews();
                    View rootView = LayoutInflater.from(context).inflate(R.layout.position_records_fragment,
                            ((ViewGroup) view), false);
                    ((ViewGroup) view).addView(rootView);

                    promotionListView = view.findViewById(R.id.adjustPositionRecordsView);
                    refreshLayout = view.findViewById(R.id.smartRefreshLayout);
                    // Header and footer are set here because the list layout is only inflated now.
                    refreshLayout.setRefreshFooter(new DefaultFooter(getContext()));
                    refreshLayout.setRefreshHeader(new DefaultRefreshHeader(getContext()));
                    promotionListView.setLayoutManager(new LinearLayoutManager(context));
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
                    if (records.size() > 0) {
                        // On a fresh list the start is 0, so the page fills from the top.
                        int insertStartPosition = this.records.size();
                        this.records.addAll(records);
                        recordsAdapter.notifyItemRangeChanged(insertStartPosition, this.records.size());
                    }
                    // 刷新
                    refreshLayout.setOnLoadMoreListener(refreshLayout -> {
                        page += 1;
                        Map<String, String> params = new HashMap<>();
                        params.put("page", String.valueOf(page));
                        params.put("page_size", "10");
                        params.put("search", searchContent);
                        presenter.getAdjustPositionRecords(params);
                    });
                    // Ends any load-more state after 300 ms.
                    refreshLayout.finishLoadMore(300);
                } else {
                    // Pages are appended whatever their number: 10 held records plus a page of 10
                    // inserts at position 10 with a count of 10.
                    if (!records.isEmpty()) {
                        Logger.print(records.size() + "```");
                        int insertStartPosition = this.records.size();
                        this.records.addAll(records);
                        recordsAdapter.notifyItemRangeInserted(insertStartPosition, records.size());
                    }
                    refreshLayout.finishLoadMore(300);
                }
            }
        } else {
            if (refreshLayout != null) {
                // SmartRefreshLayout takes delay, success and no-more-data here, so the load ends
                // as successful after 300 ms without marking the end of the data; while
                // refreshLayout is still null, as after an empty first page, nothing changes on
                // screen.
                refreshLayout.finishLoadMore(300, true, false);
            }
        }
    }

    @Override
    public void onGetAdjustPositionRecordsFailure(int result, String msg) {
        // With the list shown, page is stepped back so the next pull retries the failed page;
        // otherwise the loading layout stops its spinner and shows the message.
        if (refreshLayout != null) {
            page -= 1;
            refreshLayout.finishLoadMore(false);
        } else {
            View view = getView();
            if (view != null) {
                RotateLoading loading = view.findViewById(R.id.loading);
                if (loading != null) {
                    loading.stop();
                }
                TextView status = view.findViewById(R.id.status);
                if (status != null && msg != null) {
                    status.setText(msg);
                }
            }
        }
    }
}
