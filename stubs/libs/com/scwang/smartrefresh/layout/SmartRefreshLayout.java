// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served here: only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content child at full size. A pull down at the content's top (or autoRefresh) refreshes,
 * a pull up at its end (or autoLoadMore) loads more; the header/footer views show meanwhile.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true, noMoreData, pulled;
    private final int pullDistance;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addDefaults();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addDefaults();
    }

    private void addDefaults() {
        if (header == null && headerCreator != null) {
            setRefreshHeader(headerCreator.createRefreshHeader(getContext(), this));
        }
        if (footer == null && footerCreator != null) {
            setRefreshFooter(footerCreator.createRefreshFooter(getContext(), this));
        }
    }

    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        swap(this.header, header, state == RefreshState.Refreshing);
        this.header = header;
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        swap(this.footer, footer, state == RefreshState.Loading);
        this.footer = footer;
        return this;
    }

    private void swap(Object old, Object part, boolean shown) {
        if (old instanceof View) {
            removeView((View) old);
        }
        if (part instanceof View) {
            View view = (View) part;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setVisibility(shown ? VISIBLE : GONE);
            addView(view);
        }
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return footer;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    /**
     * Header and footer just switch between VISIBLE and GONE here; the library instead slides them
     * in and out with the content.
     */
    private void setState(RefreshState state) {
        this.state = state;
        if (header instanceof View) {
            ((View) header).setVisibility(state == RefreshState.Refreshing ? VISIBLE : GONE);
        }
        if (footer instanceof View) {
            ((View) footer).setVisibility(state == RefreshState.Loading ? VISIBLE : GONE);
        }
    }

    /** Starts a refresh as a pull would: state Refreshing, then onRefresh. */
    public boolean autoRefresh() {
        if (state != RefreshState.None || refreshListener == null) {
            return false;
        }
        noMoreData = false;
        setState(RefreshState.Refreshing);
        refreshListener.onRefresh(this);
        return true;
    }

    /** Starts a load-more as a pull up would: state Loading, then onLoadMore. */
    public boolean autoLoadMore() {
        if (state != RefreshState.None || !enableLoadMore || noMoreData || loadMoreListener == null) {
            return false;
        }
        setState(RefreshState.Loading);
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (state == RefreshState.Refreshing) {
                // The state goes straight back to None; the library passes through RefreshFinish
                // first, which getState can report.
                setState(RefreshState.None);
            }
        }, Math.max(0, delayed));
        return this;
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** Ends the refresh at once; the stand-in draws no failed state. */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0);
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    /**
     * success is ignored here, where the library shows a failed footer when it is false.
     */
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        postDelayed(() -> {
            if (state == RefreshState.Loading) {
                setState(RefreshState.None);
            }
            this.noMoreData = noMoreData;
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulled && content != null) {
            float dy = ev.getY() - downY;
            // One move past four touch slops starts the refresh at once, with no drag of the
            // content and no release step as in the library.
            if (dy > pullDistance && !content.canScrollVertically(-1)) {
                pulled = autoRefresh();
            } else if (dy < -pullDistance && !content.canScrollVertically(1)) {
                pulled = autoLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0, height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        int exactWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(exactWidth, MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                    child == content ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header overlays the content's top and the footer its bottom, rather than sitting
            // outside the content as in the library.
            int top = child == footer ? height - child.getMeasuredHeight() : 0;
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
        }
    }
}
