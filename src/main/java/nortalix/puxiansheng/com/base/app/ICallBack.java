/*
 * Callback contract that receives either the raw response text or an error code with a message.
 */
package nortalix.puxiansheng.com.base.app;

public interface ICallBack {

    void onSuccess(String response);

    void onFailure(int errorCode, String message);
}
