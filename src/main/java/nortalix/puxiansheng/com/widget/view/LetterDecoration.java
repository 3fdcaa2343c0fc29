package nortalix.puxiansheng.com.widget.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Group headers for a list sorted by letter: a gap of the group height above the first item of
 * each group, drawn by the callback, plus the current group's header pinned at the top.
 */
public class LetterDecoration extends RecyclerView.ItemDecoration {

    private final GroupCallBack callBack;

    public LetterDecoration(GroupCallBack callBack) {
        this.callBack = callBack;
    }

    private boolean isGroupFirst(int position) {
        if (position == 0) {
            return true;
        }
        String text = callBack.getGroupText(position);
        return text != null && !text.equals(callBack.getGroupText(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isGroupFirst(position)) {
            outRect.top = callBack.getGroupHeight();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && isGroupFirst(position)) {
                callBack.onGroupDraw(c, child, position);
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The next group's header pushes the pinned one up once the last item of this group
        // scrolls under it.
        int offset = 0;
        int height = callBack.getGroupHeight();
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter != null && position + 1 < adapter.getItemCount() && isGroupFirst(position + 1)
                && first.getBottom() < height) {
            offset = height - first.getBottom();
        }
        callBack.onGroupOverDraw(c, first, position, offset);
    }

    public interface GroupCallBack {
        String getGroupText(int position);

        int getGroupHeight();

        void onGroupDraw(Canvas canvas, View view, int position);

        void onGroupOverDraw(Canvas canvas, View view, int position, int topOverHeight);
    }
}
