/*
 * Supplies hand-written JSON converters for the four sign-in response types and declines every
 * other type. Retrofit asks each registered factory in turn, so types this factory does not know
 * fall through to later factories.
 */
package nortalix.puxiansheng.com.sign.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import nortalix.puxiansheng.com.sign.http.convertor.AuthenticationResponseConverter;
import nortalix.puxiansheng.com.sign.http.convertor.GetInstanceListResponseConverter;
import nortalix.puxiansheng.com.sign.http.convertor.SetInstanceResponseConverter;
import nortalix.puxiansheng.com.sign.http.convertor.SignInResponseConverter;
import nortalix.puxiansheng.com.sign.http.response.AuthenticationResponseData;
import nortalix.puxiansheng.com.sign.http.response.GetInstanceListResponseData;
import nortalix.puxiansheng.com.sign.http.response.SetInstanceResponseData;
import nortalix.puxiansheng.com.sign.http.response.SignInResponseData;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class SignConverterFactory extends Converter.Factory {

    public static SignConverterFactory create() {
        return new SignConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        // Matching is by exact class identity, so a subclass, or a generic type wrapping one of
        // these classes, gets no converter here.
        if (type == SignInResponseData.class) {
            return new SignInResponseConverter();
        } else if (type == AuthenticationResponseData.class) {
            return new AuthenticationResponseConverter();
        } else if (type == GetInstanceListResponseData.class) {
            return new GetInstanceListResponseConverter();
        } else if (type == SetInstanceResponseData.class) {
            return new SetInstanceResponseConverter();
        }

        // Returning null tells Retrofit this factory cannot handle the type, so it moves on to the
        // next converter factory.
        return null;
    }
}
