/*
 * A plain TextView that serves as the SmartRefreshLayout pull-to-refresh header: centred, fixed
 * height, textDefault colour, always the same refreshing text.
 */
package nortalix.puxiansheng.com.widget.view.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.widget.DPUtil;

/**
 * The refresh header: a status line shown while refreshing.
 */
public class DefaultRefreshHeader extends TextView implements RefreshHeader {

    public DefaultRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The height is the same DPUtil.dip2px(context, 50) as the footers, so header and footer
        // match.
        setHeight(DPUtil.dip2px(context, 50));
        setTextColor(getResources().getColor(R.color.textDefault));
        // The text is fixed here and does not follow the pull or refresh state.
        setText("正在刷新...");
    }
}
