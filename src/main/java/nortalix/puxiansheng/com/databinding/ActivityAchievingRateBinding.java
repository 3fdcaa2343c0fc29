/*
 * Declares non-null handles to the views of the activity_achieving_rate layout and one bindable
 * view-model slot, and offers static factories that inflate or bind that layout through the
 * Android data binding library. Every factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_achieving_rate and casts the result to this abstract type. A subclass
 * constructor receives the located views and stores them in the fields. The short overloads supply
 * DataBindingUtil's default component; the overloads that take a component are deprecated.
 */
package nortalix.puxiansheng.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.MySmartTable;
import nortalix.puxiansheng.com.statistics.achieving_rate.view_v2.AchievingModelView;
import nortalix.puxiansheng.com.statistics.home.view.custom.CirclePercentageView;
import nortalix.puxiansheng.com.widget.EchartView;

public abstract class ActivityAchievingRateBinding extends ViewDataBinding {
    @NonNull
    public final CirclePercentageView circlePercentageView;
    @NonNull
    public final EchartView companyChart;
    @NonNull
    public final ConstraintLayout dataPanel;
    @NonNull
    public final TextView datePicker;
    @NonNull
    public final ImageView finish;
    @NonNull
    public final Guideline midGuideline;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final MySmartTable table;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView2;
    /**
     * getViewModel reads this field directly, and only the abstract setViewModel is declared to
     * write it, so subclasses decide whether setting it triggers a rebind.
     */
    @Bindable
    protected AchievingModelView mViewModel;

    public abstract void setViewModel(@Nullable AchievingModelView achievingModelView);

    /**
     * Each view arrives already located by the subclass. _localFieldCount goes to ViewDataBinding
     * as the number of observable fields the binding tracks.
     */
    protected ActivityAchievingRateBinding(Object _bindingComponent, View _root, int _localFieldCount, CirclePercentageView circlePercentageView2, EchartView companyChart2, ConstraintLayout dataPanel2, TextView datePicker2, ImageView finish2, Guideline midGuideline2, LinearLayout rootView2, MySmartTable table2, TextView textView3, TextView textView22) {
        super(_bindingComponent, _root, _localFieldCount);
        this.circlePercentageView = circlePercentageView2;
        this.companyChart = companyChart2;
        this.dataPanel = dataPanel2;
        this.datePicker = datePicker2;
        this.finish = finish2;
        this.midGuideline = midGuideline2;
        this.rootView = rootView2;
        this.table = table2;
        this.textView = textView3;
        this.textView2 = textView22;
    }

    @Nullable
    public AchievingModelView getViewModel() {
        return this.mViewModel;
    }

    @NonNull
    public static ActivityAchievingRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true and root is non-null, the inflated hierarchy is added to root.
        // When root is null, no parent layout params apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAchievingRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The library picks the binding class from the layout id, so the cast holds only while
        // this id stays activity_achieving_rate.
        return (ActivityAchievingRateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_achieving_rate, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAchievingRateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAchievingRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and attachToRoot false return a detached root view, which the caller must
        // add to a window or parent itself.
        return (ActivityAchievingRateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_achieving_rate, null, false, component);
    }

    public static ActivityAchievingRateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAchievingRateBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from activity_achieving_rate, because the lookup is keyed by that
        // layout id.
        return (ActivityAchievingRateBinding) bind(component, view, R.layout.activity_achieving_rate);
    }
}
