/*
 * Receives the response of a successful request as a raw string.
 */
package nortalix.puxiansheng.com.base.retrofit.callback;

/**
 * 接口请求成功的回调
 */

public interface ISuccess {
    void onSuccess(final String response);
}
