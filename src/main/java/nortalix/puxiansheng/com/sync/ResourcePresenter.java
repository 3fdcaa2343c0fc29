/*
 * Loads the option lists that pickers and filters elsewhere show, and reports each one through a
 * matching success or failure method on the callback given to the constructor. Most flat lists
 * share one route. When AppConfig.isUpdateAsset() is true they are fetched from the server at
 * once. Otherwise a pooled task reads DBHelper under a fixed integer key and asks the server only
 * when that key holds nothing, and a code-0 reply is delivered and then stored back under the same
 * key. The area list passes a remote version check and is parsed from a bundled raw JSON file, and
 * tree replies are split by position across several callbacks.
 */
package nortalix.puxiansheng.com.sync;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.BaseApplication;
import nortalix.puxiansheng.com.base.ExecutorPools;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.greendao.DBHelper;
import nortalix.puxiansheng.com.sign.http.SingRequestManager;
import nortalix.puxiansheng.com.sync.http.MenuResponse;
import nortalix.puxiansheng.com.sync.http.ResourceApiService;
import nortalix.puxiansheng.com.sync.http.ServiceChargeResponse;
import nortalix.puxiansheng.com.sync.http.TreeMenuResponse;
import nortalix.puxiansheng.com.sync.http.TreeToMenuResponse;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResourcePresenter implements ResourceContract.IResourcePresenter {

    /**
     * Receiver for every result this presenter produces. It is assigned once in the constructor,
     * so each load below reports to the same object: from a pool thread when the data came from
     * the database, and from Retrofit's callback when it came from the server.
     */
    private ResourceContract.IResourceCallback<ResourcePresenter> callback;

    /**
     * Shared Retrofit interface built once with HttpService's default settings. Most network loads
     * below enqueue on it, while the industry load and the area update each build a service of
     * their own.
     */
    private ResourceApiService service;

    /**
     * The service is created before setPresenter runs, so a load started from inside setPresenter
     * already finds the field set. The callback must not be null, because setPresenter is called
     * on it straight away.
     */
    public ResourcePresenter(ResourceContract.IResourceCallback<ResourcePresenter> callback) {
        Log.e("开始1","ResourcePresenter");
        this.service = HttpService.createService(ResourceApiService.class);
        this.callback = callback;
        this.callback.setPresenter(this);//记录 presenter
    }

    /**
     * Entry point for the area list. It returns at once, and the list or a failure arrives later
     * through the area callbacks, after the version check in getAssetVersion completes.
     */
    @Override
    public void getAreaMenu() {
        getAssetVersion();
    }

    //加载地区数据并保存新版本号
    public void updateArea(boolean isNet, String newVersion) {
        // Called from getAssetVersion on both the matching-version and the changed-version paths.
        // The map and the service built with the 60 argument are captured by the task and passed
        // on to getNetWorkArea.
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        ResourceApiService service = HttpService.createService(ResourceApiService.class, 60);
        Runnable runnable = () -> {
            //重新读取地区数据，并刷新版本缓存
            if (AppConfig.isUpdateAsset()) {
                getNetWorkArea(map, service);

            } else {
                getNetWorkArea(map, service);
            }
            // The version is saved as soon as getAreaMenuRaw has queued its parse task, without
            // waiting for that task, so the stored value changes even if the parse later reports
            // failure. On the next getAssetVersion call, an equal server version then takes the
            // unchanged-version branch.
            SPUtils.getInstance("assetVersion").put("area", newVersion);
        };
        // The runnable runs on an ExecutorPools worker, and getAreaMenuRaw queues yet another
        // task, so the caller never blocks on reading or parsing the resource.
        ExecutorPools.getInstance().exeTask(runnable);
    }

    /**
     * Loads the area list by delegating to getAreaMenuRaw, which reads the bundled raw resource.
     * The outcome goes to the area success or failure callbacks rather than being returned.
     */
    public void getNetWorkArea(Map<String, String> map, ResourceApiService service) {
        getAreaMenuRaw();
    }

    /**
     * 地区资源文件
     */
    private void getAreaMenuRaw() {
        // Reading and parsing happen on a pool task, so onGetAreaMenuDataSuccess and
        // onGetAreaMenuDataFailure are invoked from that worker thread, not from the thread that
        // asked for the menu.
        Runnable runnable = () -> {
            // getRawFile returns an empty string when reading fails. new JSONObject("") then
            // throws JSONException, which the catch below turns into a -2 NO_DATA failure instead
            // of a success with no list.
            String area =getRawFile();
            MenuResponse data = null;
            try {
                JSONObject jsonObject = new JSONObject(area);
                data = new MenuResponse();
                // Success below depends only on parsing finishing without a JSONException. The
                // stored code and message fall back to -1 and "unknown error." when those keys are
                // absent, and neither value changes which callback fires.
                data.setCode(jsonObject.optInt("code", -1));
                data.setMsg(jsonObject.optString("msg","unknown error."));
                JSONArray dataJsonArray = jsonObject.optJSONArray("data");
                // When data is missing or is not an array, optJSONArray gives null and setMenuList
                // is skipped. The success callback still runs, with whatever list a fresh
                // MenuResponse holds.
                if (null != dataJsonArray) {
                    List<Menu> menuList = new ArrayList<>();
                    for (int i=0;i<dataJsonArray.length();i++){
                        // Entries are fetched with get and then cast, so each array element is
                        // expected to be a JSON object. menuList keeps the order of the array.
                        JSONObject menuJson=(JSONObject) dataJsonArray.get(i);
                        Menu menu = new Menu();
                        // A missing parent_id or id defaults to 0 and a missing label to
                        // "unknown". An entry with none of these keys still produces a Menu with
                        // value 0, parent 0 and text "unknown".
                        menu.setParentValue(menuJson.optInt("parent_id",0));
                        menu.setValue(menuJson.optInt("id",0));
                        menu.setText(menuJson.optString("label","unknown"));
                        // The formatted value prefers value and falls back to type. Android's
                        // optString turns a JSON null into the text "null", which is why that
                        // literal is rejected too. So {"value":"12"} gives "12",
                        // {"value":null,"type":"A"} gives "A", and an entry with neither key gives
                        // "".
                        menu.setFormattedValue((!menuJson.optString("value","").equals(""))&&!menuJson.optString("value").equals("null") ? menuJson.optString("value"):menuJson.optString("type"));
                        menuList.add(menu);
                    }
                    data.setMenuList(menuList);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // The return stops the success call from running after a failure has already been
                // reported, so the callback hears exactly one outcome per parse.
                callback.onGetAreaMenuDataFailure(-2,"NO_DATA");
                return;
            }
            // Reached only when parsing completed. data cannot be null here, because it is
            // assigned right after the JSONObject is built and before any field is read.
            callback.onGetAreaMenuDataSuccess(data.getMenuList());
        };
        ExecutorPools.getInstance().exeTask(runnable);
    }

    /**
     * Reads the bundled R.raw.area resource through the application's Resources, using the
     * platform default charset. Any read error yields "" rather than the partial text gathered so
     * far, and the method runs on whichever thread calls it.
     */
    public String getRawFile() {
        Resources resources = BaseApplication.getInstance().getResources();
        InputStream is = resources.openRawResource(R.raw.area);
        InputStreamReader inputStreamReader = new InputStreamReader(is);
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = new BufferedReader(inputStreamReader);
        try {
            String line = "";
            // readLine strips line terminators and nothing is added back. A file whose two lines
            // are {"code":0, and "data":[]} becomes {"code":0,"data":[]}, which still parses
            // because JSON ignores whitespace between tokens.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        }catch (Exception e)   {
            e.printStackTrace();
            return "";
        } finally {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return  stringBuilder.toString();
    }

    /**
     * Asks the server for the current version of the asset named area and compares it with the
     * copy last saved by updateArea. Both success outcomes reload the list, but the
     * changed-version path goes through an extra pool task first.
     */
    public void getAssetVersion() {
        Map<String, String> map = new HashMap<>();
        map.put("name", "area");
        // Read before the request is sent and captured by the listener, so the comparison uses the
        // value stored at call time, even if another load rewrites it in the meantime.
        String localVersion = SPUtils.getInstance("assetVersion").getString("area");
        Log.e("地区版本判断A",""+localVersion);
        // The request names the asset with name=area. The String the listener receives is compared
        // verbatim with the stored text, so "5" and "5.0" count as different versions.
        SingRequestManager.getAssetVersion(new OnSuccessAndFalutSubscriber<String>(new OnSuccessAndFaultListener<String>() {
            @Override
            public void onSuccess(String newVersion) {
                Log.e("地区版本判断B",""+localVersion);

                Logger.print(newVersion);
                //判断是否需要请求区域资源接口
                if (localVersion != null && !TextUtils.isEmpty(localVersion) && localVersion.equals(newVersion)) {//版本号没有更新时
                    updateArea(false, newVersion);
                } else {
                    // Wrapping updateArea in a task adds a hop before updateArea queues its own,
                    // so this listener returns immediately.
                    Runnable runnable = () -> {
                        updateArea(true, newVersion);
                    };
                    ExecutorPools.getInstance().exeTask(runnable);
                }
            }

            @Override
            public void onFault(int errorCode, String msg) {
                // When the version check fails, only the failure callback fires. No bundled list
                // is loaded and no version is written, so the next call repeats the check from the
                // start.
                Logger.print(msg);
                callback.onGetAreaMenuDataFailure(errorCode, msg);
            }
        }), map);
    }

    /**
     * Industry list, cached under key 0. With isUpdateAsset set, the request goes out at once from
     * the calling thread. Otherwise the database is read on a pool thread, and the server is asked
     * only when that read yields null or an empty list.
     */
    @Override
    public void getIndustryMenu() {
        if (AppConfig.isUpdateAsset()) {
            getNetWorkIndustryMenu();
        } else {
            Runnable runnable = () -> {
                // Key 0 is both the read key here and the write key in getNetWorkIndustryMenu. A
                // null or empty result, such as before anything was stored, falls through to the
                // server, while a list of even one item is served from the database.
                List<Menu> menuList = DBHelper.getMenu(0);
                // A non-empty cache is served as is and is not refreshed from the server on this
                // path. New server items appear only when isUpdateAsset is set or the cached rows
                // are gone.
                if (menuList != null && menuList.size() > 0) {//数据库有值，直接显示
                    callback.onGetIndustryMenuDataSuccess(menuList);
                }else {
                    // On a cache miss the request is enqueued from the pool thread. The reply
                    // still comes back through Retrofit's callback, not on this worker.
                    getNetWorkIndustryMenu();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Fetches the industry list with type=1 on a freshly built service rather than the shared
     * field. A successful list is stored under key 0, the same key getIndustryMenu reads.
     */
    private void getNetWorkIndustryMenu() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        HttpService.createService(ResourceApiService.class).getIndustryMenu(map).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<MenuResponse> call, @NonNull Response<MenuResponse> response) {
                MenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        // The callback is notified before the insert, so listeners get the list
                        // even if persisting it fails. Only code-0 replies are stored, so a failed
                        // refresh leaves the previous cache in place.
                        callback.onGetIndustryMenuDataSuccess(data.getMenuList());
                        DBHelper.insterMenu(data.getMenuList(), 0);
                    } else {
                        callback.onGetIndustryMenuDataFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    // Retrofit gives a null body for non-2xx HTTP replies as well as for empty
                    // ones. Both cases report -2 NO_DATA rather than the HTTP status code.
                    callback.onGetIndustryMenuDataFailure(-2, "NO_DATA");
                }
            }
            @Override
            public void onFailure(@NonNull Call<MenuResponse> call, @NonNull Throwable t) {
                // The stack trace is printed only when AppConfig.isDebug is set. The callback
                // always receives -3 NETWORK_ERROR, whatever the underlying exception was.
                if (AppConfig.isDebug) t.printStackTrace();
                callback.onGetIndustryMenuDataFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * Customer ranking list, cached under key 6 and loaded with the same cache-then-network rule
     * as the industry list. A cache hit is delivered from the pool thread.
     */
    @Override
    public void getCustomerRankingMenu() {
        if (AppConfig.isUpdateAsset()) {
            getNetWorkCustomerRankingMenu();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(6);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetCustomerRankingMenuSuccess(menuList);
                }else {
                    getNetWorkCustomerRankingMenu();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Sends type=shop_star and format=list on the shared service. For code 0 it stores the list
     * back under key 6 after the callback already has it.
     */
    private void getNetWorkCustomerRankingMenu() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "shop_star");
        map.put("format","list");
        service.getCustomerRankingMenu(map).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<MenuResponse> call, @NonNull Response<MenuResponse> response) {
                MenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        callback.onGetCustomerRankingMenuSuccess(data.getMenuList());
                        DBHelper.insterMenu(data.getMenuList(), 6);
                    } else {
                        // A non-zero server code is passed through together with the server's own
                        // message, so callers may see codes other than -2 and -3 on this failure
                        // method.
                        callback.onGetCustomerRankingMenuFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    callback.onGetCustomerRankingMenuFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<MenuResponse> call, @NonNull Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();
                callback.onGetCustomerRankingMenuFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * Customer type list, cached under key 2. When isUpdateAsset is off, both the cache read and
     * any fallback request start from a pool task.
     */
    @Override
    public void getCustomerTypeMenu() {
        if (AppConfig.isUpdateAsset()) {
            getNetWorkCustomerTypeMenu();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(2);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetCustomerTypeMenuSuccess(menuList);
                }else {
                    getNetWorkCustomerTypeMenu();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Requests type=msg_type in list format and writes a code-0 reply under key 2, the key
     * getCustomerTypeMenu reads.
     */
    private void getNetWorkCustomerTypeMenu() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "msg_type");
        map.put("format","list");
        service.getCustomerTypeMenu(map).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<MenuResponse> call, @NonNull Response<MenuResponse> response) {
                MenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        callback.onGetCustomerTypeMenuSuccess(data.getMenuList());
                        DBHelper.insterMenu(data.getMenuList(), 2);
                    } else {
                        callback.onGetCustomerTypeMenuFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    callback.onGetCustomerTypeMenuFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<MenuResponse> call, @NonNull Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();
                callback.onGetCustomerTypeMenuFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * Customer source list, cached under key 3 under the same cache-first rule, so a stored list
     * wins over the server until isUpdateAsset is set.
     */
    @Override
    public void getCustomerSourceMenu() {
        if (AppConfig.isUpdateAsset()) {
            getNetWorkSourceMenu();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(3);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetCustomerSourceMenuSuccess(menuList);
                }else {
                    getNetWorkSourceMenu();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * This request carries an extra is_add=1 parameter alongside type and format. A code-0 reply
     * is stored under key 3.
     */
    private void getNetWorkSourceMenu() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "gw_msg_source_hand");
        map.put("is_add", "1");
        map.put("format","list");
        service.getCustomerSourceMenu(map).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<MenuResponse> call, @NonNull Response<MenuResponse> response) {
                MenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        callback.onGetCustomerSourceMenuSuccess(data.getMenuList());
                        DBHelper.insterMenu(data.getMenuList(), 3);
                    } else {
                        callback.onGetCustomerSourceMenuFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    callback.onGetCustomerSourceMenuFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<MenuResponse> call, @NonNull Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();
                callback.onGetCustomerSourceMenuFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * Management type list, cached under key 5. A cache miss or the isUpdateAsset flag sends it to
     * getNetWorkManagementTypeMenu.
     */
    @Override
    public void getManagementTypeMenu() {
        if (AppConfig.isUpdateAsset()) {
            getNetWorkManagementTypeMenu();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(5);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetManagementTypeMenuSuccess(menuList);
                }else {
                    getNetWorkManagementTypeMenu();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Requests type=nearby in list format and persists a code-0 list under key 5 once the callback
     * has received it.
     */
    private void getNetWorkManagementTypeMenu() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "nearby");
        map.put("format","list");
        service.getManagementTypeMenu(map).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<MenuResponse> call, @NonNull Response<MenuResponse> response) {
                MenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        // DriverManager.println writes only to a JDBC log writer set through
                        // DriverManager.setLogWriter. With none set, this line produces no output.
                        DriverManager.println("获取合作 经营类型 --->" + data.getMenuList());
                        callback.onGetManagementTypeMenuSuccess(data.getMenuList());
                        DBHelper.insterMenu(data.getMenuList(), 5);
                    } else {
                        callback.onGetManagementTypeMenuFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    callback.onGetManagementTypeMenuFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<MenuResponse> call, @NonNull Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();
                callback.onGetManagementTypeMenuFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * Customer id list, cached under key 4. An empty list read from the database counts as a miss,
     * just like null.
     */
    @Override
    public void getCustomerIdMenu() {
        if (AppConfig.isUpdateAsset()) {
            getNetWorkCustomerIdMenu();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(4);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetCustomerIdMenuSuccess(menuList);
                }else {
                    getNetWorkCustomerIdMenu();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Requests type=custom_id. A code-0 reply is delivered and then saved under key 4.
     */
    private void getNetWorkCustomerIdMenu() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "custom_id");
        map.put("format","list");
        service.getCustomerIdMenu(map).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<MenuResponse> call, @NonNull Response<MenuResponse> response) {
                MenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        callback.onGetCustomerIdMenuSuccess(data.getMenuList());
                        DBHelper.insterMenu(data.getMenuList(), 4);
                    } else {
                        callback.onGetCustomerIdMenuFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    callback.onGetCustomerIdMenuFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<MenuResponse> call, @NonNull Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();
                callback.onGetCustomerIdMenuFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * Customer status list, cached under key 7, with the usual pool-thread read and server
     * fallback.
     */
    @Override
    public void getCustomerStatusMenu() {
        if (AppConfig.isUpdateAsset()) {
            getNetWorkCustomerStatusMenu();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(7);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetCustomerStatusMenuSuccess(menuList);
                }else {
                    getNetWorkCustomerStatusMenu();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Requests type=custom_state and stores a code-0 reply under key 7.
     */
    private void getNetWorkCustomerStatusMenu() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "custom_state");
        map.put("format","list");
        service.getCustomerStatusMenu(map).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<MenuResponse> call, @NonNull Response<MenuResponse> response) {
                MenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        callback.onGetCustomerStatusMenuSuccess(data.getMenuList());
                        DBHelper.insterMenu(data.getMenuList(), 7);
                    } else {
                        callback.onGetCustomerStatusMenuFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    callback.onGetCustomerStatusMenuFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<MenuResponse> call, @NonNull Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();
                callback.onGetCustomerStatusMenuFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * Data type list, cached under key 24. Every error path below reports through
     * ongetCustomerDataTypeFailure, while successes use onGetCustomerDataTypeSuccess.
     */
    @Override
    public void getCustomDataType() {
        if (AppConfig.isUpdateAsset()) {
            getNetWorkCustomDataType();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(24);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetCustomerDataTypeSuccess(menuList);
                } else {
                    getNetWorkCustomDataType();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Requests type=data_type through getDataType and stores a code-0 reply under key 24.
     */
    private void getNetWorkCustomDataType() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "data_type");
        map.put("format","list");
        service.getDataType(map).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(Call<MenuResponse> call, Response<MenuResponse> response) {
                MenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        callback.onGetCustomerDataTypeSuccess(data.getMenuList());
                        DBHelper.insterMenu(data.getMenuList(), 24);
                    } else {
                        callback.ongetCustomerDataTypeFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    callback.ongetCustomerDataTypeFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(Call<MenuResponse> call, Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();
                callback.ongetCustomerDataTypeFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * Payment term list, cached under key 8. The onlineCheck log entries 111, 222 and 333 show
     * which route ran: forced network, cache hit, or cache miss falling back to the server.
     */
    @Override
    public void getPaymentTermMenu() {
        if (AppConfig.isUpdateAsset()) {
            Log.e("onlineCheck", "收款方式 getPaymentTermMenu 111");
            getNetWorkPaymentTermMenu();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(8);
                if (menuList != null && menuList.size() > 0) {
                    Log.e("onlineCheck", "收款方式 getPaymentTermMenu 222" + menuList);
                    callback.onGetPaymentTermMenuSuccess(menuList);
                } else {
                    Log.e("onlineCheck", "收款方式 getPaymentTermMenu 333");
                    getNetWorkPaymentTermMenu();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Requests type=pay_type. A code-0 list is logged, delivered, and then stored under key 8.
     */
    private void getNetWorkPaymentTermMenu() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "pay_type");
        map.put("format","list");
        Log.e("onlineCheck", "getNetWorkPaymentTermMenu 11 = " );
        service.getPaymentTermMenu(map).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<MenuResponse> call, @NonNull Response<MenuResponse> response) {
                MenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        Log.e("onlineCheck", "data.getMenuList() 11 = " + data.getMenuList());
                        callback.onGetPaymentTermMenuSuccess(data.getMenuList());
                        DBHelper.insterMenu(data.getMenuList(), 8);
                    } else {
                        callback.onGetPaymentTermMenuFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    callback.onGetPaymentTermMenuFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<MenuResponse> call, @NonNull Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();
                callback.onGetPaymentTermMenuFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * Payment type list, cached under key 9. A cached list is delivered from the pool thread
     * without contacting the server.
     */
    @Override
    public void getPaymentTypeMenu() {
        if (AppConfig.isUpdateAsset()) {
            getNetWorkPaymentTypeMenu();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(9);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetPaymentTypeMenuSuccess(menuList);
                }else {
                    getNetWorkPaymentTypeMenu();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Requests type=money_type_add and stores a code-0 reply under key 9.
     */
    private void getNetWorkPaymentTypeMenu() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "money_type_add");
        map.put("format","list");
        service.getPaymentTypeMenu(map).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<MenuResponse> call, @NonNull Response<MenuResponse> response) {
                MenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        Log.e("getPaymentTypeMenu"," data.getMenuList() = " + data.getMenuList());
                        callback.onGetPaymentTypeMenuSuccess(data.getMenuList());
                        DBHelper.insterMenu(data.getMenuList(), 9);
                    } else {
                        callback.onGetPaymentTypeMenuFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    callback.onGetPaymentTypeMenuFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<MenuResponse> call, @NonNull Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();

                callback.onGetPaymentTypeMenuFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * 服务费
     */
    @Override
    public void getServiceChargeMenu() {
        // Service charge list, cached under key 10, following the same cache-first rule as the
        // flat lists above.
        if (AppConfig.isUpdateAsset()) {
            getNetWorkServiceChargeMenu();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(10);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetServiceChargeMenuSuccess(menuList);
                }else {
                    getNetWorkServiceChargeMenu();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Takes no query parameters and returns a ServiceChargeResponse, whose list is read through
     * getMenus. A code-0 list is stored under key 10.
     */
    private void getNetWorkServiceChargeMenu() {
        service.getServiceChargeMenu().enqueue(new Callback<ServiceChargeResponse>() {
            @Override
            public void onResponse(@NonNull Call<ServiceChargeResponse> call, @NonNull Response<ServiceChargeResponse> response) {
                ServiceChargeResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        callback.onGetServiceChargeMenuSuccess(data.getMenus());
                        DBHelper.insterMenu(data.getMenus(), 10);
                    } else {
                        callback.onGetServiceChargeMenuFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    callback.onGetServiceChargeMenuFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ServiceChargeResponse> call, @NonNull Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();
                callback.onGetServiceChargeMenuFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * Requests menu=custom with type=0 and hands two entries of the returned tree list to separate
     * callbacks. Nothing is cached, so every call goes to the server.
     */
    @Override
    public void getTheFuckingCategoryMenu() {
        Map<String, String> map = new HashMap<>();
        map.put("menu", "custom");
        map.put("type", "0");
        service.getTheFuckingCategoryMenu(map).enqueue(new Callback<TreeMenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<TreeMenuResponse> call, @NonNull Response<TreeMenuResponse> response) {
                TreeMenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        // Entries are picked by position: index 2 feeds the pay-off menu and index
                        // 3 the assignment source. The reply must therefore hold at least four
                        // trees, or get throws IndexOutOfBoundsException inside onResponse.
                        callback.onGetPayOffMenuSuccess(data.getTrees().get(2));
                        callback.onGetAssignmentSourceSuccess(data.getTrees().get(3));
                    } else {
                        // Every failure is sent to both receivers with the same code and message,
                        // so each of the two menus gets a failure notice.
                        callback.onGetPayOffMenuFailure(data.getCode(), data.getMsg());
                        callback.onGetAssignmentSourceFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    // A null body, which Retrofit also gives for non-2xx replies, reports -2
                    // NO_DATA to both menus.
                    callback.onGetPayOffMenuFailure(-2, "NO_DATA");
                    callback.onGetAssignmentSourceFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<TreeMenuResponse> call, @NonNull Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();
                callback.onGetPayOffMenuFailure(-3, "NETWORK_ERROR");
                callback.onGetAssignmentSourceFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * Same endpoint as the category menu but with type=2. The first three trees become the
     * last-update, last-tracking and next-tracking sort menus in that order, so the reply needs at
     * least three entries.
     */
    @Override
    public void getTheFuckingSortMenu() {
        Map<String, String> map = new HashMap<>();
        map.put("menu", "custom");
        map.put("type", "2");
        service.getTheFuckingCategoryMenu(map).enqueue(new Callback<TreeMenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<TreeMenuResponse> call, @NonNull Response<TreeMenuResponse> response) {
                TreeMenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        callback.onGetSortByLastUpdateMenuSuccess(data.getTrees().get(0));
                        callback.onGetSortByLastTrackingMenuSuccess(data.getTrees().get(1));
                        callback.onGetSortByNextTrackingMenuSuccess(data.getTrees().get(2));
                    } else {
                        callback.onGetSortByLastUpdateMenuFailure(data.getCode(), data.getMsg());
                        callback.onGetSortByLastTrackingMenuFailure(data.getCode(), data.getMsg());
                        callback.onGetSortByNextTrackingMenuFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    callback.onGetSortByLastUpdateMenuFailure(-2, "NO_DATA");
                    callback.onGetSortByLastTrackingMenuFailure(-2, "NO_DATA");
                    callback.onGetSortByNextTrackingMenuFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<TreeMenuResponse> call, @NonNull Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();
                callback.onGetSortByLastUpdateMenuFailure(-3, "NETWORK_ERROR");
                callback.onGetSortByLastTrackingMenuFailure(-3, "NETWORK_ERROR");
                callback.onGetSortByNextTrackingMenuFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * Same endpoint with type=1. Trees 0 to 4 feed the insert, last-tracking, next-tracking,
     * pay-off and collection time menus in that order, so at least five entries are needed, and
     * each failure path notifies all five receivers.
     */
    @Override
    public void getTheFuckingTimeMenu() {
        Map<String, String> map = new HashMap<>();
        map.put("menu", "custom");
        map.put("type", "1");
        service.getTheFuckingCategoryMenu(map).enqueue(new Callback<TreeMenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<TreeMenuResponse> call, @NonNull Response<TreeMenuResponse> response) {
                TreeMenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        callback.onGetTimeByInsertMenuSuccess(data.getTrees().get(0));
                        callback.onGetTimeByLastTrackingMenuSuccess(data.getTrees().get(1));
                        callback.onGetTimeByNextTrackingMenuSuccess(data.getTrees().get(2));
                        callback.onGetTimeByPayOffMenuSuccess(data.getTrees().get(3));
                        callback.onGetTimeByCollectionMenuSuccess(data.getTrees().get(4));

                    } else {
                        callback.onGetTimeByInsertMenuFailure(data.getCode(), data.getMsg());
                        callback.onGetTimeByLastTrackingMenuFailure(data.getCode(), data.getMsg());
                        callback.onGetTimeByNextTrackingMenuFailure(data.getCode(), data.getMsg());
                        callback.onGetTimeByPayOffMenuFailure(data.getCode(), data.getMsg());
                        callback.onGetTimeByCollectionMenuFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    callback.onGetTimeByInsertMenuFailure(-2, "NO_DATA");
                    callback.onGetTimeByLastTrackingMenuFailure(-2, "NO_DATA");
                    callback.onGetTimeByNextTrackingMenuFailure(-2, "NO_DATA");
                    callback.onGetTimeByPayOffMenuFailure(-2, "NO_DATA");
                    callback.onGetTimeByCollectionMenuFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<TreeMenuResponse> call, @NonNull Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();
                callback.onGetTimeByInsertMenuFailure(-3, "NETWORK_ERROR");
                callback.onGetTimeByLastTrackingMenuFailure(-3, "NETWORK_ERROR");
                callback.onGetTimeByNextTrackingMenuFailure(-3, "NETWORK_ERROR");
                callback.onGetTimeByPayOffMenuFailure(-3, "NETWORK_ERROR");
                callback.onGetTimeByCollectionMenuFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * Running status list, cached under key 22, and read from the database on a pool thread unless
     * isUpdateAsset is set.
     */
    @Override
    public void getRunningStatusMenu() {
        if (AppConfig.isUpdateAsset()) {
            getNetWorkRunningStatusMenu();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(22);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetRunningStatusMenuSuccess(menuList);
                }else {
                    getNetWorkRunningStatusMenu();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Reuses the endpoint method of the payment-type load, with type=run_status instead of
     * money_type_add. A code-0 reply is delivered, each item is printed through Logger, and the
     * list is then stored under key 22.
     */
    private void getNetWorkRunningStatusMenu() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "run_status");
        map.put("format","list");
        service.getPaymentTypeMenu(map).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<MenuResponse> call, @NonNull Response<MenuResponse> response) {
                MenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        callback.onGetRunningStatusMenuSuccess(data.getMenuList());
                        // The for loop's body is only the Logger.print call, so the insterMenu
                        // line after it runs once, not once per item.
                        for (Menu menu:data.getMenuList())
                        Logger.print(menu.toString());
                        DBHelper.insterMenu(data.getMenuList(), 22);

                    } else {
                        callback.onGetRunningStatusMenuFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    callback.onGetRunningStatusMenuFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<MenuResponse> call, @NonNull Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();
                callback.onGetRunningStatusMenuFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * Always fetched from the server with type=follow_stage. This list is neither read from nor
     * written to the database.
     */
    @Override
    public void getTransactionStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("type","follow_stage");
        map.put("format","list");
        service.getTransactionStatus(map).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<MenuResponse> call, @NonNull Response<MenuResponse> response) {
                MenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        callback.onGetTransactionStatusMenuSuccess(data.getMenuList());
                    } else {
                        callback.onGetTransactionStatusMenuFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    callback.onGetTransactionStatusMenuFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<MenuResponse> call, @NonNull Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();
                callback.onGetTransactionStatusMenuFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * Always goes to the server with type=invalid_reason. A code-0 list is still stored under key
     * 35, though this method never reads that key back.
     */
    @Override
    public void getInvalidReasons() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "invalid_reason");
        map.put("format","list");
        service.getInvalidReasonMenu(map).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<MenuResponse> call, @NonNull Response<MenuResponse> response) {
                MenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        callback.onGetInvalidReasonSuccess(data.getMenuList());
                        DBHelper.insterMenu(data.getMenuList(), 35);
                    } else {
                        callback.onGetInvalidReasonFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    callback.onGetInvalidReasonFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<MenuResponse> call, @NonNull Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();
                callback.onGetInvalidReasonFailure(-3, "NETWORK_ERROR");
            }
        });
    }

    /**
     * Always fetched with type=delete_reason. A code-0 reply is saved under key 36 without this
     * method consulting the cache first.
     */
    @Override
    public void getDeleteReasons() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "delete_reason");
        map.put("format","list");
        service.getDeleteReasonMenu(map).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<MenuResponse> call, @NonNull Response<MenuResponse> response) {
                MenuResponse data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        callback.onGetDeleteReasonSuccess(data.getMenuList());
                        DBHelper.insterMenu(data.getMenuList(), 36);
                    } else {
                        callback.onGetDeleteReasonFailure(data.getCode(), data.getMsg());
                    }
                } else {
                    callback.onGetDeleteReasonFailure(-2, "NO_DATA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<MenuResponse> call, @NonNull Throwable t) {
                if (AppConfig.isDebug) t.printStackTrace();
                callback.onGetDeleteReasonFailure(-3, "NETWORK_ERROR");
            }
        });
    }


    /**
     * 分配订单
     */
    @Override
    public void getOrdersOfTransferCategoryMenus() {
        // Transfer-order category filters, cached under key 25 with the cache-first rule. A hit is
        // delivered from the pool thread.
        if (AppConfig.isUpdateAsset()) {
            getNetWorkOrdersOfTransferCategoryMenus();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(25);
                if (menuList != null && menuList.size() > 0) {
                    // The cast assumes DBHelper.getMenu returns an ArrayList. Any other List
                    // implementation would throw ClassCastException on the pool thread, and then
                    // no callback would fire.
                    callback.onGetOrdersOfTransferCategoryMenusSuccess((ArrayList<Menu>) menuList);
                }else {
                    getNetWorkOrdersOfTransferCategoryMenus();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Requests menu=custom, type=0 as a TreeToMenuResponse, whose flattened list is read with
     * getMenuList. A code-0 reply is delivered and stored under key 25.
     */
    private void getNetWorkOrdersOfTransferCategoryMenus() {
        Map<String, String> map = new HashMap<>();
        map.put("menu","custom");
        map.put("type","0");
        service.getOrdersOfTransferCategoryMenus(map).enqueue(new Callback<TreeToMenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<TreeToMenuResponse> call, @NonNull Response<TreeToMenuResponse> response) {
                TreeToMenuResponse data = response.body();
                // Error codes differ from the flat lists: -1 for an empty body, -2 for any
                // non-zero server code, and -3 for transport failure, each with an empty message.
                // The early returns keep the success path from running after a failure.
                if (data == null) {
                    callback.onGetOrdersOfTransferCategoryMenusFailure(-1, "");
                    return;
                }

                if (data.getCode() != 0) {
                    callback.onGetOrdersOfTransferCategoryMenusFailure(-2, "");
                    return;
                }

                callback.onGetOrdersOfTransferCategoryMenusSuccess(data.getMenuList());
                DBHelper.insterMenu(data.getMenuList(), 25);
            }

            // No stack trace is printed here, even with AppConfig.isDebug set; only -3 reaches the
            // callback.
            @Override
            public void onFailure(@NonNull Call<TreeToMenuResponse> call, @NonNull Throwable t) {
                callback.onGetOrdersOfTransferCategoryMenusFailure(-3, "");
            }
        });
    }

    /**
     * Transfer-order time filters, cached under key 26, with the same ArrayList cast on a cache
     * hit.
     */
    @Override
    public void getOrdersOfTransferTimeMenus() {
        if (AppConfig.isUpdateAsset()) {
            getNetWorkOrdersOfTransferTimeMenus();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(26);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetOrdersOfTransferTimeMenusSuccess((ArrayList<Menu>) menuList);
                }else {
                    getNetWorkOrdersOfTransferTimeMenus();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Same endpoint as the transfer category filters, with type=1. A code-0 list is stored under
     * key 26.
     */
    private void getNetWorkOrdersOfTransferTimeMenus() {
        Map<String, String> map = new HashMap<>();
        map.put("menu","custom");
        map.put("type","1");
        service.getOrdersOfTransferCategoryMenus(map).enqueue(new Callback<TreeToMenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<TreeToMenuResponse> call, @NonNull Response<TreeToMenuResponse> response) {
                TreeToMenuResponse data = response.body();
                if (data == null) {
                    callback.onGetOrdersOfTransferTimeMenusFailure(-1, "");
                    return;
                }

                if (data.getCode() != 0) {
                    callback.onGetOrdersOfTransferTimeMenusFailure(-2, "");
                    return;
                }

                callback.onGetOrdersOfTransferTimeMenusSuccess(data.getMenuList());
                DBHelper.insterMenu(data.getMenuList(), 26);
            }

            @Override
            public void onFailure(@NonNull Call<TreeToMenuResponse> call, @NonNull Throwable t) {
                callback.onGetOrdersOfTransferTimeMenusFailure(-3, "");
            }
        });
    }

    /**
     * Transfer-order sort filters, cached under key 27.
     */
    @Override
    public void getOrdersOfTransferSortMenus() {
        if (AppConfig.isUpdateAsset()) {
            getNetWorkOrdersOfTransferSortMenus();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(27);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetOrdersOfTransferSortMenusSuccess((ArrayList<Menu>) menuList);
                }else {
                    getNetWorkOrdersOfTransferSortMenus();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Same endpoint again with type=2, so the three transfer filters differ only in type and cache
     * key. A successful list is stored under key 27.
     */
    private void getNetWorkOrdersOfTransferSortMenus() {
        Map<String, String> map = new HashMap<>();
        map.put("menu","custom");
        map.put("type","2");
        service.getOrdersOfTransferCategoryMenus(map).enqueue(new Callback<TreeToMenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<TreeToMenuResponse> call, @NonNull Response<TreeToMenuResponse> response) {
                TreeToMenuResponse data = response.body();
                if (data == null) {
                    callback.onGetOrdersOfTransferSortMenusFailure(-1, "");
                    return;
                }

                if (data.getCode() != 0) {
                    callback.onGetOrdersOfTransferSortMenusFailure(-2, "");
                    return;
                }

                callback.onGetOrdersOfTransferSortMenusSuccess(data.getMenuList());
                DBHelper.insterMenu(data.getMenuList(), 27);
            }

            @Override
            public void onFailure(@NonNull Call<TreeToMenuResponse> call, @NonNull Throwable t) {
                callback.onGetOrdersOfTransferSortMenusFailure(-3, "");
            }
        });
    }

    /**
     * 追踪订单
     */
    @Override
    public void getOrdersOfTrackCategoryMenus() {
        // Tracked-order category filters, cached under key 28. Failures follow the -1, -2, -3
        // scheme with empty messages.
        if (AppConfig.isUpdateAsset()) {
            getNetWorkOrdersOfTrackCategoryMenus();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(28);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetOrdersOfTrackCategoryMenusSuccess((ArrayList<Menu>) menuList);
                }else {
                    getNetWorkOrdersOfTrackCategoryMenus();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Uses menu=ts_custom instead of custom, with type=0, through its own endpoint method. A
     * code-0 list is saved under key 28.
     */
    private void getNetWorkOrdersOfTrackCategoryMenus() {
        Map<String, String> map = new HashMap<>();
        map.put("menu","ts_custom");
        map.put("type","0");
        service.getOrdersOfTrackCategoryMenus(map).enqueue(new Callback<TreeToMenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<TreeToMenuResponse> call, @NonNull Response<TreeToMenuResponse> response) {
                TreeToMenuResponse data = response.body();
                if (data == null) {
                    callback.onGetOrdersOfTrackCategoryMenusFailure(-1, "");
                    return;
                }

                if (data.getCode() != 0) {
                    callback.onGetOrdersOfTrackCategoryMenusFailure(-2, "");
                    return;
                }

                callback.onGetOrdersOfTrackCategoryMenusSuccess(data.getMenuList());
                DBHelper.insterMenu(data.getMenuList(), 28);
            }
            @Override
            public void onFailure(@NonNull Call<TreeToMenuResponse> call, @NonNull Throwable t) {
                callback.onGetOrdersOfTrackCategoryMenusFailure(-3, "");
            }
        });
    }

    /**
     * Tracked-order time filters, cached under key 29.
     */
    @Override
    public void getOrdersOfTrackTimeMenus() {
        if (AppConfig.isUpdateAsset()) {
            getNetWorkOrdersOfTrackTimeMenus();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(29);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetOrdersOfTrackTimeMenusSuccess((ArrayList<Menu>) menuList);
                }else {
                    getNetWorkOrdersOfTrackTimeMenus();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Sends menu=ts_custom with type=1 through getOrdersOfTrackTimeMenus. A successful list is
     * stored under key 29.
     */
    private void getNetWorkOrdersOfTrackTimeMenus() {
        Map<String, String> map = new HashMap<>();
        map.put("menu","ts_custom");
        map.put("type","1");
        service.getOrdersOfTrackTimeMenus(map).enqueue(new Callback<TreeToMenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<TreeToMenuResponse> call, @NonNull Response<TreeToMenuResponse> response) {
                TreeToMenuResponse data = response.body();
                if (data == null) {
                    callback.onGetOrdersOfTrackTimeMenusFailure(-1, "");
                    return;
                }

                if (data.getCode() != 0) {
                    callback.onGetOrdersOfTrackTimeMenusFailure(-2, "");
                    return;
                }

                callback.onGetOrdersOfTrackTimeMenusSuccess(data.getMenuList());
                DBHelper.insterMenu(data.getMenuList(), 29);
            }

            @Override
            public void onFailure(@NonNull Call<TreeToMenuResponse> call, @NonNull Throwable t) {
                callback.onGetOrdersOfTrackTimeMenusFailure(-3, "");
            }
        });
    }

    /**
     * Tracked-order sort filters, cached under key 30.
     */
    @Override
    public void getOrdersOfTrackSortMenus() {
        if (AppConfig.isUpdateAsset()) {
            getNetWorkOrdersOfTrackSortMenus();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(30);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetOrdersOfTrackSortMenusSuccess((ArrayList<Menu>) menuList);
                }else {
                    getNetWorkOrdersOfTrackSortMenus();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Sends menu=ts_custom with type=2. A successful list is stored under key 30, the key
     * getOrdersOfTrackSortMenus reads.
     */
    private void getNetWorkOrdersOfTrackSortMenus() {
        Map<String, String> map = new HashMap<>();
        map.put("menu","ts_custom");
        map.put("type","2");
        service.getOrdersOfTrackSortMenus(map).enqueue(new Callback<TreeToMenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<TreeToMenuResponse> call, @NonNull Response<TreeToMenuResponse> response) {
                TreeToMenuResponse data = response.body();
                if (data == null) {
                    callback.onGetOrdersOfTrackSortMenusFailure(-1, "");
                    return;
                }

                if (data.getCode() != 0) {
                    callback.onGetOrdersOfTrackSortMenusFailure(-2, "");
                    return;
                }

                callback.onGetOrdersOfTrackSortMenusSuccess(data.getMenuList());
                DBHelper.insterMenu(data.getMenuList(), 30);
            }

            @Override
            public void onFailure(@NonNull Call<TreeToMenuResponse> call, @NonNull Throwable t) {
                callback.onGetOrdersOfTrackSortMenusFailure(-3, "");
            }
        });
    }

    /**
     * 公海池
     */
    @Override
    public void getOrdersOfResPoolCategoryMenus() {
        // ResPool category filters, cached under key 31 with the cache-first rule and the
        // ArrayList cast on a hit.
        if (AppConfig.isUpdateAsset()) {
            getNetWorkOrdersOfResPoolCategoryMenus();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(31);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetOrdersOfResPoolCategoryMenusSuccess((ArrayList<Menu>) menuList);
                }else {
                    getNetWorkOrdersOfResPoolCategoryMenus();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Sends menu=custom_pool with type=0. A code-0 list is saved under key 31.
     */
    private void getNetWorkOrdersOfResPoolCategoryMenus() {
        Map<String, String> map = new HashMap<>();
        map.put("menu","custom_pool");
        map.put("type","0");
        service.getOrdersOfResPoolCategoryMenus(map).enqueue(new Callback<TreeToMenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<TreeToMenuResponse> call, @NonNull Response<TreeToMenuResponse> response) {
                TreeToMenuResponse data = response.body();
                if (data == null) {
                    callback.onGetOrdersOfResPoolCategoryMenusFailure(-1, "");
                    return;
                }

                if (data.getCode() != 0) {
                    callback.onGetOrdersOfResPoolCategoryMenusFailure(-2, "");
                    return;
                }

                callback.onGetOrdersOfResPoolCategoryMenusSuccess(data.getMenuList());
                DBHelper.insterMenu(data.getMenuList(), 31);
            }

            @Override
            public void onFailure(@NonNull Call<TreeToMenuResponse> call, @NonNull Throwable t) {
                callback.onGetOrdersOfResPoolCategoryMenusFailure(-3, "");
            }
        });
    }

    /**
     * ResPool time filters, cached under key 32.
     */
    @Override
    public void getOrdersOfResPoolTimeMenus() {
        if (AppConfig.isUpdateAsset()) {
            getNetWorkOrdersOfResPoolTimeMenus();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(32);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetOrdersOfResPoolTimeMenusSuccess((ArrayList<Menu>) menuList);
                }else {
                    getNetWorkOrdersOfResPoolTimeMenus();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Sends menu=custom_pool with type=1 through the category endpoint method, the same way the
     * transfer filters share one method. A successful list is stored under key 32.
     */
    private void getNetWorkOrdersOfResPoolTimeMenus() {
        Map<String, String> map = new HashMap<>();
        map.put("menu","custom_pool");
        map.put("type","1");
        service.getOrdersOfResPoolCategoryMenus(map).enqueue(new Callback<TreeToMenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<TreeToMenuResponse> call, @NonNull Response<TreeToMenuResponse> response) {
                TreeToMenuResponse data = response.body();
                if (data == null) {
                    callback.onGetOrdersOfResPoolTimeMenusFailure(-1, "");
                    return;
                }

                if (data.getCode() != 0) {
                    callback.onGetOrdersOfResPoolTimeMenusFailure(-2, "");
                    return;
                }

                callback.onGetOrdersOfResPoolTimeMenusSuccess(data.getMenuList());
                DBHelper.insterMenu(data.getMenuList(), 32);
            }

            @Override
            public void onFailure(@NonNull Call<TreeToMenuResponse> call, @NonNull Throwable t) {
                callback.onGetOrdersOfResPoolTimeMenusFailure(-3, "");
            }
        });
    }

    /**
     * ResPool sort filters, cached under key 33.
     */
    @Override
    public void getOrdersOfResPoolSortMenus() {
        if (AppConfig.isUpdateAsset()) {
            getNetWorkOrdersOfResPoolSortMenus();
        } else {
            Runnable runnable = () -> {
                List<Menu> menuList = DBHelper.getMenu(33);
                if (menuList != null && menuList.size() > 0) {
                    callback.onGetOrdersOfResPoolSortMenusSuccess((ArrayList<Menu>) menuList);
                }else {
                    getNetWorkOrdersOfResPoolSortMenus();
                }
            };
            ExecutorPools.getInstance().exeTask(runnable);
        }
    }

    /**
     * Sends menu=custom_pool with type=2 through its own endpoint method. A successful list is
     * stored under key 33, and failures report -1, -2 or -3 with empty messages.
     */
    private void getNetWorkOrdersOfResPoolSortMenus() {
        Map<String, String> map = new HashMap<>();
        map.put("menu","custom_pool");
        map.put("type","2");
        service.getOrdersOfResPoolSortMenus(map).enqueue(new Callback<TreeToMenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<TreeToMenuResponse> call, @NonNull Response<TreeToMenuResponse> response) {
                TreeToMenuResponse data = response.body();
                if (data == null) {
                    callback.onGetOrdersOfResPoolSortMenusFailure(-1, "");
                    return;
                }

                if (data.getCode() != 0) {
                    callback.onGetOrdersOfResPoolSortMenusFailure(-2, "");
                    return;
                }
                callback.onGetOrdersOfResPoolSortMenusSuccess(data.getMenuList());
                DBHelper.insterMenu(data.getMenuList(), 33);
            }
            @Override
            public void onFailure(@NonNull Call<TreeToMenuResponse> call, @NonNull Throwable t) {
                callback.onGetOrdersOfResPoolSortMenusFailure(-3, "");
            }
        });
    }

    /**
     * 搜索订单
     */
    @Override
    public void getOrdersOfSearchCategoryMenus() {

    }

    @Override
    public void getOrdersOfSearchTimeMenus() {

    }

    @Override
    public void getOrdersOfSearchSortMenus() {

    }
}
