/*
 * Builds one shared Retrofit service lazily through nested holder classes. The first
 * getRestService call initializes RestServiceHolder, which initializes RetrofitHolder, which in
 * turn builds the OkHttp client. JVM class initialization runs each holder once and thread-safely.
 * Every request passes through an interceptor that adds token and User-Agent headers, and
 * responses are delivered as Strings wrapped in RxJava 2 Observables.
 */
package nortalix.puxiansheng.com.base.retrofit;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.RomUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.app.ConfigKeys;
import nortalix.puxiansheng.com.base.app.ProjectInit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 封装Retrofit的创建过程
 */

public final class RestCreator {

    /**
     * RestService静态实例
     * @return
     */
    public static RestService getRestService() {
        return RestServiceHolder.REST_SERVICE;
    }

    /**
     * okhttp实例静态内部类
     */
    private static final class OkHttpHolder {
        private static final int TIME_OUT = 60;
        private static OkHttpClient.Builder builder = null;
        //创建OKHTTP_CLINENT
        private static final OkHttpClient OK_HTTP_CLIENT() {
            // The builder is cached after the first call, but each call still builds a new client
            // from it; only RetrofitHolder calls this, once. Only the connect timeout is set here,
            // to 60 seconds.
            if (builder == null) {
                builder = new OkHttpClient.Builder();
                builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
                //添加默认的请求头拦截器，依次放置Token，User-Agent
                builder.addInterceptor((Interceptor.Chain chain) -> chain.proceed(chain.request().newBuilder()
                                        .addHeader("token", AppConfig.getToken())
                                        .addHeader("User-Agent", "android-" + DeviceUtils.getUniqueDeviceId() + "-v2." + AppUtils.getAppVersionName() + "-rom " + RomUtils.getRomInfo()).build()
                ));
            }
            return builder.build();
        }
    }

    /**
     * Retrofit实例静态内部类
     */
    private static final class RetrofitHolder {
        /**
         * The configured host must be a String that Retrofit accepts as a base URL. If it does
         * not, the exception is raised during class initialization and surfaces as
         * ExceptionInInitializerError on the first getRestService call.
         */
        private static final String BASE_URL = (String) ProjectInit.getConfiguration(ConfigKeys.API_HOST_SING);
        private static final Retrofit RETROFIT_CLIENT = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpHolder.OK_HTTP_CLIENT())
                .build();
    }

    /**
     * RestService静态内部类
     */
    private static final class RestServiceHolder {
        private static final RestService REST_SERVICE =
                RetrofitHolder.RETROFIT_CLIENT.create(RestService.class);

    }

    
}
