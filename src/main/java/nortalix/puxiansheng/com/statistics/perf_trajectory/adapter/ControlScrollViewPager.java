/*
 * Turns off touch paging in a ViewPager by declining every touch event at both the intercept stage
 * and the handling stage.
 */
package nortalix.puxiansheng.com.statistics.perf_trajectory.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager that ignores swipes: its pages are switched only by setCurrentItem.
 */
public class ControlScrollViewPager extends ViewPager {

    public ControlScrollViewPager(Context context) {
        super(context);
    }

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches to the current page's children instead of taking them for
        // paging.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also means a touch that reaches the pager itself is never consumed.
        return false;
    }
}
