/*
 * Declares the three Retrofit endpoints behind the shared client. Each takes a full or
 * base-relative URL per call and returns the raw response text as an Observable.
 */
package nortalix.puxiansheng.com.base.retrofit;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 请求的具体接口，可以是多个service
 */

public interface RestService {

    @GET
    Observable<String> get(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * Parameters go into an application/x-www-form-urlencoded body rather than the query string.
     */
    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap Map<String, Object> params);

    @POST
    Observable<String> postRaw(@Url String url, @Body RequestBody body);

}
