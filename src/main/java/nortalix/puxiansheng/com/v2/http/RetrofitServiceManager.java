/*
 * Holds one lazily built Retrofit whose OkHttp client adds token and User-Agent headers, fixed
 * timeouts and no proxy, with CustomGsonConverterFactory and RxJava2 call adapters. Callers get
 * API interfaces from create, or from createInstance when they need a separate client built around
 * their own interceptor. They run the returned Observables with toSubscribe. release drops the
 * instance so the next getInstance call builds a fresh one.
 */
package nortalix.puxiansheng.com.v2.http;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.RomUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.Proxy;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.http.HttpService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit2 服务管理
 */
public class RetrofitServiceManager {
    private static final int DEFAULT_TIME_OUT = 60;//超时时间 60s
    private static final int DEFAULT_READ_TIME_OUT = 60;
    private Retrofit mRetrofit;

    private static RetrofitServiceManager ourInstance;

    /**
     * Builds the manager on first use, or again after release cleared it.
     */
    public static RetrofitServiceManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new RetrofitServiceManager();
        }
        return ourInstance;
    }

    private OkHttpClient.Builder builder;
    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(i -> {
    });

    private RetrofitServiceManager() {
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        // The pool keeps up to 5 idle connections, each for at most DEFAULT_TIME_OUT seconds.
        builder.connectionPool(new ConnectionPool(5, DEFAULT_TIME_OUT, TimeUnit.SECONDS));
        //添加 token 和 User-Agent
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Runs for every request on this client, so the token is read from AppConfig per
                // call. The agent looks like android-<device id>-v2.<version name>-rom <rom info>.
                Request newRequest = chain.request().newBuilder().addHeader("token", AppConfig.getToken())
                        .addHeader("User-Agent", "android-" + DeviceUtils.getUniqueDeviceId() + "-v2." + AppUtils.getAppVersionName() + "-rom " + RomUtils.getRomInfo())
                        .build();
                return chain.proceed(newRequest);
            }
        });
        //不使用代理
        builder.proxy(Proxy.NO_PROXY);

        // The base address and both factories are fixed here; create reuses this single Retrofit
        // for every service interface.
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .baseUrl(AppConfig.BASE_API_ADDRESS_TEST)
                .build();
    }

    /**
     * service 创建
     *
     * @param service 对应的接口类
     */
    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * Builds a new Retrofit on each call with the same base address and factories, but with a
     * client obtained from HttpService for the given interceptor; mRetrofit is not used.
     */
    public <T> T createInstance(Interceptor interceptor, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_API_ADDRESS_TEST)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .client(HttpService.OkHttpHolder.holderOkHttpInterceptor(interceptor).build())
                .build().create(service);
    }

    /**
     * 订阅：在 io 线程执行，在主线程回调
     *
     * @param observable 被订阅的 Observable
     * @param observer   一个观察者
     */
    public <T> void toSubscribe(Observable<T> observable, DisposableObserver<T> observer) {
        // Subscription and disposal happen on the io scheduler, while observer callbacks arrive on
        // the Android main thread, so onNext and onError may touch the UI.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 释放实例
     */

    public void release() {
        // The next getInstance then constructs a new client and Retrofit.
        mRetrofit = null;
        ourInstance = null;
        builder = null;
    }

    /**
     * 获取request 的相关信息
     */
    private String getRequestInfo(Request request) {
        // Returns the request body decoded as UTF-8, or an empty string for a null request, a
        // request without a body, or a write failure.
        String res = "";
        if (request == null) {
            return res;
        }
        RequestBody requestBody = request.body();
        if (requestBody == null) {
            return res;
        }
        try {
            Buffer buffer = new Buffer();
            // Writing into an in-memory Buffer reads the body without sending anything.
            requestBody.writeTo(buffer);
            return buffer.readString(Charset.forName("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

}
