/*
 * Declares the Retrofit calls behind the tracked-order list: fetching the sales and operation
 * lists, deleting, loading all agents, and sending orders back to or on to an agent, with separate
 * endpoints for the operation side. Calls with a JSON body take a prebuilt RequestBody, and form
 * calls take a field map.
 */
package nortalix.puxiansheng.com.order.track.list.http;

import java.util.Map;

import okhttp3.RequestBody;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getAgents starts its path with "/", which Retrofit resolves from the host root; the other paths
 * are relative to the base URL.
 */
public interface OrdersOfTrackApiService {

    // 跟进订单列表
    @POST("api/pxs/appbss/customer/appfollowList")
    Call<OrderOfTrackResponse> getOrdersOfTrack(@Body RequestBody body);

    // 运营跟进
    @POST("api/pxs/appbss/op_custom/followList ")
    Call<OrderOfTrackResponse> getOperationOfTrack(@Body RequestBody body);


    // 删除跟进的客户
    @POST("api/pxs/appbss/customer/delete")
    Call<BaseHttpResponse> delete(@Body RequestBody body);

    // 获取全部跟进人
    @FormUrlEncoded
    @POST("/api/sys/asset/company_staff")
    Call<AgentsResponse> getAgents(@FieldMap Map<String, String> params);

    // 退回到负责人
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/appfollowBack")
    Call<BaseHttpResponse> pushBack(@FieldMap Map<String, String> params);

    // 运营拒绝到负责人
    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/appfollowBack")
    Call<BaseHttpResponse> pushBackOperation(@FieldMap Map<String, String> params);


    // 运营流转到跟进
    @POST("api/pxs/appbss/op_custom/appfollowTrans")
    Call<BaseHttpResponse> pushToOperation(@Body RequestBody body);

    /**
     * Sales counterpart of pushToOperation, posting the same kind of prebuilt body to the customer
     * endpoint.
     */
    @POST("api/pxs/appbss/customer/appfollowTrans")
    Call<BaseHttpResponse> pushTo(@Body RequestBody body);
}
