/*
 * Shows one tab of receivable records as a table with a search box. The view first shows a loading
 * spinner. onResume then asks the presenter, registered as a lifecycle observer in onCreate, for
 * rows filtered by month, staff number, tab value and type. A non-empty result replaces the
 * spinner with the table layout, using three or four columns depending on the first row's hide_tc
 * flag, and tapping a row opens one of two transfer-detail screens. An empty result shows the
 * empty layout instead, and until a non-empty result arrives, each resume repeats the request.
 */
package nortalix.puxiansheng.com.statistics.receivable.view;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.blankj.utilcode.util.KeyboardUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.base.MySmartTable;
import nortalix.puxiansheng.com.entity.ContractOfTransfer;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.entity.Shop;
import nortalix.puxiansheng.com.entity.statistics.table.ReceivableTable;
import nortalix.puxiansheng.com.order.transfer.detail.view.OperationOfTransferDetailActivity;
import nortalix.puxiansheng.com.order.transfer.detail.view.OrderOfTransferDetailActivity;
import nortalix.puxiansheng.com.statistics.StatisticsContract;
import nortalix.puxiansheng.com.statistics.receivable.ReceivableStatisticsPresenter;
import nortalix.puxiansheng.com.widget.Toaster;

public class ReceivableStatisticsFragment extends BaseFragment implements StatisticsContract.IReceivableStatisticsView<ReceivableStatisticsPresenter> {
    /**
     * Tab value from the arguments, sent to the server as type_id.
     */
    private int instance;
    private String type;
    private String formattedMonth;
    private String agentNumber;

    /**
     * Set only after a result with rows, so empty or failed loads are retried on the next
     * onResume.
     */
    private boolean isLoaded = false;

    /**
     * Stays null until setPresenter runs; both the resume load and the search skip their request
     * while it is null.
     */
    private ReceivableStatisticsPresenter presenter;
    private MySmartTable<ReceivableTable> table;
    private LinearLayout rootView;

    /**
     * Last submitted search text; it starts empty, so the first load from onResume sends an empty
     * search.
     */
    private String searchContent = "";
    /**
     * Backing list handed to each new TableData; preView clears it before every rebuild.
     */
    private List<ReceivableTable> receivableData;

    public ReceivableStatisticsFragment() {
    }

    public static ReceivableStatisticsFragment newInstance() {
        return new ReceivableStatisticsFragment();
    }

    /**
     * Puts the filters in the arguments Bundle so they survive fragment recreation; onCreate reads
     * them back.
     */
    public static ReceivableStatisticsFragment newInstance(int instance, String type, String formattedMonth, String agentNumber) {
        ReceivableStatisticsFragment fragment = new ReceivableStatisticsFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("instance", instance);
        arguments.putString("type", type);
        arguments.putString("formattedMonth", formattedMonth);
        arguments.putString("agentNumber", agentNumber);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receivableData = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            instance = bundle.getInt("instance");
            type = bundle.getString("type");
            formattedMonth = bundle.getString("formattedMonth");
            agentNumber = bundle.getString("agentNumber");
        }

        // Requests go through the presenter field, which is only filled through setPresenter.
        getLifecycle().addObserver(new ReceivableStatisticsPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starts with the loading layout; preView and emptyView later swap the root's children in
        // place rather than inflating a new root.
        return inflater.inflate(R.layout.common_fragment_loading, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RotateLoading loading = view.findViewById(R.id.loading);
        loading.start();
        TextView statusView = view.findViewById(R.id.status);
        statusView.setText("正在获取详情.");
    }

    /**
     * Replaces the current contents with the table layout, then sets up columns, search and
     * styling. It runs on every non-empty result, including results of a search, so each call
     * starts from a fresh layout.
     */
    void preView(boolean hide_tc) {
        View view = getView();
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = ((ViewGroup) view);
                viewGroup.removeAllViews();
                viewGroup.addView(LayoutInflater.from(context).inflate(R.layout.st_receivable_fgmt, viewGroup, false));
            }

            int screenWidth = getResources().getDisplayMetrics().widthPixels;

            Column<String> dateColumn = new Column<>("日期", "date");
            Column<String> titleColumn = new Column<>("店铺名称", "title");
            Column<String> amountColumn = new Column<>("金额", "amount");
            Column<String> tcQrColumn = new Column<>("提成比例", "tcQr");
            if (hide_tc) {
                // Example: a 1080-pixel-wide screen gives each of the three columns a minimum of
                // 360 pixels.
                int columnWidth = screenWidth / 3;
                dateColumn.setMinWidth(columnWidth);
                titleColumn.setMinWidth(columnWidth);
                amountColumn.setMinWidth(columnWidth);
            } else {
                // The same screen gives 270 pixels each here; the commission column gets no
                // minimum width.
                int columnWidth = screenWidth / 4;
                dateColumn.setMinWidth(columnWidth);
                titleColumn.setMinWidth(columnWidth);
                amountColumn.setMinWidth(columnWidth);
            }
            EditText et_search = view.findViewById(R.id.et_search);
            // Only the IME search action is handled; other actions return false so the default
            // editor handling still runs.
            et_search.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchContent = et_search.getText().toString();
                    // An empty query sends no request, so clearing the box does not reload the
                    // unfiltered rows.
                    if (!TextUtils.isEmpty(searchContent)) {
                        if (presenter != null) {
                            /*刷新数据*/
                            Map<String, String> params = new HashMap<>();
                            params.put("month", formattedMonth);
                            params.put("staff_number", agentNumber);
                            params.put("type_id", String.valueOf(instance));
                            params.put("type_name", type);
                            params.put("search", searchContent);
                            presenter.getReceivableStatisticsData(params);
                        }
                    }
                    // The keyboard is hidden whether or not a request was sent.
                    KeyboardUtils.hideSoftInput(et_search);
                    return true;
                }
                return false;
            });

            // Clears the list before the new TableData is built, so a rebuilt table starts with no
            // rows; the caller then adds the new rows.
            receivableData.clear();
            @SuppressWarnings("unchecked") TableData<ReceivableTable> tableData;
            // The column set has to match hide_tc: the four-column widths above assume tcQr is
            // shown.
            if (hide_tc) {
                tableData = new TableData<>("", receivableData, dateColumn, titleColumn, amountColumn);
            } else {
                tableData = new TableData<>("", receivableData, dateColumn, titleColumn, amountColumn, tcQrColumn);
            }
            table = view.findViewById(R.id.table);
            table.setTableData(tableData);// 设置数据源
            table.getConfig().setShowTableTitle(false);// 关闭表格标题
            table.getConfig().setShowXSequence(false);// 关闭顶部序号行
            table.getConfig().setShowYSequence(false);// 关闭左侧序号列
            table.getConfig().setTableGridFormat(null);// 去掉网格线
            FontStyle fontStyle = new FontStyle();
            fontStyle.setTextColor(getResources().getColor(R.color.f9));
            table.getConfig().setColumnTitleStyle(fontStyle);
            table.getConfig().setVerticalPadding(26);
            table.getConfig().setColumnTitleVerticalPadding(26);
            table.setZoom(false);// 关闭缩放功能
            table.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {

                @Override
                public int getBackGroundColor(CellInfo cellInfo) {
                    // Row 0 is white, row 1 gray, row 2 white, giving alternating stripes.
                    if (cellInfo.row % 2 == 0) {//偶数行
                        return ContextCompat.getColor(context, R.color.white);
                    }
                    return ContextCompat.getColor(context, R.color.gray);//奇数行
                }

                @Override
                public void drawBackground(Canvas canvas, Rect rect, CellInfo cellInfo, Paint paint) {
                    super.drawBackground(canvas, rect, cellInfo, paint);
                }

                @Override
                public int getTextColor(CellInfo cellInfo) {
                    return ContextCompat.getColor(context, R.color.textDefault);
                }
            });
        }
    }

    @Override
    public void onResume() {//fragment监听回到前台事件
        super.onResume();
        // Each resume reloads until a load returns rows. The activity's pager resumes only the
        // visible page, so this fires when the tab is shown.
        if (!isLoaded) {
            if (presenter != null) {
                Map<String, String> params = new HashMap<>();
                params.put("month", formattedMonth);
                params.put("staff_number", agentNumber);
                params.put("type_id", String.valueOf(instance));
                params.put("type_name", type);
                params.put("search", searchContent);
                Log.e("退款明细参数", formattedMonth + "__" + agentNumber + "__" + instance + "___" + type + "___" + searchContent);
                presenter.getReceivableStatisticsData(params);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the table reference along with the fragment.
        table = null;
        super.onDestroy();
    }

    @Override
    public void setPresenter(ReceivableStatisticsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Counts as alive only while the fragment is attached to its activity.
        return isAdded();
    }

    /**
     * Replaces the root's children with the empty layout; if the root is not a ViewGroup, nothing
     * changes.
     */
    void emptyView() {
        View view = getView();
        if (view != null)
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = ((ViewGroup) view);
                viewGroup.removeAllViews();
                View childView = LayoutInflater.from(context).inflate(R.layout.layout_empty, viewGroup, false);
                viewGroup.addView(childView);
            }
    }

    @Override
    public void onGetReceivableStatisticsDataSuccess(List<ReceivableTable> models) {
        Log.e("StatisticsDataSuccess ", "receivableData = " + (models == null ? 0 : models.size()));
        // Null and empty lists both show the empty layout and leave isLoaded false.
        if (models == null || models.size() == 0) {
            emptyView();
        } else {
            // The first row's hide_tc decides the column set for the whole table. preView must run
            // before addData because it assigns table and its TableData.
            preView(models.get(0).isHide_tc());
            table.addData(models, false);
            // index is the row position used to read the matching entry from models. Each tap
            // builds a transfer order carrying the message number, shop title and signed money.
            table.getTableData().setOnItemClickListener((column, value, o, position, index) -> {
                OrderOfTransfer orderOfTransfer = new OrderOfTransfer();
                orderOfTransfer.setOrderNumber(models.get(index).getMessageNumber());
                Shop shop = new Shop();
                shop.setShopTitle(models.get(index).getTitle());
                orderOfTransfer.setShop(shop);
                ContractOfTransfer contract = new ContractOfTransfer();
                contract.setCollectMoney(models.get(index).getSignedMoney());
                orderOfTransfer.setContract(contract);
                // A jump value of ts opens the order detail screen. Any other value, including
                // null, opens the operation detail screen with s_id added.
                if ("ts".equals(models.get(index).getJump())) {
                    Intent intent = new Intent(context, OrderOfTransferDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("orderOfTransfer", orderOfTransfer);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Both branches post false on the pool_start event after starting the screen.
                    LiveEventBus.get().with("pool_start", Boolean.class).post(false);
                } else {
                    orderOfTransfer.setS_id(models.get(index).getS_id());
                    Intent intent = new Intent(context, OperationOfTransferDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("orderOfTransfer", orderOfTransfer);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    LiveEventBus.get().with("pool_start", Boolean.class).post(false);
                }
            });
            table.invalidate();
            isLoaded = true;
        }
    }

    @Override
    public void onGetReceivableStatisticsDataFailure(int resultCode, String errorMsg) {
        Toaster.show(errorMsg);
        // Result code 2 also broadcasts an app exit through ActivityManager; any other code only
        // shows the message. isLoaded stays false either way, so the next resume retries.
        if (resultCode == 2) {
            ActivityManager.sendBroadCastExitApp();
        }
    }
}
