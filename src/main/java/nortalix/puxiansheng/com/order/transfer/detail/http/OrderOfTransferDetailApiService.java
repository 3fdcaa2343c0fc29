/*
 * Declares the Retrofit endpoints behind the order detail screens, each sent as a form-encoded
 * POST whose map entries become the form fields. The detail reads for customer, operation, renewal
 * and find-shop orders all yield the same OrderOfTransferDetailResponse type. Other calls read
 * contacts, contracts, receivables, follow-up logs and ad resources, or write edits, contact
 * changes and ad text. Each method returns an unstarted Call that the caller must enqueue or
 * execute.
 */
package nortalix.puxiansheng.com.order.transfer.detail.http;

import java.util.Map;

import nortalix.puxiansheng.com.ads.http.AdsResourceResponse;
import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.contact.http.ContactsResponse;
import nortalix.puxiansheng.com.contract.http.ContractOfTransferResponse;
import nortalix.puxiansheng.com.entity.task.BaseTask;
import nortalix.puxiansheng.com.receivable.http.ReceivablesResponse;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrderOfTransferDetailApiService {

    @FormUrlEncoded
    @POST("api/pxs/business/msg/contact_delete")
    Call<BaseHttpResponse> deleteContact(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/customer_signed_detail")
    Call<ContractOfTransferResponse> getContract(@FieldMap Map<String, String> params);

    /**
     * Callers send message_no and format keys here; the reply body becomes an
     * OrderOfTransferDetailResponse.
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/detail")
    Call<OrderOfTransferDetailResponse> getOrderDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/detail")
    Call<OrderOfTransferDetailResponse> getOperationDetail(@FieldMap Map<String, String> params);
    
    /**
     * A path with a leading slash resolves from the host root in Retrofit, dropping any path in
     * the base URL, while paths without one are appended to it.
     */
    @FormUrlEncoded
    @POST("/api/pxs/appbss/renewal/ren_detail")
    Call<OrderOfTransferDetailResponse> getRenewDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/pxs/appbss/new_find_shop/detail")
    Call<OrderOfTransferDetailResponse> getFindShopDetail(@FieldMap Map<String, String> params);

    /**
     * Reads the follow-up log into a BaseTask rather than a BaseHttpResponse subtype.
     */
    @FormUrlEncoded
    @POST("api/pxs/business/msg/follow_log")
    Call<BaseTask> getTrackingTasks(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/signed_no")
    Call<BaseHttpResponse> getContractNumber(@FieldMap Map<String, String> params);

    /**
     * Posts to the contact list path and yields a ContactsResponse.
     */
    @FormUrlEncoded
    @POST("api/pxs/business/msg/contact")
    Call<ContactsResponse> getOrders(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/cust_money_log_all")
    Call<ReceivablesResponse> getReceivables(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/pxs/business/msg/contact_set_main")
    Call<BaseHttpResponse> setMainContact(@FieldMap Map<String, String> params);

    /**
     * Like the other edits, this returns only the base code and message, so callers learn success
     * but get no updated record back.
     */
    @FormUrlEncoded
    @POST("/api/pxs/appbss/customer/edit")
    Call<BaseHttpResponse> updateOrderDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/pxs/appbss/op_custom/edit")
    Call<BaseHttpResponse>  updateOperationDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/pxs/appbss/new_find_shop/edit")
    Call<BaseHttpResponse>  updateFindShoprDetail(@FieldMap Map<String, String> params);

  /**
   * Reads the ad text and attachments; updateAdsCommentary below writes them.
   */
  @FormUrlEncoded
    @POST("api/pxs/appbss/customer/adAtta")
    Call<AdsResourceResponse> getAdsResource (@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/addAdAtta")
    Call<BaseHttpResponse> updateAdsCommentary (@FieldMap Map<String, String> params);
      
}
