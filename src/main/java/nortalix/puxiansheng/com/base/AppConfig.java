/*
 * Holds the signed-in session and app-wide constants in static fields: the token, the agent, three
 * permission lists and the resource-load and asset-update flags. Other code reads and writes these
 * through plain static getters and setters. releseInfo returns the session fields to their
 * signed-out defaults, and forceUpdater2 shows the version-update dialog.
 */
package nortalix.puxiansheng.com.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import nortalix.puxiansheng.com.base.http.UriSet;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.entity.v2.VersionBean;
import nortalix.puxiansheng.com.widget.dialog.UpdateAppVersionDialog;

/**
 * 项目配置
 */
public class AppConfig {

    /**
     * 广播名
     */
    public static final String BROAD_CAST_EXIT_APP = "nortalix.puxiansheng.com.exit.app";
    /**
     * The action that ActivityManager.sendBroadCastExitApp sends and that BaseActivity's receiver
     * listens for.
     */
    public static final String BROAD_CAST_LAUNCH_SIGN = "nortalix.puxiansheng.com.launch.sign";
    public static final String FILE_PROVIDER = "nortalix.puxiansheng.com.fileprovider";

    /**
     * 代理商背景
     */
    public static final String agentBg = "agentBg.jpg";

    /**
     * 代理商icon
     */
    public static final String agentIcon = "agentIcon.jpg";

    /**
     * 用户头像
     */
    public static final String avatarIconName = "netWorkAvatar.jpg";

    /**
     * BaseApplication passes this to the crash reporter and uses it to decide whether the crash
     * screen is installed.
     */
    public static boolean isDebug = false;

    public static String BASE_API_ADDRESS_TEST = "http://api-test.example/";

    private static boolean isResLoad = false;
    private static boolean isUpdateAsset = false;

    private static boolean isSignIn = false;

    /**
     * These stay null until a setter runs, so readers of the three lists must handle null.
     */
    private static List<String> permissions;
    private static List<String> opPermissions;
    private static List<String> fsPermissions;

    /**
     * An empty string means no token; releseInfo restores this value.
     */
    private static String token = "";

    /**
     * Starts as a blank Agent rather than null, and releseInfo replaces it with a fresh blank one.
     */
    private static Agent agent = new Agent();

    private static AppConfig instance;

    /**
     * Only forceUpdater2 needs an instance; all the state is static, so this object carries none
     * of it.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    //  param[ setter  getter
    //     ]

    public static List<String> getFsPermissions() {
        return fsPermissions;
    }

    public static void setFsPermissions(List<String> fsPermissions) {
        AppConfig.fsPermissions = fsPermissions;
    }

    public static List<String> getOpPermissions() {
        return opPermissions;
    }

    public static void setOpPermissions(List<String> opPermissions) {
        AppConfig.opPermissions = opPermissions;
    }

    public static List<String> getPermissions() {
        return permissions;
    }

    public static void setPermissions(List<String> permissions) {
        AppConfig.permissions = permissions;
    }

    public static boolean isResLoad() {
        return isResLoad;
    }

    public static boolean isUpdateAsset() {
        return isUpdateAsset;
    }

    public static void setIsUpdateAsset(boolean isUpdateAsset) {
        AppConfig.isUpdateAsset = isUpdateAsset;
    }

    public static void setIsResLoad(boolean isResLoad) {
        AppConfig.isResLoad = isResLoad;
    }

    public static boolean isIsSignIn() {
        return isSignIn;
    }

    public static void setIsSignIn(boolean isSignIn) {
        AppConfig.isSignIn = isSignIn;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        AppConfig.token = token;
    }

    public static Agent getAgent() {
        return agent;
    }

    public static void setAgent(Agent agent) {
        AppConfig.agent = agent;
    }



    //  ]param setter  getter

    /**
     * 版本更新用对话框方式弹出
     *
     * @param activity
     * @param versionBean
     */
    public void forceUpdater2(AppCompatActivity activity, VersionBean versionBean) {
        UpdateAppVersionDialog dialog = new UpdateAppVersionDialog();
        Bundle bundle = new Bundle();
        // The version data is passed as fragment arguments under the key "bean".
        // setCancelable(false) stops the back press and outside taps from dismissing the dialog.
        bundle.putSerializable("bean", versionBean);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), "UpdateVersion");
    }

    /**
     * 释放用户信息
     */
    public static void releseInfo() {
        // Clears the sign-in flag, the token, the agent and the role together, so no stale session
        // values survive sign-out. The permission lists are left as they are.
        setIsSignIn(false);
        setToken("");
        setAgent(new Agent());
        UriSet.ROLE = 0;
    }

}
