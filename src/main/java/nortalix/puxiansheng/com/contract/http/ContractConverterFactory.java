package nortalix.puxiansheng.com.contract.http;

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
public class ContractConverterFactory extends BaseConverterFactory {

    public static ContractConverterFactory create() {
        return new ContractConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == ContractOfTransferResponse.class) {
            return new ContractOfTransferResponseConverter();
        }
        return super.responseBodyConverter(type, annotations, retrofit);
    }
}
