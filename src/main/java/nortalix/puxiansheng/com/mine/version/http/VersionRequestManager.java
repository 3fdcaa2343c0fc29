/*
 * Builds the version request from the shared Retrofit service and hands it to
 * RetrofitServiceManager.toSubscribe with the caller's subscriber, which receives the result.
 */
package nortalix.puxiansheng.com.mine.version.http;

import io.reactivex.Observable;

import java.util.Map;

import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.entity.v2.VersionBean;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;

public class VersionRequestManager {

    /**
     * The map becomes the request's form fields; the call returns at once and results arrive
     * through the subscriber.
     */
    public static void getVersionMsg(OnSuccessAndFalutSubscriber subscriber, Map<String,String> map){
        Observable<BaseBean<VersionBean>> observable = RetrofitServiceManager.getInstance()
                .create(VersionApiService.class)
                .getVersion(map);

        RetrofitServiceManager.getInstance().toSubscribe(observable,subscriber);
    }
}
