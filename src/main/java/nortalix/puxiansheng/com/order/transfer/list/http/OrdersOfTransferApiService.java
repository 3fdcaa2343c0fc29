package nortalix.puxiansheng.com.order.transfer.list.http;

import java.util.Map;

import okhttp3.RequestBody;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 转移来的客户订单 API
 */
public interface OrdersOfTransferApiService {

    /**
     * 获取转移来的订单列表
     *
     * @return Call
     */
    @POST("api/pxs/appbss/customer/all")
    Call<OrderOfTransferResponse> getOrdersOfTransfer(@Body RequestBody body);
    
    /**
     * 获取转移来的订单列表
     *
     * @return Call
     */
    @POST("/api/pxs/appbss/op_custom/list")
    Call<OrderOfTransferResponse> getOperationOfTransfer(@Body RequestBody body);

    /**
     * 获取找铺订单列表
     *
     * @return Call
     */
    @POST("/api/pxs/appbss/new_find_shop/all")
    Call<OrderOfTransferResponse> getFindShopList(@Body RequestBody body);

    /**
     * 获取业务员列表
     */
    @FormUrlEncoded
    @POST("/api/sys/asset/company_staff")
    Call<AgentsResponse> getAgents(@FieldMap Map<String,String> map);

    /**
     * 退回客户
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/back")
    Call<BaseHttpResponse> pushBack(@FieldMap Map<String, String> map);


    /**
     * 运营推送客户
     */
    @POST("api/pxs/appbss/op_custom/trans")
    Call<BaseHttpResponse> pushOperationTo(@Body RequestBody body);

    /**
     * 业务员推送
     */
    @POST("api/pxs/appbss/customer/trans")
    Call<BaseHttpResponse> pushTo(@Body RequestBody body);

    /**
     * 删除
     */
    @POST("api/pxs/appbss/customer/delete")
    Call<BaseHttpResponse> delete(@Body RequestBody body);
    
    /**
     * 转成业务员
     */
    @POST("api/pxs/appbss/customer/app_trans_op_custom")
    Call<BaseHttpResponse> conversion(@Body RequestBody body);
    
    /**
     * 转成运营
     */
    @POST("/api/pxs/appbss/op_custom/app_trans_custom")
    Call<BaseHttpResponse> OpConversion(@Body RequestBody body);
    
    /**
     * 删除运营客户
     */
    @POST("/api/pxs/appbss/op_custom/delete")
    Call<BaseHttpResponse> deleteOperation(@Body RequestBody body);


    /**
     * 删除找铺客户
     */
    @POST("/api/pxs/appbss/new_find_shop/delete")
    Call<BaseHttpResponse> deleteFindShop(@Body RequestBody body);

}
