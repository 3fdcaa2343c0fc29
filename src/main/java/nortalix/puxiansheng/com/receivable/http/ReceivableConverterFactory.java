package nortalix.puxiansheng.com.receivable.http;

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
public class ReceivableConverterFactory extends BaseConverterFactory {

    public static ReceivableConverterFactory create() {
        return new ReceivableConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == ReceivablesResponse.class) {
            return new ReceivablesResponseConverter();
        }
        return super.responseBodyConverter(type, annotations, retrofit);
    }
}
