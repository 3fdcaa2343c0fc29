/*
 * Home statistics screen: it shows a date-range briefing grid, a pie chart of branch shares for
 * two switchable measures, a pager of achieving-rate cards, and shortcut tiles that open other
 * statistics screens. Briefing and yield-rate requests go to the presenter, and the answers come
 * back through setBriefReportData, setYieldRateData and the error callbacks. Branch data comes
 * from the view model's list LiveData, which initObserve turns into pie slices. Yield-rate results
 * are not drawn here; they are posted on the "home_percent" event bus channel, which the pager
 * cards read. startTime, endTime and flag are shared state: the date pickers, refresh and resume
 * read or change them, and every pie redraw picks its data set from flag.
 */
package nortalix.puxiansheng.com.statistics.home.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.statistics.StatisticsItem;
import nortalix.puxiansheng.com.entity.statistics.table.home.Lists;
import nortalix.puxiansheng.com.entity.statistics.table.home.Percent;
import nortalix.puxiansheng.com.statistics.achieving_rate.view.NewRankingActivity;
import nortalix.puxiansheng.com.statistics.achieving_rate.view_v2.AchievingModelView;
import nortalix.puxiansheng.com.statistics.bargain.BargainActivity;
import nortalix.puxiansheng.com.statistics.home.HomeStatisticsContract;
import nortalix.puxiansheng.com.statistics.home.HomeStatisticsPresenter;
import nortalix.puxiansheng.com.statistics.home.view.adapter.BriefingAdapter;
import nortalix.puxiansheng.com.statistics.home.view.adapter.StatisticsHomeFragmentPagerAdapter;
import nortalix.puxiansheng.com.statistics.perf_record.RecordRankActivity;
import nortalix.puxiansheng.com.statistics.perf_trajectory.view.PrefTrajectoryActivity;
import nortalix.puxiansheng.com.statistics.transfer_trajectory.view.TransferTrajectoryActivity;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;

/**
 * 数据统计界面
 */
public class StatisticFragment extends BaseFragment implements HomeStatisticsContract.HomeStatisticsView<HomeStatisticsPresenter> {

    private SmartRefreshLayout refreshLayout;
    private PieChart pieChart;
    private TextView selectDateTv;
    private TextView selectAngle;
    private TextView receivedAngle;
    /**
     * Holds today as a full yyyy-MM-dd date, used as the initial start and end of the briefing
     * range and as the month label text.
     */
    private String formattedMonth = "";
    private TextView startDateTv;
    public static StatisticFragment newInstance() {
        return new StatisticFragment();
    }
    private View topStatusBar;


    private BriefingAdapter briefingAdapter;
    private List<Lists> briefingItems;

    private List<StatisticsItem> statisticsItems;

    private List<Fragment> fragments;
    private StatisticsHomeFragmentPagerAdapter pagerAdapter;

    private String timeType = "today";
    /**
     * Briefing range bounds in yyyy-MM-dd form, sent in this order by formatTime; both start as
     * today in onViewCreated and change when a date is picked.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Selects the pie measure: "0" draws the received totals (收款业绩) and "1" the checked totals
     * (核算业绩); kept so that new data in initObserve redraws the measure the user chose.
     */
    private String flag = "0";


    /**
     * Filled only through setPresenter; while it is null, onResume and the refresh listener return
     * early.
     */
    HomeStatisticsPresenter presenter;
    AchievingModelView modelView;

    /**
     * Pie slices for each measure, rebuilt on every achieving-rate emission; null until the first
     * one arrives.
     */
    List<PieEntry> allPieEntryList;
    List<PieEntry> checkPieEntryList;
    /**
     * Summed received and checked amounts over all branches; they are the denominators of the
     * slice shares and the figure shown in the chart centre.
     */
    float allPer = 0;
    float checkPer = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter wraps this same list, which setBriefReportData refills in place, so the list
        // object must not be replaced.
        briefingItems = new ArrayList<>();
        briefingAdapter = new BriefingAdapter(context,briefingItems);
        statisticsItems = new ArrayList<>();
        fragments = new ArrayList<>();
        // The pager holds a single card at position 0, and that card reads element 0 of each
        // "home_percent" list.
        StatisticsItem item = new StatisticsItem();
        item.setPosition(0);
        fragments.add(StatisticsItemFragment.newInstance(item));
        // Uses the child fragment manager, so the page fragments are tied to this fragment.
        pagerAdapter = new StatisticsHomeFragmentPagerAdapter(getChildFragmentManager(),fragments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return layoutInflater.inflate(R.layout.statistic_home,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter observes the view's lifecycle, so it lives as long as this view rather
        // than the whole fragment.
        getViewLifecycleOwner().getLifecycle().addObserver(new HomeStatisticsPresenter(this));
        // ViewModel scoped to this fragment; its list and resultMsg LiveData are observed in
        // initObserve.
        modelView = ViewModelProviders.of(this).get(AchievingModelView.class);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        topStatusBar = view.findViewById(R.id.topStatusBar);
        pieChart = view.findViewById(R.id.pieChart);
        selectAngle = view.findViewById(R.id.selectAngle);
        startDateTv = view.findViewById(R.id.startDateTv);
        pieChart.setNoDataText("加载数据中.");
        // The two measure buttons work as a toggle: each one selects itself, deselects the other,
        // records flag and redraws from the cached entry list and total. receivedAngle is looked
        // up a few lines below, but always before any click can run this.
        selectAngle.setOnClickListener(view1 -> {
            selectAngle.setSelected(true);
            receivedAngle.setSelected(false);
            flag = "1";
            showPieChart(pieChart,checkPieEntryList,addComma(String.valueOf(checkPer)),"核算业绩");
        });
        receivedAngle = view.findViewById(R.id.receivedAngle);
        // Received is the default selection, matching the initial flag of "0".
        receivedAngle.setSelected(true);
        receivedAngle.setOnClickListener(view1 -> {
            receivedAngle.setSelected(true);
            selectAngle.setSelected(false);
            flag = "0";
            showPieChart(pieChart,allPieEntryList,addComma(String.valueOf(allPer)),"收款业绩");
        });
        ViewPager nePageList = view.findViewById(R.id.achievingRatePager);
        nePageList.setAdapter(pagerAdapter);
        nePageList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        refreshLayout.setEnableLoadMore(false);
        // Reloads the briefing, the current month's achieving rates and the yield rates; the
        // spinner is stopped in initObserve once the view model emits.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            if (presenter==null) return;
            getBriefData();
            SimpleDateFormat yearMonth = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            Date date = new Date(System.currentTimeMillis());
            Map<String,String> param = new HashMap<>();
            param.put("month",yearMonth.format(date));
            modelView.getAchievingRateData(param,"4");
            presenter.getYieldRate(param);
        });
        RecyclerView briefingView = view.findViewById(R.id.briefingView);
        // Lays out the briefing tiles in three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);

        briefingView.setLayoutManager(gridLayoutManager);

        briefingView.setAdapter(briefingAdapter);

        // f4, f6 and f8 share this listener but match no case in it, so tapping them shows the
        // not-yet-open toast.
        view.findViewById(R.id.f1).setOnClickListener(onClickListener);
        view.findViewById(R.id.f2).setOnClickListener(onClickListener);
        view.findViewById(R.id.f3).setOnClickListener(onClickListener);
        view.findViewById(R.id.f4).setOnClickListener(onClickListener);
        view.findViewById(R.id.f5).setOnClickListener(onClickListener);
        view.findViewById(R.id.f6).setOnClickListener(onClickListener);
        view.findViewById(R.id.f8).setOnClickListener(onClickListener);
        view.findViewById(R.id.f9).setOnClickListener(onClickListener);

        SimpleDateFormat dayTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat yearMonth = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        formattedMonth = dayTime.format(date);

        Map<String,String> param = new HashMap<>();

        param.put("month",yearMonth.format(date));
        // Initial pie data load for the current month; the result arrives through modelView.list.
        modelView.getAchievingRateData(param,"5");

        TextView monthTv = view.findViewById(R.id.monthTv);
        selectDateTv = view.findViewById(R.id.selectDateTv);
        startDateTv.setOnClickListener(view1 -> {
            DatePickerDialog dialog = new DatePickerDialog();
            // A month or day below 10 gets a leading zero, so month 3 and day 7 become "03" and
            // "07". The full date goes to startTime and the MM-dd part to the label, then the
            // briefing reloads with the new range.
            dialog.setOnDateSelectedListener((year, month, day, timesmap) -> {//选中时结果
                String monthStr = String.valueOf(month);
                if (month<10) monthStr = String.format("0%s",month);
                String dayStr = String.valueOf(day);
                if (day<10) dayStr = String.format("0%s",day);
                startTime = String.format("%s-%s-%s",year,monthStr,dayStr);
                startDateTv.setText(String.format("%s-%s",monthStr,dayStr));
                getBriefData();
            });
            dialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
        });
        selectDateTv.setOnClickListener(view1 -> {
            DatePickerDialog dialog = new DatePickerDialog();
            // Works like the start picker but writes endTime and its own label.
            dialog.setOnDateSelectedListener((year, month, day, timesmap) -> {//选中时结果
                String monthStr = String.valueOf(month);
                if (month<10) monthStr = String.format("0%s",month);
                String dayStr = String.valueOf(day);
                if (day<10) dayStr = String.format("0%s",day);
                endTime = String.format("%s-%s-%s",year,monthStr,dayStr);
                selectDateTv.setText(String.format("%s-%s",monthStr,dayStr));
                getBriefData();
            });
            dialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
        });
        monthTv.setText(formattedMonth);
        // The range starts as a single day, from today to today.
        startTime = formattedMonth;
        endTime = formattedMonth;

        // substring(5) drops the "yyyy-" prefix, which leaves MM-dd for the labels.
        startDateTv.setText(startTime.substring(5));
        selectDateTv.setText(endTime.substring(5));
        // A tap on any slice opens the ranking screen; the selected entry is not passed along.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Intent intent = new Intent(context, NewRankingActivity.class);
                startActivity(intent);

            }

            @Override
            public void onNothingSelected() {

            }
        });
        GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                briefingView.findChildViewUnder(e.getX(),e.getY());
                return super.onSingleTapUp(e);
            }
        });

        RecyclerView.SimpleOnItemTouchListener simpleOnItemTouchListener = new RecyclerView.SimpleOnItemTouchListener(){
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                return gestureDetector.onTouchEvent(e);
            }

        };

        briefingView.addOnItemTouchListener(simpleOnItemTouchListener);
        // Observers are registered last, after every view they touch has been looked up.
        initObserve();
    }

    private void initObserve() {
        // Runs on each achieving-rate list: it sums both measures, turns each branch into a
        // percentage slice, adds the remainder slice and redraws the measure chosen by flag.
        modelView.list.observe(getViewLifecycleOwner(), achievingRateEntities -> {
            // The totals are reset so that a new emission does not add onto the previous one.
            allPer = 0;
            checkPer = 0;
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                // Ends a pull-to-refresh after a 500 ms delay; a load that refresh did not start
                // leaves the layout untouched.
                refreshLayout.finishRefresh(500);
            }
            for (int j =0;j<achievingRateEntities.size();j++){
                // Amounts may carry thousands commas, which Float.valueOf would reject, so the
                // commas are stripped first.
                allPer = Float.valueOf(achievingRateEntities.get(j).getPerReceipt().replace(",", ""))+allPer;
                checkPer = Float.valueOf(achievingRateEntities.get(j).getCheckRate().replace(",", ""))+checkPer;
            }
            allPieEntryList = new ArrayList<>(  );
            checkPieEntryList = new ArrayList<>( );
            float allPerNum = 0;
            float checkPerNum = 0;
            // US symbols force a dot as the decimal separator, so the formatted text parses back
            // with Float.valueOf in any locale.
            DecimalFormat numFormat = new DecimalFormat( "#.00", DecimalFormatSymbols.getInstance(Locale.US) );
            // only the first ten branches get their own slice
            for (int i=0;i<achievingRateEntities.size();i++){
                if (i<10) {
                    // Share is branch divided by total, times 100, rounded to two decimals by
                    // formatting and reparsing; for example, a branch of 300 out of a total of 400
                    // gives 75.00. A zero total gives 0 instead of dividing by zero.
                    float allPerData = allPer == 0 ? 0 : Float.valueOf(numFormat.format(Float.valueOf(achievingRateEntities.get(i).getPerReceipt().replace(",", "")) / allPer * 100));
                    allPerNum += allPerData;
                    PieEntry allPieEntry = new PieEntry(allPerData, achievingRateEntities.get(i).getFiliale());
                    allPieEntryList.add(allPieEntry);
                    float checkPerData = checkPer == 0 ? 0 : Float.valueOf(numFormat.format(Float.valueOf(achievingRateEntities.get(i).getCheckRate().replace(",", "")) / checkPer * 100));
                    checkPerNum += checkPerData;
                    PieEntry checkPieEntry = new PieEntry(checkPerData,achievingRateEntities.get(i).getFiliale());
                    checkPieEntryList.add( checkPieEntry );
                }
            }
            // the remainder up to 100% is shown as "其他"
            PieEntry otherPieEntry = new PieEntry((Float.valueOf(numFormat.format(100-allPerNum))),"其他");
            // Worked example: if twelve branches' first ten shares add up to 90.50, the remainder
            // slice is 9.50; if the total is zero, every branch slice is 0 and the remainder is
            // 100.
            allPieEntryList.add(otherPieEntry);
            PieEntry otherCheckPieEntry = new PieEntry((Float.valueOf(numFormat.format(100-checkPerNum))),"其他");
            checkPieEntryList.add( otherCheckPieEntry );

            // flag picks which list and total are drawn, so the user's last choice survives
            // reloads.
            if ("0".equals(flag)){
                showPieChart(pieChart,allPieEntryList,addComma(String.valueOf(allPer)),"收款业绩");
            }else {
                showPieChart(pieChart,checkPieEntryList,addComma(String.valueOf(checkPer)),"核算业绩");
            }
        });
        // Failure messages from the view model are shown as toasts.
        modelView.resultMsg.observe(getViewLifecycleOwner(), msg -> {
            Toaster.show(msg);
        });
    }

    /**
     * 千位逗号分隔
     */
    public static String addComma(String money) {
        // The ",###" pattern groups by thousands and shows no decimals, so the fraction is rounded
        // away; for example, "1234567.0" becomes "1,234,567". The input must parse with
        // Double.parseDouble.
        DecimalFormat df = new DecimalFormat(",###");
        return df.format(Double.parseDouble(money));
    }

    private void showPopupWindows(TextView view) {
        new XPopup.Builder(context)
                .atView(view)
                .hasShadowBg(false)
                .offsetX(30)
                .asAttachList(new String[]{"今天","昨天","本月"}, new int[]{},
                (position, text) -> {
                    selectDateTv.setText(text);
                    switch (position) {
                        case 0:
                            timeType = "today";
                            break;
                        case 1:
                            timeType = "yesterday";
                            break;
                        case 2:
                            timeType = "month";
                            break;
                    }
                    getBriefData();
                })
                .show();
    }

    private void showPopupAngle(TextView textView) {
        new XPopup.Builder(context)
                .atView(textView)
                .hasShadowBg(false)
                .offsetX(30)
                .asAttachList(new String[]{"收款业绩","核算业绩"}, new int[]{},
                        (position, text) -> {
                            textView.setText(text);
                            switch (position) {
                                case 0:
                                    flag = "0";
                                    showPieChart(pieChart,allPieEntryList,addComma(String.valueOf(allPer)),"收款业绩");
                                    break;
                                case 1:
                                    flag = "1";
                                    showPieChart(pieChart,checkPieEntryList,addComma(String.valueOf(checkPer)),"核算业绩");
                                    break;
                            }
                        })
                .show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The status bar height comes from the platform's dimen resource; if the resource cannot
        // be found, the spacer keeps a height of 0.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (identifier > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(identifier);
        }
        ViewGroup.LayoutParams layoutParams = topStatusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        // Reapplied on every onStart; the spacer view keeps the content below the status bar.
        topStatusBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until a presenter has been set.
        if (presenter==null) return;
        getBriefData();
        // The achieving-rate card reads the current month's rate from the sticky "home_percent" post.
        Map<String,String> param = new HashMap<>();
        param.put("month",new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date(System.currentTimeMillis())));
        presenter.getYieldRate(param);
    }

    void getBriefData(){
        // Requests the briefing for the current start and end dates; the presenter must already be
        // set.
        presenter.getBriefReport(formatTime());
    }

    /**
     * Shortcut tiles: an id with a case opens its screen, and any other id falls through to a
     * toast saying the feature is not open in this version.
     */
    private View.OnClickListener onClickListener = view -> {
        Intent intent = null;
        switch (view.getId()){
            case R.id.f1:
                //prefTrajectory
                intent = new Intent(context, PrefTrajectoryActivity.class);
                break;
            case R.id.f2:
                //recordRanking
                intent = new Intent(context, RecordRankActivity.class);
                break;
            case R.id.f3:
                intent = new Intent(context, TransferTrajectoryActivity.class);
                break;
            case R.id.f5:
                intent = new Intent(context, BargainActivity.class);
                break;
            case R.id.f9:
                intent = new Intent(context, NewRankingActivity.class);
                break;
            default:
                break;
        }
        if (intent!=null){
            startActivity(intent);
        }else {
            Toaster.show("当前版本暂不开放.");
        }
    };

    @Override
    public boolean isAlive() {
        // Reports whether the fragment is still attached, using isAdded.
        return isAdded();
    }

    @Override
    public void setBriefReportData(List<Lists> lists) {
        // Refills the list in place, because the adapter holds this same list.
        briefingItems.clear();
        briefingItems.addAll(lists);
        briefingAdapter.notifyDataSetChanged();
    }

    @Override
    public void setBriefReportError(int code, String msg) {
        Toaster.show(msg);
        // Error code 2 also broadcasts an app exit; any other code only shows the message.
        if (code == 2) {
            ActivityManager.sendBroadCastExitApp();
        }
    }

    @Override
    public void setYieldRateData(List<Percent> percents) {
        // The list is not drawn here; it is posted on the "home_percent" channel, and because the
        // pager cards observe it sticky, they receive it whether they were created before or after
        // the post.
        LiveEventBus.get().with("home_percent",List.class).post(percents);
    }

    @Override
    public void setYieldRateError(int code, String msg) {
        Toaster.show(msg);
        // Handles code 2 the same way as the briefing error.
        if (code == 2) {
            ActivityManager.sendBroadCastExitApp();
        }
    }

    @Override
    public void setPresenter(HomeStatisticsPresenter presenter) {
        this.presenter = presenter;
    }

    private void showPieChart(PieChart pieChart, List<PieEntry> pieEntryList, String per, String des){
        // Builds a fresh data set on every call from the given entries; per is the already
        // comma-formatted total shown in the centre.
        PieDataSet dataSet = new PieDataSet(pieEntryList, "Label");
        List<Integer> colourList = new ArrayList<>();
        int[] ATTENTION_COLORS =
                new int[]{
                        Color.rgb( 200, 172, 255 ),
                        Color.rgb( 175, 238, 238 ),
                        Color.rgb( 65, 105, 225 ),
                        Color.rgb( 138,43,226 ),
                        Color.rgb( 255, 240, 245 ),
                        Color.rgb( 218,112,214 )};
        // Six fixed colours come first, then the library's VORDIPLOM template; slices take the
        // colours in list order.
        for (int c : ATTENTION_COLORS) colourList.add(c);
        for (int c : ColorTemplate.VORDIPLOM_COLORS) colourList.add(c);
        dataSet.setColors(colourList);
        PieData data = new PieData(dataSet);
        Description description = new Description();
        description.setEnabled(false);
        pieChart.setDescription(description);
        pieChart.setTransparentCircleRadius(0);
        pieChart.setRotationAngle(-15);

        //饼状图上线条相关设置
        dataSet.setValueLinePart1OffsetPercentage(80.f);//线1距离图形大小（百分比）x%
        dataSet.setValueLineColor(Color.LTGRAY);//设置线的颜色
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//饼外部显示百分比
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//饼外部显示名字
        dataSet.setSliceSpace(1f);//饼状图分割线宽度
        dataSet.setHighlightEnabled(true);//点击高亮效果
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);//去掉左下角小标签
        pieChart.setNoDataText("正在加载.");
        pieChart.setExtraOffsets(26, 5, 26, 5);//饼状图中心偏移量（边距）
        pieChart.setRotationEnabled(true);//饼状图可转动的
        pieChart.setUsePercentValues(true);//是否显示百分比
        pieChart.setHighlightPerTapEnabled(true);//点击高亮
        pieChart.animateY(1400, Easing.EaseInOutQuad);//设置点开时动画
        pieChart.setDrawEntryLabels(true);//饼状图内部文字启用
        pieChart.setDrawCenterText(true);//中心文字启用
        pieChart.setCenterTextColor(Color.DKGRAY);//饼状图中心文字颜色
        pieChart.setEntryLabelColor(Color.DKGRAY);//饼状图内部文字颜色
        pieChart.setEntryLabelTextSize(8);//饼状图内部文字大小
        // The centre shows the measure name above its total, for example "  收款业绩\n 1,234".
        pieChart.setCenterText("  "+des+"\n "+per);//饼状图中心文字
        //百分比
        data.setDrawValues(true);
        // PercentFormatter adds the % sign; in percent mode the chart measures each slice against
        // the sum, which here is already about 100.
        data.setValueFormatter(new PercentFormatter(pieChart));
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.DKGRAY);
        pieChart.setData(data);
        // postInvalidate requests a redraw and may be called from outside the main thread.
        pieChart.postInvalidate();
    }

    /**
     * Order matters: index 0 is the start date and index 1 is the end date.
     */
    private List<String> formatTime(){
        List<String> time = new ArrayList<>();
        time.add(startTime);
        time.add(endTime);
        return time;
    }
}
