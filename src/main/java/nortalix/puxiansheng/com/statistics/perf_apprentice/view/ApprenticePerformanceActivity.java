/*
 * Shows one month's apprentice performance for an agent in a sideways-scrolling table. The month
 * and agent name come from the launching intent. On each resume, until rows have loaded, they are
 * sent as month and staff_number queries through the presenter held in the presenter field.
 * Success appends the rows to the table and marks the screen loaded. Failure shows the server
 * message, and code 2 also broadcasts an app exit.
 */
package nortalix.puxiansheng.com.statistics.perf_apprentice.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.MySmartTable;
import nortalix.puxiansheng.com.entity.statistics.ApprenticePerfItem;
import nortalix.puxiansheng.com.statistics.StatisticsContract;
import nortalix.puxiansheng.com.statistics.perf_apprentice.ApprenticePerformancePresenter;
import nortalix.puxiansheng.com.widget.Toaster;

public class ApprenticePerformanceActivity extends BaseActivity implements StatisticsContract.IApprenticePerformanceView<ApprenticePerformancePresenter> {

    // -----------------------------------
    // init datas
    // -----------------------------------
    private List<ApprenticePerfItem> items;
    /**
     * Null until setPresenter is called; while it is null getApprenticePerformanceData sends
     * nothing.
     */
    private ApprenticePerformancePresenter presenter;
    /**
     * Taken as-is from the intent extras and sent as the month and staff_number queries; either
     * can be null if the extra is absent.
     */
    private String formattedMonth;
    private String agentName;
    /**
     * Set only after a non-empty success, so an empty or failed result lets the next resume
     * request again.
     */
    private boolean isLoaded = false;
    // -----------------------------------
    // init start
    // -----------------------------------
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.st_perf_apprentice_acvt);
        // init runs before the presenter is created, so the items list and table exist before it
        // is attached and can deliver results.
        init();
        // The new presenter is not stored here; the field only holds the instance passed to
        // setPresenter.
        getLifecycle().addObserver(new ApprenticePerformancePresenter(this));
    }

    private void init() {
        initData();
        initView();
    }

    private void initData() {
        // The table data in initView is built on this list, so it must exist before initView runs.
        items = new ArrayList<>();
        formattedMonth = getIntent().getStringExtra("formattedMonth");
        agentName = getIntent().getStringExtra("agentName");
    }
    // -----------------------------------
    // init end
    // -----------------------------------

    // -----------------------------------
    // view start
    // -----------------------------------
    private MySmartTable<ApprenticePerfItem> smartTable;

    private void initView() {
        findViewById(R.id.navigate_back_layout).setOnClickListener(v -> {
            finish();
        });
        smartTable = findViewById(R.id.table);

        // Each of the six columns gets at least a sixth of the screen width, e.g. 180 px on a 1080
        // px-wide screen, so together they fill at least one screen.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The second argument is the ApprenticePerfItem field each cell reads; the header text is
        // the first.
        final Column<String> rankingColumn = new Column<>("排名", "ranking");
        rankingColumn.setMinWidth(screenWidth / 6);
        // Rank and name are fixed so they stay visible while the money columns scroll.
        rankingColumn.setFixed(true);
        final Column<String> nameColumn = new Column<>("姓名", "name");
        nameColumn.setMinWidth(screenWidth / 6);
        nameColumn.setFixed(true);
        final Column<String> perfColumn = new Column<>("核算业绩", "formattedPerf");
        perfColumn.setMinWidth(screenWidth / 6);
        final Column<String> prMoneyColumn = new Column<>("佣金业绩", "formattedPrMoney");
        prMoneyColumn.setMinWidth(screenWidth / 6);
        final Column<String> rateColumn = new Column<>("提成比例", "formattedRate");
        rateColumn.setMinWidth(screenWidth / 6);
        final Column<String> brokerageColumn = new Column<>("提成", "formattedBrokerage");
        brokerageColumn.setMinWidth(screenWidth / 6);

        // Column order here is display order on screen, which is not the order the converter sets
        // the fields.
        TableData<ApprenticePerfItem> tableData = new TableData<>("", items, rankingColumn, nameColumn, perfColumn, prMoneyColumn, rateColumn, brokerageColumn);
        smartTable = findViewById(R.id.table);
        smartTable.setTableData(tableData);
        // Table title, row and column sequence headers and grid lines are all switched off,
        // leaving column titles and striped cells.
        smartTable.getConfig().setShowTableTitle(false);
        smartTable.getConfig().setShowXSequence(false);
        smartTable.getConfig().setShowYSequence(false);
        smartTable.getConfig().setTableGridFormat(null);
        FontStyle fontStyle = new FontStyle();
        fontStyle.setTextColor(getResources().getColor(R.color.f9));
        smartTable.getConfig().setColumnTitleStyle(fontStyle);
        smartTable.getConfig().setVerticalPadding(26);
        smartTable.getConfig().setColumnTitleVerticalPadding(26);
        smartTable.setZoom(false);
        smartTable.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Rows alternate by index: row 0 white, row 1 gray, row 2 white again.
                if (cellInfo.row % 2 == 0){
                    return ContextCompat.getColor(ApprenticePerformanceActivity.this, R.color.white);
                }else {
                    return ContextCompat.getColor(ApprenticePerformanceActivity.this, R.color.gray);
                }
            }

            @Override
            public void drawBackground(Canvas c, Rect rect, CellInfo cellInfo, Paint paint) {
                super.drawBackground(c, rect, cellInfo, paint);
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                // Every content cell uses the same text color, whatever its row.
                return ContextCompat.getColor(ApprenticePerformanceActivity.this, R.color.textDefault);
            }
        });
    }
    // -----------------------------------
    // view end
    // -----------------------------------

    // -----------------------------------
    // onResume start
    // -----------------------------------


    @Override
    protected void onResume() {
        super.onResume();
        // Retries on every return to the screen until a non-empty result arrives.
        if (!isLoaded) getApprenticePerformanceData();
    }
    // -----------------------------------
    // onResume end
    // -----------------------------------

    // -----------------------------------
    // get apprentice performance data start
    // -----------------------------------
    private void getApprenticePerformanceData() {
        // Without a presenter the call does nothing, and since isLoaded stays false the next
        // onResume tries again.
        if (presenter != null) {
            final Map<String, String> querys = new HashMap<>();
            querys.put("month", formattedMonth);
            querys.put("staff_number", agentName);
            presenter.getApprenticePerformanceData(querys);
        }
    }
    // -----------------------------------
    // get apprentice performance data end
    // -----------------------------------



    // -----------------------------------
    // callback start
    // -----------------------------------
    @Override
    public void setPresenter(ApprenticePerformancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // The view counts as alive only in the RESUMED state, so it reports false once paused.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    @Override
    public void onGetApprenticePerformanceDataSuccess(List<ApprenticePerfItem> items) {
        // An empty list shows a notice and returns early, leaving isLoaded false; items is
        // dereferenced directly, so a null list would throw.
        if (items.size() == 0) {
            Toaster.show("暂无数据.");
            return;
        }
        // Rows go into the table built in initView, then the view is redrawn.
        smartTable.addData(items, true);
        smartTable.invalidate();
        isLoaded = true;
    }

    @Override
    public void onGetApprenticePerformanceDataFailure(int code, String msg) {
        Toaster.show(msg);
        // Code 2 triggers an app-wide exit broadcast in addition to the message.
        if (code == 2) ActivityManager.sendBroadCastExitApp();
    }
    // -----------------------------------
    // callback end
    // -----------------------------------
}
