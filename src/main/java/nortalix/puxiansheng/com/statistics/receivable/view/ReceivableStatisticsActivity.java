/*
 * Hosts a tabbed pager of receivable-statistics pages. Intent extras supply the starting tab value
 * and the type, month and agent filters. The tab list itself comes from ReceivableApiService. When
 * it arrives, initView builds one ReceivableStatisticsFragment per tab, each given the same
 * filters, links the pager to the TabLayout and selects the tab whose value matched the requested
 * one. A failed tab request only shows a toast.
 */
package nortalix.puxiansheng.com.statistics.receivable.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.entity.statistics.table.home.ListObj;
import nortalix.puxiansheng.com.entity.statistics.table.home.Lists;
import nortalix.puxiansheng.com.statistics.receivable.http.ReceivableApiService;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;
import nortalix.puxiansheng.com.widget.Toaster;

public class ReceivableStatisticsActivity extends BaseActivity {
    public static final String TAG = "ReceivableStatisticsActivity";

    /**
     * Tab descriptors from the server; each value is passed to its fragment and each label becomes
     * the tab title.
     */
    private List<Lists> menuTypes;
    private List<Fragment> fragments;

    /**
     * Arrives as a tab value from the intent (default 0). initView overwrites it with the index of
     * the matching tab, so after a match it is a pager position, not a value.
     */
    private int instance;
    private String type;
    private String formattedMonth;
    private String agentNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.st_receivable_acvt);
        init();
    }

    private void init() {
        initData();
        // If this runs while menuTypes is still empty, it only wires the back button and an empty
        // pager; onSuccess calls initView again after filling menuTypes.
        initView();
    }

    private void initData() {
        menuTypes = new ArrayList<>();
        fragments = new ArrayList<>();

        Intent intent = getIntent();
        instance = intent.getIntExtra("instance", 0);
        type = intent.getStringExtra("type");
        formattedMonth = intent.getStringExtra("formattedMonth");
        agentNumber = intent.getStringExtra("agentNumber");

        createTabView();
    }

    private void createTabView() {
        OnSuccessAndFaultListener<ListObj> listener = new OnSuccessAndFaultListener<ListObj>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(ListObj menu) {
                menuTypes.addAll(menu.getLists());
                // Rebuilds the pager now that menuTypes holds the tabs.
                initView();
            }

            @Override
            public void onFault(int resultCode, String errorMsg) {
                Toaster.show(errorMsg);
            }
        };
        ReceivableApiService.getReceivableStatistics(new HashMap<>(), new OnSuccessAndFalutSubscriber<>(listener));
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> finish());

        // Keeps the value before the loop overwrites instance. Example: requested value 5 with tab
        // values 3, 5, 7 sets instance to 1; with no match, instance keeps the raw value and
        // setCurrentItem receives it as a position.
        int requested = instance;
        for (int i = 0; i < menuTypes.size(); i++) {
            if (requested == menuTypes.get(i).getValue()) {
                instance = i;
            }
            fragments.add(ReceivableStatisticsFragment.newInstance(menuTypes.get(i).getValue(),
                    type,
                    formattedMonth,
                    agentNumber));
        }
        /*ViewPager View*/
        final ViewPager pager = findViewById(R.id.pagerView);
        // With this behavior only the visible page reaches onResume. Each fragment loads its rows
        // in onResume, so a tab fetches its data when it is first shown.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return menuTypes.get(position).getLabel();
            }

        });
        // A limit equal to the tab count keeps every created page alive, so returning to a tab
        // does not recreate its fragment or its loaded table.
        pager.setOffscreenPageLimit(menuTypes.size());

        /*Tab View*/
        final TabLayout tabLayout = findViewById(R.id.tab);
        // setupWithViewPager takes tab titles from getPageTitle, which reads the same menuTypes
        // index that getItem uses for fragments.
        tabLayout.setupWithViewPager(pager);

        pager.setCurrentItem(instance);
    }
}
