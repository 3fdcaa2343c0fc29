/*
 * Adapts SmartRefreshLayout's refresh callback to a data-binding Listener. Each instance carries
 * the source id it was built with and passes it on, so one Listener can serve several bindings and
 * tell which one fired.
 */
package nortalix.puxiansheng.com.generated.callback;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Data-binding callback for app:onRefresh, as the data-binding compiler generates it.
 */
public final class OnRefreshListener implements com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    final Listener mListener;
    final int mSourceId;

    public OnRefreshListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onRefresh(RefreshLayout callbackArg_0) {
        mListener._internalCallbackOnRefresh(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnRefresh(int sourceId, RefreshLayout callbackArg_0);
    }
}
