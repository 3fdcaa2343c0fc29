/*
 * Declares Retrofit POST endpoints for customers, operation records and find-shop records, their
 * contacts, tracking tasks and money records. Most take a @FieldMap and are form-encoded. The
 * customer add also has a no-argument variant, and the operation and find-shop adds exist only as
 * no-argument calls, whose body an interceptor must supply. The money-record call takes a ready
 * RequestBody.
 */
package nortalix.puxiansheng.com.order.transfer.insert.http;

import java.util.Map;

import okhttp3.RequestBody;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InsertApiService {
    /**
     * Sends the map as one form field per key; because a Map holds one value per key, repeated
     * array keys cannot be sent through this variant.
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/add")
    Call<BaseHttpResponse> insertOrder(@FieldMap Map<String,String> fields);

    @POST("api/pxs/appbss/customer/add")
    Call<BaseHttpResponse> insertOrder();

    @FormUrlEncoded
    @POST("api/pxs/business/msg/contact_add")
    Call<BaseHttpResponse> insertContact(@FieldMap Map<String,String> fields);

    /**
     * A leading slash resolves from the host root and drops any path in the base URL; with a base
     * URL ending in /v1/, this call goes to /api/... while paths without the slash go to
     * /v1/api/....
     */
    @FormUrlEncoded
    @POST("/api/pxs/appbss/customer/customer_signed_add")
    Call<BaseHttpResponse> insertContract(@FieldMap Map<String,String> fields);

    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/appfollowTask")
    Call<BaseHttpResponse> insertNextTrackingTask(@FieldMap Map<String,String> fields);

    @FormUrlEncoded
    @POST("api/pxs/business/msg/contact_edit")
    Call<BaseHttpResponse> updateContact(@FieldMap Map<String,String> fields);


    @FormUrlEncoded
    @POST("api/pxs/business/msg/follow")
    Call<BaseHttpResponse> insertFullTrackingTask(@FieldMap Map<String,String> fields);

    //金额记录新增
    @POST("api/pxs/appbss/customer/cust_money_log_add")
    Call<BaseHttpResponse> insertReceivable(@Body RequestBody body);

    //===================代运营===========================
    @POST("/api/pxs/appbss/op_custom/add")
    Call<BaseHttpResponse> insertOperation();

    /**
     * Form-encoded like the customer contact calls, but aimed at the operation-record contact
     * path.
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/contact_add")
    Call<BaseHttpResponse> insertOperationContact(@FieldMap Map<String,String> fields);

    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/contact_edit")
    Call<BaseHttpResponse> updateOperationContact(@FieldMap Map<String,String> fields);


    //===================引流表===========================
    @POST("api/pxs/appbss/new_find_shop/add")
    Call<BaseHttpResponse> insertFindShop();

    @FormUrlEncoded
    @POST("/api/pxs/appbss/new_find_shop/contact_add")
    Call<BaseHttpResponse> findShopInsertContact(@FieldMap Map<String,String> fields);

    @FormUrlEncoded
    @POST("/api/pxs/appbss/new_find_shop/contact_edit")
    Call<BaseHttpResponse> updateFindShopContact(@FieldMap Map<String,String> fields);


}
