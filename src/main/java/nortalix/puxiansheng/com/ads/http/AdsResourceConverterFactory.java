package nortalix.puxiansheng.com.ads.http;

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
public class AdsResourceConverterFactory extends BaseConverterFactory {

    public static AdsResourceConverterFactory create() {
        return new AdsResourceConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == AdsResourceResponse.class) {
            return new AdsResourceResponseConverter();
        }
        return super.responseBodyConverter(type, annotations, retrofit);
    }
}
