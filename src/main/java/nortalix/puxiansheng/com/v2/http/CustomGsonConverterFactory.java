/*
 * Lets Retrofit parse every response type with one shared Gson instance: for each type it asks
 * Gson for a matching TypeAdapter and wraps it in CustomResponseBodyConverter. Request bodies are
 * left to other factories.
 */
package nortalix.puxiansheng.com.v2.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter factory whose response converter checks the BaseBean code first (see
 * CustomResponseBodyConverter).
 */
public class CustomGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static CustomGsonConverterFactory create() {
        return create(new Gson());
    }

    public static CustomGsonConverterFactory create(Gson gson) {
        return new CustomGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This method never returns null, so no factory registered after this one is ever asked
        // about response bodies.
        return new CustomResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }
}
