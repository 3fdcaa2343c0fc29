/*
 * Base fragment that first shows a titled placeholder page and then swaps the contents of its root
 * view to match a load state. onCreateView returns a pre-load layout whose title comes from
 * getTitle() and whose back button finishes the host activity. onViewCreated then calls
 * loadFirstData, and subclasses report progress through switchLayout. The loading and empty states
 * clear the root ViewGroup and inflate their own titled layout, while the success state passes the
 * root to initView and sets isCreate. The inflater and activity captured in onCreate are used by
 * all of these steps and are set to null in onDestroy.
 */
package nortalix.puxiansheng.com.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.victor.loading.rotate.RotateLoading;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import nortalix.puxiansheng.com.R;

public abstract class V2BaseFragment extends Fragment {

    protected Activity activity;
    protected LayoutInflater inflater;
    protected Context context;
    public boolean isCreate;
    public int page;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get() is called at once, so the field holds the activity itself until onDestroy sets it
        // to null.
        activity = new WeakReference<>(getActivity()).get();
        context = new WeakReference<>(getContext()).get();
        // This inflater is used by every layout this class builds, including onCreateView, which
        // ignores the inflater it is given.
        inflater = LayoutInflater.from(context);
        page = 1;
        // isCreate stays false until switchLayout(SUCCESS_LAYOUT) has run initView.
        isCreate = false;
    }

    @Override
    public void onDestroy() {
        inflater = null;
        context = null;
        activity = null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createPreView(container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadFirstData runs only once the root view exists, so it can call switchLayout, which
        // works on getView().
        loadFirstData();
    }

    /**
     * 初始化View
     */
    protected abstract void initView(View convertView);

    /**
     * 获取标题
     */
    protected abstract String getTitle();

    protected abstract void loadFirstData();

    /**
     * 创建预加载View
     */
    private View createPreView(ViewGroup container) {
        //标题栏
        View preView = inflater.inflate(R.layout.layout_pre, container, false);
        // Layout params are replaced with MATCH_PARENT in both directions, whatever the pre-load
        // layout declares.
        preView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //主视图
        ((TextView) preView.findViewById(R.id.title)).setText(getTitle());
        preView.findViewById(R.id.back).setOnClickListener(v -> activity.finish());
        return preView;
    }

    /**
     * Works only when the root returned by onCreateView is a ViewGroup; otherwise nothing changes
     * on screen.
     */
    private void createLoadingView() {
        View newView = getView();
        if (newView instanceof ViewGroup) {
            //移除掉预加载View
            ViewGroup rootView = (ViewGroup) (newView);
            // Removes the pre-load content or any earlier state view, so only one state layout is
            // shown at a time.
            rootView.removeAllViews();
            //生成loading view
            View loadingView = inflater.inflate(R.layout.layout_loading, null, false);
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.addView(loadingView);
            RotateLoading rotateLoading = loadingView.findViewById(R.id.loading);
            TextView statusText = loadingView.findViewById(R.id.status);
            ((TextView) loadingView.findViewById(R.id.title)).setText(getTitle());
            loadingView.findViewById(R.id.back).setOnClickListener(v -> activity.finish());
            // The spinner is started here, and nothing in this class stops it; replacing the view
            // is the only way it goes away.
            rotateLoading.start();
            statusText.setText("加载中.");
        }
    }

    /**
     * Follows the same steps as createLoadingView, with the empty-state layout and no spinner or
     * status text.
     */
    private void createEmptyView() {
        View newView = getView();
        if (newView instanceof ViewGroup) {
            //移除掉预加载View
            ViewGroup rootView = (ViewGroup) (newView);
            rootView.removeAllViews();
            //生成empty view
            View loadingView = inflater.inflate(R.layout.layout_empty_v2, null, false);
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.addView(loadingView);
            ((TextView) loadingView.findViewById(R.id.title)).setText(getTitle());
            loadingView.findViewById(R.id.back).setOnClickListener(v -> activity.finish());
        }

    }

    /**
     * 主要业务View层面处理 页面设置
     */
    //请求返回6种状态
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SUCCESS_LAYOUT, EMPTY_LAYOUT, LOADING_LAYOUT, ERROR_LAYOUT, NETWORK_LAYOUT, AUTH_LAYOUT})
    @interface layoutType {

    }

    /**
     * The six states listed in layoutType; switchLayout acts only on SUCCESS, LOADING and EMPTY.
     */
    public static final int SUCCESS_LAYOUT = 0;
    public static final int EMPTY_LAYOUT = 1;
    public static final int LOADING_LAYOUT = 2;
    public static final int ERROR_LAYOUT = 3;
    public static final int NETWORK_LAYOUT = 4;
    public static final int AUTH_LAYOUT = 5;

    public void switchLayout(@layoutType int layoutType) {
        switch (layoutType) {
            case SUCCESS_LAYOUT:
                // Success does not clear the root; initView receives the current root with
                // whatever layout is still in it.
                initView(getView());
                isCreate = true;
                break;
            case LOADING_LAYOUT:
                createLoadingView();
                break;
            // ERROR, NETWORK and AUTH leave the current view unchanged.
            case ERROR_LAYOUT:
                break;
            case EMPTY_LAYOUT:
                createEmptyView();
                break;
            default:
                break;
        }
    }

    protected abstract View showSuccessView();

}
