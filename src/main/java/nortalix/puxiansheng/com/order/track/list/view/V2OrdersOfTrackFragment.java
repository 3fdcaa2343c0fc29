/*
 * Shows a paged list of tracked transfer orders with a filter bar, a search box, a data-scope
 * popup and a bulk-edit mode. Every server request goes through an OrdersOfTrackPresenter, which
 * reports back through the IOrdersView callbacks further down. The three filter choices are kept
 * as JSON fragments in string fields, and getOrders joins them with pageNumber, dataType and the
 * search text into one request body. Results go into the orderOfTransfers list that the adapter
 * also reads, so rows are changed in that list and then announced to the adapter. Transfer,
 * withdraw and delete each open a LoadingDialog; the matching result callback sets isResultOK and
 * finishes the dialog, and the dialog's onFinish then edits the list or reloads.
 */
package nortalix.puxiansheng.com.order.track.list.view;

import android.content.Context;
import android.content.Intent;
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
import nortalix.puxiansheng.com.order.track.detail.view.OrderOfTrackDetailActivity;
import nortalix.puxiansheng.com.order.track.list.OrdersOfTrackContract;
import nortalix.puxiansheng.com.order.track.list.OrdersOfTrackPresenter;
import nortalix.puxiansheng.com.order.track.list.adapter.OrdersOfTrackAdapter;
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
 * Implements the order-list view contract; setPresenter stores the presenter that the request
 * methods use, and each of those methods checks it for null before sending anything.
 */
public class V2OrdersOfTrackFragment extends BaseFragment implements
        OrdersOfTrackContract.IOrdersView<OrdersOfTrackPresenter> {

    /**
     * Cached fragment returned by newInstance; onDestroy clears it so the next newInstance call
     * builds a new fragment instead of handing back a destroyed one.
     */
    private static V2OrdersOfTrackFragment instance;

    /**
     * Returns the cached fragment when one exists, so repeated calls give the same object until
     * onDestroy clears the cache; the arguments bundle is created empty.
     */
    static V2OrdersOfTrackFragment newInstance() {
        if (instance == null) {
            instance = new V2OrdersOfTrackFragment();
            Bundle args = new Bundle();
            instance.setArguments(args);
        }
        return instance;
    }

    /**
     * Data-scope id sent as DataPermId in every list request; it stays 0 until the user picks an
     * entry in the titleText2 popup, which replaces it with that menu's formatted value parsed as
     * an int.
     */
    private int dataType = 0;

    private ConstraintLayout topPanelContainer;
    private TextView titleText;
    private TextView cancelButton;
    private ImageView moreButton;
    private ImageView finishButton;

    /**
     * View id of the filter container whose dropdown is open, or 0 when none is;
     * onSelectorClickListener compares a tapped container's id with it to decide between closing
     * the same tab and opening another one.
     */
    private int lastShownSelector = 0;
    private TextView functionCategoryButton;
    private TextView functionDateButton;
    private TextView functionSortButton;
    private EditText inputSearchContent;
    private FrameLayout selectorContentContainer;
    private RelativeLayout selectorRootContainer;
    private ConstraintLayout searchRootContainer;
    private View menuCategorySelector;
    private View menuDateSelector;
    private View menuSortSelector;

    /**
     * Start and end of the custom date range as timestamps from DatePickerDialog; fromDate 0 means
     * no start date is picked yet, which blocks picking an end date.
     */
    private long fromDate = 0L;
    private long toDate = 0L;

    private ConstraintLayout bulkOperationPanelContainer;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView orderListView;
    OrdersOfTrackAdapter ordersOfTrackAdapter;
    /**
     * Same list object that is handed to the adapter, so it is changed in place with clear,
     * addAll, remove and set rather than replaced by a new list.
     */
    private List<OrderOfTransfer> orderOfTransfers;//临时存储信息,上个拉刷新会回掉给此集合,下次下拉时,集合把数据清除.

    /**
     * Set to true in onEnterEditMode and back to false in onExitEditMode.
     */
    private boolean isEditMode = false;

    private boolean isSelectorPanelCanAnimate = true;
    private boolean isSelectorPanelVisible = true;
    private int topPanelContainerHeight;
    private int selectorRootContainerHeight;

    private OrdersOfTrackPresenter ordersOfTrackPresenter;
    private List<Agent> agents;
    /**
     * True after a pull-up load; while it is true getOrders does not put the adapter into status
     * 1, so rows already shown stay visible. Only pull-to-refresh sets it back to false.
     */
    private boolean isLoadMore = false;
    /**
     * 1-based page number sent to the server; onGetOrdersSuccess clears the list only when this is
     * 1, so each new filter, search or refresh sets it to 1 before calling getOrders.
     */
    private int pageNumber = 1;

    /**
     * Set at the end of onViewCreated so the first onResume sends the initial list and agent
     * requests, then cleared there.
     */
    private boolean isFirstLoad = false;
    /**
     * Turns true after the first successful list reply; from then on, an onResume that does not
     * come back from a tracked row clears the filters and reloads page 1.
     */
    private boolean isLoaded = false;

    /**
     * Filter fragments shaped like ["cate",value], ["time",...] and ["order",value]; an empty
     * string means that filter is off and getOrders leaves it out of the screening array.
     */
    private String formattedCategoryMenu = "";
    private String formattedTimeMenu = "";
    private String formattedSortMenu = "";

    /**
     * Dialog for the pending transfer, withdraw or delete. The result callbacks finish it and set
     * the field to null, and onGetOrdersFailure uses a non-null value to tell a failed action
     * apart from a failed list load.
     */
    private LoadingDialog loadingDialog;

    /**
     * Written by the push and delete result callbacks before they finish the dialog, then read and
     * cleared in each LoadingDialog onFinish handler to decide whether to apply the change
     * locally.
     */
    private boolean isResultOK = false;

    /**
     * Together with detailPosition this records which row opened another screen, so onResume
     * refetches just that row instead of reloading the whole list; a true deleteMsg stops that
     * refetch.
     */
    private boolean isStartDetail = false;
    private boolean deleteMsg = false;
    /**
     * Order number of the row being refetched; onGetOneOrdersSuccess applies a reply only while it
     * still matches, and clears the field on every path.
     */
    private String messageNo = "";

    private int detailPosition = -1;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static cache so newInstance never returns this destroyed fragment.
        if (instance != null) instance = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists are created here, before onViewCreated hands orderOfTransfers to the adapter
        // and before any agent reply can be added.
        orderOfTransfers = new ArrayList<>();
        agents = new ArrayList<>();
        // The presenter is only registered as a lifecycle observer here; requests go through the
        // reference stored by setPresenter.
        getLifecycle().addObserver(new OrdersOfTrackPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_list_fragment_track, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If any view lookup or listener setup throws, the screen shows a message and broadcasts
        // an app exit instead of staying half built.
        try {
            initTopPanel(view);
            initOrderListView(view);
            initBulkOperationPanel(view);

            initSelectorPanel(view);

            // The first request waits for onResume, so it runs only after every view and listener
            // above exists.
            isFirstLoad = true;
        } catch (Exception e) {
            Toaster.show("加载资源异常.请重新登录尝试.");
            ActivityManager.sendBroadCastExitApp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        //重新刷新尾部加载more
        refreshLayout.setRefreshFooter(new DefaultFooter(context));

        // First resume after the view is built: requests the current page, which is 1 at this
        // point, and the agent list used by the transfer picker.
        if (isFirstLoad) {
            getOrders();
            if (ordersOfTrackPresenter != null) ordersOfTrackPresenter.getAgents();
            isFirstLoad = false;
        }


        // On the very first resume isLoaded is still false, so only the request above is sent.
        // Later resumes that do not come back from a recorded row clear the three filters, reset
        // the tab colours and reload page 1; the search text and dataType are kept.
        if (!isStartDetail) {
            if (isLoaded) {
                formattedCategoryMenu = "";
                formattedTimeMenu = "";
                formattedSortMenu = "";
                pageNumber = 1;
                resetTextColor(functionDateButton,functionCategoryButton,functionSortButton);
                getOrders();
            }
        } else if (!deleteMsg && detailPosition != -1 && orderOfTransfers != null && detailPosition < orderOfTransfers.size()) {
            // messageNo is set before the request so onGetOneOrdersSuccess can check that the
            // reply still belongs to this row.
            messageNo = orderOfTransfers.get(detailPosition).getOrderNumber();
            getOneOrders(detailPosition);
            isStartDetail = false;
            detailPosition = -1;
        }

    }

    /**
     * Binds the title bar: cancel leaves edit mode, back finishes the hosting activity, the second
     * title opens a data-scope list, and the more button opens a popup that can switch the adapter
     * into edit mode.
     */
    private void initTopPanel(View view) {

        // Labels for the data-scope popup in MenuHelper order; the click handler maps the chosen
        // label back to its Menu by comparing text.
        String[] typeList = new String[MenuHelper.getCustomerDataType().size()];

        for (int i = 0; i < MenuHelper.getCustomerDataType().size(); i++) {
            typeList[i] = MenuHelper.getCustomerDataType().get(i).getText();
        }

        topPanelContainer = view.findViewById(R.id.topContentContainer);

        titleText = topPanelContainer.findViewById(R.id.titleText);
        cancelButton = topPanelContainer.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(v -> hideBulkOperationPanel());

        finishButton = topPanelContainer.findViewById(R.id.backButton);
        finishButton.setOnClickListener(v -> {
            if (getActivity() != null) getActivity().finish();
        });

        TextView titleText2 = view.findViewById(R.id.titleText2);
        view.findViewById(R.id.titleText2).setOnClickListener(v -> {
            // Attach list anchored under the tapped title with no shadow; the callbacks turn the
            // arrow icon up while the list is created or shown and back down when it is dismissed.
            new XPopup.Builder(context).hasShadowBg(false).popupAnimation(PopupAnimation.ScrollAlphaFromTop).isCenterHorizontal(true).offsetY(-2).atView(v).setPopupCallback(new XPopupCallback() {
                @Override
                public void onCreated() {
                    titleText2.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_up_mini), null);
                }

                @Override
                public void onShow() {
                    titleText2.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_up_mini), null);
                }

                @Override
                public void onDismiss() {
                    titleText2.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_mini), null);
                }

                @Override
                public boolean onBackPressed() {
                    return false;
                }
            }).asAttachList(typeList, new int[]{}, (position, text) -> {
                // Matching is by label, so if two menus shared a label the last one would win;
                // Integer.valueOf throws if the formatted value is not a number.
                for (Menu menu : MenuHelper.getCustomerDataType()) {
                    if (text.equals(menu.getText())) {
                        dataType = Integer.valueOf(menu.getFormattedValue());
                    }
                }
                // Clears any pending single-row refetch so a late reply is ignored, restores the
                // load-more footer, then clears the filters and requests page 1 with the new
                // dataType.
                messageNo = "";
                refreshLayout.setRefreshFooter(new DefaultFooter(context));
                resetGetData();
                getOrders();

                titleText2.setText(text);
            }).show();
        });


        moreButton = topPanelContainer.findViewById(R.id.moreButton);
        // Builds a new focusable popup on every tap; the transparent background together with
        // outside-touchable lets a touch outside the popup dismiss it.
        moreButton.setOnClickListener(v -> {
            PopupWindow popupWindow;
            View popupView = LayoutInflater.from(context).inflate(R.layout.order_list_fragment_popup_more, null, false);

            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // Looks for the bulk operation button inside the touched popup view; if the touch
            // falls on it, the adapter enters edit mode. Returning false lets the touch continue
            // to normal handling.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {

                    // 处理弹出窗口的触摸事件
                    View bulkOperationButton = view.findViewById(R.id.bulkOperationButton);

                    if (bulkOperationButton != null) {
                        view.performClick();

                        if (isTouchPointInView(bulkOperationButton, (int) event.getX(), (int) event.getY())) {
                            // 触摸点在 bulkOperationButton 上，进入编辑模式
                            ordersOfTrackAdapter.setEditMode(true);
                        }
                    }
                    popupWindow.dismiss(); //任何触摸都会关闭此弹窗.
                    return false;
                }

                // 判断触摸点是否在指定的 View 上的方法 getLocationOnScreen 方法用于获取一个 View 在屏幕上的位置。它接受一个 int[] location 参数，
                // 该参数是一个包含两个元素的整数数组，用于存储视图在屏幕上的坐标。具体来说，location[0] 存储的是视图的左边界X坐标，location[1] 存储的是视图的上边界Y坐标
                private boolean isTouchPointInView(View view, int x, int y) {
                    // A missing view never counts as touched.
                    if (view == null) {
                        return false;
                    }
                    int[] location = new int[2];
                    //view.getLocationOnScreen(location):这个方法用于获取 view 在屏幕上的坐标位置，并将结果存储在 location 数组中。
                    view.getLocationOnScreen(location);
                    int left = location[0];
                    int top = location[1];
                    int right = left + view.getMeasuredWidth();
                    int bottom = top + view.getMeasuredHeight();
                    // The rectangle is the view's screen bounds, and the touch point is shifted by
                    // the same screen offset. Example: a view at (100, 200) sized 80 by 40 and a
                    // touch at (10, 5) gives the point (110, 205), which lies inside (100,
                    // 200)-(180, 240), so the result is true.
                    return new Rect(left, top, right, bottom).contains(x + location[0], y + location[1]);
                }
            });
            // Shown as a dropdown under the more button, shifted 80 pixels to the right.
            popupWindow.showAsDropDown(moreButton, 80, 0);
        });
    }

    /**
     * Wires the search box and the three filter tabs. Each MenuSelectorV2 reports a value that is
     * stored as a JSON fragment; the dropdown then closes, the tab is highlighted and page 1 is
     * requested.
     */
    private void initSelectorPanel(View view) {
        selectorRootContainer = view.findViewById(R.id.selectorRootContainer);
        searchRootContainer = view.findViewById(R.id.searchRootContainer);
        selectorContentContainer = view.findViewById(R.id.selectorContentContainer);
        // A tap on the dropdown container itself closes the open dropdown.
        selectorContentContainer.setOnClickListener(v -> collapseSelectorPanel());

        ImageView searchButton = view.findViewById(R.id.searchButton);
        // Search clears every filter and requests page 1 with the current text through
        // resetGetData; the following steps only reset the tab colours, fold the selectors'
        // secondary lists and set adapter status 1.
        searchButton.setOnClickListener(v -> {
            resetGetData();
            resetTextColor(functionDateButton,functionCategoryButton,functionSortButton);
            ((MenuSelectorV2) menuCategorySelector).goneSecondaryListView();
            ((MenuSelectorV2) menuDateSelector).goneSecondaryListView();
            ((MenuSelectorV2) menuSortSelector).goneSecondaryListView();
            ordersOfTrackAdapter.setStatus(1);
        });
        inputSearchContent = view.findViewById(R.id.inputSearchContent);
        // The keyboard's search action does the same as the search button and returns true to
        // consume the action; any other editor action returns false and is handled normally.
        inputSearchContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 当用户点击搜索按钮时执行搜索操作
                resetGetData();
                resetTextColor(functionDateButton,functionCategoryButton,functionSortButton);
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
                // Non-empty text shows the search button, removes the search icon and left-aligns
                // the text with even 10dp padding. Empty text hides the button, puts the icon
                // back, centres the hint with 48dp side padding, toggles the keyboard and drops
                // focus; clearing the text does not send a new request.
                if (s.toString().length() > 0) {
                    searchButton.setVisibility(View.VISIBLE);
                    inputSearchContent.setCompoundDrawables(null, null, null, null);
                    inputSearchContent.setPadding(DPUtil.dip2px(context, 10), DPUtil.dip2px(context, 10), DPUtil.dip2px(context, 10), DPUtil.dip2px(context, 10));
                    inputSearchContent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                } else {
                    searchButton.setVisibility(View.GONE);
                    inputSearchContent.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_search_order_list_disable), null, null, null);
                    inputSearchContent.setPadding(DPUtil.dip2px(context, 48), DPUtil.dip2px(context, 10), DPUtil.dip2px(context, 48), DPUtil.dip2px(context, 10));
                    inputSearchContent.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // 通过 toggleSoftInput 方法隐藏软键盘
                        imm.toggleSoftInput(0, 0);
                    }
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

        // All three tabs share one listener, which tells them apart by view id.
        functionCategoryContainer.setOnClickListener(onSelectorClickListener);
        functionDateContainer.setOnClickListener(onSelectorClickListener);
        functionSortContainer.setOnClickListener(onSelectorClickListener);

        // Shallow copies: each selector gets its own list, while the Menu objects themselves are
        // still shared with MenuHelper.
        List<Menu> categoryMenus = new ArrayList<>(MenuHelper.getOrdersOfTrackCategoryMenus());
        List<Menu> timeMenus = new ArrayList<>(MenuHelper.getOrdersOfTrackTimeMenus());
        List<Menu> sortMenus = new ArrayList<>(MenuHelper.getOrdersOfTrackSortMenus());

        menuSortSelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuSortSelector).setMenuData(sortMenus);
        ((MenuSelectorV2) menuSortSelector).setOnResultListener(value -> {
            // Example: a reported value v becomes ["order",v]. The value is inserted as given, so
            // it must already be valid JSON such as a quoted string or a number.
            formattedSortMenu = "[\"order\"," + value + "]";
            collapseSelectorPanel();
            pageNumber = 1;
            setTextColor(functionSortButton);
            ordersOfTrackAdapter.setStatus(1);
            getOrders();
        });

        menuCategorySelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuCategorySelector).setMenuData(categoryMenus);
        ((MenuSelectorV2) menuCategorySelector).setOnResultListener(value -> {
            // Same pattern for the category filter; pageNumber goes back to 1 so the reply
            // replaces the list instead of being appended to it.
            formattedCategoryMenu = "[\"cate\"," + value + "]";
            collapseSelectorPanel();
            pageNumber = 1;
            setTextColor(functionCategoryButton);
            ordersOfTrackAdapter.setStatus(1);
            getOrders();
        });

        menuDateSelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuDateSelector).setMenuData(timeMenus);
        ((MenuSelectorV2) menuDateSelector).setOnResultListener(value -> {
            // Preset time choice; a custom date range arrives through onEnsureDateClick instead.
            formattedTimeMenu = "[\"time\"," + value + "]";
            collapseSelectorPanel();
            setTextColor(functionDateButton);
            ordersOfTrackAdapter.setStatus(1);
            pageNumber = 1;
            getOrders();
        });

        ((MenuSelectorV2) menuDateSelector).setOnDateSelectorClickListener(new MenuSelectorV2.OnDateSelectorClickListener() {
            // Display strings of the picked range, kept in this listener so onEnsureDateClick can
            // send them; both start empty.
            String formattedFromDate = "";
            String formattedToDate = "";

            @Override
            public void onFromDateClick() {
                DatePickerDialog datePickerDialog = new DatePickerDialog();
                // Stores the timestamp for the later range check and writes year-month-day on the
                // from button; %s joins the parts with hyphens and no zero padding.
                datePickerDialog.setOnDateSelectedListener((year, month, day, timeStamp) -> {
                    TextView fromDateButton = menuDateSelector.findViewById(R.id.fromDateButton);
                    fromDate = timeStamp;
                    formattedFromDate = String.format("%s-%s-%s", year, month, day);
                    if (fromDateButton != null) fromDateButton.setText(formattedFromDate);
                });
                datePickerDialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
            }

            @Override
            public void onToDateClick() {
                // An end date needs a start date first; fromDate 0 means none has been picked.
                if (fromDate == 0) {
                    Toaster.show("请先选择开始时间。");
                    return;
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog();
                datePickerDialog.setOnDateSelectedListener((year, month, day, timeStamp) -> {
                    //结束日期不能早于开始日期
                    toDate = timeStamp;
                    // toDate takes the new timestamp even when it is earlier than fromDate; in
                    // that case only the end button text and formattedToDate keep their old
                    // values.
                    if (toDate >= fromDate) {
                        TextView toDateButton = menuDateSelector.findViewById(R.id.toDateButton);
                        formattedToDate = String.format("%s-%s-%s", year, month, day);
                        if (toDateButton != null)
                            toDateButton.setText(formattedToDate);
                    } else {
                        Toaster.show("结束时间不能早于开始时间。");
                    }
                });
                datePickerDialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
            }

            @Override
            public void onEnsureDateClick(String timeType) {
                // Example: timeType t with range a to b gives ["time","t", "a,b"]; if no end date
                // was picked the range part is "a,".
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
     * Sets all three tab arrows to down, empties and hides the dropdown container, and resets
     * lastShownSelector to 0 so the next tab tap opens a dropdown instead of closing one.
     */
    private void collapseSelectorPanel() {
        functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        selectorContentContainer.removeAllViews();
        selectorContentContainer.setVisibility(View.GONE);
        lastShownSelector = 0;
    }

    /**
     * Sets up the list, its adapter callbacks and the refresh layout; the adapter's item, action
     * and edit-mode callbacks lead to the detail screen, the per-row actions and the bulk panel.
     */
    private void initOrderListView(View view) {
        orderListView = view.findViewById(R.id.orderListView);

        // The same titleText2 that holds the data-scope popup; it is hidden while edit mode is on.
        TextView dataTypeTitle = view.findViewById(R.id.titleText2);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.order_list_item_divider));
        orderListView.addItemDecoration(dividerItemDecoration);
        orderListView.setLayoutManager(new CustomLayoutManager(context));
        // The adapter holds the same list instance, so changes to orderOfTransfers followed by a
        // notify call keep the list view in step.
        ordersOfTrackAdapter = new OrdersOfTrackAdapter(context, orderOfTransfers);
        ordersOfTrackAdapter.setActionListener(new OrdersOfTrackAdapter.ActionListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Opens the detail screen after a 100 ms delay. The tapped position is recorded in
                // detailPosition so the next onResume refetches that row, and false is posted on
                // the pool_start event channel.
                itemView.postDelayed(() -> {
                    isStartDetail = true;
                    detailPosition = position;
                    Intent intent = new Intent(context, OrderOfTrackDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("orderOfTransfer", orderOfTransfers.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    LiveEventBus.get().with("pool_start", Boolean.class).post(false);
                }, 100);
            }

            @Override
            public void onItemFunctionClick(View itemView, int position) {
                onFunctionClick(itemView, position);
            }

            @Override
            public void onItemLongClick(View itemView, int position) {

            }

            @Override
            public void onEnterEditMode() {
                // Switches the title bar to its edit layout, hides the filter and search bars,
                // then after 100 ms shows the bulk panel and slides it up from one panel height
                // below to rest over 300 ms.
                if (bulkOperationPanelContainer != null) {
                    finishButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    dataTypeTitle.setVisibility(View.INVISIBLE);

                    hideSelectorPanel();
                    isEditMode = true;
                    bulkOperationPanelContainer.postDelayed(() -> {
                        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                        translateAnimation.setDuration(300);
                        bulkOperationPanelContainer.setVisibility(View.VISIBLE);
                        bulkOperationPanelContainer.startAnimation(translateAnimation);
                    }, 100);

                }
            }

            @Override
            public void onExitEditMode() {
                // Reverse of entering edit mode: restores the title bar and the filter and search
                // bars, then starts a 300 ms slide down by one panel height and sets the panel to
                // GONE.
                if (bulkOperationPanelContainer != null) {
                    finishButton.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.INVISIBLE);
                    cancelButton.setVisibility(View.GONE);
                    dataTypeTitle.setVisibility(View.VISIBLE);

                    showSelectorPanel();
                    isEditMode = false;
                    bulkOperationPanelContainer.postDelayed(() -> {
                        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                        translateAnimation.setDuration(300);
                        bulkOperationPanelContainer.startAnimation(translateAnimation);
                        bulkOperationPanelContainer.setVisibility(View.GONE);
                    }, 100);
                }
            }

            @Override
            public void onMultipleResults(Set<Integer> selectedPositionSet) {

            }
        });
        orderListView.setAdapter(ordersOfTrackAdapter);

        // Status 1 is set before any data arrives; onGetOrdersSuccess later sets 2 for an empty
        // list or 0 otherwise.
        ordersOfTrackAdapter.setStatus(1);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh requests page 1 and restores the load-more footer, in case an earlier
        // empty page had installed NoMoreDataFooter.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isLoadMore = false;
            pageNumber = 1;
            //重新刷新尾部加载more
            this.refreshLayout.setRefreshFooter(new DefaultFooter(context));
            getOrders();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // NoMoreDataFooter is installed after an empty page, so further pull-ups only close
            // the loader after 2000 ms without a request; otherwise the next page is requested,
            // and onGetOrdersFailure steps pageNumber back if that request fails.
            if (this.refreshLayout.getRefreshFooter() instanceof NoMoreDataFooter) {
                this.refreshLayout.finishLoadMore(2000);
            } else {
                isLoadMore = true;
                pageNumber++;
                getOrders();
            }
        });
    }

    //显示筛选面板
    private void showSelectorPanel() {
        selectorRootContainer.setVisibility(View.VISIBLE);
        searchRootContainer.setVisibility(View.VISIBLE);
    }

    //隐藏筛选面板
    private void hideSelectorPanel() {
        selectorRootContainer.setVisibility(View.GONE);
        searchRootContainer.setVisibility(View.GONE);
    }

    //初始化批量操作面板
    private void initBulkOperationPanel(View view) {
        bulkOperationPanelContainer = view.findViewById(R.id.bulkOperationPanelContainer);

        // Copies the adapter's selected positions into keys 0 to n-1 in the set's iteration order,
        // the same shape that a single-row dispatch builds with key 0.
        bulkOperationPanelContainer.findViewById(R.id.bulkTransferButton).setOnClickListener(v -> {
            SparseIntArray positions = new SparseIntArray();
            int i = 0;
            for (int position : ordersOfTrackAdapter.getSelectedPositionSet()) {
                positions.put(i++, position);
            }
            // With nothing selected only a prompt is shown; otherwise the agent picker opens and
            // edit mode is left straight away, before an agent is chosen.
            if (positions.size() == 0) {
                Toaster.show("请先选择需要转交的订单.");
            } else {
                pickAgent(positions);
                hideBulkOperationPanel();
            }
        });
    }

    //关闭编辑模式
    private void hideBulkOperationPanel() {
        // Only the adapter flag changes here; the title bar and bulk panel are restored in the
        // ActionListener's onExitEditMode.
        ordersOfTrackAdapter.setEditMode(false);
    }

    //点击订单操作的处理
    private void onFunctionClick(View itemView, int position) {
        // Dispatches on the id of the tapped action view inside the row; ids not listed fall to
        // default and do nothing.
        switch (itemView.getId()) {
            case R.id.dispatch:
                // A single row uses the same key-0 map format as a bulk transfer, so pushToAgent
                // and deleteOrderMessages handle both the same way.
                SparseIntArray positions = new SparseIntArray();
                positions.put(0, position);
                pickAgent(positions);
                break;
            case R.id.collect:
                createReceivable(position);
                break;
            case R.id.createTrackingTask:
                createFutureTask(position);
                break;
            // Track also records the row so that returning from the follow task refetches it;
            // creating a tracking task does not record anything.
            case R.id.track:
                createFollowTask(position);
                isStartDetail = true;
                detailPosition = position;
                break;
            case R.id.call:
                call(position);
                break;
            case R.id.reject:
                confirmPushBack(position);
                break;
            default:
                break;
        }
    }

    private void createFutureTask(int position) {
        // Passes the order number and shop title to the future-task screen; nothing is recorded
        // for a refetch on return.
        Intent intent = new Intent(context, FutureTaskActivity.class);
        intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
        intent.putExtra("shopTitle", orderOfTransfers.get(position).getShop().getShopTitle());
        startActivity(intent);
    }

    private void call(int position) {
        // ACTION_DIAL only opens the dialer with the client's number filled in; the call itself is
        // left to the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + orderOfTransfers.get(position).getClient().getPhone()));
        startActivity(intent);
    }

    private void createFollowTask(int position) {
        Intent intent = new Intent(context, FollowTaskActivity.class);
        intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
        intent.putExtra("shopTitle", orderOfTransfers.get(position).getShop().getShopTitle());
        startActivity(intent);
    }

    private void createReceivable(int position) {
        //筛选
        if (TextUtils.isEmpty(orderOfTransfers.get(position).getContract().getFormattedContractAmount()) || orderOfTransfers.get(position).getContract().getFormattedContractAmount().equals("null") || orderOfTransfers.get(position).getContract().getFormattedContractAmount().equals("0")) {
            Toaster.show("该订单尚未签署合同，不能创建收款.");
        } else {
            // Records the row so that onResume refetches it after the receivable screen closes.
            detailPosition = position;
            isStartDetail = true;
            Intent intent = new Intent(context, ReceivableActivity.class);
            intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
            Logger.print(orderOfTransfers.get(position).getContract().getCollectMoney()+"应收金额");
            intent.putExtra("formattedAmount", String.valueOf(orderOfTransfers.get(position).getContract().getCollectMoney()));
            intent.putExtra("formattedReceivedPayment", orderOfTransfers.get(position).getContractMoney().getReceiptMoney());
            intent.putExtra("formattedTotalDiscounts", orderOfTransfers.get(position).getContractMoney().getTotalReductionMoney());
            intent.putExtra("formattedContractAmount", orderOfTransfers.get(position).getContract().getFormattedContractAmount());
            intent.putExtra("formattedPaidAmount", orderOfTransfers.get(position).getContract().getFormattedContractAmount());
            intent.putExtra("formattedDiscounts", orderOfTransfers.get(position).getContract().getFormattedContractAmount());
            intent.putExtra("instance", 0);
            startActivity(intent);
        }
    }

    private void dispatch(int position) {
        // Opens the dispatch screen for one order, passing only its order number.
        Intent intent = new Intent(context, DispatchActivity.class);
        intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
        startActivity(intent);
    }

    //展现并返回结果选择的Agent
    private void pickAgent(SparseIntArray positions) {
        // Agents come from the request sent on first resume; until that reply arrives only a
        // prompt is shown and the picker does not open.
        if (agents == null || agents.isEmpty()) {
            Toaster.show("正在获取相关职员.");
        } else {
            ContactPickerDialog contactPickerDialog = ContactPickerDialog.newInstance(agents);
            // positions is captured by the callback, so the chosen agent is applied to exactly the
            // rows that were selected when the picker opened.
            contactPickerDialog.setOnAgentSelectListener(agent -> pushToAgent(positions, agent));
            contactPickerDialog.show(getChildFragmentManager(), ContactPickerDialog.class.getSimpleName());
        }
    }

    //进行推送到代理人操作
    private void pushToAgent(SparseIntArray positions, Agent agent) {
        // Sends one transfer request for all given rows and shows a LoadingDialog; if
        // onPushToResult reports code 0, the dialog's onFinish removes those rows locally instead
        // of reloading.
        if (ordersOfTrackPresenter != null) {
            StringBuilder stringBuilder;
            stringBuilder = new StringBuilder();
            stringBuilder.append("{\"message_no\":[");
            for (int i = 0; i < positions.size(); i++) {
                // Example: rows holding orders A and B with staff number S give
                // {"message_no":["A","B"], "type":"user", "staff_number":"S"} once the trailing
                // comma is removed.
                stringBuilder.append("\"").append(orderOfTransfers.get(positions.get(i)).getOrderNumber()).append("\",");
            }
            // Both callers pass at least one position, so the character removed here is the comma
            // after the last order number.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append("], \"type\":\"user\", \"staff_number\":\"").append(agent.getFormattedAgentNumber()).append("\"}");
            Logger.print(stringBuilder.toString());
            if (ordersOfTrackPresenter != null) {
                ordersOfTrackPresenter.pushTo(stringBuilder.toString());
            }

            // A new dialog replaces the field that the result callbacks finish.
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView textView) {
                    textView.setText("正在转交至负责人\"" + agent.getName() + "\"");
                }

                @Override
                public void onFinish() {
                    if (isResultOK) {
                        isResultOK = false;
                        deleteOrderMessages(positions);
                    }
                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    //弹窗确定是否撤回.
    private void confirmPushBack(int itemPosition) {
        // Asks for confirmation with the order number in the title; only a positive answer calls
        // pushBack.
        ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView titleText) {
                titleText.setText(String.format("确定要撤回%s此订单？", orderOfTransfers.get(itemPosition).getOrderNumber()));
            }

            @Override
            public void onResult(boolean isSelect) {
                if (isSelect) {
                    pushBack(itemPosition);
                }
            }
        });
        confirmationDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    private void pushBack(int itemPosition) {
        if (ordersOfTrackPresenter != null) {
            Map<String, String> requestParams = new HashMap<>();
            // Withdraw sends a map holding the single order number instead of a JSON string.
            requestParams.put("message_no", orderOfTransfers.get(itemPosition).getOrderNumber());
            ordersOfTrackPresenter.pushBask(requestParams);
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView textView) {
                    textView.setText("正在撤回订单.");
                }

                @Override
                public void onFinish() {
                    if (isResultOK) {
                        isResultOK = false;
                        // On success the row is removed locally by the index captured when the
                        // withdraw started.
                        deleteOrderMessage(itemPosition);
                    }
                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    /**
     * Example: selected rows 5 and 2 sort to 2, 5 and are removed as 5 then 2, so row 2 is still
     * at index 2 when its turn comes.
     */
    private void deleteOrderMessages(SparseIntArray positions) {
        if (positions != null && positions.size() > 0) {
            int[] sortedPositions = new int[positions.size()];
            for (int i = 0; i < positions.size(); i++) sortedPositions[i] = positions.get(i);
            Arrays.sort(sortedPositions);
            //从后往前删除,避免前面的删除使后面的位置偏移
            for (int i = sortedPositions.length - 1; i >= 0; i--) deleteOrderMessage(sortedPositions[i]);
        }
    }

    /**
     * Removes one row and tells the adapter to rebind from that index onward so rows that moved up
     * are redrawn; any exception, such as an index out of range, is caught and only its stack
     * trace printed.
     */
    private void deleteOrderMessage(int itemPosition) {
        try {
            orderOfTransfers.remove(itemPosition);
            ordersOfTrackAdapter.notifyItemRemoved(itemPosition);
            ordersOfTrackAdapter.notifyItemRangeChanged(itemPosition, ordersOfTrackAdapter.getItemCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //弹窗确定是否转交至资源池
    private void confirmPushToResPool(int itemPosition) {
        // Same confirmation flow as withdraw, but a positive answer hands the row to the resource
        // pool.
        ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView titleText) {
                titleText.setText(String.format("确定要把%s此订单转至资源池？", orderOfTransfers.get(itemPosition).getOrderNumber()));
            }

            @Override
            public void onResult(boolean isSelect) {
                if (isSelect) {
                    pushToResPool(itemPosition);
                }
            }
        });
        confirmationDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    // 进行推送到资源池操作
    private void pushToResPool(int itemPosition) {
        if (ordersOfTrackPresenter != null) {
            // Example body for order A: {"message_no":["A"], "type":"pool"}. On success the list
            // is requested again with the current pageNumber instead of the row being removed
            // locally.
            String body = "{\"message_no\":[\"" + orderOfTransfers.get(itemPosition).getOrderNumber() + "\"], \"type\":\"pool\"}";
            ordersOfTrackPresenter.pushTo(body);
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView textView) {
                    textView.setText("正在转交至资源池.");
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

    //弹窗确定是否删除订单
    private void confirmDelete(int position) {
        // Same confirmation flow, ending in delete for the chosen row.
        ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView titleText) {
                titleText.setText(String.format("确定要删除%s此订单？", orderOfTransfers.get(position).getOrderNumber()));
            }

            @Override
            public void onResult(boolean isSelect) {
                if (isSelect) {
                    delete(position);
                }
            }
        });
        confirmationDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    //进行删除订单操作
    private void delete(int position) {
        if (ordersOfTrackPresenter != null) {
            // Example body for order A: {"message_no":["A"]}. On success pageNumber is set to 1
            // before the reload, so the reply replaces the whole list.
            String body = "{\"message_no\":[\"" + orderOfTransfers.get(position).getOrderNumber() + "\"]}";
            ordersOfTrackPresenter.delete(body);
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView textView) {
                    textView.setText("正在删除订单.");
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

    //操作编辑
    private void edit(int position) {
        // Opens the detail screen with the edit flag set, passing the row as a Parcelable under
        // orderOfTransfer.
        if (ordersOfTrackPresenter != null) {
            Intent intent = new Intent(context, OrderOfTrackDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("orderOfTransfer", orderOfTransfers.get(position));
            bundle.putBoolean("edit", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void getOneOrders(int position) {
        if (ordersOfTrackPresenter != null) {
            // Sends the stored messageNo together with the index, so the reply can be matched to
            // its row in onGetOneOrdersSuccess.
            ordersOfTrackPresenter.getOneOrders("{\"message_no\":\"" + messageNo + "\"}", position);
        }
    }

    //更新订单信息
    private void getOrders() {
        // Builds the list request from pageNumber, the three filter fragments, dataType and the
        // search text, then asks the presenter for that page.
        if (ordersOfTrackPresenter != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{\"page\":\"");
            stringBuilder.append(pageNumber);
            // Page size is fixed at 10 and, like the page number, sent as a quoted string.
            stringBuilder.append("\",\"page_size\":\"10\",\"screening\":[");

            if (!TextUtils.isEmpty(formattedCategoryMenu)) {
                stringBuilder.append(formattedCategoryMenu);
            }

            if (!TextUtils.isEmpty(formattedTimeMenu)) {
                if (!TextUtils.isEmpty(formattedCategoryMenu))
                    stringBuilder.append(",");
                stringBuilder.append(formattedTimeMenu);
            }

            if (!TextUtils.isEmpty(formattedSortMenu)) {
                if (!TextUtils.isEmpty(formattedCategoryMenu) || !TextUtils.isEmpty(formattedTimeMenu))
                    stringBuilder.append(",");
                stringBuilder.append(formattedSortMenu);
            }

            // The body is hand-built JSON. Example: page 2, only the category filter set to value
            // v, dataType 0 and empty search give
            // {"page":"2","page_size":"10","screening":[["cate",v]],"DataPermId":"0","Search":""}.
            // A comma is added only between filters that are present.
            stringBuilder.append("],")
                    .append("\"DataPermId\":\"")
                    .append(dataType)
                    .append("\"")
                    .append(",\"Search\":\"")
                    .append(inputSearchContent.getText().toString().replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\"")
                    .append("}");

            ordersOfTrackPresenter.getOrders(stringBuilder.toString());
            // A pull-up load keeps the current rows visible; any other load puts the adapter into
            // status 1 until the reply arrives.
            if (!isLoadMore) ordersOfTrackAdapter.setStatus(1);
        }
    }

    @Override
    public boolean isAlive() {
        // The view counts as alive only while the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public void onGetOrdersSuccess(List<OrderOfTransfer> orderOfTransfers) {
        // Page 1 replaces the list and later pages are appended; an empty page installs
        // NoMoreDataFooter so the next pull-up sends no request. Example: page 1 with 0 rows
        // leaves an empty list and adapter status 2; page 3 with 4 rows after 20 leaves 24 rows
        // and status 0.
        if (!isLoaded) isLoaded = true;
        if (pageNumber == 1) this.orderOfTransfers.clear();
        if (orderOfTransfers.size() == 0) {
            refreshLayout.setRefreshFooter(new NoMoreDataFooter(context));
        }
        this.orderOfTransfers.addAll(orderOfTransfers);
        if (this.orderOfTransfers.size() == 0)
            ordersOfTrackAdapter.setStatus(2);
        else ordersOfTrackAdapter.setStatus(0);
        // Whichever spinner is active is closed after 500 ms.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(500);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        }
    }

    @Override
    public void onGetOrdersFailure(int errorCode, String message) {
        // A failed pull-up steps pageNumber back, so the next pull-up asks for the same page
        // again.
        Toaster.show(message);
        if (refreshLayout.getState() == RefreshState.Loading) {
            pageNumber--;
            refreshLayout.finishLoadMore(false);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(false);
        }

        // A non-null loadingDialog means an action was pending, so only that dialog is finished;
        // with no dialog, error code 2 broadcasts an app exit.
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        } else {
            if (errorCode == 2) {
                ActivityManager.sendBroadCastExitApp();
            }
        }
    }

    @Override
    public void onPushToResult(int errorCode, String message) {
        Toaster.show(message);
        // Only code 0 counts as success; the flag is written before the dialog is finished so that
        // the dialog's onFinish handler can read it.
        isResultOK = errorCode == 0;
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onPushBackResult(int errorCode, String message) {
        Toaster.show(message);
        // Same pattern as onPushToResult, read by the withdraw dialog's onFinish.
        isResultOK = errorCode == 0;
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onDeleteResult(int errorCode, String message) {
        Toaster.show(message);
        // Same pattern again, read by the delete dialog's onFinish.
        isResultOK = errorCode == 0;
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onGetAgentsSuccess(List<Agent> agents) {
        // Appends to the existing list, so each reply adds its agents to those already held.
        this.agents.addAll(agents);
    }

    @Override
    public void onGetAgentsFailure(int errorCode, String message) {
        Toaster.show(message);
    }

    @Override
    public void onGetOneOrdersSuccess(OrderOfTransfer orderOfTransfer, int position) {
        Logger.print("单条更新");
        // An index outside the list, for example after a reload shortened it, drops the reply and
        // clears messageNo.
        if (position < 0 || position >= orderOfTransfers.size()) {
            this.messageNo = "";
            return;
        }
        String messageNo = orderOfTransfers.get(position).getOrderNumber();
        // The reply is applied only if the row at that index still has the same order number and
        // that number is the one requested, so a reply that arrives after the list changed does
        // not overwrite a different row.
        if (messageNo.equals(orderOfTransfer.getOrderNumber()) && messageNo.equals(this.messageNo)) {
            orderOfTransfers.set(position, orderOfTransfer);
            ordersOfTrackAdapter.notifyItemChanged(position);
        }
        // Cleared on every path, so a later duplicate reply cannot match.
        this.messageNo = "";
    }

    @Override
    public void setPresenter(OrdersOfTrackPresenter presenter) {
        ordersOfTrackPresenter = presenter;
    }

    /**
     * Shared by the three filter tabs. Tapping the tab that is open closes its dropdown; tapping
     * another tab swaps its selector into the container and points its arrow up. In both cases the
     * other two arrows are set to down.
     */
    private View.OnClickListener onSelectorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View currentShownView;

            switch (v.getId()) {
                case R.id.categoryContainer:
                    if (v.getId() == lastShownSelector) {
                        functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                        selectorContentContainer.setVisibility(View.GONE);
                        lastShownSelector = 0;
                        currentShownView = null;
                        selectorContentContainer.removeAllViews();
                    } else {
                        functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_up_order_list_selector), null);
                        selectorContentContainer.setVisibility(View.VISIBLE);
                        lastShownSelector = v.getId();
                        // The container is emptied before adding, so it only ever holds the
                        // selector of the tab just opened.
                        currentShownView = menuCategorySelector;
                        selectorContentContainer.removeAllViews();

                        if (currentShownView != null) {
                            selectorContentContainer.addView(currentShownView);
                        }
                    }

                    functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                    functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                    break;
                case R.id.dateContainer:
                    if (v.getId() == lastShownSelector) {
                        functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                        selectorContentContainer.setVisibility(View.GONE);
                        lastShownSelector = 0;
                        currentShownView = null;
                        selectorContentContainer.removeAllViews();
                    } else {
                        functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_up_order_list_selector), null);
                        selectorContentContainer.setVisibility(View.VISIBLE);
                        lastShownSelector = v.getId();
                        currentShownView = menuDateSelector;
                        selectorContentContainer.removeAllViews();

                        if (currentShownView != null) {
                            selectorContentContainer.addView(currentShownView);
                        }
                    }
                    functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                    functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                    break;
                case R.id.sortContainer:
                    if (v.getId() == lastShownSelector) {
                        functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                        selectorContentContainer.setVisibility(View.GONE);
                        lastShownSelector = 0;
                        currentShownView = null;
                        selectorContentContainer.removeAllViews();
                    } else {
                        functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_up_order_list_selector), null);
                        selectorContentContainer.setVisibility(View.VISIBLE);
                        lastShownSelector = v.getId();
                        currentShownView = menuSortSelector;
                        selectorContentContainer.removeAllViews();

                        if (currentShownView != null) {
                            selectorContentContainer.addView(currentShownView);
                        }
                    }
                    functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                    functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                    break;
            }
        }
    };
    /**
     * Clears all three filters, returns to page 1 and sends the request at once; the search text
     * and dataType are kept and go into that request.
     */
    public void resetGetData() {
        formattedCategoryMenu = "";
        formattedTimeMenu = "";
        formattedSortMenu = "";
        pageNumber = 1;
        getOrders();
    }
}
