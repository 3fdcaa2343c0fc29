package nortalix.puxiansheng.com.statistics.home.http;

import io.reactivex.Observable;

import java.util.Map;

import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.entity.statistics.table.home.DataList;
import nortalix.puxiansheng.com.entity.statistics.table.home.DataPercent;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @Description: 业绩统计Api类
 */
public interface HomeStatisticsApiService {

    //简报信息
    @POST("api/pxs/appbss/bv/overall_report")
    Call<BaseBean<DataList>> getBriefReportData();

    //完成率
    @FormUrlEncoded
    @POST("api/pxs/appbss/bv/completion_rate")
    Observable<BaseBean<DataPercent>> getYieldRateData(@FieldMap Map<String,String> map);


}
