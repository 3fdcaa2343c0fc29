/*
 * Retrofit interface that form-encodes a map of fields, posts them to the user-info endpoint and
 * emits the parsed BaseBean as an RxJava Observable.
 */
package nortalix.puxiansheng.com.base.annotation.http;

import io.reactivex.Observable;

import java.util.Map;

import nortalix.puxiansheng.com.entity.BaseBean;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CheckTokenApiService {
    @POST("api/sys/user/info")
    @FormUrlEncoded
    Observable<BaseBean> checkToken(@FieldMap Map<String, String> map);
}
