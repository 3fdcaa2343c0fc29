/*
 * Builds the branch staff API service through the shared RetrofitServiceManager and creates the
 * request Observable from the given parameters. It then passes that Observable, with the
 * subscriber, to toSubscribe.
 */
package nortalix.puxiansheng.com.statistics.achieving_filiale.http;

import io.reactivex.Observable;

import java.util.Map;

import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;

public class RequestManager {

    public static void getFilialeData(OnSuccessAndFalutSubscriber subscriber, Map<String, String> params){

        Observable observable = RetrofitServiceManager.getInstance()
                .create(FilialeRataApiService.class)
                .getFilialeStatistics(params);

        RetrofitServiceManager.getInstance().toSubscribe(observable,subscriber);

    }

}
