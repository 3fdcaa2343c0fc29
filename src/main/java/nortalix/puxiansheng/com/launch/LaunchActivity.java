/*
 * Start-up screen that decides whether to go to the home screen or the sign-in screen, or to try
 * an automatic sign-in first. When the saveSQL flag is set, it starts SQLResourcesService and
 * waits for that service's broadcasts. A done broadcast then runs launchActivity, and a fail
 * broadcast opens sign-in. launchActivity either routes at once or calls LaunchViewModel.sign with
 * the stored credentials; the resultCode observed in initLiveData then picks the destination. In
 * debug builds a popup first sets the API host, and the same sync-or-route step runs after the
 * choice.
 */
package nortalix.puxiansheng.com.launch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.victor.loading.rotate.RotateLoading;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.app.ProjectInit;
import nortalix.puxiansheng.com.home.view.HomeActivity;
import nortalix.puxiansheng.com.sign.view.SignActivity;
import nortalix.puxiansheng.com.sync.SQLResourcesService;
import nortalix.puxiansheng.com.widget.Toaster;

public class LaunchActivity extends BaseActivity {

    /**
     * Read from the saveSQL preference; when true, routing waits for the sync service's broadcast
     * instead of happening at once.
     */
    private boolean isSQL;
    private RotateLoading loading;
    private LocalBroadcastReceiver broadcastReceiver;
    private LaunchViewModel launchViewModel;
    private TextView autoSignTv;
    /**
     * 判断是否需要自动登录
     */
    private boolean isAutoSign = false;
    /**
     * 自动登录的用户名
     */
    private String userName;
    /**
     * 自动登录的密码
     */
    private String userPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextStyle(STYLE_LIGHT);
        setStatusBarColorByRes(R.color.white);
        setContentView(R.layout.launch_activity);
        autoSignTv = findViewById(R.id.autoSign);
        loading = findViewById(R.id.loading);
        // The receiver is registered before any service is started, so the service's first
        // broadcasts can reach it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_LOAD_DONE");
        intentFilter.addAction("ACTION_LOAD_LOADING");
        intentFilter.addAction("ACTION_LOAD_START");
        intentFilter.addAction("ACTION_LOAD_FAIL");
        launchViewModel = ViewModelProviders.of(this).get(LaunchViewModel.class);
        isSQL = SPUtils.getInstance("assetVersion").getBoolean("saveSQL", false);
        broadcastReceiver = new LocalBroadcastReceiver();
        registerAppReceiver(this, broadcastReceiver, intentFilter);
        // Missing values default to empty strings, which the emptiness check in launchActivity
        // treats as "no stored credentials".
        SharedPreferences loginSettings = getSharedPreferences("autoSign", MODE_PRIVATE);
        isAutoSign = loginSettings.getBoolean("isAutoSign", false);
        userName = loginSettings.getString("userName", "");
        userPassword = loginSettings.getString("userPassword", "");
        // The spinner keeps running until launchSignActivity stops it.
        loading.start();
        // In debug builds, nothing is routed until a host is picked in the popup.
        if (AppConfig.isDebug) {
            selectEnvironment();
        } else {
            AppConfig.BASE_API_ADDRESS_TEST = "https://api.example/";
            if (isSQL) {
                autoSignTv.setText("正在同步数据.");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //必须在创建后的5秒内调用startForeground()；否则，系统将停止服务并声明ANR错误。
                    startForegroundService(new Intent(this, SQLResourcesService.class));
                } else {
                    startService(new Intent(this, SQLResourcesService.class));
                }
            } else {
                launchActivity();
            }
        }
        // Although launchActivity may already have called sign, the result still arrives, because
        // LiveData hands its latest value to a new observer once the activity is started.
        initLiveData();
    }

    private void selectEnvironment() {
        new XPopup.Builder(this).setPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        }).asCenterList("请选择登录环境",
            new String[]{"V2版", "web版", "正式版", "正式测试版"},
            (position, text) -> {
                switch (position) {
                    case 0:
                        AppConfig.BASE_API_ADDRESS_TEST = "http://test.example/";
                        ProjectInit.getConfigurator().withApiHostSing("http://test.example/");
                        break;
                    case 1:
                        AppConfig.BASE_API_ADDRESS_TEST = "http://release.example/";
                        ProjectInit.getConfigurator().withApiHostSing("http://release.example/");
                        break;
                    case 2:
                        AppConfig.BASE_API_ADDRESS_TEST = "https://api.example/";
                        ProjectInit.getConfigurator().withApiHostSing("https://api.example/");
                        break;
                    case 3:
                        AppConfig.BASE_API_ADDRESS_TEST = "http://preprod.example/";
                        ProjectInit.getConfigurator().withApiHostSing("http://preprod.example/");
                        break;
                    default:
                        AppConfig.BASE_API_ADDRESS_TEST = "http://test.example/";
                        ProjectInit.getConfigurator().withApiHostSing("http://test.example/");
                }
                // This repeats the release-build branch, now that a host has been chosen.
                if (isSQL) {
                    autoSignTv.setText("正在同步数据.");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //必须在创建后的5秒内调用startForeground()；否则，系统将停止服务并声明ANR错误。
                        startForegroundService(
                            new Intent(this, SQLResourcesService.class));
                    } else {
                        startService(new Intent(this, SQLResourcesService.class));
                    }
                } else {
                    launchActivity();
                }
                Toaster.show("已选择环境:" + AppConfig.BASE_API_ADDRESS_TEST);
            }).show();
    }

    private void initLiveData() {
        launchViewModel.resultCode.observe(this, resultCode -> {
            // Code 0 opens HomeActivity, -4 closes this screen without opening another, and any
            // other code falls back to the sign-in screen.
            switch (resultCode) {
                case 0:
                    //登录操作,成功
                    launchSignActivity(false);
                    break;
                case -4:
                    finish();
                    break;
                default:
                    launchSignActivity(true);
            }
        });
    }

    /**
     * 启动逻辑
     */
    private void launchActivity() {
        // An existing signed-in state is checked first and takes priority over the auto-sign flag.
        if (AppConfig.isIsSignIn()) {
            launchSignActivity(false);
        } else if (!isAutoSign) {
            launchSignActivity(true);
        } else {
            autoSignTv.setText("正在自动登录.");
            // Both stored values must be non-empty before an automatic sign-in is attempted.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)) {
                launchViewModel.sign(userName, userPassword);
            } else {
                launchSignActivity(true);
            }
        }
    }

    /**
     * false->跳转到HomeActivity
     * true->跳转到登录界面
     */
    private void launchSignActivity(boolean isOpenSign) {
        loading.stop();
        // The spinner stops at once, but navigation waits 500 ms, posted through the loading view.
        loading.postDelayed(() -> {
            if (isOpenSign) {
                startActivity(new Intent(this, SignActivity.class));
                // The transition animation is removed only on the path to the sign-in screen.
                overridePendingTransition(0, 0);
                // Finishing keeps this screen off the back stack on both paths.
                finish();
            } else {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Each action is first mapped to a code and then the code to a behaviour; unknown actions
     * become -1 and are ignored like codes 1 and 2.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                int code;
                switch (action) {
                    case "ACTION_LOAD_DONE":
                        code = 0;
                        break;
                    case "ACTION_LOAD_LOADING":
                        code = 1;
                        break;
                    case "ACTION_LOAD_START":
                        code = 2;
                        break;
                    case "ACTION_LOAD_FAIL":
                        code = 3;
                        break;
                    default:
                        code = -1;
                        break;
                }
                switch (code) {
                    case 0:
                        // When the sync is done, the flow re-enters the same routing used when no
                        // sync is needed.
                        launchActivity();
                        break;
                    case 3:
                        //更改默认大区
                        SPUtils.getInstance("assetVersion").put("area", "null");
                        launchSignActivity(true);
                        break;
                    // Progress and start broadcasts change nothing, so the spinner keeps running.
                    case 1:
                    case 2:
                    default:
                }
            }
        }
    }

}
