/*
 * Retrofit definition of the branch staff achievement endpoint. The parameter map is sent as
 * form-encoded POST fields, and the reply comes back as an Observable of BaseBean wrapping
 * ListObj.
 */
package nortalix.puxiansheng.com.statistics.achieving_filiale.http;

import io.reactivex.Observable;

import java.util.Map;

import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.entity.statistics.table.filiale.ListObj;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FilialeRataApiService {
    //达成率
    @FormUrlEncoded
    @POST("api/pxs/appbss/bv/company_staff")
    Observable<BaseBean<ListObj>> getFilialeStatistics(@FieldMap Map<String, String> params);
}
