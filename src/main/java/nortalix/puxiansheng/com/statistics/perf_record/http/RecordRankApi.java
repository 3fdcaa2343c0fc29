/*
 * Declares the Retrofit endpoints for statistics: a ranking list, daily performance chart data and
 * trend statistics. Each is a form-encoded POST whose fields come from the caller's map. Each
 * static helper creates the service from the RetrofitServiceManager singleton, builds the
 * Observable for its endpoint and passes it, with the caller's subscriber, to toSubscribe. Callers
 * therefore receive results through that subscriber rather than through the Observable.
 */
package nortalix.puxiansheng.com.statistics.perf_record.http;

import io.reactivex.Observable;

import java.util.Map;

import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.entity.statistics.table.per.RankData;
import nortalix.puxiansheng.com.entity.statistics.table.performance.PerformanceAllData;
import nortalix.puxiansheng.com.entity.statistics.table.performance.TrendData;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RecordRankApi {

    /**
     * 业绩排行榜
     */
    @FormUrlEncoded
    @POST("/api/pxs/appbss/bv/ranking_list")
    Observable<BaseBean<RankData>> getRankList(@FieldMap Map<String, String> map);

    /**
     * Each map entry becomes one form field; RecordRankActivity sends only "month".
     */
    static void getRankList(OnSuccessAndFalutSubscriber onSuccessAndFalutSubscriber,
                            Map<String, String> map) {
        // A new service proxy is created on every call instead of being kept.
        RecordRankApi api = RetrofitServiceManager.getInstance().create(RecordRankApi.class);
        Observable<BaseBean<RankData>> rankListObservable = api.getRankList(map);
        RetrofitServiceManager.getInstance().toSubscribe(rankListObservable, onSuccessAndFalutSubscriber);

    }

    /**
     * 详细业绩数据
     */
    @FormUrlEncoded
    @POST("/api/pxs/appbss/bv/day_chart")
    Observable<BaseBean<PerformanceAllData>> getPerformanceData(@FieldMap Map<String, String> map);

    static void getPerformanceChartData(OnSuccessAndFalutSubscriber onSuccessAndFalutSubscriber, Map<String, String> map) {
        RecordRankApi api = RetrofitServiceManager.getInstance().create(RecordRankApi.class);
        Observable<BaseBean<PerformanceAllData>> performanceObservable = api.getPerformanceData(map);
        RetrofitServiceManager.getInstance().toSubscribe(performanceObservable, onSuccessAndFalutSubscriber);

    }

    /**
     * Unlike the other two paths, this one has no leading slash, so Retrofit resolves it against
     * the base URL's path instead of the host root.
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/bv_count/getTsStatistics")
    Observable<BaseBean<TrendData>> getTrendList(@FieldMap Map<String, String> map);

    static void getTrendList(OnSuccessAndFalutSubscriber onSuccessAndFalutSubscriber, Map<String, String> map) {
        RecordRankApi api = RetrofitServiceManager.getInstance().create(RecordRankApi.class);
        Observable<BaseBean<TrendData>> trendObservable = api.getTrendList(map);
        RetrofitServiceManager.getInstance().toSubscribe(trendObservable, onSuccessAndFalutSubscriber);

    }
}
