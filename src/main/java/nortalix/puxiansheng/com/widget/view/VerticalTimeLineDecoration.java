/*
 * Draws a vertical timeline in a 50dp-wide column at the left of each visible RecyclerView item: a
 * light line segment above and below a circle, with a darker dot inside the circle. Segment ends
 * and circle positions come from each item's top and bottom plus one vertical offset shared by all
 * items.
 */
package nortalix.puxiansheng.com.widget.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.widget.DPUtil;

public class VerticalTimeLineDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if(paint == null)
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int childCount = parent.getChildCount();
        if (childCount == 0) {
            return;
        }
        //时间线竖线的左右坐标
        int lineLeft = (int) ((DPUtil.dip2px(parent.getContext(),50)-4)/2f);
        int lineRight = lineLeft + 4;
        float centerX = DPUtil.dip2px(parent.getContext(), 50) / 2f;
        // Half the height of the first view with id expectedPosition found among the attached
        // items; that view must exist, and its size is applied to every item.
        float centerYOffset = (parent.findViewById(R.id.expectedPosition).getBottom() - parent.findViewById(R.id.expectedPosition).getTop()) / 2f;
        // An offset of 36 gives a radius of 10, so the line above stops at top + 26 and the line
        // below starts at top + 46.
        float circleRadius=centerYOffset/3.6f;
        for (int i = 0; i < childCount; i++) {
            // Reset on each pass because the inner dot below switches the paint to the darker
            // colour.
            paint.setColor(Color.parseColor("#DDE7FF"));
            // Adapter positions decide the ends. The first adapter item gets no segment above its
            // circle.
            if (parent.getChildAdapterPosition(parent.getChildAt(i)) != 0) {
                c.drawRect(new Rect(lineLeft,
                        parent.getChildAt(i).getTop(),
                        lineRight,
                        (int) (parent.getChildAt(i).getTop() + centerYOffset-circleRadius)), paint);
            }
            if (parent.getChildAdapterPosition(parent.getChildAt(i)) != state.getItemCount() - 1){//最后一个item不画圆圈下方的线
                c.drawRect(new Rect(lineLeft,
                        (int) (parent.getChildAt(i).getTop() + centerYOffset+circleRadius), lineRight,
                        parent.getChildAt(i).getBottom()), paint);
            }
            c.drawCircle(centerX, parent.getChildAt(i).getTop() + centerYOffset, circleRadius, paint);
            paint.setColor(Color.parseColor("#1961FF"));
            c.drawCircle(centerX, parent.getChildAt(i).getTop() + centerYOffset, circleRadius/2f, paint);
        }
    }
}
