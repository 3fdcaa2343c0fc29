/*
 * Shows one branch's staff achievement table for a chosen month, with two totals above it and a
 * tip bubble on the last column. onViewCreated sets up the table, date picker and refresh layout
 * and registers a FilialePresenter as lifecycle observer, which fills the presenter field via
 * setPresenter. getFilialeData sends page, month and branch to the presenter. Results come back
 * through setFilialeData, which replaces or appends rows and recomputes totals, or through
 * setFilialeFailMsg. The branch is the agent's own on the home screen, otherwise one taken from a
 * sticky LiveEventBus event.
 */
package nortalix.puxiansheng.com.statistics.achieving_filiale.view;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.tip.MultiLineBubbleTip;
import com.bin.david.form.data.style.FontStyle;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.base.MySmartTable;
import nortalix.puxiansheng.com.base.http.UriSet;
import nortalix.puxiansheng.com.entity.statistics.table.AchievingRateItem;
import nortalix.puxiansheng.com.entity.statistics.table.base.Field;
import nortalix.puxiansheng.com.entity.statistics.table.filiale.FilialeRateItem;
import nortalix.puxiansheng.com.entity.statistics.table.per.Percent;
import nortalix.puxiansheng.com.statistics.achieving_filiale.FilialePresenter;
import nortalix.puxiansheng.com.statistics.achieving_filiale.V2IFilialeContract;
import nortalix.puxiansheng.com.statistics.home.view.custom.CirclePercentageView;
import nortalix.puxiansheng.com.statistics.perf_psl.view.PerformanceStatisticsActivity;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

public class FilialeRataFragment extends BaseFragment implements V2IFilialeContract.IFilialeRataView<FilialePresenter> {

    /**
     * Branch received from the sticky event; while null, requests use the agent's own branch id.
     */
    AchievingRateItem item;
    FilialePresenter presenter;
    /**
     * Rows in the same order as the table, so a row index from the click listener or a tip
     * position maps straight back to its item.
     */
    List<FilialeRateItem> rateItemList;
    CirclePercentageView circlePercentageView;
    TextView titleText;
    TextView textView;
    TextView textView2;
    /**
     * When true, the title shows the agent's position and data loads at once instead of waiting
     * for the sticky branch event.
     */
    private boolean isHome;
    SmartRefreshLayout refreshLayout;
    MySmartTable<FilialeRateItem> table;
    private String formattedMonth = "";
    /**
     * Shared instance handed out by getInstance and cleared in onDestroy.
     */
    private static FilialeRataFragment instance;
    /**
     * page starts at 1 and goes back to 1 on pull-to-refresh; limit is sent as page_size, so 100
     * rows are requested per page.
     */
    int page = 1, limit = 100;
    boolean isFister = true;

    /**
     * Returns the existing instance when there is one, so the arguments only take effect on the
     * first call after onDestroy cleared it. For example, a later call with isHome true still
     * returns the fragment built with isHome false.
     */
    public static FilialeRataFragment getInstance(String formattedMonth, boolean isHome) {

        if (instance == null) {

            instance = new FilialeRataFragment();
            Bundle bundle = new Bundle();
            bundle.putString("formattedMonth", formattedMonth);
            bundle.putBoolean("isHome", isHome);
            instance.setArguments(bundle);

        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference lets the next getInstance call build a fresh fragment with
        // new arguments.
        if (instance != null)
            instance = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read once here; an empty or null month is filled in with the current month in
            // onViewCreated.
            formattedMonth = bundle.getString("formattedMonth");
            isHome = bundle.getBoolean("isHome");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.st_f_rate_fgmt, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back closes the whole host activity, not just this fragment.
        view.findViewById(R.id.backView).setOnClickListener((v -> {
            activity.finish();
        }));
        circlePercentageView = view.findViewById(R.id.circlePercentageView);
        titleText = view.findViewById(R.id.tpl_txt_content);
        TextView textViewState = view.findViewById(R.id.textViewState);
        // For role 1 a status view is set up and the back button is hidden but keeps its space.
        if (UriSet.ROLE == 1) {
            initStatusView(textViewState);
            view.findViewById(R.id.backView).setVisibility(View.INVISIBLE);
        }

        TextView datePicker = view.findViewById(R.id.datePicker);
        table = view.findViewById(R.id.table);
        textView = view.findViewById(R.id.textView);
        textView2 = view.findViewById(R.id.textView2);
        rateItemList = new ArrayList<>();

        // Adding the observer to an already created fragment makes the presenter's onCreate run
        // right away, which calls setPresenter; the presenter field is filled through that
        // callback, not by this local variable.
        FilialePresenter presenter = new FilialePresenter(this);
        getLifecycle().addObserver(presenter);

        datePicker.setOnClickListener((v) -> {
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(1);
            datePickerDialog.setOnDateSelectedListener((year, month, day, pickerView) -> {
                String monthText = String.valueOf(month);
                // Zero-pads single-digit months: month 7 becomes "07". The next line prefixes it
                // with the year and a dash, giving the same yyyy-MM form as the default month
                // below.
                formattedMonth = month < 10 ? String.format("0%s", month) : monthText;
                formattedMonth = String.format("%s-%s", year, formattedMonth);
                datePicker.setText(formattedMonth);
                // Reloads using the picked month and the current page number.
                getFilialeData();
            });
            datePickerDialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
        });


        // Hides the table title and both sequence headers, and turns zoom off, so only column
        // titles and cells are drawn.
        table.getConfig().setShowTableTitle(false);
        table.getConfig().setShowXSequence(false);
        table.getConfig().setShowYSequence(false);
        table.getConfig().setTableGridFormat(null);
        FontStyle fontStyle = new FontStyle();
        fontStyle.setTextColor(getResources().getColor(R.color.f9));
        table.getConfig().setColumnTitleStyle(fontStyle);
        table.getConfig().setVerticalPadding(26);
        table.getConfig().setColumnTitleVerticalPadding(26);
        table.setZoom(false);

        //表格背景色设置
        table.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Alternates backgrounds by row: even rows (0, 2, …) are gray and odd rows white,
                // while every content cell uses the default text color.
                if (cellInfo.row % 2 == 0) {
                    return ContextCompat.getColor(context, R.color.gray);
                } else {
                    return ContextCompat.getColor(context, R.color.white);
                }
            }

            @Override
            public void drawBackground(Canvas c, Rect rect, CellInfo cellInfo, Paint paint) {
                super.drawBackground(c, rect, cellInfo, paint);
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                return ContextCompat.getColor(context, R.color.textDefault);
            }
        });

        // Falls back to the current month in yyyy-MM form when the arguments supplied none.
        if (TextUtils.isEmpty(formattedMonth)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            formattedMonth = dateFormat.format(new Date(System.currentTimeMillis()));
        }
        datePicker.setText(formattedMonth);
        //设置气泡
        FontStyle tipStyle = new FontStyle();
        tipStyle.setTextColor(context.getResources().getColor(android.R.color.white));
        final MultiLineBubbleTip<Column> cellTip = new MultiLineBubbleTip<Column>(context, R.mipmap.round_rect, R.mipmap.triangle, tipStyle) {
            //判断显示气泡的位置是不是最后一列
            @Override
            public boolean isShowTip (Column column, int position){

                // Only the last column shows the bubble; the Column object is compared by identity
                // with the table's last column.
                return column == table.getTableData().getColumns().get(table.getTableData().getColumns().size() - 1);
            }

            @Override
            public String[] format (Column column, int position){

                // position indexes rateItemList, so that list must stay in table row order. The
                // bubble lists staff number, work status, hire date and performance level.
                return new String[]{String.format("员工工号：%s", rateItemList.get(position)
                        .getStaffNumber()), String.format("在职状态：%s", rateItemList.get(position)
                        .getStaff_work_status()), String.format("入职日期：%s", rateItemList.get(position)
                        .getStaff_hiredate()), String.format("业绩级别：%s", rateItemList.get(position)
                        .getLevel_name())};
            }

        };
        cellTip.setPadding(30);
        table.getProvider().setTip(cellTip);

        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh always returns to page 1, so setFilialeData replaces the rows instead of
        // appending.
        refreshLayout.setOnRefreshListener((r) -> {

            page = 1;
            getFilialeData();
        });
        // Load-more is turned off, so the listener below that advances page and fetches the next
        // page does not fire unless it is enabled again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener((r) -> {

            page++;
            getFilialeData();
        });

        // Detail mode loads only once the sticky branch event arrives; home mode loads immediately
        // for the agent's own branch.
        if (!isHome)
            registerLiveData();
        else {
            titleText.setText(AppConfig.getAgent().getPosition());
            getFilialeData();
        }


    }

    private void registerLiveData() {

        // Sticky observation delivers the last branch posted, even one posted before this fragment
        // registered. Each later post sets the title and reloads.
        LiveEventBus.get().with("stick_branch", AchievingRateItem.class).observeSticky(this, (item) -> {
            this.item = item;
            titleText.setText(String.format("%s分公司业绩", item.getFiliale()));
            getFilialeData();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getFilialeData() {

        // Requests made before setPresenter has run are dropped without notice.
        if (presenter == null)
            return;

        // With no branch from the event bus, the agent's own branch id is sent; otherwise the
        // event's branch id. The page, page_size and month keys are the same in both cases.
        if (item == null) {

            Map<String, String> map = new HashMap<>();
            map.put("page", String.valueOf(page));
            map.put("page_size", String.valueOf(limit));
            map.put("month", formattedMonth);
            map.put("branch", String.valueOf(AppConfig.getAgent().getBranchId()));
            presenter.getFilialeStatisticsContract(map);

        } else {

            Map<String, String> map = new HashMap<>();
            map.put("page", String.valueOf(page));
            map.put("page_size", String.valueOf(limit));
            map.put("month", formattedMonth);
            map.put("branch", String.valueOf(item.getBranchId()));
            presenter.getFilialeStatisticsContract(map);
        }


    }

    @Override
    public void setFilialeData(List<FilialeRateItem> list, List<Field> fieldList, Percent per) {

        Log.d("FilialeRataFragment", "fieldList = " + fieldList.toString());
        // An empty first page empties the table and totals, finishes the refresh and returns here.
        // The click listener stays as it was.
        if (list.size() == 0 && page == 1) {
            getView();
            rateItemList.clear();
            // The table has no table data until the first setData, so the clearing step is skipped
            // if no rows were ever shown.
            if (table.getTableData() != null) {
                table.getTableData().getT().clear();
                table.notifyDataChanged();
            }
            textView.setText(FilialeRataFragment.formatString(0));
            textView2.setText(FilialeRataFragment.formatString(0));
            if (refreshLayout.getState() == RefreshState.Refreshing)
                refreshLayout.finishRefresh(500);
            return;
        } else if (fieldList.size() > 0 && list.size() != 0 && page == 1) {

            rateItemList.clear();
            rateItemList.addAll(list);

            int PerReceiptTotal = 0;
            int CheckRateTotal = 0;
            switchLayout(0, table);

            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.8f);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2A2A2A"));
            for (FilialeRateItem item :
                    list) {
                // Amounts arrive as strings with thousands separators, which are removed before
                // parsing, so "12,345" adds 12345. The totals are int sums worked out only here,
                // from page 1.
                String PerReceipt = item.getPerReceipt().replace(",", "");
                PerReceiptTotal += Integer.parseInt(PerReceipt);
                String CheckRate = item.getCheckRate().replace(",", "");
                CheckRateTotal += Integer.parseInt(CheckRate);
            }
            // formatString puts the separators back, so 12345 shows as "12,345".
            textView.setText(FilialeRataFragment.formatString(PerReceiptTotal));
            textView2.setText(FilialeRataFragment.formatString(CheckRateTotal));
            table.setData(list);
            table.invalidate();
        } else if (list.size() != 0 && page != 1) {

            // Continues ranking after the last shown row. If that rank is "100", the appended rows
            // become 101, 102 and so on, replacing the ranks from 1 that the presenter gave them.
            int rankIndex = Integer.valueOf(rateItemList.get(rateItemList.size() - 1).getRank()) + 1;

            for (FilialeRateItem item :
                    list) {
                item.setRank(String.valueOf(rankIndex));
                rankIndex++;
            }
            table.addData(list, true);
            rateItemList.addAll(list);
            table.invalidate();

        } else if (list.size() == 0 && page != 1) {
            // An empty later page swaps in the no-more-data footer instead of changing the rows.
            refreshLayout.setRefreshFooter(new NoMoreDataFooter(context));
        }

        // Every case that reaches here ends whichever of load-more or refresh is active, after a
        // 500 ms delay.
        if (refreshLayout.getState() == RefreshState.Loading)
            refreshLayout.finishLoadMore(500);
        if (refreshLayout.getState() == RefreshState.Refreshing)
            refreshLayout.finishRefresh(500);

        // Set again after each response. A click on any column but the last opens
        // PerformanceStatisticsActivity for the same month; the last column is left to the tip
        // bubble.
        table.getTableData().setOnItemClickListener((column, value, t, columnIndex, rowIndex) -> {
            if (columnIndex != table.getTableData().getColumns().size() - 1) {
                Intent intent = new Intent(context, PerformanceStatisticsActivity.class);
                intent.putExtra("formattedMonth", formattedMonth);
                context.startActivity(intent);

                // The intent carries only the month; the clicked row travels on the stick_userid
                // channel, looked up in rateItemList by rowIndex.
                LiveEventBus.get().with("stick_userid", FilialeRateItem.class).post(rateItemList.get(rowIndex));
            }
        });
    }

    @Override
    public void setFilialeFailMsg(int msgId, String msg) {
        Toaster.show(msg);
        // Message id 2 also sends the app-wide exit broadcast after the toast.
        if (msgId == 2) {
            ActivityManager.sendBroadCastExitApp();
        }
    }

    @Override
    public void setPresenter(FilialePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Alive means attached to an activity; the presenter skips view updates while this is
        // false.
        return this.isAdded();
    }

    /**
     * Formats whole numbers with grouping in the default locale: with a comma separator, 1234567
     * gives "1,234,567" and 0 gives "0".
     */
    public static String formatString(int value) {
        String res = "";
        DecimalFormat df = new DecimalFormat("#,###");
        res = df.format(value);
        return res;
    }
}
