/*
 * Declares the Retrofit endpoints for the order detail screen and its tabs. Each method POSTs its
 * params map as form-url-encoded fields and returns a Call for the caller to enqueue. The first
 * two paths start with "/", so they resolve from the host root and drop any path in the base URL.
 * The other paths are relative to the base URL.
 */
package nortalix.puxiansheng.com.order.resource.detail.http;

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

/**
 * 用于网络访问的接口
 */
public interface OrderOfResPoolDetailApiService {
    /**
     * 根据订单ID获取到资源池详情
     *
     * @param params id:int,订单Id
     */
    @FormUrlEncoded
    @POST("/api/pxs/appbss/customer_pool/detail")
    Call<OrderOfResPoolDetailResponse> getOrderDetail(@FieldMap Map<String, String> params);

    /**
     * OrderOfResPoolDetailPresenter replaces the body encoded from params with one that also
     * carries shop_category_path[] and area_path[] fields.
     */
    @FormUrlEncoded
    @POST("/api/pxs/appbss/customer/edit")
    Call<BaseHttpResponse> updateOrderDetail(@FieldMap Map<String, String> params);

    /**
     * 根据用户ID获取到联系人列表
     *
     * @param params params[uid:int]用户ID
     */
    @FormUrlEncoded
    @POST("api/pxs/business/msg/contact")
    Call<ContactsResponse> getOrders(@FieldMap Map<String, String> params);

    /**
     * 根据联系人ID删除
     *
     * @param params msg//sk:string会话标识,目前系统不存在
     */
    @FormUrlEncoded
    @POST("api/pxs/business/msg/contact_delete")
    Call<BaseHttpResponse> deleteContact(@FieldMap Map<String, String> params);

    /**
     * 更换联系人
     *
     * @param params uid：int 用户ID，sk:string会话标识,目前系统不存在，number:string   手机号码
     */
    @FormUrlEncoded
    @POST("api/pxs/business/msg/contact_set_main")
    Call<BaseHttpResponse> setMainContact(@FieldMap Map<String, String> params);

    /**
     * 根据用户ID获取到合同
     *
     * @param params uid:int，用户ID
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/customer_signed_detail")
    Call<ContractOfTransferResponse> getContract(@FieldMap Map<String, String> params);

    /**
     * 获取合同编号
     *
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/signed_no")
    Call<BaseHttpResponse> getContractNumber(@FieldMap Map<String, String> params);

    /**
     * 根据订单ID获取到广告词与附件
     *
     * @param params params[uid:int]订单ID
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/adAtta")
    Call<AdsResourceResponse> getAdsResource(@FieldMap Map<String, String> params);

    /**
     * 保存广告词与附件
     *
     * @param params params[id:int]订单ID；
     *               commentary：String广告词
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/addAdAtta")
    Call<BaseHttpResponse> updateAdsCommentary(@FieldMap Map<String, String> params);

    /**
     * 获取跟进记录
     */
    @FormUrlEncoded
    @POST("api/pxs/business/msg/follow_log")
    Call<BaseTask> getTrackingTasks(@FieldMap Map<String, String> params);

    /**
     * Returns the receivable records, which reach IReceivablesView as a list plus an int total.
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/cust_money_log_all")
    Call<ReceivablesResponse> getReceivables(@FieldMap Map<String, String> params);
}
