/*
 * Declares the Retrofit endpoints for login, listing and choosing an instance, fetching the
 * current user, and reading asset version and dictionary data. The first four return Call objects
 * whose bodies are parsed by the converters SignConverterFactory picks by exact response type. The
 * last two return RxJava Observables, which SingRequestManager subscribes to.
 */
package nortalix.puxiansheng.com.sign.http;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.entity.v2.DataType;
import nortalix.puxiansheng.com.sign.http.response.AuthenticationResponseData;
import nortalix.puxiansheng.com.sign.http.response.GetInstanceListResponseData;
import nortalix.puxiansheng.com.sign.http.response.SetInstanceResponseData;
import nortalix.puxiansheng.com.sign.http.response.SignInResponseData;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SignApiService {

    @FormUrlEncoded
    @POST("api/sys/login")
    Call<SignInResponseData> signIn(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/sys/asset/get/org_main")
    Call<GetInstanceListResponseData> getInstanceList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/sys/set_org_main")
    Call<SetInstanceResponseData> setInstance(@FieldMap Map<String, String> params);

    /**
     * Takes no fields, so it carries no FormUrlEncoded annotation; Retrofit rejects that
     * annotation on a method without at least one field.
     */
    @POST("api/sys/user/info")
    Call<AuthenticationResponseData> authenticate();

    @FormUrlEncoded
    @POST("api/sys/asset/version")
    Observable<BaseBean<String>> getAsset(@FieldMap Map<String, String> params);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path on
     * the base URL, unlike the paths above.
     */
    @FormUrlEncoded
    @POST("/api/sys/asset/dict")
    Observable<BaseBean<List<DataType>>> getDataType(@FieldMap Map<String, String> params);
}
