/*
 * Contract for an HTTP backend offering a form-map post with a string callback and two
 * listener-based posts, one taking its parameters as a map and one as a raw string.
 */
package nortalix.puxiansheng.com.base.app;

import java.util.Map;

import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;

public interface IHttpProcessor {

    void post(String url, Map<String, Object> map, ICallBack callBack);

    void rxPost(String url, Map<String, Object> params, OnSuccessAndFaultListener listener);

    void rxPostRaw(String url, String params, OnSuccessAndFaultListener listener);
}
