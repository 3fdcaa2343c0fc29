/*
 * Shows a paged list of orders with category, time and sort filters and a text search, and lets
 * the user call a client, open task or receivable screens, or hand orders to an agent or push one
 * back. Filter choices are kept as JSON fragments in fields, and getOrders joins them with the
 * page number and search text into one request string for the presenter. Results come back through
 * the onGet callbacks, which fill orderOfTransfers, the same list object the adapter renders.
 * Action methods send a request and then show a LoadingDialog; the matching result callback
 * records success in isResultOK and finishes the dialog, and the dialog's onFinish reloads the
 * list only on success. No request is sent until setPresenter has stored a presenter, and the
 * first fetch waits for the first onResume after onViewCreated.
 */
package nortalix.puxiansheng.com.order.track.list.view;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.contact.view.ContactPickerDialog;
import nortalix.puxiansheng.com.dispatch.view.DispatchActivity;
import nortalix.puxiansheng.com.entity.Agent;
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
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;
import nortalix.puxiansheng.com.widget.view.menu.MenuSelectorV2;
import nortalix.puxiansheng.com.widget.view.refresh.DefaultFooter;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

public class OrdersOfTrackFragment extends BaseFragment implements OrdersOfTrackContract.IOrdersView<OrdersOfTrackPresenter> {
    /**
     * Cached fragment returned by newInstance; onDestroy sets it back to null so the next
     * newInstance call builds a new fragment with a fresh Bundle instead of handing back a
     * destroyed one.
     */
    private static OrdersOfTrackFragment instance = null;
    private ConstraintLayout topPanelContainer;
    private ImageView finishButton;
    private TextView titleText;
    private ImageView moreButton;

    /**
     * View id of the selector container whose menu is open, or 0 when no menu is shown.
     * onSelectorClickListener compares the tapped container's id with it to decide between opening
     * and closing, and collapseSelectorPanel resets it to 0.
     */
    private int lastShownSelector = 0;
    private FrameLayout selectorContentContainer;
    private View menuSortSelector;
    private TextView functionSortButton;
    private TextView functionDateButton;
    private TextView functionCategoryButton;
    private View menuDateSelector;
    private View menuCategorySelector;

    /**
     * The adapter is built on this same list object, so clear and addAll here change what it
     * displays; every position the adapter reports indexes into this list.
     */
    List<OrderOfTransfer> orderOfTransfers;
    RecyclerView orderListView;
    OrdersOfTrackAdapter ordersOfTrackAdapter;
    private OrdersOfTrackPresenter ordersOfTrackPresenter;
    /**
     * Set to true only when all view setup in onViewCreated has finished; the next onResume uses
     * it to run the first order fetch and the agent fetch once, then clears it.
     */
    private boolean isFirstLoad = false;
    /**
     * True only while a page is being appended by pull-up loading; getOrders then leaves the
     * adapter status alone. Only the refresh listener sets it back to false.
     */
    private boolean isLoadMore = false;
    /**
     * Page requested by getOrders, starting at 1. Filters, search and pull refresh reset it to 1,
     * load-more adds 1, and a failed load-more takes the 1 back off; onGetOrdersSuccess clears the
     * list only when it is 1.
     */
    private int pageNumber = 1;
    private ConstraintLayout bulkOperationPanelContainer;
    private TextView cancelButton;
    private boolean isEditMode = false;
    private LoadingDialog loadingDialog ;
    /**
     * Filled by onGetAgentsSuccess and handed to the contact picker when an order is dispatched;
     * onCreate replaces the initial null with an empty list.
     */
    private List<Agent> agents = null;
    private int selectorRootContainerHeight ;
    private int topPanelContainerHeight;
    private LinearLayout selectorRootContainer ;
    private boolean isSelectorPanelCanAnimate = true;
    private boolean isSelectorPanelVisible = true;
    /**
     * Each of these three fields holds either nothing or one JSON array such as ["cate",...],
     * built from a menu result; getOrders puts the non-empty ones, comma separated, into the
     * screening array of the request.
     */
    private String formattedCategoryMenu = "";
    private String formattedTimeMenu = "";
    private String formattedSortMenu = "";
    /**
     * Start and end of the custom date range as timestamps from the date picker; a start of 0
     * means no start date has been picked, and onToDateClick refuses to open until one is.
     */
    private long fromDate= 0 ;
    private long toDate = 0L;
    private SmartRefreshLayout refreshLayout;
    private EditText inputSearchContent;
    /**
     * Returns the cached instance when one exists, so repeated calls give the same fragment until
     * onDestroy clears it.
     */
    static OrdersOfTrackFragment newInstance() {
        if (instance == null) {
            instance = new OrdersOfTrackFragment();
            Bundle args = new Bundle();
            instance.setArguments(args);
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        // Clearing the static field here lets the destroyed fragment be collected and makes
        // newInstance build a new one.
        super.onDestroy();
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // The lists are created here, before onViewCreated, because initOrderListView passes
        // orderOfTransfers to the adapter and it must not be null. The presenter is attached as a
        // lifecycle observer; this fragment keeps it only when setPresenter is called.
        super.onCreate(savedInstanceState);
        orderOfTransfers = new ArrayList<>();
        agents = new ArrayList<>();
        getLifecycle().addObserver(new OrdersOfTrackPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_list_fragment_track, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        // The order of these steps matters: initTopPanel finds the title and buttons that the
        // adapter's edit mode listener toggles, and initOrderListView creates the adapter and
        // refreshLayout that the other steps and onResume use. If any step throws, a toast is
        // shown and isFirstLoad is not set, so no first fetch runs.
        super.onViewCreated(view, savedInstanceState);
        try {
            initTopPanel(view);
            initOrderListView(view);
            initBulkOperationPanel(view);
            initSelectorPanel(view);
            isFirstLoad = true;
        }catch (Exception e){
            Toaster.show("加载资源异常.请退出登录再次尝试.");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A fresh DefaultFooter on every resume undoes a NoMoreDataFooter set after an empty page,
        // so load-more can request new pages again.
        refreshLayout.setRefreshFooter(new DefaultFooter(context));
        // First resume after the view was built: loads page 1 with the current filters and asks
        // for the agent list once.
        if (isFirstLoad) {
            getOrders();
            if (ordersOfTrackPresenter != null) {
                ordersOfTrackPresenter.getAgents();
            }
            isFirstLoad = false;
        }
        // isLoaded is true only after a successful fetch, so every later resume, such as returning
        // from the detail or task screens, drops the three menu filters and reloads from page 1.
        // The text in inputSearchContent is not cleared and still goes into that request.
        if(isLoaded){
            formattedCategoryMenu = "";
            formattedTimeMenu = "";
            formattedSortMenu = "";
            pageNumber = 1;
            getOrders();
        }
    }
    /**
     * Same reset as the resume branch: clears the three menu filters and reloads page 1 with only
     * the search text applied. Used by the search button and the keyboard search action.
     */
    public void resetGetData(){
        formattedCategoryMenu = "";
        formattedTimeMenu = "";
        formattedSortMenu = "";
        pageNumber = 1;
        getOrders();
    }
    private void initTopPanel(View view) {
        topPanelContainer = view.findViewById(R.id.topContentContainer);
        titleText = topPanelContainer.findViewById(R.id.titleText);
        cancelButton = topPanelContainer.findViewById(R.id.cancelButton);
        // Leaves edit mode through the adapter; the top bar and bulk panel are switched back in
        // the adapter's onExitEditMode callback.
        cancelButton.setOnClickListener(clickedView -> hideBulkOperationPanel());
        finishButton = topPanelContainer.findViewById(R.id.finishButton);
        finishButton.setOnClickListener(clickedView -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        moreButton = topPanelContainer.findViewById(R.id.moreButton);
        moreButton.setOnClickListener(clickedView -> {
            // The popup is built fresh on each tap, so nothing from an earlier popup is reused.
            final View popupView = LayoutInflater.from(context).inflate(R.layout.order_list_fragment_popup_more,
                    null, false);
            // The last argument makes the popup focusable; with the transparent background and
            // outside touch enabled, a tap outside it dismisses it.
            final PopupWindow window = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
            window.setTouchable(true);

            // Every touch that reaches the popup dismisses it; a touch that lands on the bulk
            // operation button also switches the adapter into edit mode first. Returning false
            // lets the event carry on to the popup's own views.
            window.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(final View view, final MotionEvent motionEvent) {
                    // Here view is the popup's root view, so a null result means the inflated
                    // layout has no bulk operation button and the touch only dismisses the popup.
                    final View bulkOperationButton = view.findViewById(R.id.bulkOperationButton);
                    if (bulkOperationButton != null) {
                        view.performClick();
                        if (isTouchPointInView(bulkOperationButton, (int) motionEvent.getX(), (int) motionEvent.getY())) {
                            ordersOfTrackAdapter.setEditMode(true);
                        }
                    }
                    window.dismiss();
                    return false;
                }

                // Builds the button's screen rectangle from getLocationOnScreen and its measured
                // size, then shifts the touch point by the same screen offset. For a button at
                // screen (100, 200) sized 300 by 80, the rectangle is 100..400 by 200..280, and a
                // touch at (50, 30) is tested as (150, 230), which is inside. So the check comes
                // down to 0 <= x < width and 0 <= y < height, with x and y taken from the event.
                private boolean isTouchPointInView(final View view, final int x, final int y) {

                    if (view == null) {
                        return false;
                    }

                    final int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    final int left = location[0];
                    final int top = location[1];
                    final int right = left + view.getMeasuredWidth();
                    final int bottom = top + view.getMeasuredHeight();
                    return (new Rect(left, top, right, bottom)).contains(x + location[0], y + location[1]);
                }
            });
            // Shown below the more button, moved 80 pixels to the right.
            window.showAsDropDown(moreButton, 80, 0);
        });

    }



    /**
     * One listener shared by the sort, date and category containers. Tapping the container that is
     * already open closes its menu; tapping another one swaps its menu into
     * selectorContentContainer. For example, with sort open, tapping date sets lastShownSelector
     * to the date container id, turns the date arrow up and shows menuDateSelector, and the lines
     * after the if reset the sort and category arrows to down.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private View.OnClickListener onSelectorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.sortContainer:
                    if (view.getId() == lastShownSelector) {//若是已经被选中显示的状态
                        functionSortButton
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null, null,
                                        context.getDrawable(R.drawable.ic_array_down_order_list_selector),
                                        null);
                        selectorContentContainer.setVisibility(View.GONE);
                        lastShownSelector = 0;
                        // The content container holds at most one menu at a time, and a view may
                        // have only one parent, so it is emptied before any menu is added.
                        selectorContentContainer.removeAllViews();
                    } else {
                        functionSortButton
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null, null,
                                        context.getDrawable(R.drawable.ic_array_up_order_list_selector),
                                        null);
                        selectorContentContainer.setVisibility(View.VISIBLE);
                        lastShownSelector = view.getId();
                        selectorContentContainer.removeAllViews();
                        selectorContentContainer.addView(menuSortSelector);
                    }
                    // Whichever branch ran, the two other arrows are reset to down, as only one
                    // menu can be open.
                    functionCategoryButton
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    null, null,
                                    context.getDrawable(R.drawable.ic_array_down_order_list_selector),
                                    null);
                    functionDateButton
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    null, null,
                                    context.getDrawable(R.drawable.ic_array_down_order_list_selector),
                                    null);
                    break;
                case R.id.dateContainer:
                    if (view.getId() == lastShownSelector) {//若是已经被选中显示的状态
                        functionDateButton
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null, null,
                                        context.getDrawable(R.drawable.ic_array_down_order_list_selector),
                                        null);
                        selectorContentContainer.setVisibility(View.GONE);
                        lastShownSelector = 0;
                        selectorContentContainer.removeAllViews();
                    } else {
                        functionDateButton
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null, null,
                                        context.getDrawable(R.drawable.ic_array_up_order_list_selector),
                                        null);
                        selectorContentContainer.setVisibility(View.VISIBLE);
                        lastShownSelector = view.getId();
                        selectorContentContainer.removeAllViews();
                        selectorContentContainer.addView(menuDateSelector);
                    }
                    functionCategoryButton
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    null, null,
                                    context.getDrawable(R.drawable.ic_array_down_order_list_selector),
                                    null);
                    functionSortButton
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    null, null,
                                    context.getDrawable(R.drawable.ic_array_down_order_list_selector),
                                    null);
                    break;
                case R.id.categoryContainer:
                    if (view.getId() == lastShownSelector) {//若是已经被选中显示的状态
                        functionCategoryButton
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null, null,
                                        context.getDrawable(R.drawable.ic_array_down_order_list_selector),
                                        null);
                        selectorContentContainer.setVisibility(View.GONE);
                        lastShownSelector = 0;
                        selectorContentContainer.removeAllViews();
                    } else {
                        functionCategoryButton
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null, null,
                                        context.getDrawable(R.drawable.ic_array_up_order_list_selector),
                                        null);
                        selectorContentContainer.setVisibility(View.VISIBLE);
                        lastShownSelector = view.getId();
                        selectorContentContainer.removeAllViews();
                        selectorContentContainer.addView(menuCategorySelector);
                    }
                    functionDateButton
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    null, null,
                                    context.getDrawable(R.drawable.ic_array_down_order_list_selector),
                                    null);
                    functionSortButton
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    null, null,
                                    context.getDrawable(R.drawable.ic_array_down_order_list_selector),
                                    null);
                    break;
                default:
                    break;
            }
        }
    };

    private void initSelectorPanel(final View view) {
        selectorRootContainer = view.findViewById(R.id.selectorRootContainer);
        selectorContentContainer = view.findViewById(R.id.selectorContentContainer);
        // Taps on the content container area outside the menu itself close the open menu.
        selectorContentContainer.setOnClickListener(clickedView -> collapseSelectorPanel());
        final ImageView searchButton = view.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(clickedView -> {
            // Starts a text search: clears the menu filters and reloads page 1 with the search
            // text, then closes the second level list of every menu so they reopen at their first
            // level. Status 1 is the value the adapter gets before every fetch that does not
            // append.
            resetGetData();
            ((MenuSelectorV2) menuCategorySelector).goneSecondaryListView();
            ((MenuSelectorV2) menuDateSelector).goneSecondaryListView();
            ((MenuSelectorV2) menuSortSelector).goneSecondaryListView();
            ordersOfTrackAdapter.setStatus(1);
        });
        inputSearchContent = view.findViewById(R.id.inputSearchContent);
        inputSearchContent.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Only the keyboard's search action starts a search; it does the same as the search
            // button and returns true so the action is consumed, while other actions return false
            // and keep their default handling.
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                resetGetData();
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With text present, the search button shows and the field loses its leading icon,
                // left aligned with 10dp padding. When the text is emptied, the centred look with
                // the icon and 48dp side padding comes back, the soft keyboard is toggled and
                // focus cleared. Emptying the field does not reload, so the list keeps its last
                // results until the next fetch.
                if(editable.toString().length() > 0){
                    searchButton.setVisibility(View.VISIBLE);
                    inputSearchContent.setCompoundDrawables(null,null,null,null);
                    inputSearchContent.setPadding(DPUtil.dip2px(context,10),DPUtil.dip2px(context,10),DPUtil.dip2px(context,10),DPUtil.dip2px(context,10));
                    inputSearchContent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                }else {
                    searchButton.setVisibility(View.GONE);
                    inputSearchContent.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_search_order_list_disable),null,null,null);
                    inputSearchContent.setPadding(DPUtil.dip2px(context,48),DPUtil.dip2px(context,10),DPUtil.dip2px(context,48),DPUtil.dip2px(context,10));
                    inputSearchContent.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(inputMethodManager != null) {
                                inputMethodManager.toggleSoftInput(0, 0);
                            }
                    inputSearchContent.clearFocus();
                }
            }
        });
        //init menu.
        final LinearLayout categoryContainer = view.findViewById(R.id.categoryContainer);
        functionCategoryButton = view.findViewById(R.id.functionCategoryButton);
        final LinearLayout dateContainer = view.findViewById(R.id.dateContainer);
        functionDateButton = view.findViewById(R.id.functionDateButton);
        final LinearLayout sortContainer = view.findViewById(R.id.sortContainer);
        functionSortButton = view.findViewById(R.id.functionSortButton);
        categoryContainer.setOnClickListener(onSelectorClickListener);
        dateContainer.setOnClickListener(onSelectorClickListener);
        sortContainer.setOnClickListener(onSelectorClickListener);
        // Copies of the menu data from MenuHelper, one per menu, as raw ArrayLists passed straight
        // to each MenuSelectorV2.
        final ArrayList categoryMenuData = new ArrayList<>(MenuHelper.getOrdersOfTrackCategoryMenus());
        final ArrayList timeMenuData = new ArrayList<>(MenuHelper.getOrdersOfTrackTimeMenus());
        final ArrayList sortMenuData = new ArrayList<>(MenuHelper.getOrdersOfTrackSortMenus());

        //sort menu
        menuSortSelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuSortSelector).setMenuData(sortMenuData);
        ((MenuSelectorV2) menuSortSelector).setOnResultListener(result -> {
            // result is concatenated as-is, so it must already be a JSON value. A result of "2" in
            // quotes gives ["order","2"]. Paging restarts at page 1.
            formattedSortMenu = "[\"order\"," + result + "]";
            pageNumber = 1;
            // The menu is closed before the reload, so the list is visible while page 1 loads.
            collapseSelectorPanel();
            getOrders();
        });
        // category menu
        menuCategorySelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuCategorySelector).setMenuData(categoryMenuData);
        ((MenuSelectorV2) menuCategorySelector).setOnResultListener(result -> {
            // Same pattern as the sort menu: the result is spliced in as-is under "cate", paging
            // restarts at 1, the menu closes and the list reloads.
            formattedCategoryMenu = "[\"cate\"," + result + "]";
            pageNumber = 1;
            collapseSelectorPanel();
            getOrders();
        });
        //time menu
        menuDateSelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuDateSelector).setMenuData(timeMenuData);
        ((MenuSelectorV2) menuDateSelector).setOnResultListener(result -> {
            // Same pattern under "time" for a preset time choice; a custom range is built in
            // onEnsureDateClick instead.
            formattedTimeMenu = "[\"time\"," + result + "]";
            pageNumber = 1;
            collapseSelectorPanel();
            getOrders();
        });
        //date range of the time menu
        ((MenuSelectorV2) menuDateSelector).setOnDateSelectorClickListener(new MenuSelectorV2.OnDateSelectorClickListener() {
            // The formatted dates live in this listener object, so they persist across picker
            // openings until a new date is chosen; both start empty.
            String formattedFromDate = "";
            String formattedToDate = "";

            @Override
            public void onFromDateClick() {
                final DatePickerDialog datePickerDialog = new DatePickerDialog();
                datePickerDialog.setOnDateSelectedListener((year, month, day, timestamp) -> {
                    final TextView fromDateTextView
                            = menuDateSelector.findViewById(R.id.fromDateButton);
                    // fromDate is kept on the fragment so onToDateClick can check it. The text has
                    // no zero padding, so a single digit month or day is written with one digit.
                    fromDate = timestamp;
                    formattedFromDate = String.format("%s-%s-%s", year, month, day);
                    if (fromDateTextView != null) {
                        fromDateTextView.setText(formattedFromDate);
                    }
                });
                datePickerDialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
            }

            @Override
            public void onToDateClick() {

                // An end date can only be picked after a start date, since the check below
                // compares against fromDate.
                if (fromDate == 0L) {
                    Toaster.show("请先选择开始时间。");
                    return;
                }

                final DatePickerDialog datePickerDialog = new DatePickerDialog();
                datePickerDialog.setOnDateSelectedListener((year, month, day, timestamp) -> {
                    // toDate is stored before the check, so a rejected end date still remains in
                    // toDate, while the button text and formattedToDate keep the previous choice.
                    toDate = timestamp;
                    if (toDate < fromDate) {
                        Toaster.show("结束时间不能早于开始时间。");
                        return;
                    }
                    final TextView toDateTextView
                            = menuDateSelector.findViewById(R.id.toDateButton);
                    formattedToDate = String.format("%s-%s-%s", year, month, day);
                    if (toDateTextView != null) {
                        toDateTextView.setText(formattedToDate);
                    }
                });
                datePickerDialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
            }

            @Override
            public void onEnsureDateClick(final String result) {
                // Builds ["time","<result>", "<from>,<to>"]; unlike the plain time menu result,
                // the result here is wrapped in quotes, and both dates share one string joined by
                // a comma.
                formattedTimeMenu = "[\"time\",\"" + result + "\", \"" + formattedFromDate + ","
                        + formattedToDate + "\"]";
                collapseSelectorPanel();
                getOrders();

            }
        });
    }

    /**
     * Puts every arrow back to down, empties and hides the content area and marks no menu as open;
     * used after any menu result and when the empty area is tapped.
     */
    private void collapseSelectorPanel() {
        functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        selectorContentContainer.removeAllViews();
        selectorContentContainer.setVisibility(View.GONE);
        lastShownSelector = 0;
    }

    private void initOrderListView(View view) {
        orderListView = view.findViewById(R.id.orderList);
        // Captured by the edit mode listener below, which hides this title while editing and shows
        // it again afterwards.
        final TextView firstTitleTextView = view.findViewById(R.id.titleText2);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.order_list_item_divider));
        orderListView.addItemDecoration(dividerItemDecoration);
        orderListView.setLayoutManager(new LinearLayoutManager(context));
        ordersOfTrackAdapter = new OrdersOfTrackAdapter(context, orderOfTransfers);
        ordersOfTrackAdapter.setActionListener(new OrdersOfTrackAdapter.ActionListener() {
            @Override
            public void onEnterEditMode() {
                // Entering edit mode swaps the finish and more buttons for the cancel button and
                // title and hides the filter bar. After 100 ms the bulk panel slides in from one
                // full height below its place to its own position over 300 ms. The null check
                // skips all of it if the panel was never found.
                if (bulkOperationPanelContainer != null) {
                    finishButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    firstTitleTextView.setVisibility(View.INVISIBLE);
                    hideSelectorPanel();
                    isEditMode = true;
                    bulkOperationPanelContainer.postDelayed(
                            () -> {
                                TranslateAnimation translateAnimation = new TranslateAnimation(
                                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                        TranslateAnimation.RELATIVE_TO_SELF, 1f,
                                        TranslateAnimation.RELATIVE_TO_SELF, 0f
                                );
                                translateAnimation.setDuration(300);
                                bulkOperationPanelContainer.setVisibility(View.VISIBLE);
                                bulkOperationPanelContainer.startAnimation(translateAnimation);
                            },
                            100
                    );
                }
            }

            @Override
            public void onExitEditMode() {
                if (bulkOperationPanelContainer != null) {
                    finishButton.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.INVISIBLE);
                    cancelButton.setVisibility(View.GONE);
                    firstTitleTextView.setVisibility(View.VISIBLE);
                    showSelectorPanel();
                    isEditMode = false;
                    // The reverse of entering: the top bar and filter bar come back at once, and
                    // after 100 ms the panel starts a 300 ms slide down out of view and is set to
                    // GONE in the same step.
                    bulkOperationPanelContainer.postDelayed(
                            () -> {
                                TranslateAnimation translateAnimation = new TranslateAnimation(
                                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                        TranslateAnimation.RELATIVE_TO_SELF, 1f
                                );
                                translateAnimation.setDuration(300);
                                bulkOperationPanelContainer.startAnimation(translateAnimation);
                                bulkOperationPanelContainer.setVisibility(View.GONE);
                            },
                            100
                    );
                }
            }

            @Override
            public void onItemClick(final View view, final int position) {
                // The detail screen opens 100 ms after the tap. The order is read from
                // orderOfTransfers when the delayed task runs, so position must still be valid
                // then; a false value is also posted on the "pool_start" channel of LiveEventBus.
                view.postDelayed(
                        () -> {
                            Intent intent = new Intent(context, OrderOfTrackDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("orderOfTransfer", orderOfTransfers.get(position));
                            intent.putExtras(bundle);
                            startActivity(intent);
                            LiveEventBus.get().with("pool_start", Boolean.class).post(false);
                        },
                        100
                );
            }

            @Override
            public void onItemFunctionClick(final View view, final int position) {
                // Buttons inside an item are routed by view id in onFunctionClick.
                OrdersOfTrackFragment.this.onFunctionClick(view, position);
            }

            @Override
            public void onItemLongClick(final View view, final int position) {

            }

            @Override
            public void onMultipleResults(Set<Integer> selections) {
            }

        });
        orderListView.setAdapter(ordersOfTrackAdapter);
        // Status 1 is set before any data exists, the same value getOrders sets before each fetch
        // that does not append.
        ordersOfTrackAdapter.setStatus(1);
        refreshLayout = view.findViewById(R.id.refreshOrders);
        // Pull to refresh always starts again from page 1, leaves append mode and puts back the
        // normal footer, so a NoMoreDataFooter from an earlier empty page no longer blocks
        // loading.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isLoadMore = false;
            pageNumber = 1;
            refreshLayout.setRefreshFooter(new DefaultFooter(context));
            getOrders();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // A NoMoreDataFooter means an earlier page came back empty; the load-more gesture only
            // finishes after 2000 ms and no request is sent.
            if(refreshLayout.getRefreshFooter() instanceof NoMoreDataFooter){
                refreshLayout.finishLoadMore(2000);
            }else {
                // Appends the next page; onGetOrdersSuccess keeps the old rows because pageNumber
                // is no longer 1.
                isLoadMore = true;
                pageNumber += 1;
                getOrders();
            }
        });
    }

    private void showSelectorPanel() {
        selectorRootContainer.setVisibility(View.VISIBLE);
    }

    private void hideSelectorPanel() {
        selectorRootContainer.setVisibility(View.GONE);
    }

    private void initBulkOperationPanel(View view) {
        bulkOperationPanelContainer = view.findViewById(R.id.bulkOperationPanelContainer);
        // Copies the adapter's selected positions into a SparseIntArray keyed 0, 1, 2, and so on,
        // because pushToAgent reads it with get(i) for i from 0 to size minus 1. Selected
        // positions {4, 7} become {0: 4, 1: 7}, in the set's iteration order.
        bulkOperationPanelContainer.findViewById(R.id.pushToButton).setOnClickListener(clickedView -> {
            final SparseIntArray selectedItemPositions = new SparseIntArray();
            int newIndex = 0;
            for (Integer index : ordersOfTrackAdapter.getSelectedPositionSet()) {
                selectedItemPositions.put(newIndex, index);
                newIndex++;
            }
            // An empty selection only shows a toast and stays in edit mode; otherwise the agent
            // picker opens and edit mode ends right away, the positions having already been
            // copied.
            if (selectedItemPositions.size() == 0) {
                Toaster.show("请先选择需要转交的订单.");
            } else {
                pickAgent(selectedItemPositions);
                hideBulkOperationPanel();
            }
        });
    }

    private void hideBulkOperationPanel() {
        ordersOfTrackAdapter.setEditMode(false);
    }

    private void onFunctionClick(View view, int position) {
        SparseIntArray positions;
        // Routes an item's button tap by view id; ids that match no case are ignored.
        switch (view.getId()){
            //Contact button click.
            case R.id.call:
                call(position);
                break;
            //Follow task button click.
            case R.id.track:
                createFollowTask(position);
                break;
            //Dispatch button click.
            case R.id.dispatch:
                // A single order goes through the same path as a bulk dispatch, as a one entry
                // array {0: position}.
                positions = new SparseIntArray();
                positions.put(0, position);
                pickAgent(positions);
                break;
            //Push back button click.
            case R.id.reject:
                confirmPushBack(position);
                break;
            //Create receivable button click.
            case R.id.collect:
                createReceivable(position);
                break;
            case R.id.createTrackingTask:
                createFutureTask(position);
                break;
            default:break;
        }
    }

    private void createFutureTask(int position){
        final Intent intent = new Intent(context, FutureTaskActivity.class);
        // Order number and shop title are passed as extras to the follow up task screen;
        // createFollowTask below passes the same two extras to FollowTaskActivity.
        intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
        intent.putExtra("shopTitle", orderOfTransfers.get(position).getShop().getShopTitle());
        startActivity(intent);
    }
    private void call(int position) {
        // ACTION_DIAL opens the dialer with the client's number filled in; it does not place the
        // call by itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+orderOfTransfers.get(position).getClient().getPhone()));
        startActivity(intent);
    }
    private void createFollowTask(int position){
        final Intent intent = new Intent(context, FollowTaskActivity.class);
        intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
        intent.putExtra("shopTitle",orderOfTransfers.get(position).getShop().getShopTitle());
        startActivity(intent);
    }
    private void createReceivable(int position){
        // A receivable is created only for an order whose formatted contract amount is non-empty
        // and is not the text "null" or "0"; the comparison is on exact text. Otherwise a toast is
        // shown and nothing opens.
        if(!TextUtils.isEmpty(orderOfTransfers.get(position).getContract().getFormattedContractAmount()) && !orderOfTransfers.get(position).getContract().getFormattedContractAmount().equals("null") && !orderOfTransfers.get(position).getContract().getFormattedContractAmount().equals("0")){
            final Intent intent = new Intent(context, ReceivableActivity.class);
            intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
            intent.putExtra("formattedAmount",orderOfTransfers.get(position).getContract().getFormattedContractAmount());
            intent.putExtra("formattedReceivedPayment",orderOfTransfers.get(position).getContract().getFormattedPaidAmount());
            intent.putExtra("formattedTotalDiscounts",orderOfTransfers.get(position).getContract().getFormattedDiscounts());
            // The receivable screen receives the amount, paid amount and discounts as formatted
            // strings, plus an "instance" extra of 0.
            intent.putExtra("instance",0);
            startActivity(intent);
        }else {
            Toaster.show("该订单尚未签署合同，不能创建收款.");
        }
    }
    private void dispatch(int position){
        final Intent intent;
        intent = new Intent(context, DispatchActivity.class);
        intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
        startActivity(intent);
    }
    private void pickAgent(final SparseIntArray clickedItemPositions) {
        // Only null is treated as not yet loaded; in that case a toast is shown and no picker
        // opens. Otherwise the picker gets the current agent list, and choosing an agent sends the
        // given positions to that agent.
        if (agents == null) {
            Toaster.show("正在获取相关职员.");
        } else {
            ContactPickerDialog contactPickerDialog = ContactPickerDialog.newInstance(agents);
            contactPickerDialog.setOnAgentSelectListener(
                    agent -> {
                        pushToAgent(clickedItemPositions, agent);
                    }
            );
            contactPickerDialog.show(getChildFragmentManager(), ContactPickerDialog.class.getSimpleName());
        }
    }


    private void pushToAgent(final SparseIntArray clickedItemPositions, final Agent agent) {
        // Builds {"message_no":["A","B"], "type":"user", "staff_number":"N"}. Each order number is
        // followed by a comma and deleteCharAt drops the last one, so every caller must pass at
        // least one position; both callers do, the bulk panel after its size check and dispatch
        // with one entry.
        if (ordersOfTrackPresenter != null) {
            StringBuilder jsonStringBuilder = new StringBuilder();
            jsonStringBuilder.append("{\"message_no\":[");
            for (int i = 0; i < clickedItemPositions.size(); i++) {
                jsonStringBuilder.append("\"");
                jsonStringBuilder.append(orderOfTransfers.get(clickedItemPositions.get(i)).getOrderNumber());
                jsonStringBuilder.append("\",");
            }
            jsonStringBuilder.deleteCharAt(jsonStringBuilder.length() - 1);
            jsonStringBuilder.append("], \"type\":\"user\", \"staff_number\":\"");
            jsonStringBuilder.append(agent.getFormattedAgentNumber());
            jsonStringBuilder.append("\"}");
            Logger.print(jsonStringBuilder.toString());
            if (ordersOfTrackPresenter != null) {
                ordersOfTrackPresenter.pushTo(jsonStringBuilder.toString());
            }
            // isResultOK is set by onPushToResult before that callback finishes this dialog.
            // onFinish reloads only when it is true, and resets it first so a later dialog does
            // not act on an old success.
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView statusTextView) {
                    statusTextView.setText("正在转交至负责人" + "\"" + agent.getName() + "\"");
                }

                @Override
                public void onFinish() {
                    if (isResultOK) {
                        isResultOK = false;
                        // The reload keeps the current pageNumber.
                        getOrders();
                    }
                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    private void confirmPushBack(int itemPosition) {
        // The push back request is sent only after the user accepts the confirmation; declining
        // does nothing.
        final ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView titleTextView) {
                titleTextView.setText(String.format("确定要撤回%s此订单？", orderOfTransfers.get(itemPosition).getOrderNumber()));
            }

            @Override
            public void onResult(boolean accept) {
                if (accept) {
                    pushBack(itemPosition);
                }
            }
        });
        confirmationDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    private void pushBack(int itemPosition) {
        // Push back sends a plain map with the single order number rather than a JSON string.
        if (ordersOfTrackPresenter != null) {
            final Map<String, String> parameters = new HashMap<>();
            parameters.put("message_no", orderOfTransfers.get(itemPosition).getOrderNumber());
            ordersOfTrackPresenter.pushBask(parameters);
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView statusTextView) {
                    statusTextView.setText("正在撤回订单.");
                }

                @Override
                public void onFinish() {
                    // Same success pattern as pushToAgent: onPushBackResult sets isResultOK before
                    // finishing the dialog, and a success triggers a reload.
                    if (isResultOK) {
                        isResultOK = false;
                        getOrders();
                    }
                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    private void confirmPushToResPool(int itemPosition) {
        final ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView titleTextView) {
                titleTextView.setText(String.format("确定要把%s此订单转至资源池？", orderOfTransfers.get(itemPosition).getOrderNumber()));
            }

            @Override
            public void onResult(boolean accept) {
                if (accept) {
                    pushToResPool(itemPosition);
                }
            }
        });
        confirmationDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    private void pushToResPool(final int itemPosition) {
        if (ordersOfTrackPresenter != null) {
            final StringBuilder jsonStringBuilder = new StringBuilder();
            jsonStringBuilder.append("{\"message_no\":[\"").append(orderOfTransfers.get(itemPosition).getOrderNumber())
                    .append("\"], \"type\":\"pool\"}");
            ordersOfTrackPresenter.pushTo(jsonStringBuilder.toString());
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView statusTextView) {
                    statusTextView.setText("正在转交至资源池.");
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

    private void confirmDelete(int itemPosition) {
        final ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView titleTextView) {
                titleTextView.setText(String.format("确定要删除%s此订单？", orderOfTransfers.get(itemPosition).getOrderNumber()));
            }

            @Override
            public void onResult(boolean accept) {
                if (accept) {
                    delete(itemPosition);
                }
            }
        });
        confirmationDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    private void delete(int itemPosition) {
        if (ordersOfTrackPresenter != null) {
            final StringBuilder jsonStringBuilder = new StringBuilder();
            jsonStringBuilder.append("{\"message_no\":[\"").append(orderOfTransfers.get(itemPosition).getOrderNumber())
                    .append("\"]}");
            ordersOfTrackPresenter.delete(jsonStringBuilder.toString());
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView statusTextView) {
                    statusTextView.setText("正在删除订单.");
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

    private void edit(int itemPosition) {
        if (ordersOfTrackPresenter != null) {
            final Bundle bundle = new Bundle();
            final Intent intent = new Intent(context, OrderOfTrackDetailActivity.class);
            bundle.putParcelable("orderOfTransfer", orderOfTransfers.get(itemPosition));
            bundle.putBoolean("edit", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Builds the list request, for example
     * {"page":"2","page_size":"10","screening":[["cate",X],["order",Y]],"DataPermId":"","Search":"abc"}.
     * Page and page size go as strings, and the page size is always 10. A comma is written before
     * the time or sort fragment only when an earlier fragment is present, so with no filters
     * screening is [].
     */
    private void getOrders() {
        if (ordersOfTrackPresenter != null) {
            final StringBuilder jsonStringBuilder = new StringBuilder();
            jsonStringBuilder.append("{\"page\":\"").append(pageNumber).append("\",")
                    .append("\"page_size\":\"").append("10").append("\",")
                    .append("\"screening\":[");
            if (!TextUtils.isEmpty(formattedCategoryMenu)) {
                jsonStringBuilder.append(formattedCategoryMenu);
            }
            if (!TextUtils.isEmpty(formattedTimeMenu)) {
                if (!TextUtils.isEmpty(formattedCategoryMenu)) {
                    jsonStringBuilder.append(",");
                }
                jsonStringBuilder.append(formattedTimeMenu);
            }
            if (!TextUtils.isEmpty(formattedSortMenu)) {
                if (!TextUtils.isEmpty(formattedCategoryMenu) || !TextUtils.isEmpty(formattedTimeMenu)) {
                    jsonStringBuilder.append(",");
                }
                jsonStringBuilder.append(formattedSortMenu);
            }
            // Escape the user's search text so it stays inside the JSON string value.
            final String searchText = inputSearchContent.getText().toString()
                    .replace("\\", "\\\\").replace("\"", "\\\"");
            jsonStringBuilder.append("],")
                    .append("\"DataPermId\":\"").append("\"")
                    .append(",\"Search\":\"").append(searchText).append("\"")
                    .append("}");
            ordersOfTrackPresenter.getOrders(jsonStringBuilder.toString());
            // Outside append mode the adapter is given status 1 while the request is pending; an
            // appended page keeps the rows already shown.
            if (!isLoadMore) {
                ordersOfTrackAdapter.setStatus(1);
            }
        }
    }

    @Override
    public void setPresenter(final OrdersOfTrackPresenter presenter) {
        this.ordersOfTrackPresenter = presenter;
    }

    @Override
    public boolean isAlive() {
        return isAdded();
    }

    @Override
    public void onGetOrdersSuccess(List<OrderOfTransfer> newOrders) {
        if(!isLoaded){
            isLoaded = true;
        }
        if (pageNumber == 1) {
            orderOfTransfers.clear();
        }
        if(newOrders.size() == 0){
            refreshLayout.setRefreshFooter(new NoMoreDataFooter(context));
        }
        orderOfTransfers.addAll(newOrders);
        if (orderOfTransfers.size() == 0) {
            ordersOfTrackAdapter.setStatus(2);
        } else {
            ordersOfTrackAdapter.setStatus(0);
        }
        if (refreshLayout.getState() == RefreshState.Loading){
            refreshLayout.finishLoadMore(500);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing){
            refreshLayout.finishRefresh(500);
        }
    }

    @Override
    public void onGetOrdersFailure(int code, String errorMessage) {
        Toaster.show(errorMessage);
        // A failed load-more takes back the page increment, so the next load-more asks for the
        // same page again; both the loading and refreshing states are finished with a failure
        // result.
        if (refreshLayout.getState() == RefreshState.Loading){
            pageNumber -= 1;
            refreshLayout.finishLoadMore(false);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing){
            refreshLayout.finishRefresh(false);
        }
        // Any open loading dialog is finished without setting isResultOK, so its onFinish does not
        // reload.
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onGetOneOrdersSuccess(OrderOfTransfer newOrder, int position) {
    }

    /**
     * Shared by the three result callbacks and every LoadingDialog's onFinish; it holds the
     * outcome of the latest dispatch, push back or delete request until a dialog consumes it.
     */
    private boolean isResultOK = false;

    @Override
    public void onPushToResult(int code, String message) {
        Toaster.show(message);
        if (code == 0) {
            isResultOK = true;
        } else {
            isResultOK = false;
        }
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onPushBackResult(int code, String message) {
        Toaster.show(message);
        if (code == 0) {
            isResultOK = true;
        } else {
            isResultOK = false;
        }
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onDeleteResult(int code, String message) {
        Toaster.show(message);
        if (code == 0) {
            isResultOK = true;
        } else {
            isResultOK = false;
        }
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onGetAgentsSuccess(List<Agent> newAgents) {
        // Replaces the list, as each new view fetches the agents again.
        agents.clear();
        agents.addAll(newAgents);
    }

    @Override
    public void onGetAgentsFailure(int code, String errorMessage) {

    }

    /**
     * Stays false until the first onGetOrdersSuccess; onResume only reloads on return once it is
     * true.
     */
    private boolean isLoaded  = false;
    private boolean isStartDetail = false;
}
