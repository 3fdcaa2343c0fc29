/*
 * Forwards every post call to a single IHttpProcessor held in a static field, so the networking
 * backend is chosen by one call to init. The helper itself is a lazily created singleton using the
 * holder idiom. init must run before any post method, because the field starts as null and each
 * method dereferences it.
 */
package nortalix.puxiansheng.com.base.app;

import java.util.Map;

import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;

public class HttpHelper implements IHttpProcessor {

    private static IHttpProcessor mHttpProcessor = null;

    private static final class HttpHelperHolder {
        private static final HttpHelper INSTANCE = new HttpHelper();
    }

    public static HttpHelper getInstance() {
        return HttpHelperHolder.INSTANCE;
    }

    public static void init(IHttpProcessor httpProcessor) {
        mHttpProcessor = httpProcessor;
    }

    @Override
    public void post(String url, Map<String, Object> map, ICallBack callBack) {
        mHttpProcessor.post(url, map, callBack);
    }

    @Override
    public void rxPost(String url, Map<String, Object> params, OnSuccessAndFaultListener listener) {
        mHttpProcessor.rxPost(url, params, listener);
    }

    @Override
    public void rxPostRaw(String url, String params, OnSuccessAndFaultListener listener) {
        mHttpProcessor.rxPostRaw(url, params, listener);
    }

}
