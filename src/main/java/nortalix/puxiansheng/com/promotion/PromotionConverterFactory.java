/*
 * Selects a Retrofit response parser by exact response class. Eight promotion response types each
 * get their own converter. Every other type, BaseHttpResponse included, is passed to
 * BaseConverterFactory. When registered on a Retrofit instance, it is asked for a converter for
 * each response type that PromotionApiService declares.
 */
package nortalix.puxiansheng.com.promotion;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import nortalix.puxiansheng.com.base.http.BaseConverterFactory;
import nortalix.puxiansheng.com.promotion.agent.apply.http.PositionInfoResponse;
import nortalix.puxiansheng.com.promotion.agent.apply.http.PositionInfoResponseConverter;
import nortalix.puxiansheng.com.promotion.agent.detail.http.PromotionResponse;
import nortalix.puxiansheng.com.promotion.agent.detail.http.PromotionResponseConverter;
import nortalix.puxiansheng.com.promotion.agent.list.http.PromotionRecordsResponse;
import nortalix.puxiansheng.com.promotion.agent.list.http.PromotionRecordsResponseConverter;
import nortalix.puxiansheng.com.promotion.audit.list.http.PromotionsResponse;
import nortalix.puxiansheng.com.promotion.audit.list.http.PromotionsResponseConverter;
import nortalix.puxiansheng.com.promotion.position.adjust.http.DepartmentsResponse;
import nortalix.puxiansheng.com.promotion.position.adjust.http.DepartmentsResponseConverter;
import nortalix.puxiansheng.com.promotion.position.adjust.http.EmployeesResponse;
import nortalix.puxiansheng.com.promotion.position.adjust.http.EmployeesResponseConverter;
import nortalix.puxiansheng.com.promotion.position.adjust.http.PositionsResponse;
import nortalix.puxiansheng.com.promotion.position.adjust.http.PositionsResponseConverter;
import nortalix.puxiansheng.com.promotion.position.list.http.AdjustPositionRecordsResponse;
import nortalix.puxiansheng.com.promotion.position.list.http.AdjustPositionRecordsResponseConverter;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class PromotionConverterFactory extends BaseConverterFactory {

    /**
     * A static factory in the style of Retrofit's converter factories; each call returns a new
     * instance.
     */
    public static PromotionConverterFactory create(){
        return new PromotionConverterFactory();
    }

    /**
     * Matching uses ==, so only the exact class matches, and a subclass or a parameterized type
     * falls through to the base factory. For example, Call<DepartmentsResponse> gives type
     * DepartmentsResponse.class, which yields a DepartmentsResponseConverter.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == PromotionRecordsResponse.class) {
            // A new converter is built for each lookup; Retrofit caches converters per service
            // method, so this runs once per method, not once per call.
            return new PromotionRecordsResponseConverter();
        } else if (type == PositionInfoResponse.class) {
            return new PositionInfoResponseConverter();
        } else if (type == PromotionResponse.class) {
            return new PromotionResponseConverter();
        } else if (type == PromotionsResponse.class) {
            return new PromotionsResponseConverter();
        } else if (type == AdjustPositionRecordsResponse.class) {
            return new AdjustPositionRecordsResponseConverter();
        } else if (type == DepartmentsResponse.class) {
            return new DepartmentsResponseConverter();
        } else if (type == EmployeesResponse.class) {
            return new EmployeesResponseConverter();
        } else if (type == PositionsResponse.class) {
            return new PositionsResponseConverter();
        }
        // Unlisted types, such as BaseHttpResponse for apply, adjustPosition and audit, are
        // resolved by the base factory.
        return super.responseBodyConverter(type, annotations, retrofit);
    }

}
