/*
 * Declares the Retrofit endpoints for fetching version info and downloading a package.
 */
package nortalix.puxiansheng.com.mine.version.http;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.entity.v2.VersionBean;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface VersionApiService {

    @POST("/api/sys/newVersion")
    @FormUrlEncoded
    Observable<BaseBean<VersionBean>> getVersion(@FieldMap Map<String, String> maps);

    /**
     * Streaming lets the body be read incrementally instead of buffered whole; each call supplies
     * the full download URL.
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadApp(@Url String url);
}
