/*
 * Starts the overall statistics request for a form map by creating AchievingRataApiService through
 * RetrofitServiceManager and subscribing the given subscriber. These are the same steps as
 * AchievingRataApiService.getAchievingAllData; the presenter uses this entry point.
 */
package nortalix.puxiansheng.com.statistics.achieving_rate.http;

import io.reactivex.Observable;

import java.util.Map;

import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;

public class RequestManager {
    public static void getAchievingAllData(OnSuccessAndFalutSubscriber subs, Map<String, String> map) {
        Observable observable = RetrofitServiceManager.getInstance().create(AchievingRataApiService.class)
                .getAllStatistics(map);
        RetrofitServiceManager.getInstance().toSubscribe(observable, subs);
    }


}
