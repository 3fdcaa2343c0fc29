package nortalix.puxiansheng.com.order.track.detail.http;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A followed order is a transfer order, so it is read and edited through the transfer order's
 * detail endpoints.
 */
public interface OrderOfTrackDetailApiService {

    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/detail")
    Call<OrderOfTrackDetailResponse> getOrderDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/pxs/appbss/customer/edit")
    Call<BaseHttpResponse> updateOrderDetail(@FieldMap Map<String, String> params);
}
