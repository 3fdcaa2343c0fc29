/*
 * Shows one staff member's monthly performance: a completion circle, target and result lines, and
 * three three-column grids of dispatch, self-initiated and apprentice items. A month string and a
 * staff number go into a map that is passed to the presenter on resume, on pull-to-refresh and
 * after a date is picked. The month comes from arguments, the date picker or the current date, and
 * the number from the agent config or a sticky event. Results arrive through the success callback,
 * which refills the lists in place so each adapter keeps its own list reference. Tapping a grid
 * cell opens receivable or apprentice statistics with the same month and number.
 */
package nortalix.puxiansheng.com.statistics.perf_psl.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;

/**
 * 个人看的业绩
 */

public class PersonalPerformanceStatisticsFragment extends BaseFragment implements StatisticsContract.IPersonalPerformanceStatisticsView<PersonalPerformanceStatisticsPresenter> {

    /**
     * Stays null until setPresenter is called, and load requests are skipped while it is null.
     */
    private PersonalPerformanceStatisticsPresenter presenter;

    private TextView resultTitle; // 结果
    private TextView targetTitle; // 目标
    private CirclePercentageView percentageView;
    private TextView dispatchTitle; // 派工
    /**
     * This grid holds the apprentice adapter. It is hidden together with the apprentice title when
     * the success callback does not get "yes" as its show flag.
     */
    RecyclerView refundListView; // 退单
    private TextView privateTitle; // 自发
    private TextView apprenticeTitle; // 徒弟
    private TextView titleBarTv;

    private PersonalPerformanceListAdapter apprenticeAdapter; // 徒弟
    private PersonalPerformanceListAdapter privateAdapter; // 自发
    private PersonalPerformanceListAdapter dispatchAdapter; // 派工

    /**
     * The three lists are created once in onCreate and handed to the adapters. They must be
     * cleared and refilled, never reassigned, for the grids to see new data.
     */
    private List<PersonalPerfStatisticsItem> dispatchItemList; // 派工数据
    private List<PersonalPerfStatisticsItem> privateItemList; // 自发
    private List<PersonalPerfStatisticsItem> apprenticeItemList; // 徒弟

    private SmartRefreshLayout refreshLayout;

    /**
     * Month in yyyy-MM form. It comes from the arguments, and if it is empty when the view is
     * created the current month is filled in.
     */
    private String formattedMonth =  ""; // 时间

    /**
     * One instance is shared for the whole process. newInstance reuses it and onDestroy clears it.
     */
    private static PersonalPerformanceStatisticsFragment instance;

    private Boolean isHome;
    /**
     * Staff number sent with each request and passed to the screens this fragment opens. It starts
     * as the stored agent's number, and outside home mode the sticky event's staff number replaces
     * it.
     */
    private String number = "";

    /**
     * Arguments are set only when a new instance is built. While an instance exists, later calls
     * return it with its first isHome and month values and ignore the new ones.
     */
    public static PersonalPerformanceStatisticsFragment newInstance(boolean isHome, String formattedMonth) {

        if (instance == null) {
            instance = new PersonalPerformanceStatisticsFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isHome", isHome);
            bundle.putString("formattedMonth", formattedMonth);
            instance.setArguments(bundle);
        }


        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the shared reference lets the next newInstance call build a fresh fragment with
        // fresh arguments.
        if (instance != null) instance = null;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            isHome = arguments.getBoolean("isHome", false);
            // The current "" value is used as the default when the key is absent.
            formattedMonth = arguments.getString("formattedMonth", formattedMonth);
        }
        dispatchItemList = new ArrayList<>();
        privateItemList = new ArrayList<>();
        apprenticeItemList = new ArrayList<>();

        // The presenter is not stored here. The field is filled only through setPresenter.
        getLifecycle().addObserver(new PersonalPerformanceStatisticsPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.statistics_performance_fragment_personal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.appBarBackIcon).setOnClickListener(v -> activity.finish());

        TextView textViewState = view.findViewById(R.id.textViewState);

        titleBarTv = view.findViewById(R.id.titleBarTv);

        percentageView = view.findViewById(R.id.circlePercentageView);
        targetTitle = view.findViewById(R.id.targetTitle);
        resultTitle = view.findViewById(R.id.resultTitle);

        dispatchTitle = view.findViewById(R.id.dispatchTitle);
        privateTitle = view.findViewById(R.id.privateTitle);
        apprenticeTitle = view.findViewById(R.id.apprenticeTitle);
        number = AppConfig.getAgent().getFormattedAgentNumber();

        TextView datePicker = view.findViewById(R.id.datePicker);
        datePicker.setOnClickListener(v -> {
            DatePickerDialog dialog = DatePickerDialog.newInstance(1);
            dialog.setOnDateSelectedListener((year, month, day, time) -> {
                // Months below 10 get a leading zero, so 3 becomes "03" and 11 stays "11". The
                // result is joined to the year with a hyphen to match the yyyy-MM form used below.
                String monthText = month < 10 ? String.format("0%s", month) : String.valueOf(month);
                formattedMonth = String.format("%s-%s", year, monthText);
                datePicker.setText(formattedMonth);
                // Reloads at once with the new month and keeps the current staff number.
                getPersonalPerformanceStatistics();
            });
            dialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
        });

        RecyclerView currentPerformanceListView = view.findViewById(R.id.currentPerformanceListView);
        currentPerformanceListView.setLayoutManager(new GridLayoutManager(context, 3));

        dispatchAdapter = new PersonalPerformanceListAdapter(context, dispatchItemList);
        // Dispatch cells open receivable statistics with type "gw".
        dispatchAdapter.setOnClickListener(position -> {
            launchReceivableStatisticsActivity(position, "gw");
        });
        currentPerformanceListView.setAdapter(dispatchAdapter);


        RecyclerView nonePerformanceListView = view.findViewById(R.id.nonePerformanceListView);
        nonePerformanceListView.setLayoutManager(new GridLayoutManager(context, 3));

        privateAdapter = new PersonalPerformanceListAdapter(context, privateItemList);
        // Self-initiated cells open receivable statistics with type "sf".
        privateAdapter.setOnClickListener(position -> {
            launchReceivableStatisticsActivity(position, "sf");
        });
        nonePerformanceListView.setAdapter(privateAdapter);

        refundListView = view.findViewById(R.id.refundListView);

        refundListView.setLayoutManager(new GridLayoutManager(context, 3));
        apprenticeAdapter = new PersonalPerformanceListAdapter(context, apprenticeItemList);
        // Apprentice cells go to the apprentice screen, not the receivable one.
        apprenticeAdapter.setOnClickListener(position -> {
            launchApprenticeStatisticsActivity(position);
        });
        refundListView.setAdapter(apprenticeAdapter);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getPersonalPerformanceStatistics();
        });

        // Falls back to the current month in the default locale. This runs before onResume, so the
        // first load on resume carries a month.
        if (TextUtils.isEmpty(formattedMonth)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            formattedMonth = dateFormat.format(new Date(System.currentTimeMillis()));
        }
        datePicker.setText(formattedMonth);
        // Home mode keeps the agent's own number and the layout's title. Otherwise the sticky
        // event decides whose figures are shown.
        if (!isHome) {
            registerLiveData();
        }
    }

    private void registerLiveData() {
        // Sticky observation delivers the last posted item right away and later items while the
        // fragment is active. Each one replaces the staff number and sets the title to the
        // person's name followed by "个人业绩".
        LiveEventBus.get()
                .with("stick_userid", FilialeRateItem.class)
                .observeSticky(this, rateItem -> {
                    number = rateItem.getStaffNumber();
                    titleBarTv.setText(String.format("%s个人业绩", rateItem.getName()));
                });
    }

    /**
     *
     * @param index 位置
     * @param type 类型 sf 自发 gw 官网
     */
    private void launchReceivableStatisticsActivity(int index, String type) {
        Intent intent = new Intent(context, ReceivableStatisticsActivity.class);

        // A type id of 0 means the cell opens nothing. The index is looked up in the list that
        // matches the type: "gw" uses the dispatch list and "sf" the self-initiated list.
        if (type.equals("gw") && dispatchItemList.get(index).getTypeId() == 0) return;
        if (type.equals("sf") && privateItemList.get(index).getTypeId() == 0) return;

        if (type.equals("gw")) {
            for (PersonalPerfStatisticsItem item : dispatchItemList) {
                Logger.print(item.toString());
            }
            // The type id is sent as the "instance" extra. The next screen also gets the type,
            // month and staff number.
            intent.putExtra("instance", dispatchItemList.get(index).getTypeId());
        }
        if (type.equals("sf")) {
            intent.putExtra("instance", privateItemList.get(index).getTypeId());
        }

        intent.putExtra("type", type);
        intent.putExtra("formattedMonth", formattedMonth);
        intent.putExtra("agentNumber", number);

        startActivity(intent);
    }

    private void launchApprenticeStatisticsActivity(int position) {
        // Only cells whose icon id is 9 open the apprentice screen, and other taps are ignored.
        if (apprenticeItemList.get(position).getIconId() != 9) {
            return;
        }
        Intent intent = new Intent(context, ApprenticePerformanceActivity.class);
        intent.putExtra("formattedMonth", formattedMonth);
        // The staff number is sent under the key "agentName".
        intent.putExtra("agentName", number);
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loads every time the fragment resumes, including the first time it is shown.
        getPersonalPerformanceStatistics();
    }

    /**
     * Builds the request with the keys "month" and "staff_number". Nothing happens while the
     * presenter is null.
     */
    private void getPersonalPerformanceStatistics() {
        if (presenter != null) {
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("month", formattedMonth);
            stringMap.put("staff_number", number);
            presenter.getPersonalPerformanceStatistics(stringMap);
        }

    }

    @Override
    public void setPresenter(PersonalPerformanceStatisticsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Counts as alive only while the fragment is attached to an activity.
        return this.isAdded();
    }

    @Override
    public void onGetPersonalPerformanceStatisticsSuccess(String dispatchTitle,
                                                          List<PersonalPerfStatisticsItem> dispatchList,
                                                          String privateTitle,
                                                          List<PersonalPerfStatisticsItem> privateList,
                                                          String apprenticeTitle,
                                                          List<PersonalPerfStatisticsItem> apprenticeList, StatisticsItem statisticsItem, String refundShowApprentice) {

        // The titles are set on every success, even when the matching list is empty.
        this.dispatchTitle.setText(dispatchTitle);
        this.privateTitle.setText(privateTitle);
        this.apprenticeTitle.setText(apprenticeTitle);


        // A null or empty list leaves the previous items on screen instead of clearing the grid.
        if (dispatchList != null && dispatchList.size() > 0) {
            dispatchItemList.clear();
            dispatchItemList.addAll(dispatchList);
            dispatchAdapter.notifyDataSetChanged();
        }

        if (privateList != null && privateList.size() > 0) {
            privateItemList.clear();
            privateItemList.addAll(privateList);
            privateAdapter.notifyDataSetChanged();
        }

        if (apprenticeList != null && apprenticeList.size() > 0) {
            // Runs only for a non-empty apprentice list. Items are shown only when the flag is
            // exactly "yes", and any other value hides the apprentice title and its grid instead.
            if (!TextUtils.isEmpty(refundShowApprentice) && refundShowApprentice.equals("yes")) {
                apprenticeItemList.clear();
                apprenticeItemList.addAll(apprenticeList);
                apprenticeAdapter.notifyDataSetChanged();
            } else {
                this.apprenticeTitle.setVisibility(View.GONE);
                refundListView.setVisibility(View.GONE);
            }
        }

        if (statisticsItem != null) {
            Logger.print(statisticsItem.toString());
            // The percentage is a fraction scaled to whole percent and cut down to an int, so
            // 0.756 becomes 75.6 and then 75.
            int wholePercent = (int) (statisticsItem.getPercentage()*100.0); // 完成率
            percentageView.runFloat(wholePercent);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2A2A2A"));
            String targetText = statisticsItem.getTargetTitle() + "：" + statisticsItem.getTargetValue();
            SpannableString targetSpannable = new SpannableString(targetText);
            // For a two-character title, the smaller size covers indexes 0 to 3, which is the
            // title plus the full-width colon. The dark colour covers index 3 to the end, which is
            // the value. The same two span objects are set on both strings.
            targetSpannable.setSpan(sizeSpan, 0, statisticsItem.getTargetTitle().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            targetSpannable.setSpan(colorSpan,statisticsItem.getTargetTitle().length() + 1, targetText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            targetTitle.setText(targetSpannable);

            String resultText = statisticsItem.getResultTitle() + "：" + statisticsItem.getResultValue();
            SpannableString resultSpannable = new SpannableString(resultText);
            // The result line uses the same split as the target line, based on the length of its
            // own title.
            resultSpannable.setSpan(sizeSpan, 0, statisticsItem.getResultTitle().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            resultSpannable.setSpan(colorSpan,statisticsItem.getResultTitle().length() + 1, resultText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            resultTitle.setText(resultSpannable);
        }

        // Ends the pull-to-refresh animation after 300 ms, but only if a refresh is in progress.
        // Loads from onResume or the date picker leave the layout as it is.
        if (refreshLayout.getState() == RefreshState.Refreshing) refreshLayout.finishRefresh(300);
    }

    @Override
    public void onGetPersonalPerformanceStatisticsFailure(int status, String desc) {

    }
}
