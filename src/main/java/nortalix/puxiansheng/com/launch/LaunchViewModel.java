/*
 * Drives the automatic sign-in sequence and reports each outcome as an integer on resultCode. sign
 * posts the credentials, stores the returned token, then calls checkAppVersion, whose body runs
 * only through the storage-permission aspect. The body checks the app version and then the
 * org_mains flag. getAssetVersion compares a cached resource version with the server's and starts
 * an area download; when the versions match and resources are loaded, it calls authPermissions,
 * which sends a fixed permission list to auth. auth fills AppConfig with the agent profile and
 * permission lists and posts 0, while failure paths post the server's code, -3 or -4.
 */
package nortalix.puxiansheng.com.launch;

import android.Manifest;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.BaseViewModel;
import nortalix.puxiansheng.com.base.annotation.CheckAuth;
import nortalix.puxiansheng.com.base.annotation.CheckAuthAspectJ;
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

public class LaunchViewModel extends BaseViewModel {

    /**
     * 登录
     * @param phone
     * @param password
     */
    public void sign(String phone, String password){
        // Request body keys are user and password; the callback parses the reply as a single
        // NewData.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user", phone);
        hashMap.put("password", password);
        HttpHelper.getInstance().rxPost("api/sys/login", hashMap, new RxHttpCallback<SignInResponseData.NewData>(){
            @Override
            public void onFromSuccess(SignInResponseData.NewData result) {
                // The token is persisted in the userInfo preferences and set in AppConfig before
                // checkAppVersion starts its own requests.
                SPUtils.getInstance("userInfo").put("token", result.getToken());
                AppConfig.setToken(result.getToken());
                Log.e("onlineCheck", " sign onFromSuccess ");
                checkAppVersion(result);
            }

            @Override
            public void onFromListSuccess(List<SignInResponseData.NewData> result) {
                Log.e("onlineCheck", "sign onFromListSuccess");
            }

            @Override
            protected void onError(int code, String msg) {
                Log.e("onlineCheck", " sign onError ");
                Toaster.show(msg);
                // Login failure posts the server's code as given, so resultCode can carry values
                // other than 0, -3 and -4.
                resultCode.postValue(code);
            }
        });
    }

    public void auth(List<String> permissions){
        // Each element must already include its own double quotes, because List.toString only adds
        // brackets and comma-space separators; for example two quoted entries "a" and "b" produce
        // {"permission":["a", "b"]}.
        String params = "{\"permission\":" + permissions.toString() + "}";
        Log.e("申请的权限3", params);
        HttpHelper.getInstance().rxPostRaw("api/sys/user/info",
                params,
                new RxHttpCallback<PermissionBean>() {
                    @Override
                    public void onFromSuccess(PermissionBean result) {
                        Log.e("返回的权限3-->", new Gson().toJson(result));
                        // 设置agent数据
                        Agent agent = new Agent();
                        agent.setName(result.getStaff_name());
                        agent.setIcon(result.getStaff_picture());
                        agent.setPhone(result.getStaff_mobile());
                        agent.setFormattedAgentNumber(result.getStaff_number());
                        agent.setFormattedGender(result.getStaff_sex());
                        agent.setPosition(result.getStaff_org_name());
                        agent.setHireDate(result.getStaff_hiredate());
                        agent.setBranchId(result.getBranch_id());
                        agent.setIsAgencyOrg(result.getIs_agency_org());
                        // A bi_value of exactly 2 enables the QR code; any other value disables
                        // it.
                        if (result.getBi_value() == 2) {
                            agent.setHasQRCode(true);
                        } else {
                            agent.setHasQRCode(false);
                        }
                        agent.setStaffDutyName(result.getStaff_duty_name());
                        agent.setQrCode(result.getQr_code());
                        agent.setOp_qr_code(result.getOp_qr_code());
                        // The agent is replaced even when the reply carries no permissions.
                        AppConfig.setAgent(agent);
                        // 设置权限
                        if(result.getPermission() != null && result.getPermission().size() > 0){
                            List<String> permissions = new ArrayList<>();
                            List<String> opPermissions = new ArrayList<>();
                            List<String> findShopList = new ArrayList<>();
                            for(String permission : result.getPermission()){
                                Log.e("权限3--->", permission);
                                if(permission.equals("api/pxs/appbss/bv/company_staff")){
                                    // company_staff only raises ROLE to 1 when it is below 2, so
                                    // overall wins in either order; for example overall followed
                                    // by company_staff leaves ROLE at 2.
                                    if(UriSet.ROLE < 2){
                                        UriSet.ROLE = 1;
                                    }
                                }else if(permission.equals("api/pxs/appbss/bv/overall")){
                                    UriSet.ROLE = 2;
                                }else if("api/pxs/appbss/op_custom/list".equals(permission)
                                        || "api/pxs/appbss/op_custom/followList".equals(permission)
                                        || "api/pxs/appbss/renewal/renewalList".equals(permission)){
                                    // These three customer-follow and renewal paths go only to the
                                    // op list and are not also added to the general list.
                                    opPermissions.add(permission);
                                } else if ("api/pxs/appbss/new_find_shop/all".equals(permission)) {
                                    findShopList.add(permission);
                                }else{
                                    // Every unmatched path, including ones absent from
                                    // authPermissions' list, lands in the general permission list.
                                    permissions.add(permission);
                                }
                            }
                            AppConfig.setPermissions(permissions);
                            AppConfig.setOpPermissions(opPermissions);
                            AppConfig.setFsPermissions(findShopList);
                        }
                        AppConfig.setIsSignIn(true);
                        // 0 is posted only after AppConfig holds the agent, the permission lists
                        // and the sign-in flag, so observers reacting to 0 find that state already
                        // set.
                        resultCode.postValue(0);
                    }

                    @Override
                    public void onFromListSuccess(List<PermissionBean> result) {

                    }

                    @Override
                    protected void onError(int code, String msg) {
                        Toaster.show(msg);
                        resultCode.postValue(code);
                    }
                });
    }

    /**
     * 用固定的权限列表请求用户信息和权限
     */
    private void authPermissions() {
        // Each path is wrapped in literal quotes so that auth's toString-based body becomes a JSON
        // array of strings.
        List<String> permissions = new ArrayList<>();
        permissions.add("\"api/pxs/appbss/customer/all\"");
        permissions.add("\"api/pxs/appbss/customer/appfollowList\"");
        permissions.add("\"api/pxs/appbss/customer_pool/all\"");
        permissions.add("\"api/pxs/appbss/find_shop/all\"");
        permissions.add("\"api/pxs/appbss/group_level/levelAll\"");
        permissions.add("\"api/pxs/appbss/group_level/levelCheck\"");
        permissions.add("\"api/pxs/appbss/group_level/levelList\"");
        permissions.add("\"api/pxs/appbss/bv/overall\"");
        permissions.add("\"api/pxs/appbss/bv/company_staff\"");
        permissions.add("\"api/pxs/appbss/customer/customer_signed_change\"");
        permissions.add("\"api/pxs/appbss/new_find_shop/all\"");
        permissions.add("\"api/pxs/appbss/renewal/renewalList\"");
        permissions.add("\"api/pxs/appbss/op_custom/list\"");
        permissions.add("\"api/pxs/appbss/op_custom/followList\"");
        permissions.add("\"api/pxs/appbss/show_my_invite\"");
        permissions.add("\"api/pxs/appbss/show_train_model\"");
        auth(permissions);
    }

    /**
     * Static description of the checkAppVersion execution join point, built once when the class
     * initializes and reused for every call.
     */
    private static JoinPoint.StaticPart checkAppVersionJoinPoint;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory(
                "LaunchViewModel.java", LaunchViewModel.class);
        // The signature strings describe checkAppVersion: modifier flag "1" (public), the
        // declaring class, one NewData parameter named data, no exceptions and a void return.
        checkAppVersionJoinPoint = factory.makeSJP(
                "method-execution", factory.makeMethodSig("1", "checkAppVersion",
                        "nortalix.puxiansheng.com.launch.LaunchViewModel",
                        "nortalix.puxiansheng.com.sign.http.response.SignInResponseData$NewData", "data", "", "void"), 180);
    }

    /**
     * The version logic lives in checkAppVersionBody; this method only packages the call for
     * CheckAuthAspectJ.
     */
    @CheckAuth(checkAuth = Manifest.permission_group.STORAGE, setRemake = "存储权限")
    public void checkAppVersion(SignInResponseData.NewData data) {
        try {
            // The join point records this as both the executing and the target object, with data
            // as its only argument.
            JoinPoint joinPoint = Factory.makeJP(checkAppVersionJoinPoint, this, this, data);
            CheckAuthAspectJ aspect = CheckAuthAspectJ.aspectOf();
            // The state array order here (model, data, join point) is the order
            // CheckAppVersionClosure.run unpacks.
            CheckAppVersionClosure closure = new CheckAppVersionClosure(new Object[]{this, data, joinPoint});
            // 由存储权限切面决定是否执行 checkAppVersionBody
            aspect.checkAuth(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow always throws, so this throw only closes the path for Java's flow rules
            // while letting checked exceptions from the aspect escape unwrapped.
            throw rethrow(throwable);
        }
    }


    /**
     * Static and given the model explicitly because it is invoked from CheckAppVersionClosure
     * rather than on an instance.
     */
    static final void checkAppVersionBody(LaunchViewModel model, SignInResponseData.NewData data, JoinPoint jp) {
        AppCompatActivity activity = (AppCompatActivity) ActivityManager.getInstance().getShowingActivity();
        // Without a showing activity nothing is requested and no resultCode is posted, so the
        // chain stops here.
        if(activity == null)return;
        VersionRequestManager.getVersionMsg(new OnSuccessAndFalutSubscriber(new OnSuccessAndFaultListener<VersionBean>() {
            @Override
            public void onSuccess(VersionBean result) {
                // An update is forced only when the installed code is lower and enforce is
                // non-zero; for example installed 10, server 12, enforce 0 falls through to the
                // org_mains check.
                if (AppUtils.getAppVersionCode() < result.getNum_version()) {
                    if (result.getEnforce() != 0) {
                        AppConfig.getInstance().forceUpdater2(activity, result);
                        Log.e("版本onlineCheckC", " data.getOrg_mains() 强制更新 " + data.getOrg_mains());
                        // After a forced update nothing is posted to resultCode.
                        return;
                    }
                }
                Log.e("版本onlineCheckD", " data.getOrg_mains() " + data.getOrg_mains());

                // org_mains is compared as text: "true" posts -3, "false" continues to the asset
                // check, and any other string shows a no-permission toast and posts -4.
                if (data.getOrg_mains().equals("true")) {
                    model.resultCode.postValue(-3);
                } else if (data.getOrg_mains().equals("false")) {
                    model.getAssetVersion();
                } else {
                    Toaster.show("无权登录本系统.");
                    model.resultCode.postValue(-4);
                }
            }

            @Override
            public void onFault(int code, String msg) {
                // A failed version lookup posts -3 before showing the message.
                model.resultCode.postValue(-3);
                Toaster.show(msg);
            }
        }), new HashMap());
    }

    public void getAssetVersion() {
        Map<String, String> map = new HashMap<>();
        map.put("name", "area");
        // The cached version is read once, before the request, and captured by the callback for
        // the comparison.
        String localVersion = SPUtils.getInstance("assetVersion").getString("area");

        SingRequestManager.getAssetVersion(new OnSuccessAndFalutSubscriber(new OnSuccessAndFaultListener<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("onlineCheckA", "getAssetVersion result " + result + "  whenVersion = " + localVersion);
                // The area list is fetched on every successful response, whether or not the
                // resource versions match.
                getAreaDatas();
//                若本地版本获取为空或者本地版本和当前版本号不匹配，则说明需要更新远程资源。
                if (localVersion == null || TextUtils.isEmpty(localVersion) || !localVersion.equals(result)) {
                    Toaster.show("检测到资源更新,需手动登录进行验证.");
                    // For example cached "3" against server "4" flags the asset update in
                    // AppConfig and posts -3 instead of going on to request permissions.
                    AppConfig.setIsUpdateAsset(true);
                    resultCode.postValue(-3);
                    Log.e("onlineCheckB", "检测到资源更新,需手动登录进行验证");
                } else {
                    Log.e("onlineCheckC", "AppConfig.isResLoad() " + AppConfig.isResLoad());
                    // Matching versions still need isResLoad to be true before permissions are
                    // requested; otherwise -3 is posted.
                    if (AppConfig.isResLoad()) {
                        authPermissions();
                    } else {
                        resultCode.postValue(-3);
                    }
                }
            }

            @Override
            public void onFault(int code, String msg) {
                resultCode.postValue(-3);
                Toaster.show(msg);
            }

        }), map);

    }

    /**
     * Runs asynchronously through Retrofit's enqueue and posts nothing to resultCode; its only
     * output is MenuHelper's area list.
     */
    public void getAreaDatas() {
        Map<String, String> map = new HashMap<>();
        map.put("name", "area");
        RetrofitServiceManager.getInstance().create(ResourceApiService.class)
                .getAreaList(map)
                .enqueue(new Callback<BaseBean<List<CityBean>>>() {
                    @Override
                    public void onResponse(Call<BaseBean<List<CityBean>>> call, Response<BaseBean<List<CityBean>>> response) {
                        // Only an HTTP 200 with a body and non-null data is processed; any other
                        // response leaves MenuHelper's list unchanged.
                        if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null && response.body().getData() != null) {
                            List<CityBean> list = response.body().getData();
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    CityBean bean = list.get(i);
                                    if (bean.getChildren() != null) {
                                        for (int j = 0; j < bean.getChildren().size(); j++) {
                                            CityBean.CityChildBean cityChildBean = bean.getChildren().get(j);
                                            if (cityChildBean.getChildren() != null) {
                                                for (int k = 0; k < cityChildBean.getChildren().size(); k++) {
                                                    CityBean.CityChildBean.CityChildBeanX childBeanX = cityChildBean.getChildren().get(k);
                                                    // Each third-level item takes its second-level
                                                    // parent's pid as superPId; for example an item
                                                    // under an entry with pid 5 gets superPId 5, and
                                                    // levels with null children are skipped.
                                                    childBeanX.setSuperPId(cityChildBean.getPid());
                                                }
                                            }
                                        }
                                    }
                                }
                                // The list is handed over only after every third-level parent id
                                // has been filled in.
                                MenuHelper.setAreaList((ArrayList<CityBean>) list);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean<List<CityBean>>> call, Throwable t) {

                    }
                });
    }

    // 不声明受检异常地重新抛出任意 Throwable
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is not checked and the
        // original object, whatever its class, is thrown as is.
        throw (T) thrown;
    }
}
