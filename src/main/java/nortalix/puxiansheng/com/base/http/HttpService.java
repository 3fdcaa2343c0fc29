/*
 * Builds Retrofit service proxies for the app's API interfaces. Each createService call makes a
 * new Retrofit instance against the test base address. It picks a response converter by looking up
 * the service interface in getFactory and attaches an OkHttp client built from a builder cached in
 * OkHttpHolder. That client adds a token header and a User-Agent header to each request. The
 * overloads that take an extra Interceptor use a second builder, which is rebuilt whenever that
 * interceptor is non-null.
 */
package nortalix.puxiansheng.com.base.http;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.RomUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import nortalix.puxiansheng.com.ads.http.AdsResourceApiService;
import nortalix.puxiansheng.com.ads.http.AdsResourceConverterFactory;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.contact.http.ContactApiService;
import nortalix.puxiansheng.com.contact.http.ContactConverterFactory;
import nortalix.puxiansheng.com.contract.http.ContractApiService;
import nortalix.puxiansheng.com.contract.http.ContractConverterFactory;
import nortalix.puxiansheng.com.order.resource.detail.http.OrderOfResPoolDetailApiService;
import nortalix.puxiansheng.com.order.resource.detail.http.OrderOfResPoolDetailConverterFactory;
import nortalix.puxiansheng.com.order.resource.list.http.OrdersOfResPoolApiService;
import nortalix.puxiansheng.com.order.resource.list.http.OrdersOfResPoolConverterFactory;
import nortalix.puxiansheng.com.order.track.detail.http.OrderOfTrackDetailApiService;
import nortalix.puxiansheng.com.order.track.detail.http.OrderOfTrackDetailConverterFactory;
import nortalix.puxiansheng.com.order.track.list.http.OrdersOfTrackApiService;
import nortalix.puxiansheng.com.order.track.list.http.OrdersOfTrackConverterFactory;
import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailApiService;
import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailConverterFactory;
import nortalix.puxiansheng.com.order.transfer.list.http.OrdersOfTransferApiService;
import nortalix.puxiansheng.com.order.transfer.list.http.OrdersOfTransferConverterFactory;
import nortalix.puxiansheng.com.promotion.PromotionApiService;
import nortalix.puxiansheng.com.promotion.PromotionConverterFactory;
import nortalix.puxiansheng.com.receivable.http.ReceivableApiService;
import nortalix.puxiansheng.com.receivable.http.ReceivableConverterFactory;
import nortalix.puxiansheng.com.sign.http.SignApiService;
import nortalix.puxiansheng.com.sign.http.SignConverterFactory;
import nortalix.puxiansheng.com.statistics.http.StatisticsApiService;
import nortalix.puxiansheng.com.statistics.http.StatisticsConverterFactory;
import nortalix.puxiansheng.com.sync.http.MenuConverterFactory;
import nortalix.puxiansheng.com.sync.http.ResourceApiService;
import nortalix.puxiansheng.com.task.http.TaskApiService;
import nortalix.puxiansheng.com.task.http.TaskConverterFactory;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Static-only utility; the private constructor prevents instances.
 */
public class HttpService {

    private HttpService() {
    }

    /**
     * Returns a proxy for clazz backed by a Retrofit instance built for this call alone. Only the
     * OkHttp builder is cached; Retrofit instances and converter factories are created afresh each
     * time.
     */
    public static <T> T createService(Class<T> clazz) {
        return getRetrofitInstance(clazz).create(clazz);
    }

    public static <T> T createService(Class<T> clazz, int mediaType) {
        return getRetrofitInstance(clazz, mediaType).create(clazz);
    }

    /**
     * Uses the interceptor-aware builder. A non-null interceptor rebuilds that builder, so the new
     * client carries the header interceptor plus this one. With a null interceptor, an existing
     * builder is reused, so the interceptor from an earlier call still applies.
     */
    public static <T> T createService(Class<T> clazz, Interceptor interceptor) {
        return getRetrofitInstance(clazz, interceptor).create(clazz);
    }

    public static <T> T createService(Class<T> clazz, Interceptor interceptor, int mediaType) {
        return getRetrofitInstance(clazz, interceptor, mediaType).create(clazz);
    }

    /**
     * Builds Retrofit from three parts: the test base URL, the converter factory matched to clazz,
     * and a client built from the shared plain builder.
     */
    private static Retrofit getRetrofitInstance(Class clazz) {
        final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> {
            if (AppConfig.isDebug)
                Logger.print(message);
        }).setLevel(HttpLoggingInterceptor.Level.BODY);

        // All five builders in this class use the same test base address from AppConfig.
        return new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_API_ADDRESS_TEST)
                .addConverterFactory(getFactory(clazz))
                .client(OkHttpHolder.holderOkHttp().build())
                .build();
    }

    private static Retrofit getRetrofitInstance(Class clazz, int mediaType) {
        final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> {
            if (AppConfig.isDebug)
                Logger.print(message);
        }).setLevel(HttpLoggingInterceptor.Level.BODY);

        return new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_API_ADDRESS_TEST)
                .addConverterFactory(getFactory(clazz))
                .client(OkHttpHolder.holderOkHttp().build())
                .build();
    }

    private static Retrofit getRetrofitInstance(Class clazz, Interceptor interceptor) {
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
            if (AppConfig.isDebug)
                Logger.print(message);
        }).setLevel(HttpLoggingInterceptor.Level.BODY);

        return new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_API_ADDRESS_TEST)
                .addConverterFactory(getFactory(clazz))
                .client(OkHttpHolder.holderOkHttpInterceptor(interceptor).build())
                .build();
    }

    private static Retrofit getRetrofitInstance(Class clazz, Interceptor interceptor, int mediaType) {
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
            if (AppConfig.isDebug)
                Logger.print(message);
        }).setLevel(HttpLoggingInterceptor.Level.BODY);

        return new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_API_ADDRESS_TEST)
                .addConverterFactory(getFactory(clazz))
                .client(OkHttpHolder.holderOkHttpInterceptor(interceptor).build())
                .build();
    }

    /**
     * Unlike the other builders, this one parses responses with plain Gson instead of the
     * per-service factory, and it returns the ResourceApiService proxy directly.
     */
    private static ResourceApiService getRetrofitInstanceX() {
        final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> {
            if (AppConfig.isDebug)
                Logger.print(message);
        }).setLevel(HttpLoggingInterceptor.Level.BODY);

        return new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_API_ADDRESS_TEST)
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpHolder.holderOkHttp().build())
                .build()
                .create(ResourceApiService.class);
    }

    /**
     * Chooses a converter by exact class identity, so a subinterface or any unlisted service falls
     * through to the default. For example, SignApiService gets SignConverterFactory, while
     * VerificationApiService gets BaseConverterFactory. Adding a service that needs its own
     * parsing means adding a branch here.
     */
    private static Converter.Factory getFactory(Class clazz) {
        if (clazz == SignApiService.class) {
            return new SignConverterFactory();
        } else if (clazz == ResourceApiService.class) {
            return new MenuConverterFactory();
        } else if (clazz == OrdersOfTransferApiService.class) {
            return new OrdersOfTransferConverterFactory();
        } else if (clazz == OrderOfTransferDetailApiService.class) {
            return new OrderOfTransferDetailConverterFactory();
        } else if (clazz == ReceivableApiService.class) {
            return new ReceivableConverterFactory();
        } else if (clazz == ContactApiService.class) {
            return new ContactConverterFactory();
        } else if (clazz == TaskApiService.class) {
            return new TaskConverterFactory();
        } else if (clazz == ContractApiService.class) {
            return new ContractConverterFactory();
        } else if (clazz == AdsResourceApiService.class) {
            return new AdsResourceConverterFactory();
        } else if (clazz == PromotionApiService.class) {
            return new PromotionConverterFactory();
        } else if (clazz == OrdersOfResPoolApiService.class) {
            return new OrdersOfResPoolConverterFactory();
        } else if (clazz == OrderOfResPoolDetailApiService.class) {
            return new OrderOfResPoolDetailConverterFactory();
        } else if (clazz == OrdersOfTrackApiService.class) {
            return new OrdersOfTrackConverterFactory();
        } else if (clazz == OrderOfTrackDetailApiService.class) {
            return new OrderOfTrackDetailConverterFactory();
        } else if (clazz == StatisticsApiService.class) {
            return new StatisticsConverterFactory();
        } else {
            // Default case: BaseConverterFactory ignores the declared return type and always
            // produces a BaseHttpResponse.
            return new BaseConverterFactory();
        }
    }


    /**
     * Holds the two lazily created client builders shared by every createService call in the
     * process.
     */
    public static class OkHttpHolder {
        /**
         * In seconds; used for the connect, write and read timeouts of both builders.
         */
        private static final int TimeOut = 60;

        /**
         * Creates and configures the builder on the first call only. Later calls return the same
         * builder object, so anything a caller adds to it stays there for every client built
         * afterwards.
         */
        public static final OkHttpClient.Builder holderOkHttp() {
            if (builder == null) {
                builder = new OkHttpClient.Builder();
                builder.connectTimeout(TimeOut, TimeUnit.SECONDS);
                builder.writeTimeout(TimeOut, TimeUnit.SECONDS);
                builder.readTimeout(TimeOut, TimeUnit.SECONDS);
                // Header values are computed on every request, so a token changed in AppConfig is
                // picked up without rebuilding the client. The User-Agent has the form
                // android-<device id>-v2.<version name>-rom <rom info>.
                builder.addInterceptor(chain -> {
                    return chain.proceed(chain.request().newBuilder()
                            .addHeader("token", AppConfig.getToken())
                            .addHeader("User-Agent", "android-" + DeviceUtils.getUniqueDeviceId() + "-v2." + AppUtils.getAppVersionName() + "-rom " + RomUtils.getRomInfo())
                            .build());});
                //连接池配置 5个空闲连接，保持1分钟
                builder.connectionPool(new ConnectionPool(5, 1 * 60, TimeUnit.SECONDS));
            }
            // Callers call build() on this builder each time, so each Retrofit instance gets its
            // own client built from the same settings.
            return builder;
        }

        /**
         * Separate builder for clients that carry a caller-supplied interceptor; keeping it apart
         * stops that interceptor from reaching clients built by holderOkHttp.
         */
        private static OkHttpClient.Builder builder_interceptor;

        /**
         * Starts over whenever the interceptor is non-null, so the builder never piles up
         * interceptors from earlier calls. It keeps the previous builder only when the argument is
         * null and a builder already exists.
         */
        public static final OkHttpClient.Builder holderOkHttpInterceptor(Interceptor interceptor) {
            if (builder_interceptor == null || interceptor != null) {
                builder_interceptor = new OkHttpClient.Builder();
                builder_interceptor.connectTimeout(TimeOut, TimeUnit.SECONDS);
                builder_interceptor.writeTimeout(TimeOut, TimeUnit.SECONDS);
                builder_interceptor.readTimeout(TimeOut, TimeUnit.SECONDS);
                builder_interceptor.addInterceptor(chain -> {
                    // Writes a fixed message at error level for each request sent through this
                    // client.
                    Log.e("addInterceptor", "BBB");
                    return chain.proceed(chain.request().newBuilder()
                            .addHeader("token", AppConfig.getToken())
                            .addHeader("User-Agent", "android-" + DeviceUtils.getUniqueDeviceId() + "-v2." + AppUtils.getAppVersionName() + "-rom " + RomUtils.getRomInfo())
                            .build());});
                // Added after the header interceptor, so it receives the request with token and
                // User-Agent already set.
                builder_interceptor.addInterceptor(interceptor);
                // Each rebuild makes a new pool, so these connections are shared neither with the
                // plain client nor with builders from earlier calls.
                builder_interceptor.connectionPool(new ConnectionPool(5, 1 * 60, TimeUnit.SECONDS));
            }
            return builder_interceptor;
        }

        /**
         * Null until the first holderOkHttp call, which assigns it once.
         */
        private static OkHttpClient.Builder builder;
    }

}
