/*
 * Concrete binding for activity_achieving_rate. A static table maps view ids to slots in the array
 * that mapBindings fills from the inflated tree, and the constructor casts those slots into the
 * typed fields. Pending work is a long of dirty flags guarded by synchronizing on this:
 * invalidateAll sets it and requests a rebind, hasPendingBindings tests it, and executeBindings
 * reads and clears it.
 */
package nortalix.puxiansheng.com.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.MySmartTable;
import nortalix.puxiansheng.com.statistics.achieving_rate.view_v2.AchievingModelView;
import nortalix.puxiansheng.com.statistics.home.view.custom.CirclePercentageView;
import nortalix.puxiansheng.com.widget.EchartView;

public class ActivityAchievingRateBindingImpl extends ActivityAchievingRateBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // Numbers are slots in the bindings array; slot 0 is reserved for the root LinearLayout,
        // so the table starts at 1. The constructor reads the same slot numbers, so any change
        // here must be matched there.
        sViewsWithIds.put(R.id.finish, 1);
        sViewsWithIds.put(R.id.datePicker, 2);
        sViewsWithIds.put(R.id.rootView, 3);
        sViewsWithIds.put(R.id.dataPanel, 4);
        sViewsWithIds.put(R.id.circlePercentageView, 5);
        sViewsWithIds.put(R.id.textView, 6);
        sViewsWithIds.put(R.id.textView2, 7);
        sViewsWithIds.put(R.id.midGuideline, 8);
        sViewsWithIds.put(R.id.company_chart, 9);
        sViewsWithIds.put(R.id.table, 10);
    }

    public ActivityAchievingRateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array length: slot 0 for the root plus slots 1 to 10 from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityAchievingRateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CirclePercentageView) bindings[5], (EchartView) bindings[9], (ConstraintLayout) bindings[4], (TextView) bindings[2], (ImageView) bindings[1], (Guideline) bindings[8], (LinearLayout) bindings[3], (MySmartTable) bindings[10], (TextView) bindings[6], (TextView) bindings[7]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared, then setRootTag tags the root with this binding so a later
        // bind on the same view can find it.
        this.mboundView0.setTag((Object) null);
        setRootTag(root);
        // Marks everything dirty so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 is the only flag value set in this class. Any nonzero value makes
            // hasPendingBindings return true.
            this.mDirtyFlags = 2;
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
        // Only variable id 1 is accepted and cast to AchievingModelView. A value of another type
        // throws ClassCastException, and any other id returns false to tell the caller this layout
        // has no such variable.
        if (1 != variableId) {
            return false;
        }
        setViewModel((AchievingModelView) variable);
        return true;
    }

    public void setViewModel(@Nullable AchievingModelView ViewModel) {
        // The view model is only stored; no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reading and zeroing happen under the same lock that invalidateAll uses, so a
            // concurrent invalidation is either seen here or left set for the next pass.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the library that no tracked field change needs a rebind.
        return false;
    }
}
