/*
 * Chooses a response converter for each menu reply type that Retrofit asks about. Registering
 * create() on a Retrofit builder sends ResourceApiService replies of these five types through this
 * package's org.json converters.
 */
package nortalix.puxiansheng.com.sync.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class MenuConverterFactory extends Converter.Factory {

    public static MenuConverterFactory create() {
        return new MenuConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Types are compared by identity, so only these exact classes get a converter; subclasses
        // and parameterized types such as BaseBean<List<CityBean>> fall through.
        if (type == MenuResponse.class) {
            return new MenuResponseConverter();
        } else if (type == WayTypeResponse.class) {
            return new WayTypeResponseConverter();
        } else if (type == ServiceChargeResponse.class) {
            return new ServiceChargeResponseConverter();
        } else if (type == TreeMenuResponse.class) {
            return new TreeMenuResponseConverter();
        } else if (type == TreeToMenuResponse.class) {
            return new TreeToMenuResponseConverter();
        }
        // Returning null tells Retrofit this factory declines the type, so it tries the next
        // converter factory registered on the builder.
        return null;
    }
}
