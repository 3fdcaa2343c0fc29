/*
 * Callback pair for decoded results or an error code with message.
 */
package nortalix.puxiansheng.com.v2.http;

public interface OnSuccessAndFaultListener<T> {
    public void onSuccess(T result) throws Throwable;

    public void onFault(int errorCode, String errorMsg);
}
