/*
 * Draws a single divider drawable above the first row of a RecyclerView. getItemOffsets reserves
 * space equal to the drawable's intrinsic height above the first adapter item, or above each item
 * of the first row in a grid, and onDrawOver paints the drawable across the full width just above
 * whichever child is currently first on screen. The drawable must be non-null, as both paths read
 * its height.
 */
package nortalix.puxiansheng.com.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class TopDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public TopDividerItemDecoration(Context context, int res) {
        this.mDivider = ContextCompat.getDrawable(context, res);
    }

    public TopDividerItemDecoration(Drawable divider) {
        this.mDivider = divider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so a grid passes this check as well as
        // the next one; both set the same offset.
        if (layoutManager instanceof LinearLayoutManager) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(0, mDivider.getIntrinsicHeight(), 0, 0);
            }
        }
        if (layoutManager instanceof GridLayoutManager) {
            // With 3 spans, adapter positions 0, 1 and 2 get the top offset; a negative position,
            // returned for a view being removed, gets none.
            if (parent.getChildAdapterPosition(view) >= 0 && parent.getChildAdapterPosition(view) < getSpanCount(parent)) {
                outRect.set(0, mDivider.getIntrinsicHeight(), 0, 0);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = 0;
        int right = parent.getWidth() ;
        // Child index 0 is the first laid-out child, which after scrolling need not be adapter
        // position 0.
        View child=parent.getChildAt(0);
        if (child!=null)
        {
            // The divider's bottom edge sits at the child's top minus its top margin, so it fills
            // the offset reserved above it.
            int top = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin - mDivider.getIntrinsicHeight();
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    private int getSpanCount(RecyclerView parent) {
        // Stays -1 for other layout managers; here it is only called for grids, where the span
        // count is returned.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            spanCount = layoutManager.getItemCount();
        }
        return spanCount;
    }
}
