package nortalix.puxiansheng.com.statistics.http;

import java.util.Map;

import nortalix.puxiansheng.com.statistics.perf_apprentice.http.ApprenticePerformanceResponse;
import nortalix.puxiansheng.com.statistics.perf_psl.http.PersonalPerformanceResponse;
import nortalix.puxiansheng.com.statistics.receivable.http.ReceivableStatisticsResponse;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 统计模块-Api接口
 */
public interface StatisticsApiService {

    /**
     * 获得个人业绩统计
     */
    @POST("api/pxs/appbss/bv/performance")
    @FormUrlEncoded
    Call<PersonalPerformanceResponse> getPersonalPerformanceStatistics(@FieldMap Map<String, String> fields);

    /**
     * 获得应收账统计
     */
    @POST("api/pxs/appbss/bv/performance_detail")
    @FormUrlEncoded
    Call<ReceivableStatisticsResponse> getReceivableStatistics(@FieldMap Map<String, String> fields);

    /**
     * 获得学徒个人业绩统计
     */
    @POST("api/pxs/appbss/bv/st_detail")
    @FormUrlEncoded
    Call<ApprenticePerformanceResponse> getApprenticePerformance(@FieldMap Map<String, String> fields);
}
