/*
 * Shows one list of promotions, either awaiting audit or already audited, chosen by the mode
 * argument and sent as the request's type. The view starts as a loading layout. The first
 * successful result swaps it for a list layout with pull-to-refresh and load-more, and later
 * results append to the same promotions list the adapter was built on. A new search or refresh
 * brings the loading layout back and marks the next result to replace the list, while load-more
 * keeps the last search text and moves to the next page. A failure shows its reason and restores
 * the list layout if the loading layout is still showing.
 */
package nortalix.puxiansheng.com.promotion.audit.list.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.promotion.Promotion;
import nortalix.puxiansheng.com.promotion.PromotionContract;
import nortalix.puxiansheng.com.promotion.audit.audit.view.AuditPromotionActivity;
import nortalix.puxiansheng.com.promotion.audit.detail.view.AuditPromotionDetailActivity;
import nortalix.puxiansheng.com.promotion.audit.list.AuditPromotionsPresenter;
import nortalix.puxiansheng.com.promotion.audit.list.adapter.AuditPromotionsAdapter;
import nortalix.puxiansheng.com.widget.OnLoadMoreListener;
import nortalix.puxiansheng.com.widget.Toaster;

public class AuditPromotionsFragment extends BaseFragment implements PromotionContract.IAuditPromotionsView<AuditPromotionsPresenter> {
    private AuditPromotionsAdapter auditPromotionsAdapter;
    /**
     * Backing list for the adapter. It is only assigned in onCreate and afterwards changed in
     * place.
     */
    private List<Promotion> promotions;
    private AuditPromotionsPresenter presenter;
    /**
     * Set in onViewCreated and consumed by onResume, so each created view triggers one initial
     * request. If no presenter is stored yet, the flag stays set and a later resume tries again.
     */
    private boolean isFirstLoad = false;
    /**
     * When true, the next successful result clears the list before appending, so a new search or
     * refresh replaces the old items instead of adding to them.
     */
    private boolean isReset = false;
    /**
     * Page number of the last request. getPromotions resets it to 1 and load-more increments it
     * before requesting.
     */
    private int page = 1;
    /**
     * Search text of the current list, reused by load-more so later pages match the same search.
     */
    private String searchContent = "";

    /**
     * Sent as the request type. It also decides which screen an item tap opens.
     */
    private int mode;
    static final int MODE_AUDITING = 0;
    static final int MODE_AUDITED = 1;

    /**
     * The mode travels in the arguments bundle and is read back in onCreate.
     */
    public static AuditPromotionsFragment newInstance(int mode) {
        final AuditPromotionsFragment fragment = new AuditPromotionsFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, mode keeps its default of 0, which equals MODE_AUDITING.
            mode = bundle.getInt("mode");
        }
        promotions = new ArrayList<>();
        // The presenter is created here and attached as a lifecycle observer. Requests are only
        // sent once setPresenter has stored it.
        getLifecycle().addObserver(new AuditPromotionsPresenter(this));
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
        status.setText("正在获取审核列表.");
        isFirstLoad = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume after the view is created sends a request, always with an empty
        // search and 10 items per page.
        if (isFirstLoad && presenter != null) {
            final Map<String, String> param = new HashMap<>();
            param.put("type", String.valueOf(mode));
            param.put("search", "");
            param.put("page", String.valueOf(page));
            param.put("page_size", "10");
            presenter.getAuditPromotions(param);
            isFirstLoad = false;
        }
    }

    @Override
    public void setPresenter(AuditPromotionsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        return isAdded();
    }

    @Override
    public void onGetAuditPromotionsSuccess(List<Promotion> promotions) {
        final View view = getView();
        // The layout swaps below need the root view to be a ViewGroup; any other root ignores the
        // result.
        if (view instanceof ViewGroup) {
            RecyclerView promotionsView = view.findViewById(R.id.promotionsView);
            if (promotionsView == null) {
                // First result: swap the loading layout for the list layout
                final ViewGroup viewGroup = (ViewGroup) view;
                viewGroup.removeAllViews();
                final View layout = LayoutInflater.from(context).inflate(R.layout.audit_list, viewGroup, false);
                viewGroup.addView(layout);
                // Views are looked up from the fragment root after the new layout is added. The
                // refresh gesture calls getPromotions(""), which clears the search and brings the
                // loading layout back.
                SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe);
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#1962FF"), Color.parseColor("#093FB6"));
                swipeRefreshLayout.setOnRefreshListener(() -> getPromotions(""));
                promotionsView = view.findViewById(R.id.promotionsView);
                promotionsView.setLayoutManager(new LinearLayoutManager(context));
                // The adapter is built once over this.promotions and reused on every later swap. A
                // tap opens the audit screen in auditing mode or the detail screen in audited
                // mode, passing the tapped item as a parcelable.
                if (auditPromotionsAdapter == null) {
                    auditPromotionsAdapter = new AuditPromotionsAdapter(context, this.promotions, position -> {
                        final Bundle bundle = new Bundle();
                        bundle.putParcelable("promotion", this.promotions.get(position));
                        if (mode == MODE_AUDITED){
                            Intent intent = new Intent(context, AuditPromotionDetailActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        if (mode == MODE_AUDITING){
                            Intent intent = new Intent(context, AuditPromotionActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
                promotionsView.setAdapter(auditPromotionsAdapter);
                // Each newly inflated list view gets its own load-more listener. It increments
                // page and requests the next 10 items using the saved search text.
                promotionsView.addOnScrollListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        ++page;
                        final Map<String, String> param = new HashMap<>();
                        param.put("type", String.valueOf(mode));
                        param.put("search", searchContent);
                        param.put("page", String.valueOf(page));
                        param.put("page_size", "10");
                        presenter.getAuditPromotions(param);
                    }
                });
                // Example: after a search, isReset is true, so 30 old items are cleared. A 10-item
                // reply then gives oldCount 0 and inserts positions 0 to 9.
                if (isReset) {
                    this.promotions.clear();
                    isReset = false;
                }
                // An empty reply changes nothing. Otherwise only the new range is reported: with
                // 10 items held and 10 more arriving, positions 10 to 19 are inserted.
                if (promotions.size() > 0) {
                    int oldCount = this.promotions.size();
                    this.promotions.addAll(promotions);
                    this.auditPromotionsAdapter.notifyItemRangeInserted(oldCount, promotions.size());
                }
            } else {
                // When the list is already showing, the same clear-then-append rule updates it in
                // place.
                if (isReset) {
                    this.promotions.clear();
                    isReset = false;
                }
                if (promotions.size() > 0) {
                    int oldCount = this.promotions.size();
                    this.promotions.addAll(promotions);
                    this.auditPromotionsAdapter.notifyItemRangeInserted(oldCount, promotions.size());
                }
            }
        }
    }

    @Override
    public void onGetAuditPromotionFailure(int code, String reason) {
        Toaster.show(reason);
        final View view = getView();
        if (view instanceof ViewGroup && view.findViewById(R.id.promotionsView) == null) {
            // Bring the list layout back, keeping the current items.
            final boolean reset = isReset;
            isReset = false;
            onGetAuditPromotionsSuccess(new ArrayList<>());
            isReset = reset;
        }
        // For code 2, ActivityManager.sendBroadCastExitApp is also called after the toast.
        if (code == 2){
            ActivityManager.sendBroadCastExitApp();
        }
    }

    /**
     * The search text is stored even when no presenter is set, but in that case nothing is
     * requested and the view is left unchanged.
     */
    void getPromotions(String searchContent) {
        this.searchContent = searchContent;
        if (presenter != null) {
            page = 1;
            final Map<String, String> param = new HashMap<>();
            param.put("type", String.valueOf(mode));
            param.put("search", searchContent);
            param.put("page", String.valueOf(page));
            param.put("page_size", "10");
            presenter.getAuditPromotions(param);
            // Marks the next successful result as a replacement for the current items rather than
            // another page.
            isReset = true;
            final View view = getView();
            if (view instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup) view;
                // Swapping in the loading layout removes promotionsView. The next success
                // therefore takes the rebuild path and reattaches the same adapter.
                viewGroup.removeAllViews();
                final View layout = LayoutInflater.from(context).inflate(R.layout.common_fragment_loading, viewGroup, false);
                viewGroup.addView(layout);
                RotateLoading loading = view.findViewById(R.id.loading);
                loading.start();
                TextView status = view.findViewById(R.id.status);
                status.setText("正在获取审核列表.");
            }
        }
    }
}
