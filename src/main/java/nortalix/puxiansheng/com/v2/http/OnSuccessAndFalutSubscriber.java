/*
 * Receives BaseBean envelopes on an Rx stream and hands them to an OnSuccessAndFaultListener.
 * onNext passes only the data part to onSuccess, while onError maps network, HTTP and API failures
 * to an error code and message for onFault. Listener exceptions are caught in both paths so they
 * are not rethrown into the stream.
 */
package nortalix.puxiansheng.com.v2.http;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.widget.Toaster;

import retrofit2.HttpException;

public class OnSuccessAndFalutSubscriber<T> extends DisposableObserver<BaseBean<T>> {

    OnSuccessAndFaultListener listener;

    public OnSuccessAndFalutSubscriber(OnSuccessAndFaultListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(@NonNull BaseBean<T> baseBean) {
        // onSuccess may throw any Throwable; it is printed and swallowed here.
        try {
            listener.onSuccess(baseBean.getData());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        try{
            // A socket timeout is reported through onFault like the other errors.
            if (e instanceof SocketTimeoutException) {//请求超时
                listener.onFault(1,"请求超时");
            } else if (e instanceof ConnectException) {//网络连接超时
                listener.onFault(1,"网络连接超时");
            } else if (e instanceof SSLHandshakeException) {//安全证书异常
                listener.onFault(1,"安全证书异常");
            }  else if (e instanceof HttpException) {//HTTP 错误码
                e.printStackTrace();
                int code = ((HttpException) e).code();
                // 504 and 404 get their own messages, and any other status, e.g. 500, gets the
                // generic failure text; all of them report code 1.
                if (code == 504) {
                    listener.onFault(1,"网络异常，请检查您的网络状态");
                } else if (code == 404) {
                    listener.onFault(1,"请求的地址不存在");
                }else{
                    listener.onFault(1,"请求失败");
                }

            } else if (e instanceof UnknownHostException) {//域名解析失败
                listener.onFault(1,"网络异常，请检查您的网络状态");
            } else if(e instanceof ApiException){
                if(((ApiException) e).getCode() == 2){
                    listener.onFault(((ApiException) e).getCode(),((ApiException) e).getMsg());
                }else{
                    listener.onFault(((ApiException) e).getCode(),((ApiException) e).getMsg());
                }
            }else{
                listener.onFault(1,"error:" + e.getMessage());
            }
        }catch (Exception e1){
            e1.printStackTrace();
            Toaster.show(e1.getMessage());
        }


    }

    @Override
    public void onComplete() {

    }
}
