/*
 * Declares one form-encoded POST to api/sys/user/change_password. Each map entry is sent as a form
 * field, and the path is resolved against the service builder's base URL.
 */
package nortalix.puxiansheng.com.mine.update_psw.http;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PasswordApiService {
    @POST("api/sys/user/change_password")
    @FormUrlEncoded
    Call<BaseHttpResponse> updatePassword(@FieldMap Map<String,String> params);

}
