/*
 * Calls onLoadMore when a list scroll comes to rest with the last item fully visible and the
 * latest scroll step had a positive dy. onScrolled records the direction of each step, and
 * onScrollStateChanged reads it when the state turns idle, so both callbacks must reach the same
 * instance. Subclasses only supply onLoadMore.
 */
package nortalix.puxiansheng.com.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {
    private boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The cast requires a LinearLayoutManager; any other manager type throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // 当前RecyclerView完全显示出来的最后一个item的position
            int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // 当前状态为停止滚动状态SCROLL_STATE_IDLE && 最后一个完全可见的item的position = 适配器中最后一个item的position && 是否是向上滑动
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition == (layoutManager.getItemCount() - 1) && isSlidingUpward) {
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy > 0 为向上滑动,dy <= 0 为向下滑动或静止没有滑动
        isSlidingUpward = dy > 0;
    }

    public abstract void onLoadMore();
}
