/*
 * Shows a paged, filterable list of resource-pool orders and lets the user act on them one at a
 * time or in bulk. The selector tabs, the search box and pull-to-refresh set the three filter
 * fragments, pageNumber and isLoadMore, and then call getOrders. getOrders packs that state into a
 * JSON string for the presenter, and the answer arrives through onGetOrdersSuccess or
 * onGetOrdersFailure. Those callbacks fill orderOfTransfers in place, and the adapter shares that
 * same list. Each action sends a presenter request and opens a LoadingDialog. The matching result
 * callback sets isResultOK and closes the dialog, whose onFinish reloads page 1 on success. No
 * request goes out while ordersOfResPoolPresenter is still null, so setPresenter must run first.
 */
package nortalix.puxiansheng.com.order.resource.list.view;

import android.content.Context;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.contact.view.ContactPickerDialog;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.order.resource.detail.view.OrderOfResPoolDetailActivity;
import nortalix.puxiansheng.com.order.resource.list.OrdersOfResPoolContract;
import nortalix.puxiansheng.com.order.resource.list.OrdersOfResPoolPresenter;
import nortalix.puxiansheng.com.order.resource.list.adapter.OrdersOfResPoolAdapter;
import nortalix.puxiansheng.com.receivable.view.ReceivableActivity;
import nortalix.puxiansheng.com.task.view.transfer.FollowTaskActivity;
import nortalix.puxiansheng.com.task.view.transfer.FutureTaskActivity;
import nortalix.puxiansheng.com.widget.DPUtil;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;
import nortalix.puxiansheng.com.widget.view.menu.MenuSelectorV2;
import nortalix.puxiansheng.com.widget.view.refresh.DefaultFooter;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

/**
 * @brief:  资源池页面
 */

public class OrdersOfResPoolFragment extends BaseFragment implements OrdersOfResPoolContract.IOrdersView<OrdersOfResPoolPresenter> {
    /**
     * The single shared fragment object. newInstance keeps returning it until onDestroy clears the
     * field.
     */
    private static OrdersOfResPoolFragment instance;
    //获取页面对象实例
    static OrdersOfResPoolFragment newInstance() {
        // Only the first call creates the fragment and attaches an empty Bundle. Later calls get
        // the same object back without touching its arguments.
        if (null == instance) {
            instance = new OrdersOfResPoolFragment();
            Bundle bundle = new Bundle();
            instance.setArguments(bundle);
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference makes the next newInstance build a fresh fragment instead
        // of handing out the destroyed one.
        if (null != instance) {
            instance = null;
        }
    }

    private ConstraintLayout topPanelContainer;
    private TextView titleText;
    private TextView titleText2;
    private TextView cancelButton;
    private ImageView finishButton;
    private ImageView moreButton;

    private RelativeLayout selectorRootContainer;
    /**
     * Holds the ID of the tab container whose dropdown is open, or 0 when none is open. The click
     * listener compares the clicked ID with it to decide between opening and closing.
     */
    private int lastShownSelector = 0;
    private View menuSortSelector;
    private View menuCategorySelector;
    private TextView functionSortButton;
    private TextView functionCategoryButton;
    private TextView functionDateButton;
    private FrameLayout selectorContentContainer;
    private View menuDateSelector;
    /**
     * fromDate and toDate hold the raw values from DatePickerDialog, and 0 means not chosen.
     * onToDateClick refuses to open its picker while fromDate is still 0.
     */
    private long fromDate = 0;
    private long toDate = 0;

    private ConstraintLayout bulkOperationPanelContainer;
    private boolean isEditMode = false;

    private RecyclerView orderListView;
    private ConstraintLayout searchRootContainer;
    private EditText inputSearchContent;

    /**
     * This same list object is handed to the adapter in initOrderListView. It is therefore cleared
     * and appended in place, never replaced, and the positions the adapter reports index straight
     * into it.
     */
    private List<OrderOfTransfer> orderOfTransfers;
    /**
     * Filled only by onGetAgentsSuccess. pickAgent passes it to the contact picker.
     */
    private List<Agent> agents;
    OrdersOfResPoolAdapter ordersOfResPoolAdapter;

    private OrdersOfResPoolPresenter ordersOfResPoolPresenter;

    private int topPanelContainerHeight;
    private int selectorRootContainerHeight;

    private boolean isSelectorPanelCanAnimate = true;
    private boolean isSelectorPanelVisible = true;
    /**
     * True only after a load-more request has started. getOrders skips its own loading status
     * while this is true. A refresh or a search-button tap sets it back to false.
     */
    private boolean isLoadMore = false;
    /**
     * The 1-based page sent as "page". Every filter change, refresh and successful action resets
     * it to 1. Load-more raises it by one, and a failed load-more lowers it again.
     */
    private int pageNumber = 1;

    private SmartRefreshLayout refreshLayout;

    /**
     * Set only after all view setup succeeds. The first onResume then fetches orders and agents
     * once and clears the flag.
     */
    private boolean isFirstLoad = false;
    private boolean isLoaded = false;

    /**
     * Each of these three fields holds one screening entry shaped like ["cate",...], ["time",...]
     * or ["order",...], or is empty when that filter is off. getOrders joins the non-empty ones.
     */
    private String formattedCategoryMenu = "";
    private String formattedTimeMenu = "";
    private String formattedSortMenu = "";

    /**
     * The dialog of the action that is still waiting for a result. Result callbacks finish it and
     * set this to null. onGetOrdersFailure checks whether it is set to decide what to do.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set from resultState == 0 by the push, push-back and delete result callbacks. The onFinish
     * listener of each LoadingDialog reads it and clears it, and reloads only when it was true.
     */
    private boolean isResultOK = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderOfTransfers = new ArrayList<>();
        agents = new ArrayList<>();
        // The presenter is registered as a lifecycle observer here. The view keeps its own
        // reference only once setPresenter is called.
        getLifecycle().addObserver(new OrdersOfResPoolPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_list_fragment_respool, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All four setup steps must succeed. If any lookup or listener setup throws, the host
        // activity is finished, and isFirstLoad stays false so no request is made.
        // initOrderListView runs before initSelectorPanel, because the selector listeners use the
        // adapter and refreshLayout it creates.
        try {
            initTopPanel(view);
            initOrderListView(view);
            initBulkOperationPanel(view);
            initSelectorPanel(view);
            isFirstLoad = true;
        } catch (Exception e) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume puts back the DefaultFooter. This turns load-more on again even when the
        // last page had switched to NoMoreDataFooter.
        refreshLayout.setRefreshFooter(new DefaultFooter(context));
        // On the first resume after the view is built, the list loads at the current pageNumber
        // (1) and agents are fetched. Clearing the flag keeps later resumes from repeating this.
        if (isFirstLoad) {
            getOrders();
            if (null != ordersOfResPoolPresenter) {
                ordersOfResPoolPresenter.getAgents();
            }
            isFirstLoad = false;
        }
        // While isLoaded is true, every resume drops all three filters and reloads page 1. The
        // search text is kept.
        if (isLoaded) {
            formattedCategoryMenu = "";
            formattedTimeMenu = "";
            formattedSortMenu = "";
            pageNumber = 1;
            getOrders();
        }
    }

    //初始化顶部panel
    private void initTopPanel(View rootView) {
        //初始化顶部信息栏
        topPanelContainer = rootView.findViewById(R.id.topContentContainer);
        titleText = topPanelContainer.findViewById(R.id.titleText);
        titleText2 = topPanelContainer.findViewById(R.id.titleText2);
        cancelButton = topPanelContainer.findViewById(R.id.cancelButton);
        // Cancel only turns edit mode off in the adapter. The adapter's onExitEditMode callback
        // then restores the toolbar and hides the bulk panel.
        cancelButton.setOnClickListener(v -> hideBulkOperationPanel());
        finishButton = topPanelContainer.findViewById(R.id.finishButton);
        finishButton.setOnClickListener(v -> {
            if (null != getActivity()) {
                getActivity().finish();
            }
        });
        moreButton = topPanelContainer.findViewById(R.id.moreButton);
        // A new popup is built on each tap. It is created focusable, and it has a transparent
        // background and outside-touch enabled, so a tap outside closes it.
        moreButton.setOnClickListener(v -> {
            View popupView = LayoutInflater.from(context).inflate(R.layout.order_list_fragment_popup_more, null, false);
            PopupWindow window = new PopupWindow(popupView
                    , ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT
                    , true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
            window.setTouchable(true);
            // Sees every touch on the popup. If the popup contains bulkOperationButton and the
            // touch lands inside it, the adapter enters edit mode. The popup is dismissed on any
            // touch, and returning false lets normal dispatch go on.
            window.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    View bulkView = v.findViewById(R.id.bulkOperationButton);
                    if (null != bulkView) {
                        v.performClick();
                        if (isTouchPointInView(bulkView, (int) event.getX(), (int) event.getY())) {
                            ordersOfResPoolAdapter.setEditMode(true);
                        }
                    }
                    window.dismiss();
                    return false;
                }

                /**
                 * 判断当前手指焦点是否落在控件上
                 */
                private boolean isTouchPointInView(View view, int x, int y) {
                    if (view == null) {
                        return false;
                    }
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int left = location[0];
                    int top = location[1];
                    int right = left + view.getMeasuredWidth();
                    int bottom = top + view.getMeasuredHeight();
                    if (new Rect(left, top, right, bottom).contains(x + location[0], y + location[1])) {
                        return true;
                    }
                    return false;
                }
            });
            // Anchors the popup below the more button.
            window.showAsDropDown(moreButton, Gravity.BOTTOM, 0);
        });
    }

    //初始化选择器panel
    private void initSelectorPanel(View rootView) {
        //创建并"一次性"初始化筛选器的点击事件
        View.OnClickListener onSelectorClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    //分类点击
                    case R.id.categoryContainer:
                        // Example: with the category panel open, lastShownSelector equals
                        // categoryContainer, so a second tap takes this branch. It hides the
                        // container and resets lastShownSelector to 0, and the next tap reopens
                        // the panel.
                        if (v.getId() == lastShownSelector) {
                            functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null
                                    , context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                            selectorContentContainer.setVisibility(View.GONE);
                            lastShownSelector = 0;
                            selectorContentContainer.removeAllViews();
                        } else {
                            functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null
                                    , context.getDrawable(R.drawable.ic_array_up_order_list_selector), null);
                            selectorContentContainer.setVisibility(View.VISIBLE);
                            lastShownSelector = v.getId();
                            // A view can have only one parent. The container is emptied before a
                            // selector is added, so the one shown before is detached first.
                            selectorContentContainer.removeAllViews();
                            selectorContentContainer.addView(menuCategorySelector);
                        }
                        functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null
                                , context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                        functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null
                                , context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                        break;
                    //时间点击
                    case R.id.dateContainer:
                        if (v.getId() == lastShownSelector) {
                            functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null
                                    , context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                            selectorContentContainer.setVisibility(View.GONE);
                            lastShownSelector = 0;
                            selectorContentContainer.removeAllViews();
                        } else {
                            functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null
                                    , context.getDrawable(R.drawable.ic_array_up_order_list_selector), null);
                            selectorContentContainer.setVisibility(View.VISIBLE);
                            lastShownSelector = v.getId();
                            selectorContentContainer.removeAllViews();
                            selectorContentContainer.addView(menuDateSelector);
                        }
                        functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null
                                , context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                        functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null
                                , context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                        break;
                    //排序点击
                    case R.id.sortContainer:
                        if (v.getId() == lastShownSelector) {
                            functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null
                                    , context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                            selectorContentContainer.setVisibility(View.GONE);
                            lastShownSelector = 0;
                            selectorContentContainer.removeAllViews();
                        } else {
                            functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null
                                    , context.getDrawable(R.drawable.ic_array_up_order_list_selector), null);
                            selectorContentContainer.setVisibility(View.VISIBLE);
                            lastShownSelector = v.getId();
                            selectorContentContainer.removeAllViews();
                            selectorContentContainer.addView(menuSortSelector);
                        }
                        functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null
                                , context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                        functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null
                                , context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                        break;
                    default:
                        break;
                }
            }
        };

        //初始化筛选panel
        selectorRootContainer = rootView.findViewById(R.id.selectorRootContainer);
        searchRootContainer = rootView.findViewById(R.id.searchRootContainer);
        selectorContentContainer = rootView.findViewById(R.id.selectorContentContainer);
        // A tap on the content container outside any selector closes the dropdown and resets every
        // arrow.
        selectorContentContainer.setOnClickListener(v -> collapseSelectorPanel());
        ImageView searchButton = rootView.findViewById(R.id.searchButton);
        // The search button drops all three filters through resetGetData and reloads page 1 with
        // the typed text. It also hides the keyboard, resets the tab text colors and closes each
        // selector's secondary list.
        searchButton.setOnClickListener(v -> {
            isLoadMore = false;
            resetGetData();
            refreshLayout.setRefreshFooter(new DefaultFooter(context));
            KeyboardUtils.hideSoftInput(searchButton);
            resetTextColor(functionDateButton, functionCategoryButton, functionSortButton);
            ((MenuSelectorV2) menuCategorySelector).goneSecondaryListView();
            ((MenuSelectorV2) menuDateSelector).goneSecondaryListView();
            ((MenuSelectorV2) menuSortSelector).goneSecondaryListView();
            // Status 1 is the value set before each request. onGetOrdersSuccess later switches it
            // to 0 for a non-empty list or 2 for an empty one.
            ordersOfResPoolAdapter.setStatus(1);
        });
        inputSearchContent = rootView.findViewById(R.id.inputSearchContent);
        // The keyboard's search action does what the search button does, except that it leaves
        // isLoadMore unchanged. If isLoadMore is still true, getOrders skips its status update,
        // and the setStatus(1) call here covers that. Returning false lets the editor also run its
        // default action handling.
        inputSearchContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                resetGetData();
                refreshLayout.setRefreshFooter(new DefaultFooter(context));
                KeyboardUtils.hideSoftInput(v);
                resetTextColor(functionDateButton, functionCategoryButton, functionSortButton);
                ((MenuSelectorV2) menuCategorySelector).goneSecondaryListView();
                ((MenuSelectorV2) menuDateSelector).goneSecondaryListView();
                ((MenuSelectorV2) menuSortSelector).goneSecondaryListView();
                ordersOfResPoolAdapter.setStatus(1);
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
            public void afterTextChanged(Editable editable) {
                // Non-empty text shows the search button, removes the leading icon and left-aligns
                // the text with 10dp padding. Empty text hides the button, brings back the icon,
                // centers the text with 48dp side padding and drops focus.
                if (editable.toString().length() > 0) {
                    searchButton.setVisibility(View.VISIBLE);
                    inputSearchContent.setCompoundDrawables(null, null, null, null);
                    inputSearchContent.setPadding(DPUtil.dip2px(context, 10)
                            , DPUtil.dip2px(context, 10)
                            , DPUtil.dip2px(context, 10)
                            , DPUtil.dip2px(context, 10));
                    inputSearchContent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                } else {
                    searchButton.setVisibility(View.GONE);
                    inputSearchContent.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_search_order_list_disable)
                            , null, null, null);
                    inputSearchContent.setPadding(DPUtil.dip2px(context, 48)
                            , DPUtil.dip2px(context, 10)
                            , DPUtil.dip2px(context, 48)
                            , DPUtil.dip2px(context, 10));
                    inputSearchContent.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != imm) {
                        // toggleSoftInput flips the keyboard's visibility, so clearing the text
                        // while the keyboard is open closes it.
                        imm.toggleSoftInput(0, 0);
                    }
                    inputSearchContent.clearFocus();
                }
            }
        });

        LinearLayout categoryContainer = rootView.findViewById(R.id.categoryContainer);
        functionCategoryButton = rootView.findViewById(R.id.functionCategoryButton);
        LinearLayout dateContainer = rootView.findViewById(R.id.dateContainer);
        functionDateButton = rootView.findViewById(R.id.functionDateButton);
        LinearLayout sortContainer = rootView.findViewById(R.id.sortContainer);
        functionSortButton = rootView.findViewById(R.id.functionSortButton);

        categoryContainer.setOnClickListener(onSelectorClickListener);
        dateContainer.setOnClickListener(onSelectorClickListener);
        sortContainer.setOnClickListener(onSelectorClickListener);

        //定义各项菜单的选择器
        List<Menu> categoryMenus = new ArrayList<>(MenuHelper.getOrdersOfResPoolCategoryMenus());
        List<Menu> timeMenus = new ArrayList<>(MenuHelper.getOrdersOfResPoolTimeMenus());
        List<Menu> sortMenus = new ArrayList<>(MenuHelper.getOrdersOfResPoolSortMenus());
        menuSortSelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuSortSelector).setMenuData(sortMenus);
        ((MenuSelectorV2) menuSortSelector).setOnResultListener(menu -> {
            // The chosen menu is joined into the string as it prints, with no quoting. Whatever it
            // prints must already be valid JSON inside the screening array.
            formattedSortMenu = "[\"order\"," + menu + "]";
            setTextColor(functionSortButton);
            // Choosing an entry keeps the other two filters, restarts at page 1 and reloads.
            pageNumber = 1;
            collapseSelectorPanel();
            ordersOfResPoolAdapter.setStatus(1);
            getOrders();
        });
        menuCategorySelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuCategorySelector).setMenuData(categoryMenus);
        ((MenuSelectorV2) menuCategorySelector).setOnResultListener(menu -> {
            formattedCategoryMenu = "[\"cate\"," + menu + "]";
            collapseSelectorPanel();
            setTextColor(functionCategoryButton);
            pageNumber = 1;
            ordersOfResPoolAdapter.setStatus(1);
            getOrders();
        });
        menuDateSelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuDateSelector).setMenuData(timeMenus);
        ((MenuSelectorV2) menuDateSelector).setOnResultListener(menu -> {
            formattedTimeMenu = "[\"time\"," + menu + "]";
            collapseSelectorPanel();
            pageNumber = 1;
            setTextColor(functionDateButton);
            ordersOfResPoolAdapter.setStatus(1);
            getOrders();
        });
        ((MenuSelectorV2) menuDateSelector).setOnDateSelectorClickListener(new MenuSelectorV2.OnDateSelectorClickListener() {
            String formattedFromDate = "";
            String formattedToDate = "";

            @Override
            public void onFromDateClick() {
                DatePickerDialog picker = new DatePickerDialog();
                picker.setOnDateSelectedListener((year, monthOfYear, dayOfMonth, date) -> {
                    TextView fromButton = menuDateSelector.findViewById(R.id.fromDateButton);
                    fromDate = date;
                    // %s writes the numbers exactly as the picker passes them, with no zero
                    // padding, joined by hyphens. The button text shows the same string that later
                    // goes into the time filter.
                    formattedFromDate = String.format("%s-%s-%s", year, monthOfYear, dayOfMonth);
                    if (null != fromButton) {
                        fromButton.setText(formattedFromDate);
                    }

                });
                picker.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
            }

            @Override
            public void onToDateClick() {
                // An end date can only be picked after a start date exists. Otherwise a toast is
                // shown and no picker opens.
                if (fromDate == 0) {
                    Toaster.show("请先选择开始时间。");
                    return;
                }
                DatePickerDialog picker = new DatePickerDialog();
                picker.setOnDateSelectedListener((pickedYear, pickedMonthOfYear, pickedDayOfMonth, pickedDate) -> {
                    // toDate is stored before the range check. When the end date is earlier than
                    // fromDate, toDate keeps that value, while formattedToDate and the button text
                    // keep their previous contents.
                    toDate = pickedDate;
                    if (toDate < fromDate) {
                        Toaster.show("结束时间不能早于开始时间。");
                        return;
                    }
                    TextView toButton = menuDateSelector.findViewById(R.id.toDateButton);
                    formattedToDate = String.format("%s-%s-%s", pickedYear, pickedMonthOfYear, pickedDayOfMonth);
                    if (null != toButton) {
                        toButton.setText(formattedToDate);
                    }
                });
                picker.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
            }

            @Override
            public void onEnsureDateClick(String flag) {
                // Produces ["time","<flag>", "<from>,<to>"], with both dates packed into one
                // string joined by a comma. A date that was never picked leaves its side of the
                // comma empty. The other filters stay, and the list reloads from page 1.
                formattedTimeMenu = "[\"time\",\"" + flag + "\"," + " \"" + formattedFromDate + "," + formattedToDate + "\"]";
                collapseSelectorPanel();
                pageNumber = 1;
                setTextColor(functionDateButton);
                ordersOfResPoolAdapter.setStatus(1);
                getOrders();
            }
        });
    }

    //收缩selector面板
    private void collapseSelectorPanel() {
        // Sets all three arrows down and empties and hides the content container. Resetting
        // lastShownSelector to 0 makes the next tab tap open its panel instead of closing it.
        functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null
                , context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null
                , context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null
                , context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        selectorContentContainer.removeAllViews();
        selectorContentContainer.setVisibility(View.GONE);
        lastShownSelector = 0;
    }

    //初始化订单列表
    private void initOrderListView(View rootView) {
        orderListView = rootView.findViewById(R.id.orderListView);
        // Draws the given divider between rows of the vertical list.
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.order_list_item_divider));
        orderListView.addItemDecoration(divider);
        orderListView.setLayoutManager(new LinearLayoutManager(context));
        ordersOfResPoolAdapter = new OrdersOfResPoolAdapter(context, orderOfTransfers);
        ordersOfResPoolAdapter.setActionListener(new OrdersOfResPoolAdapter.ActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail screen opens 100 ms after the tap. The order is read from
                // orderOfTransfers when the delayed code runs, not at tap time. After the activity
                // starts, true is posted on the "pool_start" LiveEventBus channel.
                view.postDelayed(() -> {
                            Intent intent = new Intent(context, OrderOfResPoolDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("orderOfTransfer", orderOfTransfers.get(position));
                            intent.putExtras(bundle);
                            startActivity(intent);
                            LiveEventBus.get().with("pool_start", Boolean.class).post(true);
                        }
                        , 100);
            }

            @Override
            public void onItemFunctionClick(View view, int position) {
                onFunctionClick(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onMultipleResults(Set<Integer> itemOfSelected) {
            }


            // Entering edit mode hides the finish and more buttons, swaps the two title views,
            // shows cancel and hides the selector and search panels. After 100 ms the bulk panel
            // slides up from one full height below its place into position over 300 ms.
            @Override
            public void onEnterEditMode() {
                if (null != bulkOperationPanelContainer) {
                    finishButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                    titleText2.setVisibility(View.INVISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    hideSelectorPanel();
                    isEditMode = true;
                    bulkOperationPanelContainer.postDelayed(() -> {
                        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF
                                , 0f
                                , TranslateAnimation.RELATIVE_TO_SELF
                                , 0
                                , TranslateAnimation.RELATIVE_TO_SELF
                                , 1f
                                , TranslateAnimation.RELATIVE_TO_SELF
                                , 0f);
                        translateAnimation.setDuration(300);
                        bulkOperationPanelContainer.setVisibility(View.VISIBLE);
                        bulkOperationPanelContainer.startAnimation(translateAnimation);
                    }, 100);
                }
            }

            @Override
            public void onExitEditMode() {
                if (null != bulkOperationPanelContainer) {
                    finishButton.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.VISIBLE);
                    titleText2.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.INVISIBLE);
                    cancelButton.setVisibility(View.GONE);
                    showSelectorPanel();
                    isEditMode = false;
                    // Leaving edit mode brings back the normal toolbar and the selector panels.
                    // After 100 ms the bulk panel starts a 300 ms slide down by its own height and
                    // is set to GONE in the same step.
                    bulkOperationPanelContainer.postDelayed(() -> {
                        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF
                                , 0f
                                , TranslateAnimation.RELATIVE_TO_SELF
                                , 0
                                , TranslateAnimation.RELATIVE_TO_SELF
                                , 0f
                                , TranslateAnimation.RELATIVE_TO_SELF
                                , 1f);
                        translateAnimation.setDuration(300);
                        bulkOperationPanelContainer.startAnimation(translateAnimation);
                        bulkOperationPanelContainer.setVisibility(View.GONE);
                    }, 100);
                }
            }
        });
        orderListView.setAdapter(ordersOfResPoolAdapter);
        // Shows the loading status before the first request, which goes out in onResume.
        ordersOfResPoolAdapter.setStatus(1);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh keeps the filters and the search text. It restarts at page 1 and puts
        // back the DefaultFooter, so load-more works again.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
                    isLoadMore = false;
                    pageNumber = 1;
                    refreshLayout.setRefreshFooter(new DefaultFooter(context));
                    getOrders();
                }
        );
        // Once an empty page has set NoMoreDataFooter, load-more sends no request and finishes the
        // gesture after 2000 ms. Otherwise it moves to the next page and fetches with isLoadMore
        // true.
        refreshLayout.setOnLoadMoreListener(refreshLayout ->
                {
                    if ((this.refreshLayout.getRefreshFooter() instanceof NoMoreDataFooter)) {
                        this.refreshLayout.finishLoadMore(2000);
                    } else {
                        isLoadMore = true;
                        pageNumber++;
                        getOrders();
                    }
                }
        );
    }

    //显示selector panel
    private void showSelectorPanel() {
        selectorRootContainer.setVisibility(View.VISIBLE);
        searchRootContainer.setVisibility(View.VISIBLE);
    }

    //隐藏selector panel
    private void hideSelectorPanel() {
        selectorRootContainer.setVisibility(View.GONE);
        searchRootContainer.setVisibility(View.GONE);
    }

    //初始化批量操作panel
    private void initBulkOperationPanel(View rootView) {
        bulkOperationPanelContainer = rootView.findViewById(R.id.bulkOperationPanelContainer);
        // Copies the selected positions into keys 0..n-1 so pushToAgent can walk them by index.
        // For example, a selection {4,7} becomes {0:4, 1:7}, in the set's iteration order. With
        // nothing selected, a toast appears and edit mode stays on. Otherwise the picker opens and
        // edit mode ends at once, before an agent is chosen.
        bulkOperationPanelContainer.findViewById(R.id.confirmButton).setOnClickListener(v -> {
            SparseIntArray positions = new SparseIntArray();
            int i = 0;
            for (Integer position : ordersOfResPoolAdapter.getSelectedPositionSet()) {
                positions.put(i++, position);
            }
            if (positions.size() == 0) {
                Toaster.show("请先选择需要指定的订单.");
                return;
            }
            pickAgent(positions);
            hideBulkOperationPanel();
        });
    }

    //隐藏批量操作panel
    private void hideBulkOperationPanel() {
        // The adapter's onExitEditMode callback does the matching UI changes.
        ordersOfResPoolAdapter.setEditMode(false);
    }

    //订单item功能按钮点击
    private void onFunctionClick(View v, int position) {
        // Positions past the end of the list, for example from an item clicked during a reload,
        // are ignored.
        if (position >= orderOfTransfers.size()) {
            return;
        }
        switch (v.getId()) {
            case R.id.call:
                call(position);
                break;
            case R.id.collect:
                createReceivable(position);
                break;
            case R.id.dispatch:
                // A single dispatch reuses the bulk path with the one-entry array {0: position}.
                SparseIntArray positions = new SparseIntArray();
                positions.put(0, position);
                pickAgent(positions);
                break;
            case R.id.track:
                createFollowTask(position);
                break;
            case R.id.createTrackingTask:
                createFutureTask(position);
                break;
            case R.id.reject:
                confirmPushBack(position);
                break;
            default:
                break;
        }
    }

    //建立预定义任务
    private void createFutureTask(int position) {
        // Passes the order number and shop title. Any exception, such as a missing shop, is
        // printed and the screen is not opened.
        try {
            Intent intent = new Intent(context, FutureTaskActivity.class);
            intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
            intent.putExtra("shopTitle", orderOfTransfers.get(position).getShop().getShopTitle());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //拨打电话
    private void call(int position) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL opens the dialer with the client's number filled in. The user still has
            // to place the call.
            intent.setData(Uri.parse("tel:" + orderOfTransfers.get(position).getClient().getPhone()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //创建跟进任务
    private void createFollowTask(int position) {
        try {
            Intent intent = new Intent(context, FollowTaskActivity.class);
            intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
            intent.putExtra("shopTitle", orderOfTransfers.get(position).getShop().getShopTitle());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //创建收款
    private void createReceivable(int position) {
        try {
            // Passes the contract's formatted total, paid and discount amounts, with "instance"
            // set to 0. Any exception is printed instead of opening the screen.
            Intent intent = new Intent(context, ReceivableActivity.class);
            intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
            intent.putExtra("formattedAmount"
                    , orderOfTransfers.get(position).getContract().getFormattedContractAmount());
            intent.putExtra("formattedReceivedPayment"
                    , orderOfTransfers.get(position).getContract().getFormattedPaidAmount());
            intent.putExtra("formattedTotalDiscounts", orderOfTransfers.get(position).getContract().getFormattedDiscounts());
            intent.putExtra("instance", 0);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //选择负责人
    private void pickAgent(SparseIntArray itemOfPositions) {
        // Only a null list shows the toast. An empty list still opens the picker, with no members
        // to choose.
        if (null == agents) {
            Toaster.show("正在获取相关职员.");
            return;
        }
        ContactPickerDialog dialog = ContactPickerDialog.newInstance(agents, "团队成员");
        // The agent chosen in the picker is paired with the same positions array that was passed
        // in.
        dialog.setOnAgentSelectListener(agent -> pushToAgent(itemOfPositions, agent));
        dialog.show(getChildFragmentManager(), ContactPickerDialog.class.getSimpleName());
    }

    //指定职员
    private void pushToAgent(SparseIntArray itemOfPositions, Agent agent) {
        try {
            if (null != ordersOfResPoolPresenter) {
                // Builds {"ids":["A","B"], "head":"H"}, with each order number quoted and followed
                // by a comma, then removes the last comma. Every caller passes at least one entry,
                // so the removed character is always a comma. For example, {0:4, 1:7} yields the
                // IDs of rows 4 and 7, in that order.
                StringBuilder builder = new StringBuilder();
                builder.append("{\"ids\":[");
                for (int i = 0; i < itemOfPositions.size(); i++) {
                    builder.append("\"");
                    builder.append(orderOfTransfers.get(itemOfPositions.get(i)).getOrderNumber());
                    builder.append("\",");
                }
                builder.deleteCharAt(builder.length() - 1);
                builder.append("], \"head\":\"");
                builder.append(agent.getFormattedAgentNumber());
                builder.append("\"}");
                Logger.print(builder.toString());

                if (null == ordersOfResPoolPresenter) {
                    return;
                }
                // The request goes out before the dialog is shown. onPushToResult sets isResultOK
                // and finishes the dialog. On success, this onFinish clears all three filters and
                // reloads page 1, still using the typed search text.
                ordersOfResPoolPresenter.pushTo(builder.toString());
                loadingDialog = new LoadingDialog();
                loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                    @Override
                    public void onSetStatus(TextView loadingTipContent) {
                        loadingTipContent.setText(String.format("正在指定负责人\"%s\"", agent.getName()));
                    }

                    @Override
                    public void onFinish() {
                        if (isResultOK) {
                            isResultOK = false;
                            formattedCategoryMenu = "";
                            formattedTimeMenu = "";
                            formattedSortMenu = "";
                            pageNumber = 1;
                            getOrders();
                        }
                    }
                });
                loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.show("指定负责人失败.");
        }
    }

    /**
     * 确认撤回
     */
    private void confirmPushBack(int itemPosition) {
        // Asks for confirmation with the order number in the title, and only a positive answer
        // calls pushBack. Exceptions while building or showing the dialog are swallowed.
        try {
            ConfirmationDialog dialog = new ConfirmationDialog();
            dialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
                @Override
                public void onSetDialogTitle(TextView titleText) {
                    titleText.setText(String.format("确定要撤回%s此订单？", orderOfTransfers.get(itemPosition).getOrderNumber()));
                }

                @Override
                public void onResult(boolean result) {
                    if (result) {
                        pushBack(itemPosition);
                    }
                }
            });
            dialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
        } catch (Exception e) {
        }
    }

    //撤回
    private void pushBack(int position) {
        try {
            if (null != ordersOfResPoolPresenter) {
                // Sends the order number under "message_no" as a map, not as a JSON string.
                // onPushBackResult finishes this dialog.
                Map<String, String> pushBackArgs = new HashMap<>();
                pushBackArgs.put("message_no", orderOfTransfers.get(position).getOrderNumber());
                ordersOfResPoolPresenter.pushBask(pushBackArgs);
                loadingDialog = new LoadingDialog();
                loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                    @Override
                    public void onSetStatus(TextView loadingTipContent) {
                        loadingTipContent.setText("正在撤回订单.");
                    }

                    @Override
                    public void onFinish() {
                        if (isResultOK) {
                            isResultOK = false;
                            // The filters are kept, and the list reloads from page 1.
                            pageNumber = 1;
                            getOrders();
                        }
                    }
                });
                loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.show("撤回订单失败.");
        }
    }

    //提交至资源池
    private void pushToResPool(int position) {
        try {
            if (null != ordersOfResPoolPresenter) {
                // Sends the single order number under "message_no" with type "pool". Success
                // clears all filters and reloads page 1.
                String body = "{\"message_no\":[\"" + orderOfTransfers.get(position).getOrderNumber() + "\"], \"type\":\"pool\"}";
                ordersOfResPoolPresenter.pushTo(body);
                loadingDialog = new LoadingDialog();
                loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                    @Override
                    public void onSetStatus(TextView loadingTipContent) {
                        loadingTipContent.setText("正在转交至资源池.");
                    }

                    @Override
                    public void onFinish() {
                        if (isResultOK) {
                            isResultOK = false;
                            formattedCategoryMenu = "";
                            formattedTimeMenu = "";
                            formattedSortMenu = "";
                            pageNumber = 1;
                            getOrders();
                        }
                    }
                });
                loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 确认删除
     */
    private void confirmDelete(int itemPosition) {
        // Same confirmation flow as confirmPushBack, but a positive answer calls delete.
        try {
            ConfirmationDialog dialog = new ConfirmationDialog();
            dialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
                @Override
                public void onSetDialogTitle(TextView titleText) {
                    titleText.setText(String.format("确定要删除%s此订单？", orderOfTransfers.get(itemPosition).getOrderNumber()));
                }

                @Override
                public void onResult(boolean result) {
                    if (result) {
                        delete(itemPosition);
                    }
                }
            });
            dialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
        } catch (Exception e) {
        }
    }

    //删除
    private void delete(int position) {
        try {
            if (null != ordersOfResPoolPresenter) {
                // Sends the order number under "message_no" as a one-element JSON array. On
                // success this onFinish keeps the filters and reloads page 1.
                String body = "{\"message_no\":[\"" + orderOfTransfers.get(position).getOrderNumber() + "\"]}";
                ordersOfResPoolPresenter.delete(body);
                loadingDialog = new LoadingDialog();
                loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                    @Override
                    public void onSetStatus(TextView loadingTipContent) {
                        loadingTipContent.setText("正在删除订单.");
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
        } catch (Exception e) {
        }
    }

    //编辑
    private void edit(int position) {
        // Opens the detail screen for the order with an extra "edit" flag set to true. Nothing
        // happens until a presenter has been set.
        if (null != ordersOfResPoolPresenter) {
            Intent intent = new Intent(context, OrderOfResPoolDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("orderOfTransfer", orderOfTransfers.get(position));
            bundle.putBoolean("edit", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    //获取订单
    private void getOrders() {
        // Builds the request, for example
        // {"page":"2","page_size":"10","screening":[["cate",X]],"DataPermId":"","Search":"abc"}.
        // The page number and page size of 10 are sent as strings, and DataPermId is always empty.
        if (null != ordersOfResPoolPresenter) {
            StringBuilder builder = new StringBuilder();
            builder.append("{\"page\":\"");
            builder.append(pageNumber);
            builder.append("\",\"page_size\":\"10\",\"screening\":[");
            if (!TextUtils.isEmpty(formattedCategoryMenu)) {
                builder.append(formattedCategoryMenu);
            }
            if (!TextUtils.isEmpty(formattedTimeMenu)) {
                // A comma goes before a fragment only if an earlier fragment is non-empty.
                // Example: with category off, time and sort set, time is written bare and sort
                // gets ",", giving [time,sort].
                if (!TextUtils.isEmpty(formattedCategoryMenu)) {
                    builder.append(",");
                }
                builder.append(formattedTimeMenu);
            }
            if (!TextUtils.isEmpty(formattedSortMenu)) {
                if (!(TextUtils.isEmpty(formattedCategoryMenu) && TextUtils.isEmpty(formattedTimeMenu))) {
                    builder.append(",");
                }
                builder.append(formattedSortMenu);
            }
            //搜索内容需转义后再拼入JSON
            builder.append("],\"DataPermId\":\"")
                    .append("")
                    .append("\"")
                    .append(",\"Search\":\"")
                    .append(inputSearchContent.getText().toString().replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\"}");
            // Backslashes are escaped before quotes, so the backslash added in front of a quote is
            // not doubled. The adapter shows the loading status only for a first-page load, not
            // for load-more.
            ordersOfResPoolPresenter.getOrders(builder.toString());
            if (!isLoadMore) {
                ordersOfResPoolAdapter.setStatus(1);
            }
        }
    }

    @Override
    public void setPresenter(OrdersOfResPoolPresenter presenter) {
        // Requests are only sent once a presenter has been set here.
        this.ordersOfResPoolPresenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // True only while the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void onGetOrdersSuccess(List<OrderOfTransfer> orders) {
        // Page 1 replaces the list, and later pages are appended. An empty page switches to
        // NoMoreDataFooter, which blocks further load-more until a refresh, search or resume puts
        // back DefaultFooter.
        if (pageNumber == 1) {
            orderOfTransfers.clear();
        }
        if (orders.size() == 0) {
            refreshLayout.setRefreshFooter(new NoMoreDataFooter(context));
        }
        this.orderOfTransfers.addAll(orders);
        // Status 2 marks an empty list and 0 a non-empty one, based on the whole list after
        // appending, not just this page.
        if (orderOfTransfers.size() == 0) {
            ordersOfResPoolAdapter.setStatus(2);
        } else {
            ordersOfResPoolAdapter.setStatus(0);
        }
        // The refresh or load-more animation ends 500 ms later, whichever of the two is running.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(500);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        }
    }

    @Override
    public void onGetOrdersFailure(int resultState, String errorMessage) {
        Toaster.show(errorMessage);
        // A failed load-more undoes the pageNumber++. Example: a failed request for page 3 sets it
        // back to 2, so the next load-more asks for page 3 again.
        if (refreshLayout.getState() == RefreshState.Loading) {
            pageNumber--;
            refreshLayout.finishLoadMore(false);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(false);
        }
        // When an action's dialog is still open, it is closed and cleared, and the resultState
        // check below is skipped. Only without a pending dialog does resultState 2 broadcast the
        // app-exit signal.
        if (null != loadingDialog) {
            loadingDialog.finish();
            loadingDialog = null;
        } else {
            switch (resultState) {
                //未登录
                case 2:
                    ActivityManager.sendBroadCastExitApp();
                    break;
                default:
            }
        }
    }

    @Override
    public void onPushToResult(int resultState, String errorMessage) {
        Toaster.show(errorMessage);
        // resultState 0 means success. isResultOK is set before the dialog is finished because the
        // dialog's onFinish listener reads it.
        isResultOK = resultState == 0;
        if (null != loadingDialog) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onPushBackResult(int resultState, String errorMessage) {
        Toaster.show(errorMessage);
        // Same handling as onPushToResult: the flag is set first, then the push-back dialog is
        // closed and cleared.
        isResultOK = resultState == 0;
        if (null != loadingDialog) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onDeleteResult(int resultState, String errorMessage) {
        Toaster.show(errorMessage);
        // Same handling for delete: the flag is set first, then the dialog is closed and cleared.
        isResultOK = resultState == 0;
        if (null != loadingDialog) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onGetAgentsSuccess(List<Agent> agents) {
        // Appends to the list. If the fetch ran twice, every agent would appear twice in the
        // picker.
        this.agents.addAll(agents);
    }

    @Override
    public void onGetAgentsFailure(int resultState, String errorMessage) {

    }

    /**
     * Clears all three filters, restarts at page 1 and reloads. The search text stays and is sent
     * with the request.
     */
    public void resetGetData() {
        formattedCategoryMenu = "";
        formattedTimeMenu = "";
        formattedSortMenu = "";
        pageNumber = 1;
        getOrders();
    }
}
