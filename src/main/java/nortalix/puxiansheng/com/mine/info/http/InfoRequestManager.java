/*
 * Static helpers that build the API service from the shared Retrofit manager, create an upload
 * call and pass it with the caller's subscriber to the manager's subscribe helper. The subscriber
 * then receives success or failure.
 */
package nortalix.puxiansheng.com.mine.info.http;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;

@SuppressWarnings("static")
public class InfoRequestManager {



    public static void upLoadAgentIcon(OnSuccessAndFalutSubscriber subscriber,
                                       RequestBody body) {
        // A new service proxy is created on every call, so no state is kept between uploads.
        Observable observable = RetrofitServiceManager.getInstance().create(InfoApiService.class)
                .postImage(body);
        RetrofitServiceManager.getInstance()
                .toSubscribe(observable, subscriber);
    }


    /**
     * Same flow as the avatar upload, but it posts to the screenshot endpoint.
     */
    public static void upLoadScreenShot(OnSuccessAndFalutSubscriber subscriber,
                                        RequestBody body) {
        Observable observable = RetrofitServiceManager.getInstance().create(InfoApiService.class)
                .postScreenShot(body);
        RetrofitServiceManager.getInstance()
                .toSubscribe(observable, subscriber);
    }
}
