package nortalix.puxiansheng.com.order.transfer.list.http;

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
public class OrdersOfTransferConverterFactory extends BaseConverterFactory {

    public static OrdersOfTransferConverterFactory create() {
        return new OrdersOfTransferConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == OrderOfTransferResponse.class) {
            return new OrdersOfTransferResponseConverter();
        } else if (type == AgentsResponse.class) {
            return new AgentsResponseConverter();
        }
        return super.responseBodyConverter(type, annotations, retrofit);
    }
}
