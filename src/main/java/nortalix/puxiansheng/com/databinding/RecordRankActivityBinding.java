/*
 * Declares non-null handles to the five views of the record_rank_activity layout and three
 * bindable variables: a RefreshLayout, a title string and a RecordRankModelView. Static factories
 * inflate or bind that layout through ViewDataBinding.inflateInternal or bind, keyed by
 * R.layout.record_rank_activity, and cast the result to this type. Setters are abstract, so the
 * subclass decides which variables mark the binding dirty. The short factory overloads supply
 * DataBindingUtil's default component; those taking a component are deprecated.
 */
package nortalix.puxiansheng.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bin.david.form.core.SmartTable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.statistics.perf_record.model.RecordRankModelView;

public abstract class RecordRankActivityBinding extends ViewDataBinding {
    @NonNull
    public final TextView datePicker;
    @NonNull
    public final ImageView finish;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final SmartTable smartTable;
    @NonNull
    public final TextView textTitle;
    /**
     * Written through setRefresh and returned by getRefresh.
     */
    @Bindable
    protected RefreshLayout mRefresh;
    /**
     * Written through setTitle and returned by getTitle; null is allowed.
     */
    @Bindable
    protected String mTitle;
    /**
     * Read by the subclass when a refresh event arrives, so its value at that moment decides where
     * the event goes.
     */
    @Bindable
    protected RecordRankModelView mViewModel;

    public abstract void setRefresh(@Nullable RefreshLayout refreshLayout);

    public abstract void setTitle(@Nullable String str);

    public abstract void setViewModel(@Nullable RecordRankModelView recordRankModelView);

    /**
     * Each view is located by the subclass and passed in; _localFieldCount is the number of
     * observable fields ViewDataBinding tracks.
     */
    protected RecordRankActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView datePicker2, ImageView finish2, SmartRefreshLayout refreshLayout2, SmartTable smartTable2, TextView textTitle2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.datePicker = datePicker2;
        this.finish = finish2;
        this.refreshLayout = refreshLayout2;
        this.smartTable = smartTable2;
        this.textTitle = textTitle2;
    }

    @Nullable
    public RecordRankModelView getViewModel() {
        return this.mViewModel;
    }

    @Nullable
    public String getTitle() {
        return this.mTitle;
    }

    @Nullable
    public RefreshLayout getRefresh() {
        return this.mRefresh;
    }

    @NonNull
    public static RecordRankActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RecordRankActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only while the layout id is record_rank_activity, because the library
        // picks the binding class from that id.
        return (RecordRankActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.record_rank_activity, root, attachToRoot, component);
    }

    @NonNull
    public static RecordRankActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RecordRankActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the returned root is detached and the
        // caller must attach it.
        return (RecordRankActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.record_rank_activity, null, false, component);
    }

    public static RecordRankActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RecordRankActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from record_rank_activity, because the lookup is keyed
        // by that layout id.
        return (RecordRankActivityBinding) bind(component, view, R.layout.record_rank_activity);
    }
}
