/*
 * Supplies Retrofit with response-body converters for the three statistics response types.
 * responseBodyConverter matches the requested type by exact class identity and returns a new
 * dedicated converter each time. For any other type, including a parameterized or subclass type,
 * it returns null so that Retrofit moves on to the next registered factory.
 */
package nortalix.puxiansheng.com.statistics.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import nortalix.puxiansheng.com.statistics.perf_apprentice.http.ApprenticePerformanceResponse;
import nortalix.puxiansheng.com.statistics.perf_apprentice.http.ApprenticePerformanceResponseConverter;
import nortalix.puxiansheng.com.statistics.perf_psl.http.PersonalPerformanceResponse;
import nortalix.puxiansheng.com.statistics.perf_psl.http.PersonalPerformanceResponseConverter;
import nortalix.puxiansheng.com.statistics.receivable.http.ReceivableStatisticsResponse;
import nortalix.puxiansheng.com.statistics.receivable.http.ReceivableStatisticsResponseConverter;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 统计模块的数据工厂
 */
public class StatisticsConverterFactory extends Converter.Factory {

    /**
     * Returns a new factory on each call; the factory holds no state.
     */
    public static StatisticsConverterFactory create() {
        return new StatisticsConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == PersonalPerformanceResponse.class) {//个人业绩统计
            return new PersonalPerformanceResponseConverter();
        }
        if (type == ReceivableStatisticsResponse.class) {//应收账统计
            return new ReceivableStatisticsResponseConverter();
        }
        if (type == ApprenticePerformanceResponse.class) {//学徒业绩统计
            return new ApprenticePerformanceResponseConverter();
        }
        return null;
    }
}
