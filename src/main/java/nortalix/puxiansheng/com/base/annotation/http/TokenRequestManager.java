/*
 * Sends the user-info check by asking the RetrofitServiceManager singleton for a
 * CheckTokenApiService proxy, then handing the resulting Observable and the caller's subscriber to
 * its toSubscribe.
 */
package nortalix.puxiansheng.com.base.annotation.http;

import io.reactivex.Observable;

import java.util.Map;

import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;

public class TokenRequestManager {

    public static void checkToken(OnSuccessAndFalutSubscriber subscriber, Map<String, String> map) {
        Observable observable = RetrofitServiceManager.getInstance().create(CheckTokenApiService.class).checkToken(map);
        RetrofitServiceManager.getInstance().toSubscribe(observable, subscriber);
    }
}
