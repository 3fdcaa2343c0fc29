/*
 * Shows a paged, filterable list of OrderOfTransfer records and runs the per-row and bulk actions
 * on them. getOrders turns the page number, the category, time and sort filter fragments,
 * data_type and the search text into one JSON body for the presenter, and the presenter answers
 * through the onGet… and on…Result callbacks, which fill the shared orderOfTransfers list that the
 * adapter displays. Server actions such as delete, push to pool, push to a staff member and push
 * back record deletePosition first, and their result callback sets isResultOK before the loading
 * dialog finishes so that its onFinish listener can remove the row locally. The fields position,
 * isStartDetail, isStartDelete and messageNo carry state across a trip to another activity, so
 * onResume can choose between reloading the whole list and re-fetching one row. Every presenter
 * call is skipped until setPresenter has stored a presenter; onCreate creates one with this
 * fragment and registers it as a lifecycle observer.
 */
package nortalix.puxiansheng.com.findshop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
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
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.contact.view.ContactPickerDialog;
import nortalix.puxiansheng.com.dispatch.view.DispatchActivity;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.order.transfer.list.OrdersOfTransferContract;
import nortalix.puxiansheng.com.order.transfer.list.view.MoreOperationDialog;
import nortalix.puxiansheng.com.receivable.view.ReceivableActivity;
import nortalix.puxiansheng.com.sync.http.ResourceApiService;
import nortalix.puxiansheng.com.sync.http.TreeToMenuResponse;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindshopListFragment extends BaseFragment implements OrdersOfTransferContract.IOrdersView<FindShopListPresenter> {

    /**
     * Static cache that newInstance hands out while the fragment lives; onDestroy clears it so the
     * next newInstance builds a new fragment.
     */
    private static FindshopListFragment instance;

    private ConstraintLayout topPanelContainer;

    private TextView cancelButton;
    private ImageView finishButton;
    private TextView titleText;
    private ImageView moreButton;

    /**
     * Package-private so SelectTypePopupCallback can swap the arrow drawable on this label while
     * the data-type popup opens and closes.
     */
    TextView selectType;

    private ImageView insertNewOrder;
    private ConstraintLayout searchRootContainer;

    private EditText inputSearchContent;
    private TextView functionCategoryButton;
    private TextView functionDateButton;
    private TextView functionSortButton;

    private RelativeLayout selectorRootContainer;
    private FrameLayout selectorContentContainer;
    private ConstraintLayout bulkOperationPanelContainer;

    private View menuCategorySelector;
    private View menuDateSelector;
    private View menuSortSelector;

    private RecyclerView orderListView;
    private SmartRefreshLayout refreshLayout;
    private FindShopListAdapter ordersOfTransferAdapter;

    private LoadingDialog loadingDialog;

    private List<OrderOfTransfer> orderOfTransfers;

    private List<Agent> agents;

    private FindShopListPresenter ordersOfTransferPresenter;
    /**
     * Used only for the two filter-menu requests, which go straight through Retrofit instead of
     * through the presenter.
     */
    private ResourceApiService service = HttpService.createService(ResourceApiService.class);

    /**
     * View id of the filter container whose menu is open, or 0 when none is; clicking the
     * container with this id again closes its menu instead of reopening it.
     */
    private int lastShownSelector = 0;

    /**
     * Timestamps from the date pickers; toDate is compared with fromDate to reject an end date
     * earlier than the start.
     */
    private long fromDate = 0, toDate = 0;
    private boolean isEditMode = false, isSelectorPanelCanAnimate = true, isSelectorPanelVisible = true, isLoadMore = false;
    /**
     * 1-based page sent as "page"; refresh, resetGetData and ruleSearch set it back to 1,
     * load-more adds one, and a failed load-more takes that one back.
     */
    private int pageNumber = 1;
    /**
     * isFirstLoad becomes true only at the end of a successful onViewCreated, so the first
     * onResume loads the list and the agents once; isLoaded is set by the first successful fetch,
     * or by the add button, and makes later plain resumes reload the list.
     */
    private boolean isFirstLoad = false, isLoaded = false;

    /**
     * Each filter fragment is either empty or a JSON array such as ["cate",…]; getOrders joins the
     * non-empty ones into the "screening" array.
     */
    private String formattedCategoryMenu = "";
    private String formattedTimeMenu = "";
    private String formattedSortMenu = "";
    /**
     * Sent as DataPermId; starts at 0 and is replaced with the numeric formatted value of the
     * data-type menu entry the user picks.
     */
    private int data_type = 0;

    private int selectorRootContainerHeight, topPanelContainerHeight;

    /**
     * Written by the push, push-back, delete and conversion result callbacks before the loading
     * dialog finishes; the dialog listeners read it and reset it to false.
     */
    private boolean isResultOK = false;

    /**是否是开始了详情页*/
    private boolean isStartDetail = false;
    /**
     * Row index of the record opened in another screen whose return should re-fetch only that row;
     * -1 means no row is pending.
     */
    private int position = -1;

    /**
     * Row that the no-argument deleteOrderMessage removes after a successful server action; every
     * action that can remove a row sets it before the request starts.
     */
    private int deletePosition = -1;
    /**
     * Set together with isStartDetail when the opened screen may take the record away, so the next
     * onResume reloads the whole list instead of re-fetching one row.
     */
    private boolean isStartDelete = false;
    /**
     * fs_no of the row being re-fetched; onGetOneOrdersSuccess applies a result only when it
     * matches this value and then clears it.
     */
    private String messageNo = "";

    /**
     * Returns the cached fragment if there is one, so repeated calls share one instance; its
     * argument Bundle is empty.
     */
    public static FindshopListFragment newInstance() {
        if (instance == null) {
            instance = new FindshopListFragment();
            Bundle args = new Bundle();
            instance.setArguments(args);
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        // Dropping the static reference here keeps newInstance from returning a destroyed
        // fragment.
        super.onDestroy();
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The lists are created before any view exists because the adapter built in
        // initOrderListView keeps this same list object and is notified of every change made to
        // it.
        super.onCreate(savedInstanceState);
        orderOfTransfers = new ArrayList<>();
        agents = new ArrayList<>();
        getLifecycle().addObserver(new FindShopListPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_list_fragment_transfer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The init calls must run in this order: the panels find the views that later steps and
        // the menu callbacks use, and the menu requests fill selectors created in
        // initSelectorPanel.
        try {
            initTopPanel(view);
            initOrderListView(view);
            initBulkOperationPanel(view);
            initSelectorPanel(view);
            getNetWorkOrdersOfTransferTimeMenus();
            getNetWorkOrdersOfTransferCategoryMenus();
        } catch (Exception e) {
            ActivityManager.sendBroadCastExitApp();
            return;
        }
        isFirstLoad = true;
        data_type = 0;
    }

    /**
     * Removes the row at deletePosition; notifyItemRangeChanged makes the rows after it rebind
     * with their new positions, and an out-of-range index, including -1, only prints a stack
     * trace.
     */
    private void deleteOrderMessage() {
        try {
            orderOfTransfers.remove(deletePosition);
            ordersOfTransferAdapter.notifyItemRemoved(deletePosition);
            ordersOfTransferAdapter.notifyItemRangeChanged(deletePosition, ordersOfTransferAdapter.getItemCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh DefaultFooter re-enables load-more in case the last page had swapped in
        // NoMoreDataFooter.
        refreshLayout.setRefreshFooter(new DefaultFooter(context));
        selectTextSpring();
        if (isFirstLoad) {
            messageNo = "";
            resetGetData();
            if (ordersOfTransferPresenter != null) ordersOfTransferPresenter.getAgents();
            isFirstLoad = false;
        }
        if (!isStartDetail){//普通状态

            if (isLoaded){
                resetGetData();
            }
        }else {//从详情页点过来的
            if (isStartDelete) {//是要删除
                resetGetData();
            } else {//编辑后返回的
                // The size check skips the row refresh when the list has shrunk below the
                // remembered index while the other screen was open.
                if (position != -1){
                    if (orderOfTransfers != null && position < orderOfTransfers.size()) {
                        messageNo = orderOfTransfers.get(position).getFs_no();
                        getOneOrders(position);
                        isStartDetail = false;
                        position = -1;
                    }
                }
            }
        }
    }

    /**
     * Requests the type "1" menu tree of the same menu used for categories and loads it into the
     * date selector; a null body or a non-zero code is ignored, and a network failure only shows a
     * short toast.
     */
    private void getNetWorkOrdersOfTransferTimeMenus() {
        Map<String, String> map = new HashMap<>();
        map.put("menu", "new_fs_custom");
        map.put("type", "1");
        service.getOrdersOfTransferCategoryMenus(map)
                .enqueue(new Callback<TreeToMenuResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<TreeToMenuResponse> call,
                                           @NonNull Response<TreeToMenuResponse> response) {
                        TreeToMenuResponse treeToMenuResponse = response.body();
                        if (treeToMenuResponse == null) {
                            return;
                        }
                        if (treeToMenuResponse.getCode() != 0) {
                            return;
                        }
                        ((MenuSelectorV2) menuDateSelector).setMenuData(treeToMenuResponse.getMenuList());
                    }

                    @Override
                    public void onFailure(@NonNull Call<TreeToMenuResponse> call, @NonNull Throwable t) {
                        ToastUtils.showShort("");
                    }
                });
    }

    /**
     * Same request with type "0", loaded into the category selector; the date request in the
     * method above differs only in type and target.
     */
    private void getNetWorkOrdersOfTransferCategoryMenus() {
        Map<String, String> map = new HashMap<>();
        map.put("menu", "new_fs_custom");
        map.put("type", "0");
        service.getOrdersOfTransferCategoryMenus(map)
                .enqueue(new Callback<TreeToMenuResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<TreeToMenuResponse> call,
                                           @NonNull Response<TreeToMenuResponse> response) {
                        TreeToMenuResponse treeToMenuResponse = response.body();
                        if (treeToMenuResponse == null) {
                            return;
                        }
                        if (treeToMenuResponse.getCode() != 0) {
                            return;
                        }
                        ((MenuSelectorV2) menuCategorySelector).setMenuData(treeToMenuResponse.getMenuList());
                    }

                    @Override
                    public void onFailure(@NonNull Call<TreeToMenuResponse> call, @NonNull Throwable t) {
                        ToastUtils.showShort("");
                    }
                });
    }

    private void initTopPanel(View view) {
        // The sort container is hidden, and the selector click listener handles only the category
        // and date containers, so only those two filters can be opened.
        view.findViewById(R.id.sortContainer).setVisibility(View.GONE);

        topPanelContainer = view.findViewById(R.id.topContentContainer);

        // Labels follow the order of MenuHelper.getCustomerDataType, and the popup reports a
        // choice by its text.
        String[] dataTypeLabels = new String[MenuHelper.getCustomerDataType().size()];
        for (int i = 0; i < MenuHelper.getCustomerDataType().size(); i++) {
            Menu dataTypeMenu = MenuHelper.getCustomerDataType().get(i);
            dataTypeLabels[i] = dataTypeMenu.getText();
        }

        selectType = view.findViewById(R.id.selectType);
        // The popup attaches below selectType; SelectTypePopupCallback flips its arrow while the
        // popup is open.
        view.findViewById(R.id.selectType).setOnClickListener(v -> new XPopup.Builder(context)
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                .isCenterHorizontal(true)
                .offsetY(-2)
                .atView(v)
                .setPopupCallback(new SelectTypePopupCallback(this)).asAttachList(dataTypeLabels, new int[0],
                        (position, text) -> {
                            // The chosen entry is found again by label text, so when two entries
                            // share a label the last one sets data_type; the formatted value must
                            // parse as an integer.
                            for (Menu dataTypeMenu : MenuHelper.getCustomerDataType()) {
                                if (text.equals(dataTypeMenu.getText())) {
                                    data_type = Integer.valueOf(dataTypeMenu.getFormattedValue());
                                }
                            }
                            // A type change clears messageNo and the three filters and restarts
                            // from page 1 with the new data_type, keeping the search text.
                            messageNo = "";
                            refreshLayout.setRefreshFooter(new DefaultFooter(context));
                            resetGetData();
                            getOrders();
                            selectType.setText(text);
                        }).show());

        titleText = view.findViewById(R.id.viewTitle);

        cancelButton = view.findViewById(R.id.cancelButton);
        // Only switches the adapter out of edit mode; the header and panel changes live in the
        // onExitEditMode listener.
        cancelButton.setOnClickListener((v) -> hideBulkOperationPanel());

        finishButton = view.findViewById(R.id.backButton);
        finishButton.setOnClickListener((v) -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });

        insertNewOrder = view.findViewById(R.id.insertNewOrder);
        // Clearing the search text sends the box back to its idle look through afterTextChanged;
        // isLoaded and isStartDetail make the return resume reload the whole list.
        insertNewOrder.setOnClickListener((v) -> {
            inputSearchContent.setText("");
            isLoaded = true;
            isStartDetail = false;
            startActivity(new Intent(context, InsertFindShopActivity.class));
        });

        moreButton = view.findViewById(R.id.moreButton);
        // The more button stays hidden; both edit-mode listeners also keep it GONE.
        moreButton.setVisibility(View.GONE);
    }

    private void initSelectorPanel(View view) {
        selectorRootContainer = view.findViewById(R.id.selectorRootContainer);
        searchRootContainer = view.findViewById(R.id.searchRootContainer);
        selectorContentContainer = view.findViewById(R.id.selectorContentContainer);
        // A tap on the content area around an open menu closes it.
        selectorContentContainer.setOnClickListener((v) -> collapseSelectorPanel());

        ImageView searchButton = view.findViewById(R.id.searchButton);
        // Searching clears all filters and starts again from page 1 with the current text, then
        // resets the filter buttons and the second-level list of each selector.
        searchButton.setOnClickListener((v) -> {
            resetGetData();
            resetTextColor(functionDateButton, functionCategoryButton, functionSortButton);
            ((MenuSelectorV2) menuCategorySelector).goneSecondaryListView();
            ((MenuSelectorV2) menuDateSelector).goneSecondaryListView();
            ((MenuSelectorV2) menuSortSelector).goneSecondaryListView();
            // Status 1 is set whenever a fresh request starts; onGetOrdersSuccess later sets 0 for
            // a non-empty list and 2 for an empty one.
            ordersOfTransferAdapter.setStatus(1);
        });

        inputSearchContent = view.findViewById(R.id.inputSearchContent);
        inputSearchContent.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's search action does the same as the search button; returning true
            // consumes it, and any other action is left to the default handling.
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
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the search button, drops the search icon, uses 10dp padding
                // and start alignment; empty text restores the icon, 48dp side padding and
                // centered text.
                if (s.toString().length() > 0) {
                    searchButton.setVisibility(View.VISIBLE);
                    inputSearchContent.setCompoundDrawables(null, null, null, null);
                    inputSearchContent.setPadding(DPUtil.dip2px(context, 10), DPUtil.dip2px(context, 10),
                            DPUtil.dip2px(context, 10), DPUtil.dip2px(context, 10));
                    inputSearchContent.setTextAlignment(EditText.TEXT_ALIGNMENT_TEXT_START);
                } else {
                    searchButton.setVisibility(View.GONE);
                    inputSearchContent.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_search_order_list_disable), null, null, null);
                    inputSearchContent.setPadding(DPUtil.dip2px(context, 48), DPUtil.dip2px(context, 10),
                            DPUtil.dip2px(context, 48), DPUtil.dip2px(context, 10));
                    inputSearchContent.setTextAlignment(EditText.TEXT_ALIGNMENT_CENTER);
                    // toggleSoftInput flips the keyboard's current visibility rather than hiding
                    // it outright, and clearFocus then takes the cursor out of the box.
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(0, 0);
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

        // The sort container also gets the listener, but the switch in onSelectorClickListener has
        // no case for it, so its clicks do nothing.
        functionCategoryContainer.setOnClickListener(onSelectorClickListener);
        functionDateContainer.setOnClickListener(onSelectorClickListener);
        functionSortContainer.setOnClickListener(onSelectorClickListener);

        // The sort menus are copied into a new list before being handed to the selector.
        List<Menu> list = new ArrayList<>();
        list.addAll(MenuHelper.getOrdersOfTransferSortMenus());
        menuSortSelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuSortSelector).setMenuData(list);
        ((MenuSelectorV2) menuSortSelector).setOnResultListener(result -> {
            Logger.print("排序筛选：" + result);
            // The selector result is inserted unquoted as the rest of the array, so it must
            // already be valid JSON text; the filter then stays active, together with the other
            // filters, until resetGetData clears all of them.
            formattedSortMenu = "[\"order\"," + result + "]";
            collapseSelectorPanel();
            setTextColor(functionSortButton);
            ruleSearch();
        });
        menuCategorySelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuCategorySelector).setOnResultListener(result -> {
            Logger.print("分类筛选：" + result);
            setTextColor(functionCategoryButton);
            // Same pattern as the sort filter: store the fragment, close the panel, highlight the
            // button and re-query page 1 through ruleSearch.
            formattedCategoryMenu = "[\"cate\"," + result + "]";
            collapseSelectorPanel();
            ruleSearch();
        });
        menuDateSelector = new MenuSelectorV2(context);
        ((MenuSelectorV2) menuDateSelector).setOnResultListener((result) -> {
            Logger.print("时间筛选：" + result);
            formattedTimeMenu = "[\"time\"," + result + "]";
            collapseSelectorPanel();
            setTextColor(functionDateButton);
            ruleSearch();
        });
        ((MenuSelectorV2) menuDateSelector).setOnDateSelectorClickListener(new MenuSelectorV2.OnDateSelectorClickListener() {
            // These strings belong to the listener object and keep their values between openings
            // of the date menu; onToDateClick refuses to run until fromDateStr is set.
            String fromDateStr = "";
            String toDateStr = "";

            @Override
            public void onFromDateClick() {
                final DatePickerDialog dialog = new DatePickerDialog();
                dialog.setOnDateSelectedListener((year, month, day, timestamp) -> {
                    TextView textView = menuDateSelector.findViewById(R.id.fromDateButton);
                    fromDate = timestamp;
                    // Year, month and day are joined with dashes exactly as the picker reports
                    // them, without padding.
                    fromDateStr = String.format("%s-%s-%s", year, month, day);
                    if (textView != null) {
                        textView.setText(fromDateStr);
                    }
                });
                dialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
            }

            @Override
            public void onToDateClick() {
                if (TextUtils.isEmpty(fromDateStr)) {
                    Toaster.show("请先选择开始时间。");
                    return;
                }
                final DatePickerDialog dialog = new DatePickerDialog();
                dialog.setOnDateSelectedListener((year, month, day, timestamp) -> {
                    toDate = timestamp;
                    // An end date earlier than the start is rejected with a toast, and the label
                    // and toDateStr keep their previous values.
                    if (toDate < fromDate) {
                        Toaster.show("结束时间不能早于开始时间。");
                        return;
                    }
                    TextView textView = menuDateSelector.findViewById(R.id.toDateButton);
                    toDateStr = String.format("%s-%s-%s", year, month, day);
                    if (textView != null) {
                        textView.setText(toDateStr);
                    }
                });
                dialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
            }

            @Override
            public void onEnsureDateClick(String name) {
                // Unlike the other filters, the name is quoted here and the range travels as one
                // string, giving ["time","<name>", "<from>,<to>"]; an unset end date leaves
                // "<from>," with nothing after the comma.
                formattedTimeMenu = "[\"time\",\"" + name + "\", \"" + fromDateStr + "," + toDateStr + "\"]";
                Logger.print(formattedTimeMenu);
                collapseSelectorPanel();
                setTextColor(functionDateButton);
                ruleSearch();
            }
        });


    }

    /**
     * Resets all three arrows to point down, empties the container and sets lastShownSelector to
     * 0, so the next click on a container opens its menu.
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
     * Clicking the container that is already open closes it; clicking another one swaps its
     * selector into the shared container and turns its arrow up, while the other arrows are reset
     * to point down.
     */
    private View.OnClickListener onSelectorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.categoryContainer: {
                    if (view.getId() == lastShownSelector) {
                        functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                        selectorContentContainer.setVisibility(View.GONE);
                        lastShownSelector = 0;
                        selectorContentContainer.removeAllViews();
                    } else {
                        functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_up_order_list_selector), null);
                        selectorContentContainer.setVisibility(View.VISIBLE);
                        lastShownSelector = view.getId();
                        selectorContentContainer.removeAllViews();
                        // removeAllViews must come first because the container shows one menu at a
                        // time and a selector view cannot be added while it still has a parent.
                        selectorContentContainer.addView(menuCategorySelector);
                    }
                    functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                    functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                    break;
                }
                case R.id.dateContainer: {
                    if (view.getId() == lastShownSelector) {
                        functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                        selectorContentContainer.setVisibility(View.GONE);
                        lastShownSelector = 0;
                        selectorContentContainer.removeAllViews();
                    } else {
                        functionDateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_up_order_list_selector), null);
                        selectorContentContainer.setVisibility(View.VISIBLE);
                        lastShownSelector = view.getId();
                        selectorContentContainer.removeAllViews();
                        selectorContentContainer.addView(menuDateSelector);
                    }
                    functionCategoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                    functionSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_array_down_order_list_selector), null);
                    break;
                }
            }
        }
    };

    private void initOrderListView(View view) {
        orderListView = view.findViewById(R.id.ordersOfTransferListView);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.order_list_item_divider));
        orderListView.addItemDecoration(dividerItemDecoration);
        orderListView.setLayoutManager(new CustomLayoutManager(context));
        // The adapter shares orderOfTransfers, so every add, remove or set on that list is
        // followed by an adapter notification or status change.
        ordersOfTransferAdapter = new FindShopListAdapter(context, orderOfTransfers);
        ordersOfTransferAdapter.setActionListener(new FindShopListAdapter.ActionListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The detail screen opens 100 ms after the tap, reading the row inside the delayed
                // runnable; position, isStartDetail and isStartDelete make the return re-fetch
                // only this row.
                v.postDelayed(() -> {
                    FindshopListFragment.this.position = position;
                    isStartDetail = true;
                    isStartDelete = false;
                    Intent intent = new Intent(context, FindShopDetailActivity.class);
                    intent.putExtra("fs_no", orderOfTransfers.get(position).getFs_no());
                    intent.putExtra("edit",false);
                    startActivity(intent);
                    // Posts false on the "pool_start" LiveEventBus channel for whatever observes
                    // it.
                    LiveEventBus.get().with("pool_start", Boolean.class).post(false);
                }, 100);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }

            @Override
            public void onItemFunctionClick(View v, int position) {
                onFunctionClick(v, position);
            }

            @Override
            public void onMultipleResults(Set<Integer> positions) {

            }

            @Override
            public void onEnterEditMode() {
                // Entering edit mode hides navigation, the add button, the type label and the
                // search and filter rows, shows the title and cancel, and 100 ms later slides the
                // bulk panel up from one panel height below over 300 ms.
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
                        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                                Animation.RELATIVE_TO_SELF, 0);
                        translateAnimation.setDuration(300);
                        bulkOperationPanelContainer.setVisibility(View.VISIBLE);
                        bulkOperationPanelContainer.startAnimation(translateAnimation);
                    }, 100);
                }
            }

            @Override
            public void onExitEditMode() {
                // Leaving edit mode restores the header and the search and filter rows, and slides
                // the bulk panel down by its own height.
                if (bulkOperationPanelContainer != null) {
                    finishButton.setVisibility(View.VISIBLE);
                    insertNewOrder.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.GONE);
                    selectType.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.INVISIBLE);
                    cancelButton.setVisibility(View.GONE);
                    showSelectorPanel();
                    isEditMode = false;
                    bulkOperationPanelContainer.postDelayed(() -> {
                        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 1);
                        translateAnimation.setDuration(300);
                        bulkOperationPanelContainer.startAnimation(translateAnimation);
                        bulkOperationPanelContainer.setVisibility(View.GONE);
                    }, 100);
                }
            }
        });
        orderListView.setAdapter(ordersOfTransferAdapter);
        ordersOfTransferAdapter.setStatus(1);
        refreshLayout = view.findViewById(R.id.ordersOfTransferRefreshLayout);
        // Pull-to-refresh restarts at page 1 but keeps the filters and search text, unlike
        // resetGetData, and puts back the load-more footer.
        refreshLayout.setOnRefreshListener((refreshLayout1 -> {
            isLoadMore = false;
            pageNumber = 1;
            refreshLayout.setRefreshFooter(new DefaultFooter(context));
            getOrders();
        }));
        refreshLayout.setOnLoadMoreListener((refreshLayout -> {
            // NoMoreDataFooter is installed after an empty page; load-more then ends after 2000 ms
            // without sending a request until a refresh, type change or resume puts DefaultFooter
            // back.
            if (refreshLayout.getRefreshFooter() instanceof NoMoreDataFooter) {
                refreshLayout.finishLoadMore(2000);
                return;
            }
            // onGetOrdersFailure reads isLoadMore to take back this page increment when the
            // request fails.
            isLoadMore = true;
            pageNumber++;
            getOrders();
        }));
    }

    /**
     * The search and filter rows are always shown and hidden together.
     */
    private void showSelectorPanel() {
        selectorRootContainer.setVisibility(View.VISIBLE);
        searchRootContainer.setVisibility(View.VISIBLE);
    }

    private void hideSelectorPanel() {
        selectorRootContainer.setVisibility(View.GONE);
        searchRootContainer.setVisibility(View.GONE);
    }

    private void initBulkOperationPanel(View view) {
        bulkOperationPanelContainer = view.findViewById(R.id.bulkOperationRootContainer);
        bulkOperationPanelContainer.findViewById(R.id.pushToResPool).setOnClickListener((v) -> {
            // Selected positions are stored under keys 0..n-1 because pushToAgent and
            // deleteOrderMessages read the array by index; their order does not matter since
            // removal sorts them.
            SparseIntArray selectedPositions = new SparseIntArray();
            int index = 0;
            for (Integer selectedPosition : ordersOfTransferAdapter.getSelectedPositionSet()) {
                selectedPositions.put(index++, selectedPosition);
            }
            // An empty selection only shows a toast and stays in edit mode.
            if (selectedPositions.size() == 0) {
                Toaster.show("请先选择需要转交的订单.");
                return;
            }
            // The agent picker opens and edit mode ends straight away, before the transfer has
            // even been sent.
            pickAgent(selectedPositions);
            hideBulkOperationPanel();
        });
    }

    private void hideBulkOperationPanel() {
        ordersOfTransferAdapter.setEditMode(false);
    }

    private void onFunctionClick(View v, int position) {
        // Maps row buttons to actions; the delete path stores deletePosition before confirming so
        // a successful delete removes that row.
        switch (v.getId()) {
            case R.id.track:
                edit(position);
                break;
            case R.id.collect:
                deletePosition = position;
                confirmDelete(position);
                break;
            case R.id.more:
                more(position);
                break;
            case R.id.dispatch:
                dispatch(position);
                break;
            case R.id.createTrackingTask:
                createFutureTask(position);
                break;
            default:
                break;
        }
    }

    private void createFutureTask(int position){
        // Sets no return flags, so coming back takes the plain resume path.
        Intent intent = new Intent(context, FutureTaskActivity.class);
        intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
        intent.putExtra("shopTitle",orderOfTransfers.get(position).getShop().getShopTitle());
        startActivity(intent);
    }

    private void call(int position) {
        // ACTION_DIAL only opens the dialer with the client's number filled in.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + orderOfTransfers.get(position).getClient().getPhone()));
        startActivity(intent);
    }

    private void createFollowTask(int position) {
        // The return flags make onResume re-fetch only this row after the follow task screen
        // closes.
        this.position = position;
        isStartDetail = true;
        isStartDelete = false;
        Intent intent = new Intent(context, FollowTaskActivity.class);
        intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
        intent.putExtra("shopTitle",orderOfTransfers.get(position).getShop().getShopTitle());
        startActivity(intent);
    }

    private void createReceivable(int position) {
        // Requires a contract amount that is non-empty and neither the literal "null" nor exactly
        // "0"; for example "0.00" passes, because only the exact string "0" is rejected.
        if (!TextUtils.isEmpty(orderOfTransfers.get(position).getContract().getFormattedContractAmount()) && !orderOfTransfers.get(position).getContract().getFormattedContractAmount().equals("null") && !orderOfTransfers.get(position).getContract().getFormattedContractAmount().equals("0")) {
            this.position = position;
            isStartDetail = true;
            isStartDelete = false;
            Intent intent = new Intent(context, ReceivableActivity.class);
            intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
            intent.putExtra("formattedAmount", String.valueOf(orderOfTransfers.get(position).getContract().getCollectMoney()));
            intent.putExtra("formattedReceivedPayment", orderOfTransfers.get(position).getContractMoney().getReceiptMoney());
            intent.putExtra("formattedTotalDiscounts", orderOfTransfers.get(position).getContractMoney().getTotalReductionMoney());
            //总合同金额
            intent.putExtra("formattedContractAmount", orderOfTransfers.get(position).getContract().getFormattedContractAmount());
            //已收合同金额
            intent.putExtra("formattedPaidAmount", orderOfTransfers.get(position).getContract().getFormattedContractAmount());
            //贴单金额
            intent.putExtra("formattedDiscounts", orderOfTransfers.get(position).getContract().getFormattedContractAmount());
            //0新增收款
            intent.putExtra("instance", 0);
            startActivity(intent);
        } else {
            Toaster.show("该订单尚未签署合同，不能创建收款.");
        }
    }

    private void dispatch(int position) {
        // Both flags are set because dispatching may move the record away, so the return reloads
        // the whole list.
        deletePosition = position;
        isStartDetail = true;
        isStartDelete = true;
        Intent intent = new Intent(context, DispatchActivity.class);
        intent.putExtra("allot", orderOfTransfers.get(position).getMsg_type_allot());
        intent.putExtra("orderNumber", orderOfTransfers.get(position).getOrderNumber());
        startActivity(intent);
    }

    private void more(int position) {
        MoreOperationDialog moreOperationDialog = new MoreOperationDialog();
        // Every action that can remove the row sets deletePosition first; delivery wraps the
        // single row as {0: position} for the same pickAgent path the bulk panel uses.
        moreOperationDialog.setOnClickListener((id) -> {
            switch (id) {
                case R.id.functionEditButton:
                    edit(position);
                    break;
                case R.id.functionDeleteButton:
                    deletePosition = position;
                    confirmDelete(position);
                    break;
                case R.id.functionDeliverButton:
                    SparseIntArray positions = new SparseIntArray();
                    deletePosition = position;
                    positions.put(0, position);
                    pickAgent(positions);
                    break;
                case R.id.functionTypeConversionButton:
                    // Conversion leaves deletePosition unchanged because its success handler backs
                    // out of the screen instead of removing a row.
                    showConversionDialog(position);
                    break;
                case R.id.functionResPoolButton:
                    deletePosition = position;
                    confirmPushToResPool(position);
                    break;
                case R.id.functionSendBackButton:
                    deletePosition = position;
                    confirmPushBack(position);
                    break;
                default:
                    break;
            }
        });
        moreOperationDialog.show(getChildFragmentManager(), MoreOperationDialog.class.getSimpleName());
    }

    private void showConversionDialog(int position) {
        ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView textView) {
                textView.setText("确定转换类型吗?");
            }

            @Override
            public void onResult(boolean state) {
                if (state) {
                    typeConversion(position);
                }
            }
        });
        confirmationDialog.show(getChildFragmentManager(), "AA");
    }

    /**
     * Agents come from the presenter on the first resume; if none have arrived yet, the action is
     * dropped, deletePosition is cleared and a toast asks the user to wait.
     */
    private void pickAgent(SparseIntArray positions) {
        if (agents == null || agents.size() == 0) {
            deletePosition = -1;
            Toaster.show("正在获取相关职员.");
            return;
        }
        ContactPickerDialog contactPickerDialog = ContactPickerDialog.newInstance(agents);
        contactPickerDialog.setOnAgentSelectListener((agent) -> {
            pushToAgent(positions, agent);
        });
        contactPickerDialog.show(getChildFragmentManager(), ContactPickerDialog.class.getSimpleName());
    }

    /**
     * Builds {"message_no":["A","B"], "type":"user", "staff_number":"N"} from the rows at the
     * stored positions; the caller always supplies at least one entry, which deleteCharAt needs so
     * that it strips the trailing comma and not the opening bracket.
     */
    private void pushToAgent(SparseIntArray positions, Agent agent) {
        if (ordersOfTransferPresenter != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{\"message_no\":[");
            for (int i = 0; i < positions.size(); i++) {
                stringBuilder.append("\"").append(orderOfTransfers.get(positions.get(i)).getOrderNumber()).append("\",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append("], ");
            stringBuilder.append("\"type\":\"user\", ");
            stringBuilder.append("\"staff_number\":").append("\"").append(agent.getFormattedAgentNumber()).append("\"}");
            Logger.print(stringBuilder.toString());
            if (ordersOfTransferPresenter != null) {
                ordersOfTransferPresenter.pushTo(stringBuilder.toString());
            }
            // The dialog is created after the request is sent; on finish, a successful transfer
            // removes every transferred row.
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView loadingText) {
                    loadingText.setText("正在转交至负责人\"" + agent.getName() + "\"");
                }

                @Override
                public void onFinish() {
                    if (isResultOK) {
                        deleteOrderMessages(positions);
                        isResultOK = false;
                    }
                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    private void deleteOrderMessages(SparseIntArray positions) {
        if (positions != null && positions.size() > 0) {
            // Example: stored positions {0: 5, 1: 2, 2: 7} sort to [2, 5, 7] and are removed as 7,
            // 5, 2, so each index still points at its original row.
            int[] indexes = new int[positions.size()];
            for (int i = 0; i < positions.size(); i++) {
                indexes[i] = positions.get(i);
            }
            // remove from the highest index down so earlier removals don't shift the remaining ones
            Arrays.sort(indexes);
            for (int i = indexes.length - 1; i >= 0; i--) {
                int index = indexes[i];
                Logger.print(index + "要删除的下标");
                deleteOrderMessage(index);
            }
        }
    }

    /**
     * Single-index form used by deleteOrderMessages; it notifies the adapter in the same way as
     * the deletePosition variant.
     */
    private void deleteOrderMessage(int position) {
        try {
            orderOfTransfers.remove(position);
            ordersOfTransferAdapter.notifyItemRemoved(position);
            ordersOfTransferAdapter.notifyItemRangeChanged(position, ordersOfTransferAdapter.getItemCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void confirmPushBack(int position) {
        ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView textView) {
                // The title includes the order number so the user can check which record is being
                // sent back.
                textView.setText(String.format("确定要回退%s此订单至前负责人？", orderOfTransfers.get(position).getOrderNumber()));
            }

            @Override
            public void onResult(boolean state) {
                if (state) {
                    pushBack(position);
                }
            }
        });
        confirmationDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    private void pushBack(int position) {
        // Sends the order number as message_no; a successful result removes the deletePosition row
        // when the loading dialog finishes.
        if (ordersOfTransferPresenter != null) {
            Map<String, String> map = new HashMap<>();
            map.put("message_no", orderOfTransfers.get(position).getOrderNumber());
            ordersOfTransferPresenter.pushBask(map);
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView loadingText) {
                    loadingText.setText("正在回退订单.");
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
            public void onSetDialogTitle(TextView textView) {
                textView.setText(String.format("确定要把%s此订单转至资源池？", orderOfTransfers.get(position).getOrderNumber()));
            }

            @Override
            public void onResult(boolean state) {
                if (state) {
                    pushToResPool(position);
                }
            }
        });
        confirmationDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    /**
     * Its onFinish does nothing, because onTypeConversion leaves the screen on success.
     */
    private void typeConversion(int position) {
        if (ordersOfTransferPresenter != null) {
            String message = "{\"message_no\":\"" + orderOfTransfers.get(position).getOrderNumber() + "\"}";
            ordersOfTransferPresenter.conversion(message);
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView loadingText) {
                    loadingText.setText("正在类型转换");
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
            // Pushing to the pool reuses the transfer request with "type":"pool" and no staff
            // number; on success the deletePosition row is removed.
            String message = "{\"message_no\":[\"" + orderOfTransfers.get(position).getOrderNumber() + "\"], "
                    + "\"type\":\"pool\"}";
            ordersOfTransferPresenter.pushTo(message);
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView loadingText) {
                    loadingText.setText("正在转交至资源池.");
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

    /**
     * Deleting takes two confirmations: the yes/no dialog, then a DeleteDialog that also collects
     * the reason; delete runs only when both are confirmed.
     */
    private void confirmDelete(int position) {
        ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView textView) {
                textView.setText(String.format("确定要删除%s吗？", orderOfTransfers.get(position).getFs_no()));
            }

            @Override
            public void onResult(boolean state) {
                if (state) {
                    DeleteDialog deleteDialog = new DeleteDialog();
                    deleteDialog.setOnResultListener((confirmed, inputText) -> {
                        if (confirmed) {
                            delete(position, inputText);
                        }
                    });
                    deleteDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
                }
            }
        });
        confirmationDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    private void delete(int position, String inputText) {
        if (ordersOfTransferPresenter != null) {
            // JSONObject.quote wraps and escapes the free-text reason; fs_no is inserted between
            // quotes as it is.
            String message = "{\"fs_no\":\"" + orderOfTransfers.get(position).getFs_no() + "\",\"delete_reason\":" + JSONObject.quote(inputText) + "}";
            Log.e("删除找店数据内容-->", message);
            ordersOfTransferPresenter.delete(message);
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView loadingText) {
                    loadingText.setText("正在删除订单.");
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
        // Nothing happens before a presenter is set; otherwise the row is remembered for a
        // single-row refresh and the detail screen opens in edit mode.
        if (ordersOfTransferPresenter != null) {
            this.position = position;
            isStartDetail = true;
            isStartDelete = false;
            Intent intent = new Intent(context, FindShopDetailActivity.class);
            intent.putExtra("fs_no", orderOfTransfers.get(position).getFs_no());
            intent.putExtra("edit", true);
            startActivity(intent);
        }
    }

    private void getOneOrders(int position) {
        if (ordersOfTransferPresenter != null) {
            StringBuilder stringBuilder = new StringBuilder();
            // The body uses messageNo, which onResume has just set to this row's fs_no; position
            // goes along so the presenter can echo it back to onGetOneOrdersSuccess.
            stringBuilder.append("{\"fs_no\":\"").append(messageNo).append("\"}");
            Log.e("刷新单个-->", stringBuilder.toString());
            ordersOfTransferPresenter.getOneOrders(stringBuilder.toString(),position);
        }
    }

    /**
     * Example: page 2 with a category fragment C, a sort fragment S, no time filter, data_type 0
     * and search text ab gives
     * {"page":"2","page_size":"10","screening":[C,S],"DataPermId":"0","Search":"ab"}; commas go
     * only between non-empty fragments.
     */
    private void getOrders() {
        if (ordersOfTransferPresenter != null) {

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{\"page\":\"").append(pageNumber).append("\",");
            stringBuilder.append("\"page_size\":\"").append("10").append("\",");
            stringBuilder.append("\"screening\":[");
            if (!TextUtils.isEmpty(formattedCategoryMenu)) {
                stringBuilder.append(formattedCategoryMenu);
            }
            if (!TextUtils.isEmpty(formattedTimeMenu)) {
                if (!TextUtils.isEmpty(formattedCategoryMenu)) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(formattedTimeMenu);
            }
            if (!TextUtils.isEmpty(formattedSortMenu)) {
                if (!TextUtils.isEmpty(formattedCategoryMenu) || !TextUtils.isEmpty(formattedTimeMenu)) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(formattedSortMenu);
            }
            stringBuilder.append("]");
            stringBuilder.append(",");
            stringBuilder.append("\"DataPermId\":");
            stringBuilder.append("\"").append(data_type).append("\"");
            stringBuilder.append(",");
            stringBuilder.append("\"Search\":");
            stringBuilder.append(JSONObject.quote(inputSearchContent.getText().toString()));
            stringBuilder.append("}");
            Logger.print("找店拼接参数" + stringBuilder.toString());

            ordersOfTransferPresenter.getOrders(stringBuilder.toString());
            // During load-more the status is left unchanged, so the rows already shown stay
            // visible while the next page is fetched.
            if (!isLoadMore) {
                ordersOfTransferAdapter.setStatus(1);
            }
        }
    }

    @Override
    public void setPresenter(FindShopListPresenter presenter) {
        // The presenter-dependent methods do nothing until this has run.
        ordersOfTransferPresenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // The presenter can check this before calling back into a fragment that is no longer
        // attached.
        return isAdded();
    }

    @Override
    public void onGetOrdersSuccess(List<OrderOfTransfer> list) {
        if (!isLoaded) {
            isLoaded = true;
        }
        // Page 1 replaces the list, and later pages append to it.
        if (pageNumber == 1) {
            orderOfTransfers.clear();
        }
        // An empty page swaps in NoMoreDataFooter, which makes later load-more attempts stop
        // without a request.
        if (list.size() == 0) {
            refreshLayout.setRefreshFooter(new NoMoreDataFooter(context));
        }
        orderOfTransfers.addAll(list);
        // Status reflects the whole list, not the page: 2 when nothing has been loaded at all, 0
        // otherwise.
        if (orderOfTransfers.size() == 0) {
            ordersOfTransferAdapter.setStatus(2);
        }else{
            ordersOfTransferAdapter.setStatus(0);
        }
        // Whichever spinner is running is closed after a 500 ms delay.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(500);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        }
    }

    @Override
    public void onGetOrdersFailure(int errorCode, String errorMessage) {
        Toaster.show(errorMessage);
        if (refreshLayout.getState() == RefreshState.Loading) {
            // A failed load-more gives back its page; for example, a failure on page 3 leaves
            // pageNumber at 2, so the next load-more asks for page 3 again.
            if (isLoadMore && pageNumber > 1) {
                pageNumber--;
            }
            refreshLayout.finishLoadMore(false);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(false);
        }
        ordersOfTransferAdapter.setStatus(orderOfTransfers.size() == 0 ? 2 : 0);

        // When a loading dialog is open, the failure is treated as the end of that action and the
        // method returns before the errorCode check.
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
            return;
        }

        // Error code 2 broadcasts an app exit.
        if (errorCode == 2)
            ActivityManager.sendBroadCastExitApp();
    }

    @Override
    public void onPushToResult(int errorCode, String errorMessage) {
        Toaster.show(errorMessage);
        // isResultOK is set before the dialog is finished so its onFinish listener sees this
        // result.
        isResultOK = errorCode == 0;
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onTypeConversion(int errorCode, String errorMessage) {
        Toaster.show(errorMessage);
        // A successful conversion sends a back press to the host activity instead of changing the
        // list.
        if (errorCode == 0 && getActivity() != null) {
            getActivity().onBackPressed();
        }
        isResultOK = errorCode == 0;
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onPushBackResult(int errorCode, String errorMessage) {
        Toaster.show(errorMessage);
        isResultOK = errorCode == 0;
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onDeleteResult(int errorCode, String errorMessage) {
        Toaster.show(errorMessage);
        Log.e("删除找店数据-->", errorMessage);
        isResultOK = errorCode == 0;
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onGetAgentsSuccess(List<Agent> list) {
        Logger.print("获取职员" + list.size());
        // Appends to the list that pickAgent checks; the list is filled only here.
        agents.addAll(list);
    }

    @Override
    public void onGetAgentsFailure(int errorCode, String errorMessage) {
        // Logs how many agents are already held, which stays 0 when this is the first request.
        Logger.print("获取职员" + agents.size());
        Toaster.show(errorMessage);
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onGetOneOrdersSuccess(OrderOfTransfer element,int position) {
        // A position outside the current list drops the result and clears messageNo.
        if (position < 0 || position >= orderOfTransfers.size()) {
            messageNo = "";
            return;
        }
        String rowFsNo = orderOfTransfers.get(position).getFs_no();
        // The row is replaced only if both its fs_no and the returned fs_no match messageNo, so a
        // list reloaded or reordered in the meantime is not overwritten with the wrong record.
        if (rowFsNo.equals(element.getFs_no()) && rowFsNo.equals(messageNo)){
            orderOfTransfers.set(position, element);
            ordersOfTransferAdapter.notifyItemChanged(position);
        }
        messageNo = "";
    }

    /**
     * Clears all three filters and returns to page 1 while keeping the search text and data_type;
     * it is also used as the full reload after returning from other screens.
     */
    public void resetGetData() {
        isLoadMore = false;
        formattedCategoryMenu = "";
        formattedTimeMenu = "";
        formattedSortMenu = "";
        pageNumber = 1;
        getOrders();
    }

    private void ruleSearch() {
        // Sets the loading status itself, because getOrders skips that step when the previous
        // request was a load-more.
        ordersOfTransferAdapter.setStatus(1);
        pageNumber = 1;
        getOrders();
    }

    /**
     * Called on every resume; its body is empty.
     */
    private void selectTextSpring(){
    }
}
