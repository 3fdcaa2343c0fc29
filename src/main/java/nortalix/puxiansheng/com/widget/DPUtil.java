package nortalix.puxiansheng.com.widget;

import android.content.Context;

/**
 * dp to pixel conversion by the display density.
 */
public class DPUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
