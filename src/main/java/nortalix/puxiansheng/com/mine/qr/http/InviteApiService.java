/*
 * Retrofit interface that sends the invite record query as a form-encoded body built from the
 * given map. It returns the response wrapped in BaseBean as an RxJava Observable.
 */
package nortalix.puxiansheng.com.mine.qr.http;

import io.reactivex.Observable;

import java.util.Map;

import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.entity.statistics.table.InviteRecordBean;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * <p>
 * describe: 邀请相关的http
 */
public interface InviteApiService {

    @FormUrlEncoded
    @POST("api/pxs/appbss/centre/Invita_list")
    Observable<BaseBean<InviteRecordBean>> getInviteRecord(@FieldMap Map<String, String> map);
}
