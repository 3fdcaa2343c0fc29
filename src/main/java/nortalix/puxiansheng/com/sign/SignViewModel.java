/*
 * Drives the sign-in sequence and reports each outcome as an integer on the inherited resultCode.
 * The chain runs sign, then checkAppVersion, then getAssetVersion, then auth, and each step starts
 * the next only from its success callback. The token, agent profile, permission lists and sign-in
 * flag go into AppConfig, and the token also goes into the "userInfo" preferences. The posted
 * codes are 0 for signed in, -1 for an org_mains value that is neither "true" nor "false", -3 when
 * area assets must be loaded, or the failing request's error code.
 */
package nortalix.puxiansheng.com.sign;

import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.BaseViewModel;
import nortalix.puxiansheng.com.base.annotation.CheckAuth;
import nortalix.puxiansheng.com.base.app.HttpHelper;
import nortalix.puxiansheng.com.base.http.UriSet;
import nortalix.puxiansheng.com.base.retrofit.rxcallback.RxHttpCallback;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.entity.sign.PermissionBean;
import nortalix.puxiansheng.com.entity.v2.VersionBean;
import nortalix.puxiansheng.com.mine.version.http.VersionRequestManager;
import nortalix.puxiansheng.com.sign.http.SingRequestManager;
import nortalix.puxiansheng.com.sign.http.response.SignInResponseData;
import nortalix.puxiansheng.com.sync.http.ResourceApiService;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;
import nortalix.puxiansheng.com.widget.CityBean;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view model keeps no fields of its own; each step hands its results on through AppConfig,
 * UriSet.ROLE, MenuHelper and resultCode.
 */
public class SignViewModel extends BaseViewModel {
    /**
     * Entry point of the chain; the credentials travel only in the request map and are not kept
     * here.
     */
    public void sign(String userAccountCode, String userAccountPass) {
        Map<String, Object> data = new HashMap<>();
        data.put("user", userAccountCode);
        data.put("password", userAccountPass);
        // On failure the server message is shown and its code is posted, so the chain stops here.
        HttpHelper.getInstance().rxPost("api/sys/login", data, new RxHttpCallback<SignInResponseData.NewData>() {
            @Override
            protected void onError(int code, String msg) {
                Toaster.show(msg);
                Log.e("addInterceptor登录错误", msg);
                resultCode.postValue(code);
            }

            @Override
            public void onFromSuccess(SignInResponseData.NewData signInData) {
                Log.e("addInterceptor登录成功", "token received");
                // The token is saved to the "userInfo" preferences and to AppConfig before the
                // version check, so the later requests in the chain run after it is stored.
                SPUtils.getInstance("userInfo")
                        .put("token", signInData.getToken());
                AppConfig.setToken(signInData.getToken());
                // The login data is passed on because its org_mains value decides the branch taken
                // after the version check.
                checkAppVersion(signInData);
            }

            @Override
            public void onFromListSuccess(List<SignInResponseData.NewData> bs) {

            }
        });
    }

    /**
     * Runs last in the chain, called only from getAssetVersion when the stored area version
     * matches and resources are loaded.
     */
    public void auth() {
        List<String> perms = new ArrayList<>();
        perms.add("\"api/pxs/appbss/customer/all\"");
        perms.add("\"api/pxs/appbss/customer/appfollowList\"");
        perms.add("\"api/pxs/appbss/customer_pool/all\"");
        perms.add("\"api/pxs/appbss/find_shop/all\"");
        perms.add("\"api/pxs/appbss/group_level/levelAll\"");
        perms.add("\"api/pxs/appbss/group_level/levelCheck\"");
        perms.add("\"api/pxs/appbss/group_level/levelList\"");
        perms.add("\"api/pxs/appbss/bv/overall\"");
        perms.add("\"api/pxs/appbss/bv/company_staff\"");
        perms.add("\"api/pxs/appbss/customer/customer_signed_change\"");
        perms.add("\"api/pxs/appbss/renewal/renewalList\"");
        perms.add("\"api/pxs/appbss/op_custom/list\"");
        perms.add("\"api/pxs/appbss/op_custom/followList\"");
        perms.add("\"api/pxs/appbss/new_find_shop/all\"");
        perms.add("\"api/pxs/appbss/show_my_invite\"");
        perms.add("\"api/pxs/appbss/show_train_model\"");

        StringBuilder builder = new StringBuilder();
        // Each entry already carries its own quotes, so ArrayList.toString yields a JSON array;
        // with entries a and b the body is {"permission":["a", "b"]}.
        builder.append("{").append("\"permission\":").append(perms.toString()).append("}");
        Log.e("申请的权限4-->", builder.toString());

        // The body is posted as a raw string rather than a form map, so the hand-built JSON above
        // reaches the server unchanged.
        HttpHelper.getInstance().rxPostRaw("api/sys/user/info", builder.toString(), new RxHttpCallback<PermissionBean>() {
            @Override
            protected void onError(int code, String msg) {
                Toaster.show(msg);
                resultCode.postValue(code);
            }

            @Override
            public void onFromSuccess(PermissionBean userInfo) {
                Log.e("返回的权限4-->", new Gson().toJson(userInfo));
                // A new Agent is built from the response and replaces the one held by AppConfig.
                Agent agent = new Agent();
                agent.setName(userInfo.getStaff_name());
                agent.setIcon(userInfo.getStaff_picture());
                agent.setPhone(userInfo.getStaff_mobile());
                agent.setFormattedAgentNumber(userInfo.getStaff_number());
                agent.setFormattedGender(userInfo.getStaff_sex());
                agent.setPosition(userInfo.getStaff_org_name());
                agent.setHireDate(userInfo.getStaff_hiredate());
                agent.setBranchId(userInfo.getBranch_id());
                agent.setIsAgencyOrg(userInfo.getIs_agency_org());
                // Only a bi_value of exactly 2 turns on the QR code flag; 0, 1 or 3 all leave it
                // false.
                if (userInfo.getBi_value() == 2) {
                    agent.setHasQRCode(true);
                } else {
                    agent.setHasQRCode(false);
                }
                agent.setStaffDutyName(userInfo.getStaff_duty_name());
                agent.setQrCode(userInfo.getQr_code());
                agent.setOp_qr_code(userInfo.getOp_qr_code());
                AppConfig.setAgent(agent);
                // When the returned list is null or empty, the three AppConfig permission lists
                // are not set here at all.
                if (userInfo.getPermission() != null && userInfo.getPermission().size() > 0) {
                    List<String> permissions = new ArrayList<>();
                    List<String> opList = new ArrayList<>();
                    List<String> fsList = new ArrayList<>();
                    for (String permission : userInfo.getPermission()) {
                        Log.e("权限4--->", permission);
                        // The two role permissions only set UriSet.ROLE and go into none of the
                        // three lists.
                        if (permission.equals("api/pxs/appbss/bv/company_staff")) {
                            // The check keeps a role of 2 from being lowered, so the result does
                            // not depend on order: company_staff then overall ends at 2, and
                            // overall then company_staff also stays at 2.
                            if (UriSet.ROLE < 2) {
                                UriSet.ROLE = 1;
                            }
                        } else if (permission.equals("api/pxs/appbss/bv/overall")) {
                            UriSet.ROLE = 2;
                        } else if ("api/pxs/appbss/op_custom/list".equals(permission) || "api/pxs/appbss/op_custom/followList".equals(permission) || "api/pxs/appbss/renewal/renewalList".equals(permission)) {
                            opList.add(permission);
                        } else if ("api/pxs/appbss/new_find_shop/all".equals(permission)) {
                            fsList.add(permission);
                        } else {
                            permissions.add(permission);
                        }
                    }
                    // The three lists are stored together, so they always come from the same
                    // response.
                    AppConfig.setPermissions(permissions);
                    AppConfig.setOpPermissions(opList);
                    AppConfig.setFsPermissions(fsList);
                }
                // The user counts as signed in only once the profile and permissions are stored;
                // posting 0 marks the end of the chain.
                AppConfig.setIsSignIn(true);
                resultCode.postValue(0);
            }

            @Override
            public void onFromListSuccess(List<PermissionBean> s) {

            }
        });
    }

    /**
     * Called from the login callback with the login data; nothing is posted when no activity is
     * showing.
     */
    @CheckAuth(checkAuth = "android.permission-group.STORAGE", setRemake = "存储权限")
    public void checkAppVersion(SignInResponseData.NewData data) {
        // The activity is taken before the request, so the forced update dialog uses the activity
        // that was showing when the check began.
        AppCompatActivity appCompatActivity = (AppCompatActivity) ActivityManager.getInstance().getShowingActivity();
        if (appCompatActivity == null) {
            return;
        }
        VersionRequestManager.getVersionMsg(new OnSuccessAndFalutSubscriber<VersionBean>(new OnSuccessAndFaultListener<VersionBean>() {
            @Override
            public void onSuccess(VersionBean result) {
                // Both conditions are needed for a forced update: installed code 5 with online 6
                // and enforce 1 goes to the updater, but enforce 0 falls through to the org_mains
                // check. No result code is posted on the update path.
                if (AppUtils.getAppVersionCode() < result.getNum_version() && result.getEnforce() != 0) {
                    Log.e("版本onlineCheckA-->", result.toString());
                    AppConfig.getInstance().forceUpdater2(appCompatActivity, result);
                } else {
                    Log.e("版本onlineCheckB", "SignViewModel, data.getOrg_mains() = " + data.getOrg_mains());
                    // org_mains is compared as the strings "true" and "false"; null or any other
                    // value lands in the last branch.
                    if ("true".equals(data.getOrg_mains())) {
                        Toaster.show("链铺开发中.");
                    } else if ("false".equals(data.getOrg_mains())) {
                        getAssetVersion();
                    } else {
                        Toaster.show("无权登录本系统.");
                        // -1 marks a user who may not use this system.
                        resultCode.postValue(-1);
                    }
                }
            }

            @Override
            public void onFault(int errorType, String errorMsg) {
                resultCode.postValue(errorType);
                Toaster.show(errorMsg);
            }
        }), new HashMap<>());

    }

    /**
     * Compares the stored version of the "area" asset with the server's version to choose between
     * posting -3 and going on to auth.
     */
    public void getAssetVersion() {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("name", "area");
        // The version is read before the request, so the comparison uses the value stored at call
        // time.
        final String whenVersion = SPUtils.getInstance("assetVersion").getString("area");
        SingRequestManager.getAssetVersion(new OnSuccessAndFalutSubscriber<String>(
                new OnSuccessAndFaultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("onlineCheck", "SignViewModel whenVersion = " + whenVersion + "result = " + result);
                        // The area list is fetched on every successful version reply, whichever
                        // branch follows.
                        getAreaDatas();
                        // A missing, empty or different stored version sets the update flag and
                        // posts -3, for example stored "3" against server "4".
                        if (whenVersion == null || TextUtils.isEmpty(whenVersion) || !whenVersion.equals(result)) {
                            // 不相同,更新资源
                            AppConfig.setIsUpdateAsset(true);
                            resultCode.postValue(-3);
                        } else {
                            // 版本相同,直接使用
                            Log.e("onlineCheck", "SignViewModel AppConfig.isResLoad() = " + AppConfig.isResLoad());
                            // Even with matching versions, -3 is posted while AppConfig reports
                            // resources not loaded, and no update flag is set.
                            if (!AppConfig.isResLoad()) {
                                resultCode.postValue(-3);
                            } else {
                                // Permissions are requested only when the area version matches and
                                // resources are already loaded.
                                auth();
                            }
                        }
                    }

                    @Override
                    public void onFault(int errorType, String errorMsg) {
                        resultCode.postValue(errorType);
                        Toaster.show(errorMsg);
                    }
                }), requestData);
    }

    /**
     * 拉取省市区数据
     */
    public void getAreaDatas() {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("name", "area");
        // The call is queued asynchronously, so the area list may arrive before or after the
        // result code that getAssetVersion posts.
        RetrofitServiceManager.getInstance().create(ResourceApiService.class).getAreaList(requestData).enqueue(new Callback<BaseBean<List<CityBean>>>() {
            @Override
            public void onResponse(Call<BaseBean<List<CityBean>>> call, Response<BaseBean<List<CityBean>>> response) {
                // Any HTTP status other than 200, or a missing body or data, leaves the menu's
                // area list unchanged.
                if (response.code() != 200) {
                    return;
                }
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                List<CityBean> cities = response.body().getData();
                if (cities != null) {
                    // The data has three levels: the top entries, their children, and those
                    // children's own children.
                    for (int i = 0; i < cities.size(); i++) {
                        CityBean cityBean = cities.get(i);
                        if (cityBean.getChildren() != null) {
                            for (int j = 0; j < cityBean.getChildren().size(); j++) {
                                CityBean.CityChildBean childBean = cityBean.getChildren().get(j);
                                if (childBean.getChildren() != null) {
                                    for (int k = 0; k < childBean.getChildren().size(); k++) {
                                        // Each third-level entry gets its direct parent's pid as
                                        // superPId; an entry under a second-level item with pid 12
                                        // gets superPId 12.
                                        childBean.getChildren().get(k).setSuperPId(childBean.getPid());
                                    }
                                }
                            }
                        }
                    }
                    // The list, now with superPId set, is handed to MenuHelper.
                    MenuHelper.setAreaList((ArrayList<CityBean>) cities);
                }
            }

            @Override
            public void onFailure(Call<BaseBean<List<CityBean>>> call, Throwable t) {

            }
        });
    }
}
