/*
 * Prepares global services before any activity runs. attachBaseContext runs first and installs
 * MultiDex and the hot-patch hook. onCreate then stores the static instance, sets up HTTP and the
 * API hosts, toasts, crash reporting and the crash screens, and finally opens the database whose
 * session getDaoSession hands out. A static block registers a default refresh header and footer
 * for every SmartRefreshLayout.
 */
package nortalix.puxiansheng.com.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.multidex.MultiDex;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import nortalix.puxiansheng.com.base.app.HttpHelper;
import nortalix.puxiansheng.com.base.app.ProjectInit;
import nortalix.puxiansheng.com.base.retrofit.RetrofitProcess;
import nortalix.puxiansheng.com.greendao.DaoMaster;
import nortalix.puxiansheng.com.greendao.DaoSession;
import nortalix.puxiansheng.com.launch.LaunchActivity;
import nortalix.puxiansheng.com.v2.CustomErrorActivity;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.view.refresh.DefaultFooter;
import nortalix.puxiansheng.com.widget.view.refresh.DefaultRefreshHeader;

public class BaseApplication extends Application {

    DaoMaster.DevOpenHelper daoMasterHelper;
    SQLiteDatabase sqLiteDatabase;
    DaoMaster daoMaster;
    DaoSession daoSession;

    private static BaseApplication application;

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return application;
    }

    static {
        // Runs once at class load, before any SmartRefreshLayout is built, so every refresh list
        // gets these header and footer views unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) ->
                new DefaultRefreshHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                new DefaultFooter(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BaseApplication.application = this;
        HttpHelper.init(new RetrofitProcess());
        // The API hosts are configured before init and before the database is opened.
        ProjectInit.init(this)
                .withApiHostSing("https://api.example/")
                .withApiHostSingTest("http://api-test.example/")
                .withApiHostTest("http://release.example/")
                .withApiHostTestV2("http://test.example/")
                .build();
        init();
        setDataBase();
    }

    private void setDataBase() {
        daoMasterHelper = new DaoMaster.DevOpenHelper(getApplicationContext(), "menu-db", null);
        // Opens or creates the database file synchronously during startup.
        sqLiteDatabase = daoMasterHelper.getWritableDatabase();
        daoMaster = new DaoMaster(sqLiteDatabase);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @SuppressLint("RestrictedApi")
    private void init() {
        Toaster.init(getApplicationContext());
        String BUGLY_ID = "YOUR_BUGLY_APP_ID";
        Bugly.init(getApplicationContext(), BUGLY_ID, AppConfig.isDebug);
        //错误界面
        CaocConfig.Builder.create()
                .restartActivity(LaunchActivity.class)
                .errorActivity(CustomErrorActivity.class)
                .apply();

        if (AppConfig.isDebug) {
            CustomActivityOnCrash.install(getApplicationContext());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate loads classes from secondary dex files.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

}
