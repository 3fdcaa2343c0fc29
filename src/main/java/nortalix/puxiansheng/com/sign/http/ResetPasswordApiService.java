/*
 * Declares a Retrofit endpoint that posts the given map as form fields to the password reset path
 * and returns an unparsed BaseHttpResponse call.
 */
package nortalix.puxiansheng.com.sign.http;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ResetPasswordApiService {

    @FormUrlEncoded
    @POST("/api/sys/reset_password")
    Call<BaseHttpResponse> reset(@FieldMap Map<String, String> params);
}
