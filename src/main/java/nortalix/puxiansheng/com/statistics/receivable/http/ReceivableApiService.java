/*
 * Declares a form-encoded POST that sends the given map as fields and returns an RxJava Observable
 * of BaseBean<ListObj>. Its static helper builds the service through the RetrofitServiceManager
 * singleton and hands the Observable and listener to toSubscribe.
 */
package nortalix.puxiansheng.com.statistics.receivable.http;

import io.reactivex.Observable;

import java.util.Map;

import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.entity.statistics.table.home.ListObj;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 *  ApiService 写法示例
 *
 */
public interface ReceivableApiService {

    /**
     *  回款统计api请求
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/bv/type")
    Observable<BaseBean<ListObj>> getReceivableStatisticsApi(@FieldMap Map<String, String> map);

    /**
     * Callers use this helper instead of the interface method, so they never see the Observable or
     * handle subscription themselves.
     */
    public static void getReceivableStatistics(Map<String, String> map, OnSuccessAndFalutSubscriber onSuccessAndFalutListener) {
        Observable<BaseBean<ListObj>> observable = RetrofitServiceManager.getInstance().create(ReceivableApiService.class).getReceivableStatisticsApi(map);
        RetrofitServiceManager.getInstance().toSubscribe(observable, onSuccessAndFalutListener);
    }
}
