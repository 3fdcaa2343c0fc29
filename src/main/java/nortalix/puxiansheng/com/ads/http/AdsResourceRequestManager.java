/*
 * Static helpers that each send one image upload. Each gets the shared RetrofitServiceManager,
 * creates the API service from it and picks one upload endpoint. It then passes the resulting
 * Observable and the caller's subscriber to toSubscribe, which delivers success or failure. The
 * caller builds the whole request body, and it is passed through unchanged.
 */
package nortalix.puxiansheng.com.ads.http;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;

public class AdsResourceRequestManager {
    public static void upLoadImage(OnSuccessAndFalutSubscriber onSuccessAndFalutSubscriber, RequestBody requestBody) {
        // A fresh service proxy is created on every call, and nothing is cached between uploads.
        AdsResourceApiService adsResourceApiService = RetrofitServiceManager.getInstance().create(AdsResourceApiService.class);
        Observable observable = adsResourceApiService.postImage(requestBody);
        RetrofitServiceManager.getInstance().toSubscribe(observable, onSuccessAndFalutSubscriber);
    }

    /**
     * Same flow as upLoadImage, but posts to the receivable-payment image endpoint.
     */
    public static void upLoadReceivableImage(OnSuccessAndFalutSubscriber onSuccessAndFalutSubscriber, RequestBody requestBody) {
        AdsResourceApiService adsResourceApiService = RetrofitServiceManager.getInstance().create(AdsResourceApiService.class);
        Observable observable = adsResourceApiService.postReceivableImage(requestBody);
        RetrofitServiceManager.getInstance().toSubscribe(observable, onSuccessAndFalutSubscriber);
    }


    /**
     * Same flow, sent to the operation-side store picture endpoint.
     */
    public static void upOperationLoadImage(OnSuccessAndFalutSubscriber onSuccessAndFalutSubscriber, RequestBody requestBody) {
        AdsResourceApiService adsResourceApiService = RetrofitServiceManager.getInstance().create(AdsResourceApiService.class);
        Observable observable = adsResourceApiService.postOperationImage(requestBody);
        RetrofitServiceManager.getInstance().toSubscribe(observable, onSuccessAndFalutSubscriber);
    }


}
