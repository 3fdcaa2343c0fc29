/*
 * Bridges an RxJava String stream to an OnSuccessAndFaultListener. Each emitted response becomes
 * an onSuccess call, and each error becomes an onFault call with a numeric code.
 */
package nortalix.puxiansheng.com.base.retrofit.rxcallback;

import io.reactivex.observers.DisposableObserver;

import nortalix.puxiansheng.com.v2.http.ApiException;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;

/**
 * Http请求结果回调
 */

public class CallbackSubscriber extends DisposableObserver<String> {
    private final OnSuccessAndFaultListener listener;

    public CallbackSubscriber(OnSuccessAndFaultListener listener){
        this.listener = listener;
    }

    @Override
    public void onNext(String data) {
        // Exceptions from the listener are caught here and reported through onError.
        try {
            listener.onSuccess(data);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Because the exception goes through onError, anything the listener throws that is not
            // an ApiException is reported as code -3, the same as a network error.
            onError(throwable);
        }
    }

    @Override
    public void onError(Throwable t) {
        // An ApiException carries its own code and message; every other Throwable maps to -3.
        if(t instanceof ApiException)
            listener.onFault(((ApiException) t).getCode(), ((ApiException) t).getMsg());
        else {
            listener.onFault(-3, "网络错误.");
            t.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }
}
