/*
 * A plain TextView that serves as the SmartRefreshLayout load-more footer: centred, fixed height,
 * textDefault colour, always the same loading text.
 */
package nortalix.puxiansheng.com.widget.view.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.widget.DPUtil;

/**
 * The load-more footer: a status line shown while loading the next page.
 */
public class DefaultFooter extends TextView implements RefreshFooter {

    public DefaultFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The height is DPUtil.dip2px(context, 50), the same value the header and the other footer
        // use.
        setHeight(DPUtil.dip2px(context, 50));
        setTextColor(getResources().getColor(R.color.textDefault));
        // The text is set once and never changes with the loading state.
        setText("正在加载...");
    }
}
