/*
 * Retrofit interface that posts form-encoded fields to the SMS-sending endpoint and returns a Call
 * yielding a BaseHttpResponse. The leading slash makes the path resolve from the host root, not
 * from the base URL's path.
 */
package nortalix.puxiansheng.com.base.http;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VerificationApiService {
    @POST(value = "/api/sys/send_sms")
    @FormUrlEncoded
    Call<BaseHttpResponse> sendVerificationCode(@FieldMap Map<String, String> params);
}
