package nortalix.puxiansheng.com.base;

import androidx.databinding.BindingAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Binding adapters used by the data-binding layouts.
 */
public final class BinderAdapter {

    private BinderAdapter() {
    }

    @BindingAdapter("onRefresh")
    public static void setOnRefresh(SmartRefreshLayout layout, OnRefreshListener listener) {
        layout.setOnRefreshListener(listener);
    }
}
