/*
 * Hosts the main screen, where a bottom RadioGroup switches between fragments sharing the
 * rootContainer view. Each fragment is created and added once under a class-name tag, then hidden
 * and shown on later taps. lastShownFragment holds the tag of the visible fragment so that
 * fragment can be hidden before the next one is shown. The statistics tab and a "selectStatistic"
 * LiveEventBus event both pick a fragment by UriSet.ROLE.
 */
package nortalix.puxiansheng.com.home.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.http.UriSet;
import nortalix.puxiansheng.com.mine.home.view.MineHomePageFragment;
import nortalix.puxiansheng.com.statistics.achieving_filiale.view.FilialeRataFragment;
import nortalix.puxiansheng.com.statistics.home.view.StatisticFragment;
import nortalix.puxiansheng.com.statistics.perf_psl.view.PersonalPerformanceStatisticsFragment;
import nortalix.puxiansheng.com.statistics.perf_psl.view.V2PersonalPerformanceStatisticsFragment;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;

public class HomeActivity extends BaseActivity {

    RadioGroup bottomPanel;
    /**
     * Each fragment field stays null until its page is first opened, and the show methods use that
     * null to choose between adding and showing.
     */
    private FilialeRataFragment filialeRataFragment;
    private StatisticFragment statisticFragment;
    private MineHomePageFragment mineHomePageFragment;
    private V2PersonalPerformanceStatisticsFragment performanceStatisticsFragment;
    private WorkPlatformFragment workPlatformFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, because window features cannot be
        // requested once content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            showWindown();
        }
        setContentView(R.layout.home_activity);
        init();
        // When the launcher starts this activity on top of a task that already has activities
        // below it, it finishes at once. init has already run by then, so the default fragment was
        // still added.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (action != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
    }

    /**
     * The first resume follows onCreate and skips checkLogin; every later resume calls it.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        }else {
            checkLogin(this);
        }
    }

    /**
     * android 5.0 以上
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void showWindown() {
        // Lets content lay out behind a transparent status bar: the translucent flags are cleared
        // so the window draws the bar background itself.
        Window window = getWindow();
        //Android 5.0以上全透明状态栏和导航栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置statusBar颜色为透明色
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置状态栏颜色为主题色
     */
    void hideWindow() {
        setStatusBarColorByRes(R.color.mainSubjectColor);
    }

    private void init() {
        // Shown before the listener is attached, so the work platform is the starting page.
        showWorkPlatform();
        bottomPanel = findViewById(R.id.bottomBarContent);
        bottomPanel.setOnCheckedChangeListener((group, selectId) -> {
            switch (selectId) {
                case R.id.message:
                    // The message tab only shows a toast and hides or shows no fragment, so the
                    // previous page stays on screen.
                    Toaster.show("你懂的");
                    break;
                case R.id.statistics:
                    // ROLE 0 gets the personal performance fragment, 1 FilialeRataFragment and 2
                    // StatisticFragment; any other value leaves the previous page visible.
                    if (UriSet.ROLE == 0) {
                        showPersonStatistisc();
                    } else if (UriSet.ROLE == 1) {
                        showFiliale();
                    } else if (UriSet.ROLE == 2) {
                        showStatisticFragment();
                    }
                    break;
                case R.id.workPlatform:
                    showWorkPlatform();
                    break;
                case R.id.mine:
                    showMineFragment();
                    break;

            }
        });

        // The observer is bound to this activity's lifecycle, and the posted Integer is never
        // read.
        LiveEventBus.get()
                .with("selectStatistic", Integer.class)
                .observe(this, integer -> {
                    // check fires the listener above only when the selection changes, so the
                    // explicit role switch below covers a tab that was already checked; when the
                    // selection did change, the same fragment is hidden and shown again and ends
                    // up visible.
                    bottomPanel.check(R.id.statistics);

                    if (UriSet.ROLE == 0) {
                        showPersonStatistisc();
                    } else if (UriSet.ROLE == 1) {
                        showFiliale();
                    } else if (UriSet.ROLE == 2) {
                        showStatisticFragment();
                    }
                });
    }

    /**
     * On first use the fragment is created, the previous page is hidden and the new fragment is
     * added under its tag; later calls hide the previous page and show the kept instance. The V2
     * fragment is tagged with PersonalPerformanceStatisticsFragment's simple name, and
     * lastShownFragment stores that same tag.
     */
    private void showPersonStatistisc() {
        if (performanceStatisticsFragment == null) {
            performanceStatisticsFragment = V2PersonalPerformanceStatisticsFragment.newInstance(true);
            hideLastShownFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rootContainer, performanceStatisticsFragment, PersonalPerformanceStatisticsFragment.class.getSimpleName()).commit();
            lastShownFragment = PersonalPerformanceStatisticsFragment.class.getSimpleName();
        } else {
            hideLastShownFragment();
            getSupportFragmentManager().beginTransaction().show(performanceStatisticsFragment).commit();
            lastShownFragment = PersonalPerformanceStatisticsFragment.class.getSimpleName();
        }
    }

    private void showFiliale() {
        if (filialeRataFragment == null) {
            filialeRataFragment = FilialeRataFragment.getInstance("", true);
            hideLastShownFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rootContainer, filialeRataFragment, FilialeRataFragment.class.getSimpleName()).commit();
            lastShownFragment = FilialeRataFragment.class.getSimpleName();
        } else {
            hideLastShownFragment();
            getSupportFragmentManager().beginTransaction().show(filialeRataFragment).commit();
            lastShownFragment = FilialeRataFragment.class.getSimpleName();
        }
    }

    private void showWorkPlatform() {
        if (workPlatformFragment == null) {
            workPlatformFragment = WorkPlatformFragment.newInstance();
            hideLastShownFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rootContainer, workPlatformFragment, WorkPlatformFragment.class.getSimpleName()).commit();
            lastShownFragment = WorkPlatformFragment.class.getSimpleName();
        } else {
            hideLastShownFragment();
            getSupportFragmentManager().beginTransaction().show(workPlatformFragment).commit();
            lastShownFragment = WorkPlatformFragment.class.getSimpleName();
        }
    }

    private void showStatisticFragment() {
        if (statisticFragment == null) {
            statisticFragment = StatisticFragment.newInstance();
            hideLastShownFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rootContainer, statisticFragment, StatisticFragment.class.getSimpleName()).commit();
            lastShownFragment = StatisticFragment.class.getSimpleName();
        } else {
            hideLastShownFragment();
            getSupportFragmentManager().beginTransaction().show(statisticFragment).commit();
            lastShownFragment = StatisticFragment.class.getSimpleName();
        }
    }

    private void showMineFragment() {
        if (mineHomePageFragment == null) {
            mineHomePageFragment = MineHomePageFragment.newInstance();
            hideLastShownFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rootContainer, mineHomePageFragment, MineHomePageFragment.class.getSimpleName()).commit();
            lastShownFragment = MineHomePageFragment.class.getSimpleName();
        } else {
            hideLastShownFragment();
            getSupportFragmentManager().beginTransaction().show(mineHomePageFragment).commit();
            lastShownFragment = MineHomePageFragment.class.getSimpleName();
        }
    }

    /**
     * Tag of the shown fragment, or null before the first show call; it must match the tag used
     * when that fragment was added.
     */
    private String lastShownFragment;

    private void hideLastShownFragment() {
        if (TextUtils.isEmpty(lastShownFragment)) {
            return;
        }
        Fragment lastShownFragmentObj = getSupportFragmentManager().findFragmentByTag(lastShownFragment);
        if (lastShownFragmentObj != null) {
            getSupportFragmentManager().beginTransaction().hide(lastShownFragmentObj).commit();
        }
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // For example, a press at 10000 ms shows the hint and stores 10000; a press at 11500
            // ms is 1500 ms later, so the exit broadcast goes out and the activity finishes, while
            // a press at 12500 ms would show the hint again.
            if (secondTime - firstTime > 2000) {
                Toaster.show("再按一次退出程序.");
                firstTime = secondTime;
                return true;
            } else {
                sendBroadcast(new Intent(AppConfig.BROAD_CAST_EXIT_APP));
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop is handled: the cropped image's path is saved under "userBg" in
        // the "userInfo" preferences and posted on the "userBg" event.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            final File file = new File(resultUri.getPath());
            Logger.print("file:" + file.getAbsolutePath());
            SPUtils.getInstance("userInfo").put("userBg", file.getAbsolutePath());
            LiveEventBus.get().with("userBg", String.class).post(file.getAbsolutePath());
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            Logger.print("crop error:" + cropError);
            Toaster.show("图片裁剪失败");
        }
    }

    /**
     * Empty body, so any back dispatch that reaches here does nothing; leaving goes through the
     * double press in onKeyDown.
     */
    @Override
    public void onBackPressed() {

    }
}
