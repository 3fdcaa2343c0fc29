/*
 * Brackets a request with start and end callbacks, for example to toggle a loading indicator.
 */
package nortalix.puxiansheng.com.base.retrofit.callback;

/**
 * http请求开始、结束回调 可用于上传Loading、Loading结束操作
 */

public interface IRequest {
    void onRequestStart();

    void onRequestEnd();
}
