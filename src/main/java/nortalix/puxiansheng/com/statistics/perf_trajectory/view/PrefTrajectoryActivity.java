/*
 * Screen with a month picker and three tabs; each tab shows a PrefTrajectoryInnerFragment built
 * with type 1, 2 or 3. A picked month, and the current month at start, is formatted as yyyy-MM and
 * posted to the activity's PerfTrajectoryModelView.month. Tabs swap fragments in R.id.container by
 * adding or showing the chosen one and hiding the previous one, tracked through lastIndex. Before
 * anything is added, fragments that the FragmentManager restored into the container are removed,
 * so the new instances do not stack on top of old ones.
 */
package nortalix.puxiansheng.com.statistics.perf_trajectory.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.statistics.transfer_trajectory.model.PerfTrajectoryModelView;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;

/**
 * @description 业绩轨迹
 */
public class PrefTrajectoryActivity extends BaseActivity {
    PerfTrajectoryModelView modelView;
    String formattedMonth = "";//月份

    private List<Fragment> fragments;
    /**
     * Tab labels in order; index i matches the fragment built with type i + 1.
     */
    private String[] titles = new String[]{
            "全部业绩",
            "转店业绩",
            "代运营业绩"
    };
    /**
     * -1 means no fragment has been shown yet; otherwise it is the index of the visible fragment,
     * which is hidden on the next switch.
     */
    private int lastIndex = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.pref_traj_atvt);
        modelView = ViewModelProviders.of(this).get(PerfTrajectoryModelView.class);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        TextView datePicker = findViewById(R.id.date_picker);
        datePicker.setOnClickListener(v -> {
            DatePickerDialog dialog = DatePickerDialog.newInstance(1);
            dialog.setOnDateSelectedListener((year, month, day_of_month, millisecond) -> {
                String monthText = "";
                // Months below 10 are zero-padded, so month 3 becomes "03" and the text reads
                // yyyy-03.
                if (month < 10) {
                    monthText = String.format("0%s", month);
                } else {
                    monthText = String.valueOf(month);
                }
                formattedMonth = String.format("%s-%s", year, monthText);
                datePicker.setText(formattedMonth);
                // Updates the label and posts the new month to the shared modelView in the same
                // step.
                modelView.month.postValue(formattedMonth);
            });
            dialog.show(getSupportFragmentManager(), DatePickerDialog.class.getSimpleName());

        });

        // Before any pick, the label and modelView.month start at the current month, in the same
        // yyyy-MM form.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis()); //获取当前时间
        formattedMonth = formatter.format(curDate);
        datePicker.setText(formattedMonth);
        modelView.month.postValue(formattedMonth);

        // After recreation, the FragmentManager restores earlier fragments into the container;
        // they are removed with commitNow so the removal is finished before the first tab adds a
        // fresh fragment.
        FragmentTransaction cleanup = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.container) {
                cleanup.remove(restored);
            }
        }
        cleanup.commitNowAllowingStateLoss();

        fragments = new ArrayList<>();
        // The fragments are built with types 1, 2 and 3 in tab order, so tab position is also the
        // list index.
        fragments.add(PrefTrajectoryInnerFragment.newInstance(1));
        fragments.add(PrefTrajectoryInnerFragment.newInstance(2));
        fragments.add(PrefTrajectoryInnerFragment.newInstance(3));
        TabLayout tabLayout = findViewById(R.id.tl_pref_intrajectory_tabTitle);
        // The listener is registered before the tabs are added, so selecting the first tab in
        // addTab already calls swichFragment(0).
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                swichFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Adding the first tab as selected fires onTabSelected, which shows the first fragment.
        tabLayout.addTab(tabLayout.newTab().setText(titles[0]), true);
        tabLayout.addTab(tabLayout.newTab().setText(titles[1]));
        tabLayout.addTab(tabLayout.newTab().setText(titles[2]));
    }

    private void swichFragment(int position) {
        // Selecting the tab that is already shown does nothing, so no extra transaction is made.
        if (lastIndex == position) {
            //当前的Fragment与需要进入的Fragment是一个
            return;
        }
        // An added fragment was shown before, so it is only unhidden; lastIndex cannot be -1 here,
        // because fragments are added only after a first switch has set it.
        if (fragments.get(position).isAdded()) {
            //这个Fragment之前进入过
            getSupportFragmentManager().beginTransaction().show(fragments.get(position))
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .hide(fragments.get(lastIndex)).commitAllowingStateLoss();
        } else {
            // On the first switch nothing is visible yet, so the fragment is only added; on later
            // switches the current fragment is also hidden.
            if (lastIndex != -1) {
                //隐藏当前的fragment，add下一个到Activity中
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragments.get(position))
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .hide(fragments.get(lastIndex)).commitAllowingStateLoss();
            } else {
                //之前没有添加过fragment
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, fragments.get(position))
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .commitAllowingStateLoss();
            }
        }
        // The new position is recorded so the next switch knows which fragment to hide.
        lastIndex = position;
    }
}
