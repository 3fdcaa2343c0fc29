/*
 * Adapts IHttpProcessor calls to the RestClient builder. Each method sets the URL and either a
 * parameter map or a raw string body, attaches the caller's callbacks, then issues the POST. The
 * plain post variant splits outcomes into success, server error and network failure, while the rx
 * variants forward everything through an OnSuccessAndFaultListener.
 */
package nortalix.puxiansheng.com.base.retrofit;

import java.util.HashMap;
import java.util.Map;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.app.ICallBack;
import nortalix.puxiansheng.com.base.app.IHttpProcessor;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;
import nortalix.puxiansheng.com.widget.Logger;

/***
 * Retrofit的具体实现类
 */

public class RetrofitProcess implements IHttpProcessor {

    /**
     * 提交
     *
     * @param url
     * @param params
     * @param callBack
     */
    @Override
    public void post(String url, Map<String, Object> params, ICallBack callBack) {
        // params must be a HashMap or null, because it is cast to HashMap; any other Map type
        // throws ClassCastException before the request is built.
        RestClient.create()
                .url(url)
                .parmas((HashMap<String, Object>) params)
                .success(data -> {
                    // Logging happens only when AppConfig.isDebug is set, and before the caller
                    // receives the data.
                    if (AppConfig.isDebug) {
                        Logger.print("返回结果:"+data);
                    }
                    callBack.onSuccess(data);
                })
                .error((code, msg) -> callBack.onFailure(code, msg))
                .failure(() -> callBack.onFailure(-1, "网络错误"))
                .build()
                .post();
    }

    /**
     * 提交
     *
     * @param url
     * @param params
     * @param rxCallback
     */
    @Override
    public void rxPost(String url, Map<String, Object> params, final OnSuccessAndFaultListener rxCallback) {
        RestClient.create()
                .url(url)
                .parmas((HashMap<String, Object>) params)
                .listener(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(Object result) throws Throwable {
                        rxCallback.onSuccess(result);
                    }

                    @Override
                    public void onFault(int code, String msg) {
                        rxCallback.onFault(code, msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * RawBody格式提交
     *
     * @param url
     * @param raw
     * @param rxCallback
     */
    @Override
    public void rxPostRaw(String url, String raw, final OnSuccessAndFaultListener rxCallback) {
        RestClient.create()
                .url(url)
                .body(raw)
                .listener(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(Object result) throws Throwable {
                        rxCallback.onSuccess(result);
                    }

                    @Override
                    public void onFault(int code, String msg) {
                        rxCallback.onFault(code, msg);
                    }
                })
                .build()
                .postRaw();
    }

}
