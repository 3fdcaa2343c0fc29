package nortalix.puxiansheng.com.contract.http;

import java.util.Map;

import okhttp3.RequestBody;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ContractApiService {
    /**
     * Renewal, transfer, search and operation detail calls all return ContractOfTransferResponse.
     * They therefore share one parsed shape, and fields a given endpoint does not send keep their
     * defaults.
     */
    @FormUrlEncoded
    @POST("/api/pxs/appbss/renewal/ren_signed_detail")
    Call<ContractOfTransferResponse> getContractOfRenew(@FieldMap Map<String, String> params);

    /**
     * 创建搜索订单合同。
     * @param params 参数列表。
     * @return 自定义响应对象。
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/find_shop/signed_add")
    Call<BaseHttpResponse> createContractOfSearch(@FieldMap Map<String, String> params);


    /**
     * 创建转让订单合同。
     * @param params 参数列表。
     * @return 自定义响应对象。
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/customer_signed_add")
    Call<BaseHttpResponse> createContractOfTransfer(@FieldMap Map<String, String> params);

    /**
     * 获取转让订单合同对象。
     * @param params 参数列表。
     * @return 自定义响应对象。
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/customer_signed_detail")
    Call<ContractOfTransferResponse> getContractOfTransfer(@FieldMap Map<String, String> params);

    /**
     * 获取转让订单合同号。
     * @param params 参数列表。
     * @return 自定义响应对象。
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/signed_no")
    Call<BaseHttpResponse> getTransferContractNumber(@FieldMap Map<String, String> params);

    /**
     * 获取搜索订单合同号。
     * @param params 参数列表。
     * @return 自定义响应对象。
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/find_shop/signed_no")
    Call<BaseHttpResponse> getSearchingContractNumber(@FieldMap Map<String, String> params);

    /**
     * 获取搜索订单合同对象。
     * @param params 参数列表。
     * @return 自定义响应对象。
     */
    @FormUrlEncoded
    @POST("/api/pxs/appbss/find_shop/signed_detail")
    Call<ContractOfTransferResponse> getContractOfSearch(@FieldMap Map<String, String> params);

    /**
     * 获取续签订单合同号。
     * @param params 参数列表。
     * @return 自定义响应对象。
     */
    @FormUrlEncoded
    @POST("/api/pxs/appbss/op_custom/renewal_signed_no")
    Call<BaseHttpResponse> getRenewContractNumber(@FieldMap Map<String, String> params);

    /**
     * 创建运营合同。
     * @param params 参数列表。
     * @return 自定义响应对象。
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/op_signed_add")
    Call<BaseHttpResponse> createContractOfOperation(@FieldMap Map<String, String> params);

    /**
     * 获取运营合同号。
     * @param params 参数列表。
     * @return 自定义响应对象。
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/signed_no")
    Call<BaseHttpResponse> getOperationContractNumber(@FieldMap Map<String, String> params);

    /**
     * 获取运营合同金额。
     * @param params 请求体。
     * @return 自定义响应对象。
     */
    @POST("/api/pxs/appbss/op_custom/signed_money_qr")
    Call<ContractOfTransferResponse> getOperationOfMoney(@Body RequestBody params);

    /**
     * 获取运营订单合同对象。
     * @param params 参数列表。
     * @return 自定义响应对象。
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/op_signed_detail")
    Call<ContractOfTransferResponse> getContractOfOperation(@FieldMap Map<String, String> params);

    /**
     * 编辑运营合同。
     * @param params 参数列表。
     * @return 自定义响应对象。
     */
    @FormUrlEncoded
    @POST("/api/pxs/appbss/op_custom/op_signed_edit")
    Call<BaseHttpResponse> editContractOfOperation(@FieldMap Map<String, String> params);

    /**
     * 编辑转让合同。
     * @param params 参数列表。
     * @return 自定义响应对象。
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/customer_signed_edit")
    Call<BaseHttpResponse> editContractOfTransfer(@FieldMap Map<String, String> params);

    /**
     * 变更转让订单合同。
     * @param params 参数列表。
     * @return 自定义响应对象。
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/customer_signed_change")
    Call<BaseHttpResponse> changeContractOfTransfer(@FieldMap Map<String, String> params);

}
