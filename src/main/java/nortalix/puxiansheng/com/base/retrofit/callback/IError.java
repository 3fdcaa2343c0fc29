/*
 * Receives a server-side error as a numeric code with its message.
 */
package nortalix.puxiansheng.com.base.retrofit.callback;

/**
 * 接口请求失败的回调
 */

public interface IError {
    void onError(int code, String msg);
}
