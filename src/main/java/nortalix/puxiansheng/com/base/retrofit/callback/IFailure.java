/*
 * Signals a failed request that carries no code or message.
 */
package nortalix.puxiansheng.com.base.retrofit.callback;

/**
 * IOException不能请求 网络错误回调
 */

public interface IFailure {
    void onFailure();
}
