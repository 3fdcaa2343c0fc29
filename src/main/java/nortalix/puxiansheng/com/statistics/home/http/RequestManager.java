/*
 * Static entry points for the statistics requests. They build a Retrofit service from the shared
 * RetrofitServiceManager and pass the resulting Observable, together with the caller's subscriber,
 * to toSubscribe.
 */
package nortalix.puxiansheng.com.statistics.home.http;

import io.reactivex.Observable;

import java.util.Map;

import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.entity.statistics.table.home.DataPercent;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;

/**
 * @description: 数据统计请求数据接口
 */
public class RequestManager {
    /**
     * Each entry in the map becomes one form-encoded field of the completion-rate POST. Results
     * and errors arrive only through the subscriber.
     */
    public static void getYieldRateData(OnSuccessAndFalutSubscriber subscriber, Map<String,String> map) {
        Observable<BaseBean<DataPercent>> yieldRateData = RetrofitServiceManager.getInstance().create(HomeStatisticsApiService.class).getYieldRateData(map);
        RetrofitServiceManager.getInstance().toSubscribe(yieldRateData, subscriber);
    }

    public static void getBriefReportData(OnSuccessAndFalutSubscriber subscriber, String time) {

    }

}
