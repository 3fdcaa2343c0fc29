/*
 * Shows one staff member's monthly performance: three three-column grids of performance items, a
 * circular completion gauge, target and result text, and a month picker. The month in
 * formattedMonth and the staff number in number are the shared query state. The picker,
 * pull-to-refresh and onResume all send that state to the presenter through
 * getPersonalPerformanceStatistics, and the presenter answers through the success or failure
 * callback. Outside the home page, number is replaced by a staff member picked elsewhere,
 * delivered by a sticky bus event. Tapping a grid cell opens a detail screen that gets the same
 * month and staff number.
 */
package nortalix.puxiansheng.com.statistics.perf_psl.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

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
import nortalix.puxiansheng.com.entity.statistics.PersonalPerfStatisticsItem;
import nortalix.puxiansheng.com.entity.statistics.StatisticsItem;
import nortalix.puxiansheng.com.entity.statistics.table.filiale.FilialeRateItem;
import nortalix.puxiansheng.com.statistics.StatisticsContract;
import nortalix.puxiansheng.com.statistics.home.view.custom.CirclePercentageView;
import nortalix.puxiansheng.com.statistics.perf_apprentice.view.ApprenticePerformanceActivity;
import nortalix.puxiansheng.com.statistics.perf_psl.PersonalPerformanceStatisticsPresenter;
import nortalix.puxiansheng.com.statistics.perf_psl.adapter.PersonalPerformanceListAdapter;
import nortalix.puxiansheng.com.statistics.receivable.view.ReceivableStatisticsActivity;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;

/**
 * PSL统计界面
 */
public class V2PersonalPerformanceStatisticsFragment extends BaseFragment implements StatisticsContract.IPersonalPerformanceStatisticsView<PersonalPerformanceStatisticsPresenter> {

    /**
     * Cached instance handed out by newInstance; onDestroy sets it back to null so the next
     * newInstance call builds a fresh fragment.
     */
    private static V2PersonalPerformanceStatisticsFragment mInstance;

    /**
     * Stays null until setPresenter runs; until then getPersonalPerformanceStatistics sends no
     * request.
     */
    private PersonalPerformanceStatisticsPresenter mPresenter;

    /**
     * Read from the "isHome" argument in onCreate; when false, onViewCreated subscribes to the
     * staff-selection event.
     */
    private Boolean isHome;

    private SmartRefreshLayout mRefreshLayout;

    /**
     * Query month in "yyyy-MM" form, sent as "month" and passed to every detail screen.
     */
    private String formattedMonth;

    //当前总业绩
    private RecyclerView mCurrentPerformanceListView;
    private PersonalPerformanceListAdapter mCurrentPerformanceListAdapter;
    /**
     * Backing list given to the adapter; success results are copied into it in place, so the
     * adapter and this list stay the same object.
     */
    private List<PersonalPerfStatisticsItem> mCurrentPerformanceListDataList;
    private TextView dispatchTitle;

    //无上家业绩
    private RecyclerView mNonePerformanceListView;
    private PersonalPerformanceListAdapter mNonePerformanceListAdapter;
    private List<PersonalPerfStatisticsItem> mNonePerformanceListDataList;
    private TextView privateTitle;

    //徒弟业绩
    private PersonalPerformanceListAdapter mRefundPerformanceListAdapter;
    private List<PersonalPerfStatisticsItem> mRefundPerformanceListDataList;
    RecyclerView refundListView;
    private TextView apprenticeTitle;


    private CirclePercentageView percentageView;
    private TextView targetTitle;
    private TextView resultTitle;


    private TextView titleBarTv;

    /**
     * Staff number sent as "staff_number"; set to the logged-in agent's number in onViewCreated
     * and possibly overwritten by the bus event.
     */
    private String number = "";

    /**
     * @param isHome 是否来自首页
     * @return V2PersonalPerformanceStatisticsFragment
     */
    public static V2PersonalPerformanceStatisticsFragment newInstance(boolean isHome){
        // Only the first call's isHome is stored; later calls return the cached fragment and
        // ignore their argument until onDestroy clears it.
        if(mInstance == null){
            mInstance = new V2PersonalPerformanceStatisticsFragment();
            final Bundle args = new Bundle();
            args.putBoolean("isHome", isHome);
            mInstance.setArguments(args);
        }
        return mInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInstance != null) {
            mInstance = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            isHome = arguments.getBoolean("isHome", false);
        }
        // The lists are created before onViewCreated so the adapters can be built on them.
        mCurrentPerformanceListDataList = new ArrayList<>();
        mNonePerformanceListDataList = new ArrayList<>();
        mRefundPerformanceListDataList = new ArrayList<>();
        // The presenter is built with this view and observes the fragment lifecycle; mPresenter
        // itself is only filled when setPresenter is called.
        getLifecycle().addObserver(new PersonalPerformanceStatisticsPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics_performance_fragment_personal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The back button is wired to finish the host activity but is then made invisible.
        super.onViewCreated(view, savedInstanceState);
        //返回
        view.findViewById(R.id.v2ToolbarBack).setOnClickListener(v-> activity.finish());
        //状态栏高度填充
        initStatusView((TextView) view.findViewById(R.id.textViewState));
        //隐藏返回按钮
        view.findViewById(R.id.v2ToolbarBack).setVisibility(View.INVISIBLE);
        titleBarTv = view.findViewById(R.id.titleBarTv);

        percentageView = view.findViewById(R.id.circlePercentageView);
        targetTitle = view.findViewById(R.id.targetTitle);
        resultTitle = view.findViewById(R.id.resultTitle);
        dispatchTitle = view.findViewById(R.id.dispatchTitle);
        privateTitle = view.findViewById(R.id.privateTitle);
        apprenticeTitle = view.findViewById(R.id.apprenticeTitle);
        // Default query target is the logged-in agent until a bus event replaces it.
        number = AppConfig.getAgent().getFormattedAgentNumber();
        final TextView datePicker = view.findViewById(R.id.datePicker);
        datePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(1);
                // Builds the month string: monthOfYear 3 fails nothing but is below 10, so it
                // becomes "03" and formattedMonth becomes "<year>-03"; 11 stays "11".
                datePickerDialog.setOnDateSelectedListener((year, monthOfYear, dayOfMonth, type) -> {
                    String monthText = String.valueOf(monthOfYear);
                    if (monthOfYear < 10) {
                        monthText = String.format("0%s", monthOfYear);
                    }
                    formattedMonth = String.format("%s-%s", year, monthText);
                    datePicker.setText(formattedMonth);
                    // A new month triggers an immediate reload with the current staff number.
                    getPersonalPerformanceStatistics();
                });
                datePickerDialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
            }
        });

        //当前办单
        mCurrentPerformanceListView = view.findViewById(R.id.currentPerformanceListView);
        // Each grid shows three cells per row.
        mCurrentPerformanceListView.setLayoutManager(new GridLayoutManager(context, 3));
        mCurrentPerformanceListAdapter = new PersonalPerformanceListAdapter(context, mCurrentPerformanceListDataList);
        mCurrentPerformanceListAdapter.setOnClickListener(position -> {
            // The "gw" tag makes launchReceivableStatisticsActivity read from the
            // current-performance list.
            launchReceivableStatisticsActivity(position, "gw");
        });
        mCurrentPerformanceListView.setAdapter(mCurrentPerformanceListAdapter);
        //无上家办单
        mNonePerformanceListView = view.findViewById(R.id.nonePerformanceListView);
        mNonePerformanceListView.setLayoutManager(new GridLayoutManager(context, 3));
        mNonePerformanceListAdapter = new PersonalPerformanceListAdapter(context, mNonePerformanceListDataList);
        mNonePerformanceListAdapter.setOnClickListener(position -> {
            // The "sf" tag makes launchReceivableStatisticsActivity read from the no-upline list.
            launchReceivableStatisticsActivity(position, "sf");
        });
        mNonePerformanceListView.setAdapter(mNonePerformanceListAdapter);
        //徒弟办单
        refundListView = view.findViewById(R.id.refundListView);
        refundListView.setLayoutManager(new GridLayoutManager(context, 3));
        mRefundPerformanceListAdapter = new PersonalPerformanceListAdapter(context, mRefundPerformanceListDataList);
        mRefundPerformanceListAdapter.setOnClickListener(position -> {
            launchApprenticeStatisticsActivity(position);
        });
        refundListView.setAdapter(mRefundPerformanceListAdapter);

        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getPersonalPerformanceStatistics());
        // Initial month is the current month, in the same "yyyy-MM" form as the picker output.
        formattedMonth = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        datePicker.setText(formattedMonth);
        // From the home page the agent's own number is kept; otherwise the staff member comes from
        // the bus event.
        if (!isHome) {
            registerLiveData();
        }
    }

    /**
     * 监听传入的员工信息，更新员工编号与标题
     */
    private void registerLiveData() {
        // observeSticky also delivers the last event posted before this registration, so a
        // selection made on a previous screen applies at once. It is tied to this fragment's
        // lifecycle.
        LiveEventBus
                .get()
                .with("stick_userid", FilialeRateItem.class)
                .observeSticky(this, new Observer<FilialeRateItem>() {
                    @Override
                    public void onChanged(FilialeRateItem itemData) {
                        // Later loads query this staff member, and the title shows their name.
                        V2PersonalPerformanceStatisticsFragment.this.number = itemData.getStaffNumber();
                        titleBarTv.setText(String.format("%s个人业绩", itemData.getName()));
                    }
                });
    }


    /**
     * 打开详情页
     *
     * @param position position
     */
    private void launchReceivableStatisticsActivity(int position, String type) {
        final Intent intent = new Intent(context, ReceivableStatisticsActivity.class);

        // A cell whose typeId is 0 has no detail screen, so taps on it do nothing. The position
        // indexes the list named by type.
        if (type.equals("gw") && mCurrentPerformanceListDataList.get(position).getTypeId() == 0) {
            return;
        }

        if (type.equals("sf") && mNonePerformanceListDataList.get(position).getTypeId() == 0) {
            return;
        }


        if (type.equals("gw")) {
            Logger.print(mCurrentPerformanceListDataList.get(position).getTypeId() + "跳转ID");
            intent.putExtra("instance", mCurrentPerformanceListDataList.get(position).getTypeId());
        }

        if (type.equals("sf")) {
            intent.putExtra("instance", mNonePerformanceListDataList.get(position).getTypeId());
        }


        // The detail screen gets the list tag, the item typeId as "instance", the month and the
        // staff number.
        intent.putExtra("type", type);

        intent.putExtra("formattedMonth", formattedMonth);
        intent.putExtra("agentNumber", number);
        startActivity(intent);
    }

    /**
     * 跳转徒弟页面
     *
     * @param position position
     */
    private void launchApprenticeStatisticsActivity(int position) {
        // Only the cell with iconId 9 opens the apprentice screen; taps on other cells are
        // ignored.
        if (mRefundPerformanceListDataList.get(position).getIconId() != 9) {
            return;
        }

        final Intent intent = new Intent(context, ApprenticePerformanceActivity.class);
        intent.putExtra("formattedMonth", formattedMonth);
        // The staff number is passed under the key "agentName".
        intent.putExtra("agentName", number);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first display, so data is fresh after returning
        // from a detail screen.
        getPersonalPerformanceStatistics();
    }

    /**
     * Builds the request from the current month and staff number; does nothing while mPresenter is
     * null.
     */
    private void getPersonalPerformanceStatistics() {
        if (mPresenter != null) {
            final Map<String, String> params = new HashMap<>();
            params.put("month", formattedMonth);
            params.put("staff_number", number);
            mPresenter.getPersonalPerformanceStatistics(params);
        }
    }

    @Override
    public void setPresenter(PersonalPerformanceStatisticsPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Reports the view as usable only while the fragment is attached to its activity.
        return isAdded();
    }


    @Override
    public void onGetPersonalPerformanceStatisticsSuccess(String currentPerformanceListTitle, List<PersonalPerfStatisticsItem> currentPerformanceListData, String nonePerformanceListTitle, List<PersonalPerfStatisticsItem> nonePerformanceListData, String refundPerformanceListTitle, List<PersonalPerfStatisticsItem> refundPerformanceListData, StatisticsItem chartViewData, String is_show) {
        // Section titles are set on every success, even when their lists are empty.
        dispatchTitle.setText(currentPerformanceListTitle);
        privateTitle.setText(nonePerformanceListTitle);
        apprenticeTitle.setText(refundPerformanceListTitle);

        // A null or empty result leaves the grid showing its previous contents rather than
        // clearing it.
        if (currentPerformanceListData != null && currentPerformanceListData.size() > 0) {
            mCurrentPerformanceListDataList.clear();
            mCurrentPerformanceListDataList.addAll(currentPerformanceListData);
            mCurrentPerformanceListAdapter.notifyDataSetChanged();
        }
        if (nonePerformanceListData != null && nonePerformanceListData.size() > 0) {
            mNonePerformanceListDataList.clear();
            mNonePerformanceListDataList.addAll(nonePerformanceListData);
            mNonePerformanceListAdapter.notifyDataSetChanged();
        }

        if (refundPerformanceListData != null && refundPerformanceListData.size() > 0) {
            // Apprentice items are shown only when is_show equals "yes". With items present and
            // any other flag, the title and grid are hidden, and no path here makes them visible
            // again.
            if (!TextUtils.isEmpty(is_show) && is_show.equals("yes")) {
                mRefundPerformanceListDataList.clear();
                mRefundPerformanceListDataList.addAll(refundPerformanceListData);
                mRefundPerformanceListAdapter.notifyDataSetChanged();
            } else {
                apprenticeTitle.setVisibility(View.GONE);
                refundListView.setVisibility(View.GONE);
            }
        }

        if (chartViewData != null) {
            Logger.print(chartViewData.toString());
            // The fraction becomes a whole percentage by truncation: 0.756 gives 75.6, cast to 75.
            int wholePercent = (int) (chartViewData.getPercentage() * 100.0);
            percentageView.runFloat(wholePercent);

            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2A2A2A"));


            String targetDes = chartViewData.getTargetTitle() + "：" + chartViewData.getTargetValue();
            SpannableString targetContent = new SpannableString(targetDes);
            // The title plus the full-width colon is shrunk to 0.8 size, and the value after it is
            // recolored. With a 2-character title, indices 0 to 3 are shrunk and 3 to the end are
            // colored.
            targetContent.setSpan(sizeSpan, 0, chartViewData.getTargetTitle().length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            targetContent.setSpan(colorSpan, chartViewData.getTargetTitle().length() + 1, targetDes.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            targetTitle.setText(targetContent);


            // The result line uses the same span objects and split as the target line.
            String resultDes = chartViewData.getResultTitle() + "：" + chartViewData.getResultValue();
            SpannableString resultContent = new SpannableString(resultDes);
            resultContent.setSpan(sizeSpan, 0, chartViewData.getResultTitle().length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            resultContent.setSpan(colorSpan, chartViewData.getResultTitle().length() + 1, resultDes.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            resultTitle.setText(resultContent);

        }

        // Ends the pull-to-refresh animation after a 300 ms delay, but only when a refresh is in
        // progress.
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh(300);
        }
    }

    @Override
    public void onGetPersonalPerformanceStatisticsFailure(int errorCode, String msg) {
        // The message is shown before any refresh state is reset.
        Toaster.show(msg);
        // The refresh layout is checked for null because this callback can arrive without a
        // created view.
        if (mRefreshLayout != null && mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh(false);
        }
        // Error code 2 sends the broadcast that exits the app, after the message has been shown.
        if (errorCode == 2) {
            ActivityManager.sendBroadCastExitApp();
        }
    }
}
