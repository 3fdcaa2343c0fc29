package nortalix.puxiansheng.com.widget.view.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.widget.DPUtil;

/**
 * The footer put in place once the last page has arrived; callers test for it to stop paging.
 */
public class NoMoreDataFooter extends TextView implements RefreshFooter {

    public NoMoreDataFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setHeight(DPUtil.dip2px(context, 50));
        setTextColor(getResources().getColor(R.color.textDefault));
        setText("没有更多数据了");
    }
}
