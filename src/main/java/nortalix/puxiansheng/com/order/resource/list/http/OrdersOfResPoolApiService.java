/*
 * Declares the Retrofit calls for the resource-pool list screen. Form-encoded calls send the map
 * as fields, while the others take a prebuilt RequestBody. The getAgents path begins with "/", so
 * Retrofit resolves it from the host root instead of under the base URL's path.
 */
package nortalix.puxiansheng.com.order.resource.list.http;

import java.util.Map;

import okhttp3.RequestBody;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrdersOfResPoolApiService {

    @POST("api/pxs/appbss/customer_pool/all")
    Call<OrderOfResPoolResponse> getOrdersOfTrack(@Body RequestBody body);

    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/appfollowBack")
    Call<BaseHttpResponse> pushBack(@FieldMap Map<String, String> map);

    @POST("api/pxs/appbss/customer_pool/set_head")
    Call<BaseHttpResponse> pushTo(@Body RequestBody body);

    @FormUrlEncoded
    @POST("/api/sys/asset/company_staff")
    Call<AgentsResponse> getAgents(@FieldMap Map<String, String> map);

    @POST("api/pxs/appbss/customer/delete")
    Call<BaseHttpResponse> delete(@Body RequestBody body);
}
