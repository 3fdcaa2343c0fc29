package nortalix.puxiansheng.com.order.track.list.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import nortalix.puxiansheng.com.base.http.BaseConverterFactory;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses each response type below with its own converter and leaves every other type,
 * BaseHttpResponse included, to BaseConverterFactory. Types are matched exactly.
 */
public class OrdersOfTrackConverterFactory extends BaseConverterFactory {

    public static OrdersOfTrackConverterFactory create() {
        return new OrdersOfTrackConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == OrderOfTrackResponse.class) {
            return new OrdersOfTrackResponseConverter();
        } else if (type == AgentsResponse.class) {
            return new AgentsResponseConverter();
        }
        return super.responseBodyConverter(type, annotations, retrofit);
    }
}
