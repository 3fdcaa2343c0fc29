/*
 * Shared base for the app's fragments. It caches the host activity, context and inflater in
 * onCreate and clears them in onDestroy, so helpers that use the context only work between those
 * two calls. It defines six layout-state codes and switchLayout, which shows a skeleton overlay
 * for the chosen state over a given view. It also offers helpers for the status-bar color, a
 * sticky "pool_start" event that toggles a view's visibility, and text colors.
 */
package nortalix.puxiansheng.com.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.BarUtils;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.ref.WeakReference;

import nortalix.puxiansheng.com.R;

public abstract class BaseFragment extends Fragment {

    /**
     * 标识是否显示当前1.成功布局 0, 2.空布局 1，3.加载布局 2,4.失败布局 3,5.网络异常布局 4,6.未认证布局 5
     */
    public static final int SUCCESS_LAYOUT = 0;
    /**
     * 空布局
     */
    public static final int EMPTY_LAYOUT = 1;
    /**
     * 加载布局
     */
    public static final int LOADING_LAYOUT = 2;
    /**
     * 失败布局
     */
    public static final int ERROR_LAYOUT = 3;
    /**
     * 网络异常布局
     */
    public static final int NETWORK_LAYOUT = 4;
    /**
     * 未认证布局
     */
    public static final int AUTH_LAYOUT = 5;

    /**
     * Lets lint flag any switchLayout call whose int is not one of the six codes from 0 to 5.
     */
    @IntDef({SUCCESS_LAYOUT, EMPTY_LAYOUT, LOADING_LAYOUT, ERROR_LAYOUT, NETWORK_LAYOUT, AUTH_LAYOUT})
    @interface layoutType {

    }

    public Activity activity;
    public Context context;
    protected LayoutInflater inflater;

    /**
     * The last overlay shown by switchLayout; it is hidden before the next one is bound.
     */
    SkeletonScreen mSkeletonScreen;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The weak reference is read at once, so these fields hold strong references until
        // onDestroy clears them.
        activity = new WeakReference<>(getActivity()).get();
        context = new WeakReference<>(getContext()).get();
        inflater = LayoutInflater.from(context);

    }

    @Override
    public void onDestroy() {
        // After this, context is null, so resetTextColor and setTextColor throw if called.
        inflater = null;
        context = null;
        activity = null;
        super.onDestroy();
    }


    public void switchLayout(@layoutType int type, View adaptView) {
        // Follows the same flow as BaseActivity.switchLayout. The old overlay is hidden first,
        // then a new one is bound for every state except SUCCESS_LAYOUT, and exceptions are
        // swallowed.
        try {
            if (mSkeletonScreen != null) {
                mSkeletonScreen.hide();
            }
            switch (type) {
                case SUCCESS_LAYOUT:
                    if (mSkeletonScreen != null) {
                        mSkeletonScreen.hide();
                    }
                    break;
                case EMPTY_LAYOUT:
                    mSkeletonScreen = Skeleton.bind(adaptView)
                            .shimmer(false)
                            .load(R.layout.layout_empty)
                            .show();
                    break;
                case LOADING_LAYOUT:
                    // Unlike BaseActivity, the loading overlay here also sets a duration of 1000
                    // ms.
                    mSkeletonScreen = Skeleton.bind(adaptView)
                            .shimmer(false)
                            .duration(1000)
                            .load(R.layout.common_fragment_loading)
                            .show();
                    break;
                case ERROR_LAYOUT:
                    mSkeletonScreen = Skeleton.bind(adaptView)
                            .shimmer(false)
                            .load(R.layout.layout_error)
                            .show();
                    break;
                case NETWORK_LAYOUT:
                    mSkeletonScreen = Skeleton.bind(adaptView)
                            .shimmer(false)
                            .load(R.layout.layout_network)
                            .show();
                    break;
                case AUTH_LAYOUT:
                    mSkeletonScreen = Skeleton.bind(adaptView)
                            .shimmer(false)
                            .load(R.layout.layout_auth)
                            .show();
                    break;
                default:
                    if (mSkeletonScreen != null) {
                        mSkeletonScreen.hide();
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }
    /**
     * 设置标准状态栏风格
     *
     * @param titleBackGroundView
     */
    public void initStatusView(View titleBackGroundView) {
        // Colors the given title background view with mainSubjectColor to serve as the status-bar
        // backdrop.
        BarUtils.setStatusBarColor(titleBackGroundView, getResources().getColor(R.color.mainSubjectColor));
    }

    public void registerLiveData(View view) {
        // A sticky observer bound to this fragment's lifecycle: the last posted value arrives once
        // the fragment is active, and observation stops when it is destroyed. For example, after
        // true has been posted, a fragment created later hides the view immediately.
        LiveEventBus.get().with("pool_start", Boolean.class).observeSticky(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean poolStarted) {
                if (poolStarted) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    public void resetTextColor(TextView... views) {
        for (TextView view : views) {
            // Uses the cached context, so calling this before onCreate or after onDestroy throws.
            view.setTextColor(context.getResources().getColor(R.color.textDefault));
        }
    }

    public void setTextColor(TextView view) {
        view.setTextColor(context.getResources().getColor(R.color.mainSubjectColor));
    }

}
