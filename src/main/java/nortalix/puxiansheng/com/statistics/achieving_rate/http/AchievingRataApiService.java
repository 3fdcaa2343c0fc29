/*
 * Declares the Retrofit endpoints for the statistics screens and pairs each one with a static
 * helper. Each helper builds the service through RetrofitServiceManager and hands the resulting
 * Observable and the caller's subscriber to toSubscribe. Callers get results only through the
 * subscriber they pass in; the helpers return nothing.
 */
package nortalix.puxiansheng.com.statistics.achieving_rate.http;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.entity.statistics.table.per.ListObj;
import nortalix.puxiansheng.com.statistics.bargain.BargainBean;
import nortalix.puxiansheng.com.statistics.bargain.CompanyBean;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AchievingRataApiService {
    /**
     * Retrofit resolves a path with a leading slash against the host root of the base URL, unlike
     * the relative paths of the other endpoints.
     */
    @POST("/api/pxs/appbss/bv/get_company")
    Observable<BaseBean<List<CompanyBean>>> getAllCompany();


    /**
     * Form-encoded: each map entry becomes a field in the POST body, so {"month" to a value} is
     * sent as month=value.
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/bv/overall")
    Observable<BaseBean<ListObj>> getAllStatistics(@FieldMap Map<String, String> map);

    /**
     * 成交来源分析
     *
     * @param org   分公司ID
     * @param month 传入月份
     */
    @POST("api/pxs/appbss/bv/deal_source")
    Observable<BaseBean<BargainBean>> getBargainListX(@Query("org") String org,
                                                      @Query("month[]") String... month);

    /**
     * Same path and parameters as getBargainListX. Retrofit repeats the month[] query once per
     * array element, so two months give month[]=a&month[]=b.
     */
    @POST("api/pxs/appbss/bv/deal_source")
    Observable<BaseBean<BargainBean>> getBargainListY(@Query("org") String org,
                                                      @Query("month[]") String... month);


    /**
     * Subscribing and threading are left entirely to RetrofitServiceManager.toSubscribe, which
     * receives the subscriber unchanged.
     */
    static void getAchievingAllData(OnSuccessAndFalutSubscriber subs, Map<String, String> map) {
        Observable observable = RetrofitServiceManager.getInstance().create(AchievingRataApiService.class)
                .getAllStatistics(map);
        RetrofitServiceManager.getInstance().toSubscribe(observable, subs);
    }

    static void getBargainListDataX(OnSuccessAndFalutSubscriber subs, String org, String[] month) {
        Observable observable = RetrofitServiceManager.getInstance().create(AchievingRataApiService.class)
                .getBargainListX(org, month);
        RetrofitServiceManager.getInstance().toSubscribe(observable, subs);
    }

    /**
     * Calls getBargainListX with only org, so the vararg month is empty and the request carries no
     * month[] parameter.
     */
    static void getBargainListDataY(OnSuccessAndFalutSubscriber subs, String org) {
        Observable observable = RetrofitServiceManager.getInstance().create(AchievingRataApiService.class)
                .getBargainListX(org);
        RetrofitServiceManager.getInstance().toSubscribe(observable, subs);
    }

    static void getAllCompanyList(OnSuccessAndFalutSubscriber subs) {
        Observable observable = RetrofitServiceManager.getInstance().create(AchievingRataApiService.class)
                .getAllCompany();
        RetrofitServiceManager.getInstance().toSubscribe(observable, subs);
    }

}
