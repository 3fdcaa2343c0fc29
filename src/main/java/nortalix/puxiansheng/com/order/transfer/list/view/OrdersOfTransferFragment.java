/*
 * Shows a paged, filterable list of transfer orders and lets the user act on single rows or on a
 * multi-selection. onCreate adds a presenter as a lifecycle observer, which reaches this view
 * through setPresenter. onViewCreated builds the top bar, the list, the bulk panel and the filter
 * panel, and onResume decides whether to load. Filter, search and page state live in fields that
 * getOrders turns into a JSON request. The IOrdersView callbacks fill the shared orderOfTransfers
 * list, and row actions record an index, send a request and show a LoadingDialog whose onFinish
 * removes rows when isResultOK is set.
 */
package nortalix.puxiansheng.com.order.transfer.list.view;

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
import android.util.Log;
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
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.contact.view.ContactPickerDialog;
import nortalix.puxiansheng.com.dispatch.view.DispatchActivity;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.order.transfer.detail.view.OrderOfTransferDetailActivity;
import nortalix.puxiansheng.com.order.transfer.insert.view.InsertOrderActivity;
import nortalix.puxiansheng.com.order.transfer.list.OrdersOfTransferContract;
import nortalix.puxiansheng.com.order.transfer.list.OrdersOfTransferPresenter;
import nortalix.puxiansheng.com.order.transfer.list.adapter.OrdersOfTransferAdapter;
import nortalix.puxiansheng.com.receivable.view.ReceivableActivity;
import nortalix.puxiansheng.com.task.view.transfer.FollowTaskActivity;
import nortalix.puxiansheng.com.task.view.transfer.FutureTaskActivity;
import nortalix.puxiansheng.com.widget.DPUtil;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;
import nortalix.puxiansheng.com.widget.dialog.DeleteDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.lm.CustomLayoutManager;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;
import nortalix.puxiansheng.com.widget.view.menu.MenuSelectorV2;
import nortalix.puxiansheng.com.widget.view.refresh.DefaultFooter;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

/**
 * Acts as the view side of the transfer-order list contract: the presenter sends server responses
 * back through the onGet... and on...Result methods below.
 */
public class OrdersOfTransferFragment extends BaseFragment implements OrdersOfTransferContract.IOrdersView<OrdersOfTransferPresenter> {

    /**
     * Holds the single instance that newInstance hands out; onDestroy clears it so the next call
     * builds a new fragment.
     */
    private static OrdersOfTransferFragment instance = null;  // 单例模式
    private TextView titleText;
    private ConstraintLayout topPanelContainer, searchRootContainer, bulkOperationPanelContainer;
    private RecyclerView orderListView;  // 转店列表
    private ImageView finishButton, moreButton, insertNewOrder;
    private TextView cancelButton, functionCategoryButton, functionDateButton, functionSortButton;
    private RelativeLayout selectorRootContainer;
    private FrameLayout selectorContentContainer;
    private EditText inputSearchContent;
    private View menuCategorySelector, menuSortSelector, menuDateSelector;
    /**
     * Assigned only through setPresenter, so every request path checks it for null before use.
     */
    private OrdersOfTransferPresenter ordersOfTransferPresenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Package-private adapter that shares the orderOfTransfers list object, so every add, remove
     * or set on that list has to be followed by a notify call on this adapter.
     */
    OrdersOfTransferAdapter ordersOfTransferAdapter;
    /**
     * Backing list for the adapter, created once in onCreate and always changed in place (clear,
     * addAll, remove, set) so the adapter keeps seeing the same object.
     */
    private List<OrderOfTransfer> orderOfTransfers;
    /**
     * Staff list filled by onGetAgentsSuccess; pickAgent will not open the picker while it is
     * empty.
     */
    private List<Agent> agents;
    /**
     * View id of the filter tab that is open, or 0 when none is; toggleSelector compares a tapped
     * id against it to choose between opening and closing.
     */
    private int lastShownSelector = 0;  // 上次点击过的筛选器id
    /**
     * Millisecond values from the date pickers; toDate is compared with fromDate to reject an end
     * before the start.
     */
    private long fromDate = 0L, toDate = 0L;
    private int topPanelContainerHeight;                // 顶部面板容器高
    private int selectorRootContainerHeight;            // 筛选器根容器高
    private boolean isEditMode = false;
    private boolean isSelectorPanelCanAnimate = true;  // 选择器面板是否可以执行动画
    private boolean isSelectorPanelVisible = true;      // 选择器面板是否已显示
    /**
     * True only while a following page is being loaded; getOrders then leaves the adapter status
     * alone, and onGetOrdersFailure uses it to step pageNumber back.
     */
    private boolean isLoadMore = false;                 // 是否为加载更多
    /**
     * 1-based page number sent as "page"; page 1 replaces the rows in onGetOrdersSuccess and
     * higher pages append to them.
     */
    private int pageNumber = 1;
    TextView selectType;
    /**
     * Set at the end of onViewCreated so that the first onResume does the initial load and the
     * agent fetch, after which it is cleared.
     */
    private boolean isFirstLoad = false;
    /**
     * Set after the first successful load, or when leaving to add an order; while true and no row
     * screen was opened, each onResume reloads from page 1.
     */
    private boolean isLoaded = false;
    /**
     * Dialog for the action in flight; the result callbacks finish it and set it to null, so a
     * non-null value means an action is still waiting for its result.
     */
    private LoadingDialog loadingDialog;
    /**
     * Each of these three holds one JSON array such as ["cate",<value>], or is empty; getOrders
     * joins the non-empty ones with commas inside "screening".
     */
    private String formattedCategoryMenu = "";          // 标记分类菜单
    private String formattedTimeMenu = "";              // 标记时间菜单
    private String formattedSortMenu = "";              // 标记排序菜单

    /**
     * DataPermId sent with every list request; set from the chosen data-type menu item and reset
     * to 0 in onViewCreated.
     */
    private int data_type=0;

    /**
     * Written by the result callbacks (true when status is 0) and read in LoadingDialog.onFinish
     * to decide whether to drop the affected rows; it is reset to false after use.
     */
    private boolean isResultOK = false;             // 操作是否成功
    /**
     * Marks that another screen was opened for a row, so onResume refreshes that row or the whole
     * list instead of taking the plain reload branch.
     */
    private boolean isStartDetail = false;          // 是否已点击item去详情
    /**
     * Row index opened for detail, edit, follow-up or receivable; onResume re-fetches only this
     * row and then sets it back to -1.
     */
    private int position = -1;                      // 标记进入详情的转店
    /**
     * Row index targeted by pool, push back, delete or dispatch; the no-argument
     * deleteOrderMessage removes this index, and -1 means there is no target.
     */
    private int deletePosition = -1;                // 标记需要deliver、delete的转店标记
    /**
     * Set together with isStartDetail by dispatch, so that onResume reloads the whole list rather
     * than re-fetching a single row.
     */
    private boolean isStartDelete = false;
    /**
     * Order number of the row being re-fetched; onGetOneOrdersSuccess applies a response only when
     * it matches this value, then clears it.
     */
    private String messageNo = "";

    // 点击筛选器标签时展开或收起对应的筛选器，其余标签箭头复位
    private View.OnClickListener onSelectorClickListener = v -> {
        // Each case opens or closes its own selector through toggleSelector and turns the other
        // two tabs' arrows down, so at most one tab shows an up arrow.
        switch (v.getId()) {
            case R.id.categoryContainer:
                toggleSelector(v.getId(), functionCategoryButton, menuCategorySelector);
                functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                break;

            case R.id.dateContainer:
                toggleSelector(v.getId(), functionDateButton, menuDateSelector);
                functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                break;

            case R.id.sortContainer:
                toggleSelector(v.getId(), functionSortButton, menuSortSelector);
                functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                break;

            default:
                break;
        }
    };

    /**
     * Returns the cached fragment if there is one; the empty Bundle is attached only on first
     * creation.
     */
    static OrdersOfTransferFragment newInstance() {
        if (instance == null) {
            instance = new OrdersOfTransferFragment();

            Bundle args = new Bundle();
            instance.setArguments(args);
        }

        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference lets newInstance create a new fragment after this one is
        // destroyed, and keeps the class from holding the destroyed one.
        if(instance!=null)
            instance=null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderOfTransfers = new ArrayList<>();
        agents = new ArrayList<>();

        // The presenter is built with this view and tied to the fragment's lifecycle; the field
        // used for requests is filled only when setPresenter is called.
        getLifecycle().addObserver(new OrdersOfTransferPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_list_fragment_transfer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any exception while binding views sends the app-wide exit broadcast and returns early,
        // so isFirstLoad is never set and the first-load branch of onResume does not run.
        try {
            initTopPanel(view);
            initOrderListView(view);
            initBulkOperationPanel(view);
            initSelectorPanel(view);
        } catch (Exception e) {
            ActivityManager.sendBroadCastExitApp();
            return;
        }

        // Read by the next onResume, which loads page 1 and fetches the staff list.
        isFirstLoad = true;

        data_type = 0;
    }

    /**
     * Removes the row at deletePosition after a successful pool, push-back or delete; exceptions
     * such as an index out of range (including -1) are printed and the list is left as it was.
     */
    private void deleteOrderMessage() { // 删除deletePosition处的转店

        try {

            orderOfTransfers.remove(deletePosition);
            // notifyItemRemoved animates the removal, and the range change rebinds the rows after
            // it so their bound positions match the shifted list.
            ordersOfTransferAdapter.notifyItemRemoved(deletePosition);
            ordersOfTransferAdapter.notifyItemRangeChanged(deletePosition, ordersOfTransferAdapter.getItemCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume starts with the normal footer, so a NoMoreDataFooter left from an earlier
        // last page does not block load-more.
        refreshLayout.setRefreshFooter(new DefaultFooter(context));

        selectTextSpring();

        // First resume after view creation: loads page 1 with no filters and fetches the staff
        // list used by the transfer picker.
        if (isFirstLoad) {

            messageNo = "";

            resetGetData();

            if (ordersOfTransferPresenter != null)
                ordersOfTransferPresenter.getAgents();

            isFirstLoad = false;
        }

        // Coming back from a screen opened for a row. After a dispatch (isStartDelete) the whole
        // list is reloaded; otherwise only the row at position is re-fetched by its order number.
        if(isStartDetail){
            if(isStartDelete){

                resetGetData();
            }

            else if(position!=-1){

                // Checks that the list still has that index; if it does not, nothing is fetched
                // and both position and isStartDetail keep their values.
                if(orderOfTransfers!=null&&position<orderOfTransfers.size()){

                    // Stored so onGetOneOrdersSuccess can confirm the response still belongs to
                    // this row.
                    messageNo = orderOfTransfers.get(position).getOrderNumber();

                    getOneOrders(position); //获取单条转店信息
                    isStartDetail = false;
                    position = -1;
                }
            }

        }else if(isLoaded)
            resetGetData();
    }

    /**
     * 初始化顶层面板
     */
    private void initTopPanel(View view) {
        topPanelContainer = view.findViewById(R.id.topContentContainer);

        String[] dataTypeLabels;

        // Copies the texts of the data-type menus into a String array, because the attach-list
        // popup takes its labels as an array.
        List<String> customerDataType = new ArrayList<>();

        for (int i = 0; i < MenuHelper.getCustomerDataType().size(); i++)
            customerDataType.add(MenuHelper.getCustomerDataType().get(i).getText());

        dataTypeLabels = new String[customerDataType.size()];

        for (int j = 0; j < dataTypeLabels.length; j++)
            dataTypeLabels[j] = customerDataType.get(j);

        selectType=view.findViewById(R.id.selectType);
        // Tapping the type label opens an attach-list popup under it; the label's arrow points up
        // while the popup is created or shown and down again when it is dismissed.
        view.findViewById(R.id.selectType).setOnClickListener(v -> new XPopup
                .Builder(context)
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                .isCenterHorizontal(true)
                .offsetY(-2)
                .atView(v)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onCreated() {
                        selectType.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_up_mini), null);
                    }

                    @Override
                    public void onShow() {
                        selectType.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_up_mini), null);
                    }

                    @Override
                    public void onDismiss() {
                        selectType.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_mini), null);
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }
                })
                .asAttachList(dataTypeLabels, new int[]{}, (position, text) -> {

                    // Takes the formatted value of the menu whose text matches the chosen label as
                    // the new DataPermId; if no text matches, data_type keeps its previous value.
                    for(Menu menu: MenuHelper.getCustomerDataType()){
                        if(text.equals(menu.getText()))
                            data_type=Integer.valueOf(menu.getFormattedValue());
                    }

                    messageNo="";

                    refreshLayout.setRefreshFooter(new DefaultFooter(context));
                    // resetGetData clears the three filters and requests page 1, and getOrders
                    // then issues another page-1 request with the new data_type.
                    resetGetData();
                    getOrders();

                    selectType.setText(text);

                })
                .show());

        titleText = view.findViewById(R.id.titleText);
        cancelButton = view.findViewById(R.id.cancelButton);

        // Cancel turns the adapter's edit mode off through hideBulkOperationPanel.
        cancelButton.setOnClickListener(v -> hideBulkOperationPanel());

        finishButton = view.findViewById(R.id.finishButton);
        finishButton.setOnClickListener(v -> {
            if(getActivity() != null)
                getActivity().finish();
        });

        insertNewOrder = view.findViewById(R.id.insertNewOrder);
        // Clearing the search text and setting isLoaded with isStartDetail false makes the return
        // from the insert screen take the full-reload branch of onResume.
        insertNewOrder.setOnClickListener(v -> {
            inputSearchContent.setText("");

            isLoaded = true;
            isStartDetail = false;

            startActivity(new Intent(context, InsertOrderActivity.class));
        });

        moreButton = view.findViewById(R.id.moreButton);
        moreButton.setOnClickListener(v -> {
            // A new focusable PopupWindow is built on each tap; the transparent background
            // together with outside-touchable lets a touch outside the popup dismiss it.
            View popupMoreContent = LayoutInflater.from(context).inflate(R.layout.order_list_fragment_popup_more, null, false);
            final PopupWindow popupMore = new PopupWindow(popupMoreContent,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    true);

            popupMore.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupMore.setOutsideTouchable(true);
            popupMore.setTouchable(true);
            // Every touch inside the popup dismisses it; when the touch lands on the bulk
            // operation button, the adapter enters edit mode first. Returning false lets the touch
            // continue to normal handling.
            popupMore.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    View targetView = view.findViewById(R.id.bulkOperationButton);

                    if (targetView != null) {
                        view.performClick();

                        if (isTouchPointInView(targetView, (int) event.getX(), (int) event.getY()))
                            ordersOfTransferAdapter.setEditMode(true);
                    }

                    popupMore.dismiss();
                    return false;
                }

                // Builds the target's on-screen rectangle from getLocationOnScreen plus its
                // measured size, and offsets the event point by the same location before testing.
                // Example: target at (100,200) sized 80x40 gives 100..180 by 200..240; event
                // (30,10) maps to (130,210), which is inside.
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

                    return new Rect(left, top, right, bottom).contains(x + location[0], y + location[1]);
                }
            });
            // Shown below the more button, shifted 80 pixels to the right.
            popupMore.showAsDropDown(moreButton, 80, 0);
        });
    }

    /**
     * 初始化筛选器面板
     *
     * @param view Fragment的根View
     */
    private void initSelectorPanel(View view) {
        // 初始化筛选器容器
        selectorRootContainer = view.findViewById(R.id.selectorRootContainer);
        searchRootContainer = view.findViewById(R.id.searchRootContainer);

        selectorContentContainer = view.findViewById(R.id.selectorContentContainer);
        // Tapping the selector content container itself closes whatever selector is open.
        selectorContentContainer.setOnClickListener(v -> collapseSelectorPanel());

        // 初始化关键字搜索面板
        ImageView searchButton = view.findViewById(R.id.searchButton);
        // Searching drops every filter (resetGetData requests page 1 with the current search
        // text), clears the tab highlights and hides each selector's second-level list; the
        // adapter then gets status 1, the same status getOrders sets while loading.
        searchButton.setOnClickListener(v -> {
            resetGetData();
            resetTextColor(functionDateButton, functionCategoryButton, functionSortButton);

            ((MenuSelectorV2) menuCategorySelector).goneSecondaryListView();
            ((MenuSelectorV2) menuDateSelector).goneSecondaryListView();
            ((MenuSelectorV2) menuSortSelector).goneSecondaryListView();

            ordersOfTransferAdapter.setStatus(1);
        });

        inputSearchContent = view.findViewById(R.id.inputSearchContent);
        // The keyboard's search action does the same as the search button and consumes the event;
        // any other action returns false so the default handling runs.
        inputSearchContent.setOnEditorActionListener((tv, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                resetGetData();
                resetTextColor(functionDateButton, functionCategoryButton, functionSortButton);

                ((MenuSelectorV2) menuCategorySelector).goneSecondaryListView();
                ((MenuSelectorV2) menuDateSelector).goneSecondaryListView();
                ((MenuSelectorV2) menuSortSelector).goneSecondaryListView();

                ordersOfTransferAdapter.setStatus(1);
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
            public void afterTextChanged(Editable editable) {
                // Non-empty text shows the search button, removes the left search icon, uses even
                // 10dp padding and aligns the text to the start.
                if (editable.toString().length() > 0) {
                    searchButton.setVisibility(View.VISIBLE);
                    inputSearchContent.setCompoundDrawables(null, null, null, null);
                    inputSearchContent.setPadding(DPUtil.dip2px(context, 10), DPUtil.dip2px(context, 10),
                            DPUtil.dip2px(context, 10), DPUtil.dip2px(context, 10));

                    inputSearchContent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                }

                else {
                    // Empty text brings back the centered look with the disabled search icon and
                    // 48dp side padding, toggles the soft keyboard and drops focus from the field.
                    searchButton.setVisibility(View.GONE);
                    inputSearchContent.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_search_order_list_disable),
                            null, null, null);
                    inputSearchContent.setPadding(DPUtil.dip2px(context, 48), DPUtil.dip2px(context, 10),
                            DPUtil.dip2px(context, 48), DPUtil.dip2px(context, 10));

                    inputSearchContent.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0, 0);
                    }

                    inputSearchContent.clearFocus();
                }
            }
        });

        // 初始化筛选器
        LinearLayout categoryContainer = view.findViewById(R.id.categoryContainer);
        functionCategoryButton = view.findViewById(R.id.functionCategoryButton);
        LinearLayout dateContainer = view.findViewById(R.id.dateContainer);
        functionDateButton = view.findViewById(R.id.functionDateButton);
        LinearLayout sortContainer = view.findViewById(R.id.sortContainer);
        functionSortButton = view.findViewById(R.id.functionSortButton);

        // All three tabs share onSelectorClickListener, which tells them apart by view id.
        categoryContainer.setOnClickListener(onSelectorClickListener);
        dateContainer.setOnClickListener(onSelectorClickListener);
        sortContainer.setOnClickListener(onSelectorClickListener);

        List<Menu> categoryMenu = new ArrayList<>();
        List<Menu> timeMenu = new ArrayList<>();
        List<Menu> sortMenu = new ArrayList<>();

        // Each selector gets its own new list holding the menus from MenuHelper.
        categoryMenu.addAll(MenuHelper.getOrdersOfTransferCategoryMenus());
        timeMenu.addAll(MenuHelper.getOrdersOfTransferTimeMenus());
        sortMenu.addAll(MenuHelper.getOrdersOfTransferSortMenus());

        menuSortSelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuSortSelector).setMenuData(sortMenu);
        ((MenuSelectorV2) menuSortSelector).setOnResultListener(text -> {
            Logger.print("排序筛选：" + text);

            // The selector's result text is placed unquoted as the second array element, so it
            // must already be a valid JSON value; for example text 1 gives ["order",1].
            formattedSortMenu = "[\"order\"," + text + "]";

            collapseSelectorPanel();
            setTextColor(functionSortButton);

            // ruleSearch keeps the other filter strings and reloads from page 1, so a new sort
            // combines with any category or time filter already chosen.
            ruleSearch();
        });

        menuCategorySelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuCategorySelector).setMenuData(categoryMenu);
        ((MenuSelectorV2) menuCategorySelector).setOnResultListener(text -> {
            Logger.print("分类筛选：" + text);

            setTextColor(functionCategoryButton);

            // Same shape as the sort filter, with "cate" as the first element.
            formattedCategoryMenu = "[\"cate\"," + text + "]";
            collapseSelectorPanel();

            ruleSearch();
        });

        menuDateSelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuDateSelector).setMenuData(timeMenu);
        ((MenuSelectorV2) menuDateSelector).setOnResultListener(text -> {
            Logger.print("时间筛选：" + text);

            // A preset time option stores ["time",text]; a custom range confirmed in
            // onEnsureDateClick replaces it with a three-element array.
            formattedTimeMenu = "[\"time\"," + text + "]";
            collapseSelectorPanel();

            setTextColor(functionDateButton);

            ruleSearch();
        });
        ((MenuSelectorV2) menuDateSelector).setOnDateSelectorClickListener(new MenuSelectorV2.OnDateSelectorClickListener() {
            // Display strings of the chosen dates, kept in this listener between picker calls;
            // onToDateClick checks the start string before letting an end date be picked.
            String formattedFromDate = "";
            String formattedToDate = "";

            @Override
            public void onFromDateClick() {
                DatePickerDialog fromDatePicker = new DatePickerDialog();
                fromDatePicker.setOnDateSelectedListener((year, month, dayOfMonth, date) -> {
                    TextView fromDayButton = menuDateSelector.findViewById(R.id.fromDateButton);

                    fromDate = date;
                    // Built with %s, so values are not zero-padded: a month of 3 and a day of 5
                    // appear as 3 and 5, not 03 and 05.
                    formattedFromDate = String.format("%s-%s-%s", year, month, dayOfMonth);

                    if (fromDayButton != null) {
                        fromDayButton.setText(formattedFromDate);
                    }
                });
                fromDatePicker.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
            }

            @Override
            public void onToDateClick() {
                if (TextUtils.isEmpty(formattedFromDate)) {
                    Toaster.show("请先选择开始时间。");
                    return;
                }

                DatePickerDialog toDatePicker = new DatePickerDialog();
                toDatePicker.setOnDateSelectedListener((year, month, dayOfMonth, date) -> {
                    toDate = date;

                    // An end earlier than the start shows a toast and leaves the button text and
                    // formattedToDate unchanged.
                    if (toDate < fromDate) {
                        Toaster.show("结束时间不能早于开始时间。");
                        return;
                    }

                    TextView toDayButton = menuDateSelector.findViewById(R.id.toDateButton);
                    formattedToDate = String.format("%s-%s-%s", year, month, dayOfMonth);

                    if (toDayButton != null) {
                        toDayButton.setText(formattedToDate);
                    }
                });
                toDatePicker.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
            }

            @Override
            public void onEnsureDateClick(String text) {
                // With option text T, start F and end E this builds ["time","T", "F,E"]; if no end
                // was picked, the range part ends with a bare comma.
                formattedTimeMenu = "[\"time\",\"" + text + "\", \"" + formattedFromDate + "," + formattedToDate + "\"]";

                Logger.print(formattedTimeMenu);

                collapseSelectorPanel();

                setTextColor(functionDateButton);

                ruleSearch();
            }
        });
    }

    /**
     * 展开或收起指定的筛选器
     */
    private void toggleSelector(int id, TextView button, View selector) {
        // Tapping the open tab closes it (arrow down, container hidden and emptied); tapping
        // another tab swaps its selector in, since the container shows one selector at a time.
        if (id == lastShownSelector) {
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
            selectorContentContainer.setVisibility(View.GONE);
            lastShownSelector = 0;
            selectorContentContainer.removeAllViews();
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_up_order_list_selector), null);
            selectorContentContainer.setVisibility(View.VISIBLE);
            lastShownSelector = id;
            // Emptying the container first keeps only the chosen selector in it; a selector view
            // can have only one parent, and each was removed when its tab was last closed.
            selectorContentContainer.removeAllViews();
            selectorContentContainer.addView(selector);
        }
    }

    /**
     * 收缩筛选器面板
     */
    private void collapseSelectorPanel() {
        // Turns every arrow down, empties and hides the container, and clears lastShownSelector so
        // the next tab tap opens instead of closes.
        functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
        functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);

        selectorContentContainer.removeAllViews();
        selectorContentContainer.setVisibility(View.GONE);
        lastShownSelector = 0;
    }

    /**
     * 初始化转店列表
     */
    private void initOrderListView(View view) {
        // 初始化转店列表
        orderListView = view.findViewById(R.id.orderListView);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.order_list_item_divider));

        orderListView.addItemDecoration(itemDecoration);

        orderListView.setLayoutManager(new CustomLayoutManager(context));

        // The adapter receives the same list object that this fragment later changes in place.
        ordersOfTransferAdapter = new OrdersOfTransferAdapter(context, orderOfTransfers);
        ordersOfTransferAdapter.setActionListener(new OrdersOfTransferAdapter.ActionListener() {
            @Override
            public void onMultipleResults(Set<Integer> set) {
            }

            @Override
            public void onItemClick(View view, int position) { // 点击转店item时触发方法
                // After a 100 ms delay the row's position and flags are stored so onResume
                // re-fetches this row on return, then the detail screen opens with the order
                // parcelled; false is also posted on the "pool_start" channel.
                view.postDelayed(() -> {
                    OrdersOfTransferFragment.this.position = position;
                    isStartDetail = true;
                    isStartDelete = false;

                    Intent intent = new Intent(context, OrderOfTransferDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("orderOfTransfer", orderOfTransfers.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);

                    LiveEventBus.get().with("pool_start", Boolean.class).post(false);
                }, 100);
            }

            @Override
            public void onItemFunctionClick(View view, int position) {
                onFunctionClick(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onEnterEditMode() {
                // Entering edit mode hides the normal bar buttons and the filter and search
                // panels, shows the title and cancel, and after 100 ms slides the bulk panel in
                // from below over 300 ms (Y from 100% of its own height to 0).
                if (bulkOperationPanelContainer != null) {
                    finishButton.setVisibility(View.GONE);
                    insertNewOrder.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                    selectType.setVisibility(View.GONE);

                    titleText.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);

                    hideSelectorPanel();

                    isEditMode = true;

                    bulkOperationPanelContainer.postDelayed(() -> {
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                        animation.setDuration(300);
                        bulkOperationPanelContainer.setVisibility(View.VISIBLE);
                        bulkOperationPanelContainer.startAnimation(animation);
                    }, 100);

                }
            }

            @Override
            public void onExitEditMode() {
                // Leaving edit mode restores the bar buttons and panels, and after 100 ms starts a
                // 300 ms downward slide and sets the bulk panel GONE.
                if (bulkOperationPanelContainer != null) {
                    finishButton.setVisibility(View.VISIBLE);
                    insertNewOrder.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.VISIBLE);
                    selectType.setVisibility(View.VISIBLE);

                    titleText.setVisibility(View.INVISIBLE);
                    cancelButton.setVisibility(View.GONE);

                    showSelectorPanel();

                    isEditMode = false;

                    bulkOperationPanelContainer.postDelayed(() -> {
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                        animation.setDuration(300);
                        bulkOperationPanelContainer.startAnimation(animation);
                        bulkOperationPanelContainer.setVisibility(View.GONE);
                    }, 100);
                }
            }
        });

        orderListView.setAdapter(ordersOfTransferAdapter);

        // Status 1 is set before the first load; onGetOrdersSuccess later switches it to 0 when
        // there are rows or 2 when the list is empty.
        ordersOfTransferAdapter.setStatus(1);

        // 初始化滑动刷新框架
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh keeps the filters and the search text, restarts at page 1 and brings
        // back the normal footer so load-more works again.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isLoadMore = false;
            pageNumber = 1;
            OrdersOfTransferFragment.this.refreshLayout.setRefreshFooter(new DefaultFooter(context)); // 重置刷新
            getOrders();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Once a page has come back empty the footer is NoMoreDataFooter; further load-more
            // gestures just finish after 2000 ms without a request.
            if (OrdersOfTransferFragment.this.refreshLayout.getRefreshFooter() instanceof NoMoreDataFooter) {
                OrdersOfTransferFragment.this.refreshLayout.finishLoadMore(2000);
                return;
            }

            // The page is incremented before the request; onGetOrdersFailure steps it back so the
            // same page is asked for on the next try.
            isLoadMore = true;
            pageNumber++;
            getOrders();
        });
    }

    private void showSelectorPanel() {
        selectorRootContainer.setVisibility(View.VISIBLE);
        searchRootContainer.setVisibility(View.VISIBLE);
    }

    private void hideSelectorPanel() {
        selectorRootContainer.setVisibility(View.GONE);
        searchRootContainer.setVisibility(View.GONE);
    }

    /**
     * 初始化多选操作面板
     */
    private void initBulkOperationPanel(View root) {
        bulkOperationPanelContainer = root.findViewById(R.id.bulkOperationPanelContainer);

        // Collects the adapter's selected positions into a SparseIntArray keyed 0..n-1 in the
        // set's iteration order, the shape that pushToAgent and deleteOrderMessages read.
        bulkOperationPanelContainer.findViewById(R.id.transferToOtherButton).setOnClickListener(v -> {
            SparseIntArray positions = new SparseIntArray();

            int index = 0;
            for (Integer selectedPosition : ordersOfTransferAdapter.getSelectedPositionSet()) {
                positions.put(index, selectedPosition);
                index++;
            }

            // With nothing selected it shows a toast and stays in edit mode; otherwise it opens
            // the picker and leaves edit mode straight away.
            if (positions.size() == 0) {
                Toaster.show("请先选择需要转交的订单.");
                return;
            }

            pickAgent(positions);

            hideBulkOperationPanel();
        });
    }

    private void hideBulkOperationPanel() {
        ordersOfTransferAdapter.setEditMode(false);
    }

    /**
     * Routes a row's action button by its view id; ids not listed here do nothing.
     */
    private void onFunctionClick(View view, int position) {
        switch (view.getId()) {
            case R.id.call: // 打电话
                call(position);
                break;

            case R.id.track: // 创建跟进任务
                createFollowTask(position);
                break;

            case R.id.createTrackingTask: // 创建提醒任务
                createFutureTask(position);
                break;

            case R.id.collect: // 收款
                createReceivable(position);
                break;

            case R.id.dispatch: // 派发
                dispatch(position);
                break;

            case R.id.more: // 更多
                more(position);
                break;

        }
    }

    /**
     * Passes the order number and shop title; unlike createFollowTask it sets no position or
     * flags, so onResume does not re-fetch this row on return.
     */
    private void createFutureTask(int position) {
        Intent intent = new Intent(context, FutureTaskActivity.class);
        intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
        intent.putExtra("shopTitle", orderOfTransfers.get(position).getShop().getShopTitle());
        startActivity(intent);
    }

    private void call(int position) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + orderOfTransfers.get(position).getClient().getPhone()));
        startActivity(dialIntent);
    }

    private void createFollowTask(int position) { // 创建跟进任务
        // Records the row so onResume re-fetches it when the follow-up screen closes.
        this.position = position;
        isStartDetail = true;
        isStartDelete = false;

        Intent intent = new Intent(context, FollowTaskActivity.class);
        intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
        intent.putExtra("shopTitle", orderOfTransfers.get(position).getShop().getShopTitle());
        startActivity(intent);
    }

    private void createReceivable(int position) {


        // A receivable is allowed only when the contract amount text is non-empty and is neither
        // "null" nor "0"; for example "0" shows the no-contract toast while "0.00" passes.
        if(!TextUtils.isEmpty(orderOfTransfers.get(position).getContract().getFormattedContractAmount())&&!orderOfTransfers.get(position).getContract().getFormattedContractAmount().equals("null")&&!orderOfTransfers.get(position).getContract().getFormattedContractAmount().equals("0")){

            this.position = position;
            isStartDetail = true;
            isStartDelete = false;

            Intent intent = new Intent(context, ReceivableActivity.class);

            // Sends the order number, the collectable amount, the received and reduction totals,
            // and the contract amount under three keys, with "instance" set to 0; the row is
            // re-fetched on return.
            intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
            intent.putExtra("formattedAmount", String.valueOf(orderOfTransfers.get(position).getContract().getCollectMoney()));

            intent.putExtra("formattedReceivedPayment", orderOfTransfers.get(position).getContractMoney().getReceiptMoney());
            intent.putExtra("formattedTotalDiscounts", orderOfTransfers.get(position).getContractMoney().getTotalReductionMoney());


            intent.putExtra("formattedContractAmount", orderOfTransfers.get(position).getContract().getFormattedContractAmount());
            intent.putExtra("formattedPaidAmount", orderOfTransfers.get(position).getContract().getFormattedContractAmount());
            intent.putExtra("formattedDiscounts", orderOfTransfers.get(position).getContract().getFormattedContractAmount());

            intent.putExtra("instance",0);

            startActivity(intent);
        }else {
            Toaster.show("该订单尚未签署合同，不能创建收款.");
        }

    }

    private void dispatch(int position) {
        // Dispatch sets both flags, so onResume reloads the whole list on return instead of
        // re-fetching this row.
        this.deletePosition = position;

        isStartDetail = true;
        isStartDelete = true;

         /*转交跟进信息*/
        Intent intent = new Intent(context, DispatchActivity.class);
        intent.putExtra("allot", orderOfTransfers.get(position).getMsg_type_allot());
        intent.putExtra("orderNumber",orderOfTransfers.get(position).getOrderNumber());
        startActivity(intent);

    }

    private void more(int position) {
        // Pool, push back and delete store deletePosition because their success path removes the
        // row through the no-argument deleteOrderMessage; edit and type conversion leave it alone.
        MoreOperationDialog moreOperationDialog = new MoreOperationDialog();
        moreOperationDialog.setOnClickListener(id -> {
            switch (id) {
                case R.id.functionEditButton:
                    edit(position);
                    break;

                case R.id.functionDeliverButton:
                    // Delivering one row reuses the bulk path with a single entry, key 0 mapped to
                    // this row.
                    SparseIntArray positions = new SparseIntArray();
                    deletePosition = position;
                    positions.put(0, position);
                    pickAgent(positions);
                    break;

                case R.id.functionResPoolButton:
                    deletePosition = position;
                    confirmPushToResPool(position);
                    break;

                case R.id.functionTypeConversionButton:
                    showConversionDialog(position);
                    break;

                case R.id.functionSendBackButton:
                    deletePosition = position;
                    confirmPushBack(position);
                    break;

                case R.id.functionDeleteButton:
                    deletePosition = position;
                    confirmDelete(position);
                    break;

                default:
                    break;
            }
        });
        moreOperationDialog.show(getChildFragmentManager(), MoreOperationDialog.class.getSimpleName());
    }

    private void showConversionDialog(int position){
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView text) {
                text.setText("确定转换类型吗?");
            }

            @Override
            public void onResult(boolean confirm) {
                // Only a confirmed dialog sends the conversion; on success onTypeConversion runs
                // the hosting activity's back handling.
                if(confirm)
                    typeConversion(position);
            }
        });
        dialog.show(getChildFragmentManager(),"AA");
    }

    private void pickAgent(SparseIntArray positions) {

        // With no staff loaded yet it clears deletePosition, shows a toast and opens no picker.
        if(agents == null || agents.size() == 0){
            deletePosition = -1;
            Toaster.show("正在获取相关职员.");
            return;
        }

        ContactPickerDialog dialog = ContactPickerDialog.newInstance(agents);
        // Picking an agent sends the same positions to pushToAgent.
        dialog.setOnAgentSelectListener(agent -> pushToAgent(positions, agent));
        dialog.show(getChildFragmentManager(), ContactPickerDialog.class.getSimpleName());

    }

    /**
     * Builds {"message_no":["A","B"], "type":"user", "staff_number":"S"} from the rows' order
     * numbers. With rows A and B the loop leaves "A","B", and deleteCharAt drops that last comma.
     */
    private void pushToAgent(SparseIntArray positions, Agent agent) {
        if (ordersOfTransferPresenter != null) {

            StringBuilder message = new StringBuilder();
            message.append("{\"message_no\":[");

            for (int i = 0; i < positions.size(); i++) {
                message.append("\"");
                message.append(orderOfTransfers.get(positions.get(i)).getOrderNumber());
                message.append("\",");
            }

            // Removes the trailing comma after the last order number; both callers pass at least
            // one entry, so a comma is always there.
            message.deleteCharAt(message.length() - 1);
            message.append("], \"type\":\"user\", \"staff_number\":\"");
            message.append(agent.getFormattedAgentNumber());
            message.append("\"}");

            Logger.print(message.toString());

            if(ordersOfTransferPresenter!=null)
                ordersOfTransferPresenter.pushTo(message.toString());

            // The loading dialog is shown after the request goes out; onPushToResult sets
            // isResultOK, and onFinish reads it to remove the transferred rows.
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView text) {
                    text.setText("正在转交至负责人\"" + agent.getName() + "\"");
                }

                @Override
                public void onFinish() {
                    // Rows are removed only on success, and the flag is reset so a later dialog
                    // does not act on this result.
                    if (isResultOK) {
                        deleteOrderMessages(positions);
                        isResultOK = false;
                    }
                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    /**
     * The keys are 0..n-1 and the values are adapter positions, filled in the iteration order of
     * the selected set. They are removed from the highest down, so earlier removals do not shift
     * the later ones.
     */
    private void deleteOrderMessages(SparseIntArray positions) {
        // Example: positions {0→5, 1→2, 2→7} sort to 2, 5, 7 and are removed as 7, 5, 2; removing
        // 2 first would have moved 5 and 7 to 4 and 6.
        if (positions!=null&&positions.size()>0) {
            int[] sortedPositions = new int[positions.size()];
            for (int j = 0; j < positions.size(); j++) sortedPositions[j] = positions.get(j);
            Arrays.sort(sortedPositions);
            for (int j = sortedPositions.length - 1; j >= 0; j--) {
                int position = sortedPositions[j];
                Logger.print(position+"要删除的下标");
                deleteOrderMessage(position);
            }
        }
    }

    /**
     * Same as the no-argument version, but for an explicit index; errors are printed and the list
     * is left unchanged.
     */
    private void deleteOrderMessage(int position) { // 删除指定位置的转店
        try {
            orderOfTransfers.remove(position);
            ordersOfTransferAdapter.notifyItemRemoved(position);
            ordersOfTransferAdapter.notifyItemRangeChanged(position, ordersOfTransferAdapter.getItemCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void confirmPushBack(int position) { // 推回前负责人
        ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView text) {
                // The order number is put into the confirmation question.
                text.setText(String.format("确定要回退%s此订单至前负责人？", orderOfTransfers.get(position).getOrderNumber()));
            }

            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    pushBack(position);
                }
            }
        });
        confirmationDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    /**
     * Sends message_no in a map; on success onFinish removes the row at deletePosition, which the
     * more-menu set before asking for confirmation.
     */
    private void pushBack(int position) {
        if (ordersOfTransferPresenter != null) {
            Map<String, String> message = new HashMap<>();
            message.put("message_no", orderOfTransfers.get(position).getOrderNumber());
            ordersOfTransferPresenter.pushBask(message);

            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView text) {
                    text.setText("正在回退订单.");
                }

                @Override
                public void onFinish() {
                    if (isResultOK) {
                        isResultOK = false;
                        deleteOrderMessage();
                    }
                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    private void confirmPushToResPool(int position) {
        ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView text) {
                text.setText(String.format("确定要把%s此订单转至资源池？", orderOfTransfers.get(position).getOrderNumber()));
            }

            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    pushToResPool(position);
                }
            }
        });
        confirmationDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    private void typeConversion(int position){
        if (ordersOfTransferPresenter != null) {


            // The order number is sent as a single string rather than an array; onFinish does
            // nothing here, since onTypeConversion handles success.
            String message = "{\"message_no\":\"" + orderOfTransfers.get(position).getOrderNumber() +  "\"}";
            ordersOfTransferPresenter.conversion(message);

            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView text) {
                    text.setText("正在类型转换");
                }

                @Override
                public void onFinish() {
                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    private void pushToResPool(int position) {
        if (ordersOfTransferPresenter != null) {


            // Unlike the staff transfer, message_no is a one-element array and type is "pool"; on
            // success the row at deletePosition is removed.
            String message = "{\"message_no\":[\"" + orderOfTransfers.get(position).getOrderNumber() + "\"]," +
                    " \"type\":\"pool\"}";
            ordersOfTransferPresenter.pushTo(message);

            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView text) {
                    text.setText("正在转交至资源池.");
                }

                @Override
                public void onFinish() {
                    if (isResultOK) {
                        isResultOK = false;
                        deleteOrderMessage();
                    }
                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    private void confirmDelete(int position) {

        // Rows marked as dispatched cannot be deleted; a toast is shown and no dialog opens.
        if(orderOfTransfers.get(position).isDispatch()){
            Toaster.show("上游数据不可删除.");
            return;
        }

        ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView text) {
                // Rows with a signed_no get a warning that the contract and receipts are deleted
                // as well; that text has no %s, so the order number is not shown in it.
                if(!TextUtils.isEmpty(orderOfTransfers.get(position).getSigned_no())){
                    text.setText(String.format("删除用户会同步删除合同和收款,是否确认？",
                            orderOfTransfers.get(position).getOrderNumber()));
                }else {
                    text.setText(String.format("确定要删除%s吗？",
                            orderOfTransfers.get(position).getOrderNumber()));
                }
            }

            @Override
            public void onResult(boolean confirm) {
                // Deletion takes two steps: this confirmation, then a DeleteDialog that collects a
                // reason; only a confirmed reason sends the request.
                if (confirm) {
                    DeleteDialog dialog = new DeleteDialog();
                    dialog.setOnResultListener(new DeleteDialog.OnResultListener() {
                        @Override
                        public void onResult(boolean isConfirm, String reason) {
                            if(isConfirm)
                                delete(position, reason);
                        }
                    });
                    dialog.show(getChildFragmentManager(),ConfirmationDialog.class.getSimpleName());
                }
            }
        });
        confirmationDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    private void delete(int position, String reason) { // 删除订单
        if (ordersOfTransferPresenter != null) {

            // The reason passes through escapeJson so quotes or backslashes in it do not end the
            // JSON string early; for example a"b is sent as a\"b.
            String message = "{\"message_no\":[\"" + orderOfTransfers.get(position).getOrderNumber() + "\"]," +
                    "\"delete_reason\":\""+escapeJson(reason)+"\"}";

            ordersOfTransferPresenter.delete(message);

            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView text) {
                    text.setText("正在删除订单.");
                }

                @Override
                public void onFinish() {
                    if (isResultOK) {
                        isResultOK = false;
                        deleteOrderMessage();
                    }
                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }


    private void edit(int position) {
        // Edit opens the detail screen with the edit flag; the position is stored so the row is
        // re-fetched on return, and nothing happens while there is no presenter.
        if (ordersOfTransferPresenter != null) {
            this.position = position;
            isStartDetail = true;
            isStartDelete = false;

            Intent intent = new Intent(context, OrderOfTransferDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("orderOfTransfer", orderOfTransfers.get(position));
            bundle.putBoolean("edit", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * The position is not put in the request; it goes to the presenter and comes back in
     * onGetOneOrdersSuccess to find the row. messageNo has to be set first, as onResume does.
     */
    private void getOneOrders(int position) { // 获取单条转店信息
        if (ordersOfTransferPresenter != null) {

            String message = "{\"message_no\":\"" + messageNo + "\"}";

            ordersOfTransferPresenter.getOneOrders(message,position);
        }
    }

    private void getOrders() { // 获取转店列表
        if (ordersOfTransferPresenter != null) {
            StringBuilder message = new StringBuilder();
            // Example for page 2 with only a category filter and search x:
            // {"page":"2","page_size":"10","screening":[["cate",1]],"DataPermId":"0","Search":"x"}.
            // The page size is always 10.
            message.append("{\"page\":\"").append(pageNumber).append("\",\"page_size\":\"10\",");
            message.append("\"screening\":[");

            // 分类筛选
            if (!TextUtils.isEmpty(formattedCategoryMenu)) {
                message.append(formattedCategoryMenu);
            }

            // 时间筛选
            if (!TextUtils.isEmpty(formattedTimeMenu)) {
                // A comma goes only between filters that are present, so any subset of the three
                // still forms a valid array.
                if (!TextUtils.isEmpty(formattedCategoryMenu))
                    message.append(",");

                message.append(formattedTimeMenu);
            }

            // 排序
            if (!TextUtils.isEmpty(formattedSortMenu)) {
                if (!TextUtils.isEmpty(formattedCategoryMenu) || !TextUtils.isEmpty(formattedTimeMenu))
                    message.append(",");

                message.append(formattedSortMenu);
            }

            message.append("],\"DataPermId\":\"").append(data_type).append("\"");
            message.append(",\"Search\":\"").append(escapeJson(inputSearchContent.getText().toString())).append("\"}");

            ordersOfTransferPresenter.getOrders(message.toString());

            // A load-more keeps the current rows on screen; every other load puts the adapter back
            // in status 1.
            if (!isLoadMore)
                ordersOfTransferAdapter.setStatus(1);
        }
    }

    // 转义JSON字符串值中的反斜杠和引号
    private static String escapeJson(String value) {
        // Backslashes are escaped before quotes, so the backslashes added for quotes are not
        // doubled again; a null value is returned as null.
        if (value == null)
            return null;

        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public void setPresenter(OrdersOfTransferPresenter presenter) {
        this.ordersOfTransferPresenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Reports alive only while the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public void onGetOrdersSuccess(List<OrderOfTransfer> orderOfTransferList) {
        boolean isDebug = AppConfig.isDebug;

        if (!isLoaded)
            isLoaded = true;

        // Page 1 replaces the rows; later pages are appended.
        if (pageNumber == 1) {
            orderOfTransfers.clear();
        }

        // An empty page switches the footer to NoMoreDataFooter, which blocks load-more until a
        // refresh or a resume brings back DefaultFooter.
        if (orderOfTransferList.size() == 0)
            refreshLayout.setRefreshFooter(new NoMoreDataFooter(context));

        orderOfTransfers.addAll(orderOfTransferList);

        // Status 2 when the list as a whole is empty, 0 when it has rows.
        if (orderOfTransfers.size() == 0)
            ordersOfTransferAdapter.setStatus(2);
        else
            ordersOfTransferAdapter.setStatus(0);
        // Whichever gesture is running is finished after 500 ms.
        if (refreshLayout.getState() == RefreshState.Loading)
            refreshLayout.finishLoadMore(500);
        if (refreshLayout.getState() == RefreshState.Refreshing)
            refreshLayout.finishRefresh(500);
    }

    @Override
    public void onGetOrdersFailure(int responseCode, String responseMessage) {
        Toaster.show(responseMessage);

        if (refreshLayout.getState() == RefreshState.Loading) {
            // A failed load-more undoes the page increment so the next attempt asks for the same
            // page again.
            if (isLoadMore && pageNumber > 1)
                pageNumber--;
            refreshLayout.finishLoadMore(false);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing)
            refreshLayout.finishRefresh(false);

        // A pending LoadingDialog is closed; only when none is pending does response code 2 send
        // the exit broadcast.
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }

        else if (responseCode == 2)
            ActivityManager.sendBroadCastExitApp();
    }

    @Override
    public void onPushToResult(int status, String message) {
        Toaster.show(message);
        // The flag is stored before the dialog is finished, because the dialog's onFinish reads
        // it.
        this.isResultOK = status == 0;

        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onTypeConversion(int status, String message) {
        Toaster.show(message);
        // On success the hosting activity's back handling runs as well.
        if(status == 0 && getActivity() != null)
            getActivity().onBackPressed();
        this.isResultOK = status == 0;

        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onPushBackResult(int status, String message) {
        Toaster.show(message);
        this.isResultOK = status == 0;

        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onDeleteResult(int status, String message) {
        Toaster.show(message);
        this.isResultOK = status == 0;

        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onGetAgentsSuccess(List<Agent> agents) {
        Logger.print("获取职员" + agents.size());
        // Replaces the contents in place, so the list created in onCreate stays the one used by
        // pickAgent.
        this.agents.clear();
        this.agents.addAll(agents);
    }

    @Override
    public void onGetAgentsFailure(int responseCode, String responseMessage) {
        // Logs the current staff count before showing the error.
        Logger.print("获取职员" + agents.size());
        Toaster.show(responseMessage);

        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onGetOneOrdersSuccess(OrderOfTransfer orderOfTransfer, int position) {

        // Looks up the order now at the returned position, or null if the list has shrunk past it
        // since the request.
        String orderNumber = position >= 0 && position < orderOfTransfers.size()
                ? orderOfTransfers.get(position).getOrderNumber() : null;

        // The row is replaced only if it still holds the same order and that order is the one
        // named in messageNo; otherwise the response is dropped, and messageNo is cleared in both
        // cases.
        if(orderNumber != null && orderNumber.equals(orderOfTransfer.getOrderNumber())){

            if (orderNumber.equals(messageNo)){

                orderOfTransfers.set(position, orderOfTransfer);
                ordersOfTransferAdapter.notifyItemChanged(position);
            }
        }

        messageNo = "";

    }

    /**
     * Clears all three filters and loads page 1; the search text and data_type are kept, because
     * getOrders reads them directly.
     */
    public void resetGetData() {
        isLoadMore = false;
        formattedCategoryMenu = "";
        formattedTimeMenu = "";
        formattedSortMenu = "";
        pageNumber = 1;

        getOrders();
        Log.e("刷新转店列表","AA");
    }

    /**
     * Unlike resetGetData, keeps the filter strings so a new choice combines with the others, then
     * loads page 1.
     */
    private void ruleSearch() {
        ordersOfTransferAdapter.setStatus(1);
        pageNumber = 1;
        getOrders();
    }

    /**
     * Called on each resume; its body is empty.
     */
    private void selectTextSpring() {
    }
}
