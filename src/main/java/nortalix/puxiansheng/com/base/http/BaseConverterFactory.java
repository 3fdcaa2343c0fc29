/*
 * Retrofit converter factory that answers every response type with a new
 * BaseHttpResponseConverter, ignoring the declared type and annotations, so every body is parsed
 * into a BaseHttpResponse.
 */
package nortalix.puxiansheng.com.base.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class BaseConverterFactory extends Converter.Factory {

    public static BaseConverterFactory create() {
        return new BaseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new BaseHttpResponseConverter();
    }

}
