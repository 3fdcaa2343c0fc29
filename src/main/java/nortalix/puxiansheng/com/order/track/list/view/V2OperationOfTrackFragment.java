/*
 * Shows a paged, filterable list of tracked transfer orders and lets the user act on one order or,
 * in edit mode, on several. The search box, the three MenuSelectorV2 popups and the data-type
 * popup write into string and int fields. getOrders joins those fields into a JSON body for
 * OperationOfTrackPresenter. The presenter answers through the IOrdersView callbacks, which fill
 * orderOfTransfers, the list the adapter renders. A write action sends its request and opens a
 * LoadingDialog; the result callback sets isResultOK and finishes the dialog, and the dialog's
 * onFinish removes rows locally when isResultOK is true. isStartDetail and detailPosition carry a
 * tapped row across a trip to another activity, so onResume can refresh just that row.
 */
package nortalix.puxiansheng.com.order.track.list.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.contact.view.ContactPickerDialog;
import nortalix.puxiansheng.com.dispatch.view.DispatchActivity;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.order.track.list.OperationOfTrackPresenter;
import nortalix.puxiansheng.com.order.track.list.OrdersOfTrackContract;
import nortalix.puxiansheng.com.order.track.list.adapter.OrdersOfTrackAdapter;
import nortalix.puxiansheng.com.order.transfer.detail.view.OperationOfTransferDetailActivity;
import nortalix.puxiansheng.com.receivable.view.ReceivableActivity;
import nortalix.puxiansheng.com.task.view.transfer.FollowTaskActivity;
import nortalix.puxiansheng.com.task.view.transfer.FutureTaskActivity;
import nortalix.puxiansheng.com.widget.DPUtil;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.lm.CustomLayoutManager;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;
import nortalix.puxiansheng.com.widget.view.menu.MenuSelectorV2;
import nortalix.puxiansheng.com.widget.view.refresh.DefaultFooter;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

/**
 * Every presenter call in this class is guarded by a null check on ordersOfTrackPresenter. No
 * request goes out until setPresenter has stored the presenter.
 */
public class V2OperationOfTrackFragment extends BaseFragment implements OrdersOfTrackContract.IOrdersView<OperationOfTrackPresenter> {
    // 对象引用
    private OperationOfTrackPresenter ordersOfTrackPresenter;
    /**
     * Built in initOrderListView over the same orderOfTransfers list that the fragment mutates, so
     * each change to that list is followed by a notify or setStatus call. setStatus(1) is set when
     * a fresh request starts. After a response, the status is 2 when the list is empty and 0
     * otherwise.
     */
    OrdersOfTrackAdapter ordersOfTrackAdapter;
    /**
     * Non-null only between a write request and its result callback; each result callback finishes
     * it and sets it back to null. onGetOrdersFailure uses a non-null value here to tell a failed
     * write apart from a failed list load.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created once in initSelectorPanel and swapped in and out of selectorContentContainer by
     * toggleSelector. They are typed as View, so each MenuSelectorV2 call casts them.
     */
    private View menuCategorySelector, menuDateSelector, menuSortSelector;
    // 变量
    private int lastShownSelector = 0;
    /**
     * Values handed over by the DatePickerDialog callback, used only to compare the two ends of a
     * range. A fromDate of 0 means no start date has been picked yet, and this blocks the end-date
     * picker.
     */
    private long fromDate = 0L, toDate = 0L;
    private boolean isEditMode = false;// 是否为编辑模式
    private boolean isSelectorPanelCanAnimate = true;// 是否可以执行选择器面板的动画
    private boolean isSelectorPanelVisible = true;// 选择器面板是否可见
    /**
     * Set to true only by the load-more listener, and set back to false by pull-to-refresh. While
     * it is true, getOrders skips setStatus(1), so the rows already loaded stay visible during
     * paging.
     */
    private boolean isLoadMore = false;
    /**
     * 1-based page number sent as "page". onGetOrdersSuccess clears the list when it is 1 and
     * appends otherwise. A failed load-more decrements it, so the next attempt asks for the same
     * page again.
     */
    private int pageNumber = 1;
    /**
     * Set only after all view setup has succeeded, so the first onResume fetches orders and agents
     * exactly once and then clears it.
     */
    private boolean isFirstLoad = false;
    /**
     * Each filter is either empty or a JSON array fragment. getOrders joins the non-empty ones
     * with commas: with category value V1 and sort value V2, "screening" becomes
     * [["cate",V1],["order",V2]]. The value text is inserted as received, without quoting.
     */
    private String formattedCategoryMenu = "";
    private String formattedTimeMenu = "";
    private String formattedSortMenu = "";
    /**
     * Written by the result callbacks from code == 0, just before they finish the loading dialog.
     * Each dialog's onFinish reads it and resets it to false, so a success is acted on at most
     * once.
     */
    private boolean isResultOK = false;
    /**
     * While isStartDetail is true, onResume refreshes only the row at detailPosition instead of
     * reloading the list. A detailPosition of -1 means no row is waiting; messageNo holds the
     * order number that the single-row reply must match.
     */
    private boolean isStartDetail = false;
    private boolean deleteMsg = false;
    private String messageNo = "";
    private int detailPosition = -1;
    // 控件
    private ConstraintLayout topPanelContainer;// 头部面板
    private int topPanelContainerHeight;
    private TextView titleText;// 标题文本
    private TextView cancelButton;// 取消按钮
    private ImageView moreButton;// 更多按钮
    private RelativeLayout selectorRootContainer;// 选择器根面板
    private ConstraintLayout searchRootContainer;// 搜索面板
    private EditText inputSearchContent;// 输入查找内容框
    private TextView functionCategoryButton, functionDateButton, functionSortButton;// 功能按钮区
    private FrameLayout selectorContentContainer;// 选择器面板
    private int selectorRootContainerHeight;// 选择器根容器高度
    private RecyclerView orderListView;// 订单列表
    private SmartRefreshLayout refreshLayout;// 刷新布局
    private ConstraintLayout bulkOperationPanelContainer;// 批量操作面板
    private ImageView finishButton;// 关闭按钮
    /**
     * Shared by reference with ordersOfTrackAdapter. Every position passed around this class is an
     * index into this list at the moment it is used.
     */
    private List<OrderOfTransfer> orderOfTransfers;// 订单实体集合
    /**
     * Filled by onGetAgentsSuccess. pickAgent refuses to open the picker while it is empty.
     */
    private List<Agent> agents;// 负责人实体集合

    /**
     * Sent as "DataPermId". It is 0 until a type is picked in the title popup, which maps the
     * picked label back to the menu's formatted value.
     */
    private int dataType = 0;// 数据类型
    // 数据
    private static V2OperationOfTrackFragment instance;

    // 分类、时间、排序按钮：点击同一个时收起，否则展开对应的选择器，其余按钮箭头朝下
    private View.OnClickListener onSelectorClickListener = v -> {
        // Each branch toggles its own selector and then points the other two arrows down. After
        // any click, at most one arrow points up.
        int id = v.getId();
        if (id == R.id.categoryContainer) {
            toggleSelector(id, functionCategoryButton, menuCategorySelector);
            functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
            functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        } else if (id == R.id.dateContainer) {
            toggleSelector(id, functionDateButton, menuDateSelector);
            functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
            functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        } else if (id == R.id.sortContainer) {
            toggleSelector(id, functionSortButton, menuSortSelector);
            functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
            functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        }
    };

    /**
     * Tapping the open selector again hides and empties the container. Any other selector replaces
     * the container's contents, so only one selector is ever attached. A null selector leaves the
     * container visible but empty.
     */
    private void toggleSelector(int id, TextView button, View selector) {
        // This branch ends in the same state as collapseSelectorPanel, except that only the
        // clicked button's arrow is reset here; the caller resets the other two.
        if (id == lastShownSelector) {
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
            selectorContentContainer.setVisibility(View.GONE);
            lastShownSelector = 0;
            selectorContentContainer.removeAllViews();
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_up_order_list_selector), null);
            selectorContentContainer.setVisibility(View.VISIBLE);
            lastShownSelector = id;
            selectorContentContainer.removeAllViews();
            if (selector != null) {
                selectorContentContainer.addView(selector);
            }
        }
    }

    /**
     * Returns the cached fragment while one exists, so repeated calls share one instance and one
     * empty arguments Bundle. onDestroy clears the static reference, and the next call then builds
     * a fresh fragment.
     */
    static V2OperationOfTrackFragment newInstance() {
        if (instance == null) {
            instance = new V2OperationOfTrackFragment();
            Bundle args = new Bundle();
            instance.setArguments(args);
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            // Dropping the static reference means the next newInstance call builds a new fragment
            // instead of returning this destroyed one.
            instance = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created before any view exists because initOrderListView hands
        // orderOfTransfers to the adapter by reference. Replacing this list object later would
        // detach it from the adapter.
        orderOfTransfers = new ArrayList<>();
        agents = new ArrayList<>();
        // Presenter
        getLifecycle().addObserver(new OperationOfTrackPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_list_fragment_track, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If any setup step throws, a toast is shown and the app-exit broadcast is sent.
        // isFirstLoad stays false in that case, so onResume does not fetch.
        try {
            initTopPanel(view);
            initOrderListView(view);
            initBulkOperationPanel(view);
            initSelectorPanel(view);
            isFirstLoad = true;
        } catch (Exception e) {
            Toaster.show("加载资源异常.请重新登录尝试.");
            ActivityManager.sendBroadCastExitApp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new DefaultFooter is installed on every resume. This undoes any NoMoreDataFooter,
        // which would otherwise block load-more.
        refreshLayout.setRefreshFooter(new DefaultFooter(context));
        // First resume after setup: loads page 1 and the agent list, then clears the flag so these
        // two requests are not repeated.
        if (isFirstLoad) {
            getOrders();
            if (null != ordersOfTrackPresenter) {
                ordersOfTrackPresenter.getAgents();
            }
            isFirstLoad = false;
        }
        // On a normal resume, the list is rebuilt from page 1 with the filters cleared, but only
        // once a response has ever arrived (isLoaded). The search text is not cleared, so
        // getOrders still sends it. On the very first resume isLoaded is false, so only the fetch
        // above runs.
        if (!isStartDetail) {
            if (isLoaded) {
                formattedCategoryMenu = "";
                formattedTimeMenu = "";
                formattedSortMenu = "";
                pageNumber = 1;
                resetTextColor(functionDateButton,functionCategoryButton,functionSortButton);
                getOrders();
            }
        } else {
            // On a return from a detail or task screen, only the remembered row is refetched, by
            // its order number. The bound check keeps a shrunken list from causing an out-of-range
            // get.
            if (!deleteMsg) {
                if (detailPosition != -1 && orderOfTransfers != null && detailPosition < orderOfTransfers.size()) {
                    messageNo = orderOfTransfers.get(detailPosition).getOrderNumber();
                    getOneOrders(detailPosition);
                    isStartDetail = false;
                    detailPosition = -1;
                }
            }
        }
    }

    /**
     * 初始化顶部面板
     *
     * @param view
     */
    private void initTopPanel(View view) {
        // The popup lists labels only. The selection handler maps the clicked label back to its
        // Menu by text comparison.
        String[] typeList = new String[MenuHelper.getCustomerDataType().size()];
        for (int i = 0; i < MenuHelper.getCustomerDataType().size(); i++)
            typeList[i] = MenuHelper.getCustomerDataType().get(i).getText();
        topPanelContainer = view.findViewById(R.id.topContentContainer);
        titleText = topPanelContainer.findViewById(R.id.titleText);
        cancelButton = topPanelContainer.findViewById(R.id.cancelButton);
        // Leaving edit mode from the toolbar goes through the adapter.
        cancelButton.setOnClickListener(view1 -> hideBulkOperationPanel());
        finishButton = topPanelContainer.findViewById(R.id.finishButton);
        // Finishes the host activity; this does nothing if the fragment is no longer attached.
        finishButton.setOnClickListener(view12 -> {
            if (null != getActivity())
                getActivity().finish();
        });
        TextView dataTypeTitle = view.findViewById(R.id.titleText2);
        view.findViewById(R.id.titleText2).setOnClickListener(v -> {
            // The arrow on the title points up while the popup is created or shown, and points
            // down again when the popup is dismissed.
            new XPopup.Builder(context).hasShadowBg(false).popupAnimation(PopupAnimation.ScrollAlphaFromTop).isCenterHorizontal(true).offsetY(-2).
                    atView(v).setPopupCallback(new XPopupCallback() {
                @Override
                public void onCreated() {
                    dataTypeTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_up_mini), null);
                }

                @Override
                public void onShow() {
                    dataTypeTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_up_mini), null);
                }

                @Override
                public void onDismiss() {
                    dataTypeTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_mini), null);
                }

                @Override
                public boolean onBackPressed() {
                    return false;
                }
            }).asAttachList(typeList, new int[]{}, (position, text) -> {
                // The loop does not break, so if two menus share a label the last match decides
                // dataType. Integer.valueOf throws if the formatted value is not a whole number.
                for (Menu menu : MenuHelper.getCustomerDataType()) {
                    if (text.equals(menu.getText())) {
                        dataType = Integer.valueOf(menu.getFormattedValue());
                    }
                }
                // Clearing messageNo means a single-row reply still in flight will not be written
                // into the list that is about to be reloaded.
                messageNo = "";
                refreshLayout.setRefreshFooter(new DefaultFooter(context));
                resetGetData();
                getOrders();
                dataTypeTitle.setText(text);
            }).show();
        });
        moreButton = topPanelContainer.findViewById(R.id.moreButton);
        moreButton.setOnClickListener(view14 -> {
            // The popup is inflated fresh on each tap. The true passed to the constructor makes it
            // focusable, and together with outside-touchable this lets a touch outside close it.
            View contentView = LayoutInflater.from(context).inflate(R.layout.order_list_fragment_popup_more, null, false);
            PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // Every touch dismisses the popup. If the touch lands on the bulk-operation button,
            // the adapter is switched into edit mode first. Returning false lets the touch
            // continue to the popup's normal handling.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    View bulkOperationButton = v.findViewById(R.id.bulkOperationButton);
                    if (null != bulkOperationButton) {
                        v.performClick();
                        boolean isClickOnBulkOperationButton = isTouchPointInView(bulkOperationButton, (int) event.getX(), (int) event.getY());
                        if (isClickOnBulkOperationButton) {
                            ordersOfTrackAdapter.setEditMode(true);//点击批量操作
                        }
                    }
                    popupWindow.dismiss();
                    return false;
                }

                // Adds the view's screen position to the touch's local coordinates and tests the
                // result against the view's screen rectangle. For a view at screen (100,200)
                // measuring 50×40, a touch at x=10, y=5 becomes (110,205), which is inside.
                private boolean isTouchPointInView(View view, int x, int y) {
                    if (null == view) return false;
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int left = location[0];
                    int top = location[1];
                    int right = left + view.getMeasuredWidth();
                    int bottom = top + view.getMeasuredHeight();
                    int xInScreen = location[0] + x;
                    int yInScreen = location[1] + y;
                    return new Rect(left, top, right, bottom).contains(xInScreen, yInScreen);
                }
            });
            // The 80 offset is in pixels, as PopupWindow offsets are, not in dp.
            popupWindow.showAsDropDown(moreButton, 80, 0);
        });
    }

    /**
     * 初始化选择器面板
     *
     * @param view
     */
    private void initSelectorPanel(View view) {
        selectorRootContainer = view.findViewById(R.id.selectorRootContainer);
        searchRootContainer = view.findViewById(R.id.searchRootContainer);
        selectorContentContainer = view.findViewById(R.id.selectorContentContainer);
        // A tap on the dimmed area around an open selector closes the panel without changing any
        // filter.
        selectorContentContainer.setOnClickListener(v -> {
            collapseSelectorPanel();
        });
        // The selector row starts hidden; the edit-mode callbacks only toggle the search row.
        selectorRootContainer.setVisibility(View.GONE);
        // 搜索按钮
        ImageView searchButton = view.findViewById(R.id.searchButton);
        // resetGetData clears all three filters, resets the page and sends the request with the
        // current search text. The secondary lists are then closed so that the selectors reopen at
        // their first level.
        searchButton.setOnClickListener(view12 -> {
            resetGetData();
            resetTextColor(functionDateButton, functionCategoryButton, functionSortButton);
            ((MenuSelectorV2) menuCategorySelector).goneSecondaryListView();
            ((MenuSelectorV2) menuDateSelector).goneSecondaryListView();
            ((MenuSelectorV2) menuSortSelector).goneSecondaryListView();

            ordersOfTrackAdapter.setStatus(1);
        });
        // 输入查找内容框
        inputSearchContent = view.findViewById(R.id.inputSearchContent);
        // The keyboard's search action behaves like the search button. Returning true consumes the
        // action, and other keyboard actions fall through.
        inputSearchContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                resetGetData();
                resetTextColor(functionDateButton, functionCategoryButton, functionSortButton);
                ((MenuSelectorV2) menuCategorySelector).goneSecondaryListView();
                ((MenuSelectorV2) menuDateSelector).goneSecondaryListView();
                ((MenuSelectorV2) menuSortSelector).goneSecondaryListView();
                ordersOfTrackAdapter.setStatus(1);
                return true;
            }
            return false;
        });
        inputSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the box has text, the search button is shown, the inline icon is removed
                // and the text is start-aligned with 10dp padding. When the box is empty, the
                // button is hidden, the icon comes back, the hint is centred with 48dp side
                // padding, and the keyboard state is toggled and focus cleared. Clearing the text
                // does not reload the list by itself.
                if (s.toString().length() > 0) {
                    searchButton.setVisibility(View.VISIBLE);
                    inputSearchContent.setCompoundDrawables(null, null, null, null);
                    inputSearchContent.setPadding(DPUtil.dip2px(context, 10), DPUtil.dip2px(context, 10),
                            DPUtil.dip2px(context, 10), DPUtil.dip2px(context, 10));
                    inputSearchContent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                } else {
                    searchButton.setVisibility(View.GONE);
                    inputSearchContent.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_search_order_list_disable),
                            null, null, null);
                    inputSearchContent.setPadding(DPUtil.dip2px(context, 48), DPUtil.dip2px(context, 10),
                            DPUtil.dip2px(context, 48), DPUtil.dip2px(context, 10));
                    inputSearchContent.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (null != imm) {
                        imm.toggleSoftInput(0, 0);
                    }
                    //去掉焦点
                    inputSearchContent.clearFocus();
                }
            }
        });

        LinearLayout functionCategoryContainer = view.findViewById(R.id.categoryContainer);
        functionCategoryButton = view.findViewById(R.id.functionCategoryButton);
        LinearLayout functionDateContainer = view.findViewById(R.id.dateContainer);
        functionDateButton = view.findViewById(R.id.functionDateButton);
        LinearLayout functionSortContainer = view.findViewById(R.id.sortContainer);
        functionSortButton = view.findViewById(R.id.functionSortButton);
        // One shared listener serves all three containers and tells them apart by view id.
        functionCategoryContainer.setOnClickListener(onSelectorClickListener);
        functionDateContainer.setOnClickListener(onSelectorClickListener);
        functionSortContainer.setOnClickListener(onSelectorClickListener);

        // 设置分类数据
        ArrayList<Menu> categories = new ArrayList<>(MenuHelper.getOrdersOfTrackCategoryMenus());
        // Each selector gets its own ArrayList copy of the MenuHelper menus, so changing one
        // selector's list does not touch the source list.
        ArrayList<Menu> times = new ArrayList<>(MenuHelper.getOrdersOfTrackTimeMenus());
        ArrayList<Menu> sorts = new ArrayList<>(MenuHelper.getOrdersOfTrackSortMenus());
        // 排序
        menuSortSelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuSortSelector).setMenuData(sorts);
        ((MenuSelectorV2) menuSortSelector).setOnResultListener((value -> {
            // Each result listener replaces only its own filter and keeps the other two. It then
            // closes the panel, goes back to page 1, marks the button and reloads.
            formattedSortMenu = "[\"order\"," + value + "]";
            collapseSelectorPanel();
            pageNumber = 1;
            setTextColor(functionSortButton);
            ordersOfTrackAdapter.setStatus(1);
            getOrders();
        }));
        // 分类
        menuCategorySelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuCategorySelector).setMenuData(categories);
        ((MenuSelectorV2) menuCategorySelector).setOnResultListener((value -> {
            formattedCategoryMenu = "[\"cate\"," + value + "]";
            collapseSelectorPanel();
            pageNumber = 1;
            setTextColor(functionCategoryButton);
            ordersOfTrackAdapter.setStatus(1);
            getOrders();
        }));
        // 时间
        menuDateSelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuDateSelector).setMenuData(times);
        ((MenuSelectorV2) menuDateSelector).setOnResultListener(value -> {
            formattedTimeMenu = "[\"time\"," + value + "]";
            collapseSelectorPanel();
            setTextColor(functionDateButton);
            ordersOfTrackAdapter.setStatus(1);
            pageNumber = 1;
            getOrders();
        });
        ((MenuSelectorV2) menuDateSelector).setOnDateSelectorClickListener(new MenuSelectorV2.OnDateSelectorClickListener() {
            // These strings live in the listener, so they keep the last picked dates across
            // openings of the panel. They stay empty until a date is picked.
            String formattedFromDate = "", formattedToDate = "";

            @Override
            public void onFromDateClick() {
                DatePickerDialog datePickerDialog = new DatePickerDialog();
                datePickerDialog.setOnDateSelectedListener((year, month, dayOfMonth, date) -> {
                    TextView fromDateButton = menuDateSelector.findViewById(R.id.fromDateButton);
                    fromDate = date;
                    // The format adds no zero padding, so a single-digit month or day is written
                    // with one digit.
                    formattedFromDate = String.format("%s-%s-%s", year, month, dayOfMonth);
                    if (fromDateButton != null)
                        fromDateButton.setText(formattedFromDate);
                });
                datePickerDialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
            }

            @Override
            public void onToDateClick() {
                // The end-date picker opens only after a start date exists, because the end date
                // is checked against fromDate.
                if (fromDate == 0) {
                    Toaster.show("请先选择开始时间。");
                    return;
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog();
                datePickerDialog.setOnDateSelectedListener((year, month, dayOfMonth, date) -> {
                    toDate = date;
                    // An end date earlier than the start is rejected with a toast; the label and
                    // formattedToDate keep their previous values.
                    if (toDate < fromDate) {
                        Toaster.show("结束时间不能早于开始时间。");
                        return;
                    }
                    TextView toDateButton = menuDateSelector.findViewById(R.id.toDateButton);
                    formattedToDate = String.format("%s-%s-%s", year, month, dayOfMonth);
                    if (toDateButton != null)
                        toDateButton.setText(formattedToDate);
                });
                datePickerDialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
            }

            @Override
            public void onEnsureDateClick(String timeType) {
                // Produces ["time","<timeType>","<from>,<to>"]. If no dates were picked, the third
                // element is just ",".
                formattedTimeMenu = "[\"time\",\"" + timeType + "\", \"" + formattedFromDate + "," + formattedToDate + "\"]";
                collapseSelectorPanel();
                setTextColor(functionDateButton);
                ordersOfTrackAdapter.setStatus(1);
                pageNumber = 1;
                getOrders();
            }
        });
    }

    /**
     * 收起选择器面板
     */
    private void collapseSelectorPanel() {
        // Resets all three arrows and empties the container, whichever selector was open.
        // lastShownSelector returns to 0, so the next tap on any button opens its selector.
        functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        selectorContentContainer.removeAllViews();
        selectorContentContainer.setVisibility(View.GONE);
        lastShownSelector = 0;
    }

    /**
     * 初始化订单列表
     *
     * @param view
     */
    private void initOrderListView(View view) {
        // 订单列表
        orderListView = view.findViewById(R.id.orderListView);
        // The same title view as in initTopPanel is looked up again here, so that the edit-mode
        // callbacks can hide it and show it.
        TextView dataTypeTitle = view.findViewById(R.id.titleText2);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.order_list_item_divider));
        orderListView.addItemDecoration(itemDecoration);
        orderListView.setLayoutManager(new CustomLayoutManager(context));
        ordersOfTrackAdapter = new OrdersOfTrackAdapter(context, orderOfTransfers, "Operation");
        ordersOfTrackAdapter.setActionListener(new OrdersOfTrackAdapter.ActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row is remembered before leaving, so the next onResume refetches only this
                // order instead of reloading the list. A false value is posted on the "pool_start"
                // LiveEventBus channel.
                isStartDetail = true;
                detailPosition = position;
                Intent intent = new Intent(context, OperationOfTransferDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("orderOfTransfer", orderOfTransfers.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
                LiveEventBus.get().with("pool_start", Boolean.class).post(false);
            }

            @Override
            public void onItemFunctionClick(View functionView, int position) {
                onFunctionClick(functionView, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onEnterEditMode() {
                // Entering edit mode swaps the toolbar, hides the search row and, after 100ms,
                // slides the bulk panel up from one full panel height below its place over 300ms.
                if (null != bulkOperationPanelContainer) {
                    finishButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    dataTypeTitle.setVisibility(View.INVISIBLE);
                    hideSelectorPanel();
                    isEditMode = true;
                    // 显示批量操作面板
                    bulkOperationPanelContainer.postDelayed(() -> {
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f,
                                Animation.RELATIVE_TO_SELF, 0);
                        animation.setDuration(300);
                        bulkOperationPanelContainer.setVisibility(View.VISIBLE);
                        bulkOperationPanelContainer.startAnimation(animation);
                    }, 100);
                }
            }

            @Override
            public void onExitEditMode() {
                if (null != bulkOperationPanelContainer) {
                    // Leaving edit mode restores the toolbar and the search row, then after 100ms
                    // starts a 300ms slide of the panel down by its own height.
                    finishButton.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.INVISIBLE);
                    cancelButton.setVisibility(View.GONE);
                    dataTypeTitle.setVisibility(View.VISIBLE);
                    showSelectorPanel();
                    isEditMode = false;
                    // 隐藏批量操作面板
                    bulkOperationPanelContainer.postDelayed(() -> {
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 1.0f);
                        animation.setDuration(300);
                        bulkOperationPanelContainer.startAnimation(animation);
                        bulkOperationPanelContainer.setVisibility(View.GONE);
                    }, 100);
                }
            }

            @Override
            public void onMultipleResults(Set<Integer> results) {

            }
        });
        orderListView.setAdapter(ordersOfTrackAdapter);
        // Shown before the first request; onGetOrdersSuccess replaces it with 0 or 2.
        ordersOfTrackAdapter.setStatus(1);
        // 刷新布局
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh starts again at page 1 and reinstalls DefaultFooter, which re-enables
        // load-more after the end of the data was reached earlier.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isLoadMore = false;
            pageNumber = 1;
            this.refreshLayout.setRefreshFooter(new DefaultFooter(context));
            getOrders();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // NoMoreDataFooter is installed once a page comes back empty. Here it turns load-more
            // into a delayed close with no request, and pageNumber does not grow.
            if (this.refreshLayout.getRefreshFooter() instanceof NoMoreDataFooter) {
                this.refreshLayout.finishLoadMore(2000);
            } else {
                isLoadMore = true;
                pageNumber += 1;
                getOrders();
            }
        });
    }

    /**
     * 显示选择器面板
     */
    private void showSelectorPanel() {
        // Only the search row is brought back; the selector row stays hidden.
        selectorRootContainer.setVisibility(View.GONE);
        searchRootContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏选择器面板
     */
    private void hideSelectorPanel() {
        selectorRootContainer.setVisibility(View.GONE);
        searchRootContainer.setVisibility(View.GONE);
    }

    /**
     * 初始化批量操作面板
     *
     * @param view
     */
    private void initBulkOperationPanel(View view) {
        bulkOperationPanelContainer = view.findViewById(R.id.bulkOperationPanelContainer);
        // The selected positions are copied into a SparseIntArray keyed 0..n-1 in the set's
        // iteration order, the same shape as a single dispatch uses. For a selection {2,5} the
        // array is {0:2, 1:5}.
        bulkOperationPanelContainer.findViewById(R.id.bulkDispatchButton).setOnClickListener(view1 -> {
            SparseIntArray positions = new SparseIntArray();
            int count = 0;
            for (Integer position : ordersOfTrackAdapter.getSelectedPositionSet()) {
                positions.put(count, position);
                count += 1;
            }
            // With no rows selected, a toast is shown and edit mode stays on.
            if (positions.size() == 0) {
                Toaster.show("请先选择需要转交的订单.");
                return;
            }
            pickAgent(positions);
            // Edit mode ends straight after the picker opens; the selection was already copied, so
            // the chosen positions survive.
            hideBulkOperationPanel();
        });
    }

    /**
     * 隐藏批量操作面板
     */
    private void hideBulkOperationPanel() {
        // Asks the adapter to leave edit mode.
        ordersOfTrackAdapter.setEditMode(false);
    }

    /**
     * 功能按钮点击
     *
     * @param realView
     * @param position
     */
    private void onFunctionClick(View realView, int position) {
        // Dispatches on the id of the clicked child view. Only the track branch marks the row for
        // a single-row refresh on return here; collect does it inside createReceivable.
        switch (realView.getId()) {
            case R.id.call:
                call(position);
                break;
            case R.id.collect:
                createReceivable(position);
                break;
            case R.id.dispatch:
                SparseIntArray positions = new SparseIntArray();
                // A single dispatch uses the same 0-keyed SparseIntArray shape as a bulk dispatch,
                // so pickAgent and pushToAgent serve both.
                positions.put(0, position);
                pickAgent(positions);
                break;
            case R.id.track:
                createFollowTask(position);
                isStartDetail = true;
                detailPosition = position;
                break;
            case R.id.reject:
                confirmPushBack(position);
                break;
            case R.id.createTrackingTask:
                createFutureTask(position);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the order number and shop title to the future-task screen. The row is not marked for
     * refresh on return.
     */
    private void createFutureTask(int position) {
        Intent intent = new Intent(context, FutureTaskActivity.class);
        intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
        intent.putExtra("shopTitle", orderOfTransfers.get(position).getShop().getShopTitle());
        startActivity(intent);
    }

    private void call(int position) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        intent.setData(Uri.parse("tel:" + orderOfTransfers.get(position).getClient().getPhone()));
        startActivity(intent);
    }

    /**
     * 创建跟进任务
     *
     * @param position
     */
    private void createFollowTask(int position) {
        // Opens the follow-task screen with isFromOperation set to true. The caller then marks the
        // row, so returning refreshes it.
        Intent taskIntent = new Intent(context, FollowTaskActivity.class);
        taskIntent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
        taskIntent.putExtra("shopTitle", orderOfTransfers.get(position).getShop().getShopTitle());
        taskIntent.putExtra("isFromOperation", true);
        startActivity(taskIntent);
    }

    /**
     * 创建收款
     *
     * @param position
     */
    private void createReceivable(int position) {
        // A receivable is allowed only when the contract amount text is non-empty and is neither
        // "null" nor "0". A value such as "0.00" passes this check.
        if (!TextUtils.isEmpty(orderOfTransfers.get(position).getContract().getFormattedContractAmount()) &&
                !orderOfTransfers.get(position).getContract().getFormattedContractAmount().equals("null") &&
                !orderOfTransfers.get(position).getContract().getFormattedContractAmount().equals("0")) {
            // Marks the row before launching, so that returning from the receivable screen
            // refetches just this order.
            detailPosition = position;
            isStartDetail = true;
            Intent intent = new Intent(context, ReceivableActivity.class);
            intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
            Logger.print(orderOfTransfers.get(position).getContract().getCollectMoney() + "应收金额");
            // The amount due is converted to text with String.valueOf before it is sent as an
            // extra.
            intent.putExtra("formattedAmount", String.valueOf(orderOfTransfers.get(position).getContract().getCollectMoney()));
            intent.putExtra("formattedReceivedPayment", orderOfTransfers.get(position).getContractMoney().getReceiptMoney());
            intent.putExtra("formattedTotalDiscounts", orderOfTransfers.get(position).getContractMoney().getTotalReductionMoney());
            intent.putExtra("formattedContractAmount", orderOfTransfers.get(position).getContract().getFormattedContractAmount());
            intent.putExtra("formattedPaidAmount", orderOfTransfers.get(position).getContract().getFormattedContractAmount());
            intent.putExtra("formattedDiscounts", orderOfTransfers.get(position).getContract().getFormattedContractAmount());
            intent.putExtra("instance", 0);
            intent.putExtra("isFromOperation", true);
            intent.putExtra("s_id", orderOfTransfers.get(position).getContract().getS_id());
            startActivity(intent);
        } else {
            Toaster.show("该订单尚未签署合同，不能创建收款.");
        }
    }

    /**
     * 派单
     *
     * @param position
     */
    private void dispatch(int position) {
        Intent intent = new Intent(context, DispatchActivity.class);
        intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
        startActivity(intent);
    }

    /**
     * 选择负责人
     *
     * @param positions
     */
    private void pickAgent(SparseIntArray positions) {
        // With no agents loaded yet, only a toast is shown and the positions are dropped, so the
        // user has to start the dispatch again. Once an agent is picked, the same positions go on
        // to pushToAgent.
        if (null == agents || agents.isEmpty()) {
            Toaster.show("正在获取相关职员.");
        } else {
            ContactPickerDialog dialog = ContactPickerDialog.newInstance(agents);
            dialog.setOnAgentSelectListener(agent -> pushToAgent(positions, agent));
            dialog.show(getChildFragmentManager(), ContactPickerDialog.class.getSimpleName());
        }
    }

    /**
     * 转交至负责人
     *
     * @param positions
     * @param agent
     */
    private void pushToAgent(SparseIntArray positions, Agent agent) {
        if (null != ordersOfTrackPresenter) {
            // Builds a body such as {"message_no":["A","B"], "type":"user", "staff_number":"N"}.
            // deleteCharAt removes the comma after the last order number. This relies on positions
            // being non-empty; both callers make sure of that.
            StringBuilder body = new StringBuilder();
            body.append("{\"message_no\":[");
            for (int i = 0; i < positions.size(); i++) {
                body.append("\"");
                body.append(orderOfTransfers.get(positions.get(i)).getOrderNumber());
                body.append("\",");
            }
            body.deleteCharAt(body.length() - 1);
            body.append("], ");
            body.append("\"type\":\"user\", ");
            body.append("\"staff_number\":\"");
            body.append(agent.getFormattedAgentNumber());
            body.append("\"}");
            Logger.print(body.toString());
            if (null != ordersOfTrackPresenter) {
                ordersOfTrackPresenter.pushTo(body.toString());
            }
            // The dialog opens after the request has been sent. onPushToResult sets isResultOK and
            // then finishes the dialog, and onFinish acts on that flag.
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView status) {
                    status.setText("正在转交至负责人\"" + agent.getName() + "\"");
                }

                @Override
                public void onFinish() {
                    if (isResultOK) {
                        isResultOK = false;
                        // A successful handoff removes the rows locally instead of reloading the
                        // whole list.
                        deleteOrderMessages(positions);// 删除离开列表的订单
                    }
                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    /**
     * 确认撤回订单
     *
     * @param position
     */
    private void confirmPushBack(int position) {
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView title) {
                title.setText(String.format("确定要撤回%s此订单？", orderOfTransfers.get(position).getOrderNumber()));
            }

            @Override
            public void onResult(boolean result) {
                if (result) {
                    pushBack(position);
                }
            }
        });
        dialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    /**
     * 撤回订单
     *
     * @param position
     */
    private void pushBack(int position) {
        if (null != ordersOfTrackPresenter) {
            Map<String, String> pushBackData = new HashMap<>();
            // The recall request carries a single key, the order number of the row.
            pushBackData.put("message_no", orderOfTransfers.get(position).getOrderNumber());
            ordersOfTrackPresenter.pushBask(pushBackData);
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView status) {
                    status.setText("正在撤回订单.");
                }

                @Override
                public void onFinish() {
                    if (isResultOK) {
                        isResultOK = false;
                        // On success, the recalled order is removed from the list at its position.
                        deleteOrderMessage(position);
                    }
                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    /**
     * 删除转交消息
     *
     * @param positions
     */
    private void deleteOrderMessages(SparseIntArray positions) {
        if (null == positions) return;
        if (positions.size() > 0) {
            // 从最大的位置开始删除，避免前面的删除使后面的位置偏移
            int[] sorted = new int[positions.size()];
            // For positions {0:5, 1:2} the sorted array is [2,5]. Row 5 is removed first, so index
            // 2 still points at its original row.
            for (int i = 0; i < positions.size(); i++) {
                sorted[i] = positions.get(i);
            }
            Arrays.sort(sorted);
            for (int i = sorted.length - 1; i >= 0; i--) {
                deleteOrderMessage(sorted[i]);
            }
        }
    }

    /**
     * 删除转交消息
     *
     * @param position
     */
    private void deleteOrderMessage(int position) {
        try {
            // remove(int) drops the row by index. The range notify then redraws the rows that
            // moved up. Any exception, such as an out-of-range index, is printed and swallowed
            // before any notify runs, so the list and the adapter stay in step.
            orderOfTransfers.remove(position);
            ordersOfTrackAdapter.notifyItemRemoved(position);
            ordersOfTrackAdapter.notifyItemRangeChanged(position, ordersOfTrackAdapter.getItemCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认转交至资源池
     *
     * @param position
     */
    private void confirmPushToResPool(int position) {
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView title) {
                title.setText(String.format("确定要把%s此订单转至资源池？", orderOfTransfers.get(position).getOrderNumber()));
            }

            @Override
            public void onResult(boolean result) {
                if (result) {
                    pushToResPool(position);
                }
            }
        });
        dialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    /**
     * 转交至资源池
     *
     * @param position
     */
    private void pushToResPool(int position) {
        if (null != ordersOfTrackPresenter) {
            StringBuilder body = new StringBuilder();
            body.append("{\"message_no\":[");
            body.append("\"");
            body.append(orderOfTransfers.get(position).getOrderNumber());
            body.append("\"");
            body.append("], ");
            body.append("\"type\":\"pool\"");
            body.append("}");
            ordersOfTrackPresenter.pushTo(body.toString());
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView status) {
                    status.setText("正在转交至资源池.");
                }

                @Override
                public void onFinish() {
                    if (isResultOK) {
                        isResultOK = false;
                        getOrders();
                    }
                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    /**
     * 确认删除操作
     *
     * @param position
     */
    private void confirmDelete(int position) {
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView title) {
                title.setText(String.format("确定要删除%s此订单？", orderOfTransfers.get(position).getOrderNumber()));
            }

            @Override
            public void onResult(boolean result) {
                if (result) {
                    delete(position);
                }
            }
        });
        dialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    /**
     * 删除操作
     *
     * @param position
     */
    private void delete(int position) {
        if (null != ordersOfTrackPresenter) {
            StringBuilder body = new StringBuilder();
            body.append("{\"message_no\":[");
            body.append("\"");
            body.append(orderOfTransfers.get(position).getOrderNumber());
            body.append("\"");
            body.append("]}");
            ordersOfTrackPresenter.delete(body.toString());
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView status) {
                    status.setText("正在删除订单.");
                }

                @Override
                public void onFinish() {
                    if (isResultOK) {
                        isResultOK = false;
                        pageNumber = 1;
                        getOrders();
                    }
                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    private void getOneOrders(int position) {
        //刷新列表
        if (null != ordersOfTrackPresenter) {
            // The body uses the messageNo field, not the position, as the key. The position is
            // only passed along, so the reply can be placed back at that index.
            String jsonData = "{\"message_no\":" + "\"" + this.messageNo + "\"" + "}";
            ordersOfTrackPresenter.getOneOrders(jsonData, position);
        }
    }

    /**
     * 获取订单列表
     */
    private void getOrders() {
        if (null != ordersOfTrackPresenter) {
            StringBuilder body = new StringBuilder();
            // For page 1, no filters, dataType 0 and an empty search box the body is
            // {"page":"1","page_size":"10","screening":[],"DataPermId":"0","Search":""}. The
            // numbers are sent as JSON strings.
            body.append("{\"page\":");
            body.append("\"" + pageNumber + "\"");
            body.append(",");
            body.append("\"page_size\":");
            body.append("\"10\",");
            body.append("\"screening\":[");
            if (!TextUtils.isEmpty(formattedCategoryMenu)) body.append(formattedCategoryMenu);
            if (!TextUtils.isEmpty(formattedTimeMenu)) {
                // Each filter fragment gets a comma before it only when an earlier fragment was
                // written. This keeps the array valid for any combination of the three.
                if (!TextUtils.isEmpty(formattedCategoryMenu)) body.append(",");
                body.append(formattedTimeMenu);
            }
            if (!TextUtils.isEmpty(formattedSortMenu)) {
                if ((!TextUtils.isEmpty(formattedCategoryMenu)) || (!TextUtils.isEmpty(formattedTimeMenu)))
                    body.append(",");
                body.append(formattedSortMenu);
            }
            body.append("]");
            body.append(",\"DataPermId\":");
            body.append("\"").append(dataType).append("\"");

            body.append(",");
            // 搜索内容按 JSON 字符串转义
            body.append("\"Search\":").append(JSONObject.quote(inputSearchContent.getText().toString()));
            body.append("}");
            ordersOfTrackPresenter.getOrders(body.toString());
            // A fresh load shows status 1; load-more keeps the current rows visible.
            if (!isLoadMore) ordersOfTrackAdapter.setStatus(1);
        }
    }

    @Override
    public void setPresenter(OperationOfTrackPresenter presenter) {
        ordersOfTrackPresenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Reports whether the fragment is still attached to its activity.
        return isAdded();
    }

    @Override
    public void onGetOrdersSuccess(List<OrderOfTransfer> orders) {
        // Page 1 replaces the list and any later page appends to it. An empty page installs
        // NoMoreDataFooter, which the load-more listener checks. For example, if page 2 returns
        // nothing while 10 rows are shown, the footer switches and the status stays 0.
        if (!isLoaded) isLoaded = true;
        if (pageNumber == 1) orderOfTransfers.clear();
        if (orders.size() == 0) {
            refreshLayout.setRefreshFooter(new NoMoreDataFooter(context));
        }
        orderOfTransfers.addAll(orders);
        if (orderOfTransfers.size() == 0) {
            ordersOfTrackAdapter.setStatus(2);
        } else {
            ordersOfTrackAdapter.setStatus(0);
        }
        // Closes whichever gesture is in progress, pull-to-refresh or load-more, with a 500ms
        // delay.
        if (refreshLayout.getState() == RefreshState.Loading) refreshLayout.finishLoadMore(500);
        if (refreshLayout.getState() == RefreshState.Refreshing) refreshLayout.finishRefresh(500);
    }

    /**
     * While a loading dialog is open, a failure only closes it. Otherwise, a code of 2 also sends
     * the app-exit broadcast.
     */
    @Override
    public void onGetOrdersFailure(int code, String explanation) {
        Toaster.show(explanation);
        // A failed load-more undoes the page increment: if load-more raised pageNumber to 3, it
        // goes back to 2 so the next attempt asks for page 3 again.
        if (refreshLayout.getState() == RefreshState.Loading) {
            pageNumber -= 1;
            refreshLayout.finishLoadMore(false);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(false);
        }
        if (null != loadingDialog) {
            loadingDialog.finish();
            loadingDialog = null;
        } else {
            if (code == 2) ActivityManager.sendBroadCastExitApp();
        }
    }

    @Override
    public void onPushToResult(int code, String explanation) {
        Toaster.show(explanation);
        // isResultOK must be set before the dialog is finished, because the dialog's onFinish
        // reads it.
        isResultOK = code == 0;
        if (null != loadingDialog) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onPushBackResult(int code, String explanation) {
        Toaster.show(explanation);
        // Same order as onPushToResult: the flag is set first, then the dialog is finished.
        isResultOK = code == 0;
        if (null != loadingDialog) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onDeleteResult(int code, String explanation) {
        Toaster.show(explanation);
        // Same order as onPushToResult: the flag is set first, then the dialog is finished.
        isResultOK = code == 0;
        if (null != loadingDialog) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onGetAgentsSuccess(List<Agent> agents) {
        // Agents replace the list, as each new view fetches them again.
        this.agents.clear();
        this.agents.addAll(agents);
    }

    @Override
    public void onGetAgentsFailure(int code, String explanation) {
        // A failed agent fetch only shows the message; agents keeps its previous contents.
        Toaster.show(explanation);
    }

    @Override
    public void onGetOneOrdersSuccess(OrderOfTransfer order, int position) {
        Logger.print("单条更新");
        // The row is replaced only when its current order number equals both the reply's order
        // number and messageNo. This guards against the list having been reloaded in the meantime.
        // messageNo is cleared whether or not the row was replaced.
        String orderNumber = orderOfTransfers.get(position).getOrderNumber();
        if (orderNumber.equals(order.getOrderNumber()))

            if (orderNumber.equals(this.messageNo)) {
                orderOfTransfers.set(position, order);
                ordersOfTrackAdapter.notifyItemChanged(position);
            }
        messageNo = "";
    }

    /**
     * Clears all three filters and requests page 1. The search text and dataType are kept and are
     * sent again.
     */
    public void resetGetData() {
        formattedCategoryMenu = "";
        formattedTimeMenu = "";
        formattedSortMenu = "";
        pageNumber = 1;
        getOrders();
    }

    /**
     * Stays false until the first successful page. onResume uses it to avoid resetting and
     * reloading before any data has arrived.
     */
    private boolean isLoaded = false;
}
