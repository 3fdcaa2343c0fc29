/*
 * Builds the work-platform home screen. It shows four grids of function tiles (office, operation,
 * find-shop and training), each backed by a list of function codes, plus shortcut buttons, a
 * search entry and the agent's name and avatar. onCreate copies the permission lists from
 * AppConfig into fields, and onViewCreated builds each grid's adapter over the same list. A tap is
 * mapped by adapter position back to a code in that list, and launchActivity switches on the code
 * to open a screen, post an event, or start the external training app. onStart sizes the
 * status-bar spacer, so it relies on onViewCreated having set topStatusBar first.
 */
package nortalix.puxiansheng.com.home.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.brokerage.view.PersonalBrokerageActivity;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.findshop.InsertFindShopActivity;
import nortalix.puxiansheng.com.home.view.adapter.FunctionListAdapter;
import nortalix.puxiansheng.com.order.resource.list.view.OrdersOfResPoolActivity;
import nortalix.puxiansheng.com.order.track.list.view.OrdersOfTrackActivity;
import nortalix.puxiansheng.com.order.transfer.insert.view.InsertOperationActivity;
import nortalix.puxiansheng.com.order.transfer.insert.view.InsertOrderActivity;
import nortalix.puxiansheng.com.order.transfer.list.view.OrdersOfTransferActivity;
import nortalix.puxiansheng.com.promotion.agent.list.view.PromotionActivity;
import nortalix.puxiansheng.com.promotion.audit.list.view.AuditPromotionsActivity;
import nortalix.puxiansheng.com.promotion.position.list.view.AdjustPositionRecordsActivity;
import nortalix.puxiansheng.com.renew.view.RenewListActivity;
import nortalix.puxiansheng.com.widget.dialog.ClientTypeDialog;
import nortalix.puxiansheng.com.widget.glide.GlideApp;

/**
 * 工作平台Fragment
 */
public class WorkPlatformFragment extends BaseFragment {

    public static WorkPlatformFragment newInstance() {
        return new WorkPlatformFragment();
    }

    /**
     * Set in onViewCreated and reused by setHeaderImg each time an "agentIcon" event arrives.
     */
    private ImageView agentIcon;
    /**
     * Set in onViewCreated; its height is reapplied on every onStart.
     */
    private View topStatusBar;
    /**
     * Each of these lists feeds a grid adapter and also turns a tapped position back into a code,
     * so list order must equal tile order.
     */
    private List<String> officePermissions;//办公区地址集
    /**
     * Fixed to "10" and "11" in onCreate; launchActivity treats both codes as the training system.
     */
    private List<String> trainingCodes;//培训区地址集
    private List<String> operationPermissions;//运营地址集
    private List<String> findShopPermissions;//找门店地址集

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in this block is caught and ignored, so any list not created before the
        // failure stays null.
        try {
            //办公区地址
            officePermissions = new ArrayList<>();
            // The codes are copied into a fresh list, so a null result from AppConfig becomes an
            // empty list; the size check in onViewCreated depends on this.
            List<String> permissions = AppConfig.getPermissions();
            if(null != permissions){
                officePermissions.addAll(permissions);
            }

            //培训区地址
            trainingCodes = new ArrayList<>();
            trainingCodes.add("10");
            trainingCodes.add("11");

            //运营地址表
            operationPermissions = new ArrayList<>();
            List<String> opPermissions = AppConfig.getOpPermissions();
            if(null != opPermissions){
                operationPermissions.addAll(opPermissions);
            }

            //找门店地址
            findShopPermissions = new ArrayList<>();
            List<String> fsPermissions = AppConfig.getFsPermissions();
            if (fsPermissions != null) {
                findShopPermissions.addAll(fsPermissions);
            }
        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.home_fragment_work_platform_v2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //更新状态高度
        topStatusBar = view.findViewById(R.id.topStatusBar);

        //新增客户
        view.findViewById(R.id.insertClient).setOnClickListener(view1 -> launchActivity("1"));
        //业绩统计
        view.findViewById(R.id.queryPre).setOnClickListener(view1 -> launchActivity("3"));
        //办公区
        RecyclerView functionListView = view.findViewById(R.id.functionListView);
        // The adapter and the tap handler below both read officePermissions, so grid position N is
        // resolved as officePermissions.get(N).
        FunctionListAdapter functionListAdapter = new FunctionListAdapter(context, officePermissions, FunctionListAdapter.LIST_TYPE_MAIN);
        functionListView.setLayoutManager(new GridLayoutManager(context, 4));
        functionListView.setAdapter(functionListAdapter);
        // Taps are detected for the whole RecyclerView, not with per-item click listeners.
        // findChildViewUnder finds the tile under the finger and getChildAdapterPosition gives its
        // index into the backing list.
        final GestureDetector functionTapDetector = new GestureDetector(
                context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        final View childView = functionListView.findChildViewUnder(e.getX(), e.getY());
                        if (childView != null) {
                            String functionCode = officePermissions.get(functionListView.getChildAdapterPosition(childView));
                            launchActivity(functionCode);
                        }
                        // SimpleOnGestureListener returns false here, so this detector, like the
                        // other three that return false directly, never claims the gesture.
                        return super.onSingleTapUp(e);
                    }
                }
        );
        functionListView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // The result is false for both down and up events, so the RecyclerView never
                // intercepts; scrolling and child touch handling go on as normal while the
                // detector only observes.
                return functionTapDetector.onTouchEvent(e);
            }
        });

        //前往运营
        RecyclerView operationListView = view.findViewById(R.id.operationListView);
        // Every grid uses four columns.
        operationListView.setLayoutManager(new GridLayoutManager(context, 4));
        operationListView.setAdapter(new FunctionListAdapter(context, operationPermissions, FunctionListAdapter.LIST_TYPE_MAIN));
        final GestureDetector operationTapDetector = new GestureDetector(
                context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        final View childView = operationListView.findChildViewUnder(e.getX(), e.getY());
                        if (childView != null) {
                            String functionCode = operationPermissions.get(operationListView.getChildAdapterPosition(childView));
                            launchActivity(functionCode);
                        }
                        return false;
                    }
                }
        );
        operationListView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return operationTapDetector.onTouchEvent(e);
            }
        });
        // With no operation codes, the grid and its title are hidden. The grid is still built, but
        // there is nothing in it to tap.
        if (operationPermissions.size() == 0) {
            operationListView.setVisibility(View.GONE);
            view.findViewById(R.id.tv_second_title).setVisibility(View.GONE);
        }

        //找门店
        RecyclerView findshopListView = view.findViewById(R.id.findshopListView);
        findshopListView.setLayoutManager(new GridLayoutManager(context, 4));
        findshopListView.setAdapter(new FunctionListAdapter(context, findShopPermissions, FunctionListAdapter.LIST_TYPE_MAIN));
        final GestureDetector findShopTapDetector = new GestureDetector(
                context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        final View childView = findshopListView.findChildViewUnder(e.getX(), e.getY());
                        if (childView != null) {
                            String functionCode = findShopPermissions.get(findshopListView.getChildAdapterPosition(childView));
                            launchActivity(functionCode);
                        }
                        return false;
                    }
                }
        );
        findshopListView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return findShopTapDetector.onTouchEvent(e);
            }
        });
        // If getFsPermissions returns null, the NullPointerException is caught and the find-shop
        // section stays visible.
        try {
            // The section shows only when the list holds the find-shop "all" code. For example, a
            // list holding that code gives index 0 and the section stays visible; an empty list
            // gives -1 and both the grid and its title are hidden.
            if (AppConfig.getFsPermissions().indexOf("api/pxs/appbss/new_find_shop/all") == -1) {
                findshopListView.setVisibility(View.GONE);
                view.findViewById(R.id.tv_findshop_title).setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        //前往培训
        RecyclerView moreFunctionListView = view.findViewById(R.id.moreFunctionListView);
        FunctionListAdapter moreFunctionListAdapter = new FunctionListAdapter(context, trainingCodes, FunctionListAdapter.LIST_TYPE_MAIN);
        moreFunctionListView.setLayoutManager(new GridLayoutManager(context, 4));
        moreFunctionListView.setAdapter(moreFunctionListAdapter);
        final GestureDetector moreFunctionTapDetector = new GestureDetector(
                context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        final View childView = moreFunctionListView.findChildViewUnder(e.getX(), e.getY());
                        if (childView != null) {
                            String functionCode = trainingCodes.get(moreFunctionListView.getChildAdapterPosition(childView));
                            launchActivity(functionCode);
                        }
                        return false;
                    }
                }
        );
        moreFunctionListView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return moreFunctionTapDetector.onTouchEvent(e);
            }
        });
        try {
            // This reads AppConfig again, not the officePermissions copy. The training grid is
            // shown only when the show_train_model code is present, and a null list is caught,
            // leaving the grid visible.
            if (AppConfig.getPermissions().indexOf("api/pxs/appbss/show_train_model") == -1) {
                moreFunctionListView.setVisibility(View.GONE);
                view.findViewById(R.id.tv_thr_title).setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // With no stored agent, the name keeps whatever text the layout sets and setHeaderImg does
        // nothing.
        Agent agent = AppConfig.getAgent();

        //用户名
        TextView agentName = view.findViewById(R.id.agentName);
        if (agent != null) {
            agentName.setText(agent.getName());
        }

        //头像
        agentIcon = view.findViewById(R.id.agentIcon);
        // Loads the avatar once now; the observer below loads it again on each posted event.
        setHeaderImg();
        // The posted value is ignored. The avatar is always reloaded from AppConfig.getAgent().
        // Observing with the view lifecycle owner stops updates once the view is destroyed.
        LiveEventBus.get().with("agentIcon", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                setHeaderImg();
            }
        });

        //搜索
        view.findViewById(R.id.searchView).setOnClickListener(view1 -> {
            // Opens the same transfer list as the customer/all tile, with "from" set to "Orders".
            Intent intent = new Intent(context, OrdersOfTransferActivity.class);
            intent.putExtra("from", "Orders");
            startActivity(intent);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        //状态栏高度动态获取
        int height = 0;
        // Looks up the platform's status_bar_height dimension; if the lookup returns 0, height
        // stays 0 and the spacer collapses.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        // topStatusBar is assigned in onViewCreated, which runs before onStart, so it is non-null
        // here.
        ViewGroup.LayoutParams params = topStatusBar.getLayoutParams();
        params.height = height;
        topStatusBar.setLayoutParams(params);
    }

    /**
     * 根据不同状态跳转到不同界面
     */
    private void launchActivity(String functionCode) {
        // Stays null for cases that start an activity themselves, show a dialog or only post an
        // event; only cases that assign it reach the shared startActivity below.
        Intent intent = null;
        // A code that matches no case falls through with no action.
        switch (functionCode) {
            case "1":
                //下单
                Agent agent = AppConfig.getAgent();
                // With no agent stored, the non-agency path is taken. An
                // agency-org agent always goes straight to the transfer order form and never sees
                // the type dialog.
                if (agent != null && "1".equals(agent.getIsAgencyOrg())) {
                    Intent insertOrderIntent = new Intent(context, InsertOrderActivity.class);
                    // The IS_HOME_START flag is posted before the order form starts, so observers
                    // get it from the home entry point.
                    LiveEventBus.get().with("IS_HOME_START", Boolean.class).post(true);
                    startActivity(insertOrderIntent);
                } else {
                    // A non-agency agent skips the dialog only when there are no operation codes
                    // and the find-shop list exists but lacks the "all" code. For example, with
                    // empty operation codes and a null find-shop list the condition is false and
                    // the dialog is shown.
                    if (operationPermissions.size() == 0 && (AppConfig.getFsPermissions() != null && AppConfig.getFsPermissions().indexOf("api/pxs/appbss/new_find_shop/all") == -1)) {
                        Intent insertOrderIntent = new Intent(context, InsertOrderActivity.class);
                        LiveEventBus.get().with("IS_HOME_START", Boolean.class).post(true);
                        startActivity(insertOrderIntent);
                    } else {
                        showTypeDialog();
                    }
                }
                break;
            case "3":
                //业绩统计
                intent = null;
                // Starts no activity; it only posts 0 on "selectStatistic" for any observer of
                // that key to act on.
                LiveEventBus.get().with("selectStatistic", Integer.class).post(0);
                break;
            case "api/pxs/appbss/customer/all":
                //交易单列表
                intent = new Intent(context, OrdersOfTransferActivity.class);
                intent.putExtra("from", "Orders");
                break;
            case "api/pxs/appbss/customer/appfollowList":
                //跟进单列表
                intent = new Intent(context, OrdersOfTrackActivity.class);
                intent.putExtra("from", "Orders");
                break;
            case "api/pxs/appbss/customer_pool/all":
                //预定单
                intent = new Intent(context, OrdersOfResPoolActivity.class);
                break;
            case "8":
                //我的佣金
                intent = new Intent(context, PersonalBrokerageActivity.class);
                break;
            case "10":
            case "11":
                //培训系统
                if (!AppUtils.isAppInstalled("com.zhiniao.pxs")) {
                    new XPopup.Builder(context)

                            .asConfirm("提示", "您手机未安装培训系统，点击前往应用市场下载", () -> {
                                Intent marketIntent = new Intent();
                                marketIntent.setAction(Intent.ACTION_VIEW);
                                Uri marketUri = Uri.parse("http://app.mi.com/details?id=com.zhiniao.pxs&ref=search");
                                marketIntent.setData(marketUri);
                                startActivity(marketIntent);
                            })

                            .show();
                } else {
                    // Uses the host activity's package manager to get the training app's launch
                    // intent.
                    startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.zhiniao.pxs"));
                }
                break;
            case "api/pxs/appbss/renewal/renewalList":
                //续费列表
                intent = new Intent(context, RenewListActivity.class);
                break;
            case "api/pxs/appbss/group_level/levelList":
                //调整档位明细
                intent = new Intent(context, AdjustPositionRecordsActivity.class);
                break;
            case "api/pxs/appbss/group_level/levelAll":
                //小组等级汇总看板
                intent = new Intent(context, PromotionActivity.class);
                break;
            case "api/pxs/appbss/group_level/levelCheck":
                //推广专员待审核列表
                intent = new Intent(context, AuditPromotionsActivity.class);
                break;
            case "api/pxs/appbss/op_custom/list":
                //经营地址列表
                intent = new Intent(context, OrdersOfTransferActivity.class);
                intent.putExtra("from", "Operation");
                break;
            case "api/pxs/appbss/op_custom/followList":
                //经营跟进列表
                intent = new Intent(context, OrdersOfTrackActivity.class);
                intent.putExtra("from", "Operation");
                break;
            case "api/pxs/appbss/new_find_shop/all":
                //找门店列表
                intent = new Intent(context, OrdersOfTransferActivity.class);
                intent.putExtra("from", "findshop");
                break;
        }
        // One startActivity for every case that only builds an intent.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 选择新增客户类型
     */
    private void showTypeDialog() {
        // The click listener is set after show() is called; its callbacks fire only when the user
        // taps an option in the dialog.
        ClientTypeDialog dialog = ClientTypeDialog.Companion.newInstance();
        dialog.show(getChildFragmentManager(), "type");
        dialog.setClickListener(new ClientTypeDialog.ClickListener() {
            @Override
            public void OnTransferType() {
                // The transfer and operation choices post IS_HOME_START before starting, the same
                // as the direct path in launchActivity.
                Intent intent = new Intent(context, InsertOrderActivity.class);
                LiveEventBus.get().with("IS_HOME_START", Boolean.class).post(true);
                startActivity(intent);
            }

            @Override
            public void OnOperationType() {
                Intent intent = new Intent(context, InsertOperationActivity.class);
                LiveEventBus.get().with("IS_HOME_START", Boolean.class).post(true);
                startActivity(intent);
            }

            @Override
            public void OnFindShopType() {
                // Unlike the other two choices, this one starts its form without posting
                // IS_HOME_START.
                Intent intent = new Intent(context, InsertFindShopActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 设置头像
     */
    private void setHeaderImg() {
        // With no agent, the current image is left unchanged.
        if (AppConfig.getAgent() == null) {
            return;
        }
        String url = AppConfig.getAgent().getIcon();
        // Memory and disk caching are both skipped so a new avatar at the same URL is fetched
        // fresh on each call. The default avatar is shown while loading and on error, and the
        // result is cropped to a circle.
        GlideApp.with(WorkPlatformFragment.this).load(url)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.avatar).error(R.mipmap.avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(agentIcon);
    }
}
