/*
 * Concrete binding for record_rank_activity that routes the refresh gesture to the view model. The
 * constructor takes six views from the bindings array and creates mCallback1 with this as its
 * listener. invalidateAll then sets flag 8, so the first executeBindings attaches that callback to
 * refreshLayout through BinderAdapter.setOnRefresh. A later refresh reaches
 * _internalCallbackOnRefresh, which reads mViewModel at that moment and forwards the RefreshLayout
 * to its onRefresh.
 */
package nortalix.puxiansheng.com.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bin.david.form.core.SmartTable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BinderAdapter;
import nortalix.puxiansheng.com.generated.callback.OnRefreshListener;
import nortalix.puxiansheng.com.statistics.perf_record.model.RecordRankModelView;

public class RecordRankActivityBindingImpl extends RecordRankActivityBinding implements OnRefreshListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @Nullable
    private final com.scwang.smartrefresh.layout.listener.OnRefreshListener mCallback1;
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // refreshLayout has no entry here. It takes slot 1 and is found through its layout tag,
        // which the constructor clears after mapping.
        sViewsWithIds.put(R.id.finish, 2);
        sViewsWithIds.put(R.id.textTitle, 3);
        sViewsWithIds.put(R.id.datePicker, 4);
        sViewsWithIds.put(R.id.smartTable, 5);
    }

    public RecordRankActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at 0, refreshLayout at 1, and the four ids above at 2 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RecordRankActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[4], (ImageView) bindings[2], (SmartRefreshLayout) bindings[1], (SmartTable) bindings[5], (TextView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.refreshLayout.setTag((Object) null);
        setRootTag(root);
        // This must be created before invalidateAll, or the first pass would attach a null
        // listener. Source id 1 is the value later passed back as sourceId.
        this.mCallback1 = new OnRefreshListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 8 is the bit that tells executeBindings to attach the refresh callback; setViewModel
            // uses bit 4. Any nonzero value counts as pending.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 2, 3 and 1 select refresh, title and view model. A value of the wrong type throws
        // ClassCastException, and an unknown id returns false.
        if (2 == variableId) {
            setRefresh((RefreshLayout) variable);
        } else if (3 == variableId) {
            setTitle((String) variable);
        } else if (1 == variableId) {
            setViewModel((RecordRankModelView) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setRefresh(@Nullable RefreshLayout Refresh) {
        // Only stored: no dirty bit is set and no rebind is requested.
        this.mRefresh = Refresh;
    }

    public void setTitle(@Nullable String Title) {
        // Only stored, like the refresh layout, so a new title starts no binding pass.
        this.mTitle = Title;
    }

    public void setViewModel(@Nullable RecordRankModelView ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Sets bit 4 under the lock. For example, after invalidateAll (8) and before the pass
            // runs, the flags become 8 | 4 = 12. Property id 1 matches the id setVariable maps to
            // the view model.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read but not passed on here. The callback reads mViewModel again at refresh time, so a
        // view model set after attachment is still reached.
        RecordRankModelView recordRankModelView = this.mViewModel;
        // Only bit 8 attaches the callback. A pass with flags 4 alone, from setViewModel, leaves
        // the listener attached earlier in place.
        if ((dirtyFlags & 8) != 0) {
            BinderAdapter.setOnRefresh(this.refreshLayout, this.mCallback1);
        }
    }

    public final void _internalCallbackOnRefresh(int sourceId, RefreshLayout callbackArg_0) {
        // The field is copied to a local first, so a setViewModel(null) between the check and the
        // call cannot cause a NullPointerException. With no view model, the event is ignored and
        // sourceId is not consulted.
        RecordRankModelView modelView = this.mViewModel;
        if (modelView != null) {
            modelView.onRefresh(callbackArg_0);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false reports that no tracked field change needs a rebind.
        return false;
    }
}
