// Stand-in for the data-binding runtime's ViewDataBinding (androidx.databinding), not served here: only the members the generated bindings use.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final Map<View, ViewDataBinding> ROOT_BINDINGS = new WeakHashMap<>();

    private final View mRoot;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    /**
     * Ignores bindingComponent and localFieldCount, while the library keeps the component and sets
     * up a weak listener for each local field.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    public View getRoot() {
        return mRoot;
    }

    public void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // Posts to a main-looper Handler, while the library waits for the next Choreographer frame
        // on current API levels.
        mUiHandler.post(mRebindRunnable);
    }

    protected void setRootTag(View view) {
        synchronized (ROOT_BINDINGS) {
            // Keeps bindings in a weak map keyed by view, while the library stores each one in its
            // root view's tag.
            ROOT_BINDINGS.put(view, this);
        }
    }

    static ViewDataBinding getBinding(View root) {
        synchronized (ROOT_BINDINGS) {
            return ROOT_BINDINGS.get(root);
        }
    }

    protected static ViewDataBinding inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                     boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * Fills slot i with the view tagged "binding_i" (the root's "layout/..._i" tag), else with the view whose id
     * viewsWithIds maps to i.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        // Ignores includes, so included layouts get no binding in their slots, unlike the library.
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String) {
            String tagName = (String) tag;
            if (isRoot && tagName.startsWith("layout")) {
                index = parseIndex(tagName, tagName.lastIndexOf('_') + 1);
            } else if (tagName.startsWith(BINDING_TAG_PREFIX)) {
                index = parseIndex(tagName, BINDING_TAG_PREFIX.length());
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() > 0) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int parseIndex(String tag, int start) {
        try {
            return Integer.parseInt(tag.substring(start));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    protected static class IncludedLayouts {
    }
}
