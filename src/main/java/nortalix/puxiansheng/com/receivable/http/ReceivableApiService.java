/*
 * Declares the Retrofit endpoints for receivable records in two parallel sets: customer paths
 * under customer/cust_money_log_* and operation paths under op_custom/op_money_log_*. Queries and
 * deletes post form-encoded field maps, while creates and updates post a RequestBody that the
 * caller builds. The three queries return ReceivablesResponse, which ReceivablesResponseConverter
 * in this package fills from the response JSON. The write calls return the plain BaseHttpResponse.
 */
package nortalix.puxiansheng.com.receivable.http;

import java.util.Map;

import okhttp3.RequestBody;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReceivableApiService {

    /**
     * 查询收款列表
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/cust_money_log_all")
    Call<ReceivablesResponse> getReceivables(@FieldMap
                                             Map<String, String> parameters);

    /**
     * 查询轮单收款列表
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/op_money_log_all")
    Call<ReceivablesResponse> getOperationReceivables(@FieldMap
                                                      Map<String, String> parameters);

    /**
     * 查询签单总额
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/log_signed_money")
    Call<ReceivablesResponse> getOperationGrandTotalReceivables(@FieldMap
                                                    Map<String, String> parameters);
    /**
     * 创建收款
     */
    @POST("api/pxs/appbss/customer/cust_money_log_add")
    Call<BaseHttpResponse> createReceivable(@Body
                                            RequestBody body);


    /**
     * 创建轮单收款
     */
    @POST("api/pxs/appbss/op_custom/op_money_log_add")
    Call<BaseHttpResponse> createOperationReceivable(@Body
                                                            RequestBody body);

    /**
     * 更新收款
     */
    @POST("api/pxs/appbss/customer/cust_money_log_edit")
    Call<BaseHttpResponse> updateReceivable(@Body
                                            RequestBody body);
    /**
     * 更新收款
     */
    @POST("api/pxs/appbss/op_custom/op_money_log_edit")
    Call<BaseHttpResponse> updateOperationReceivable(@Body
                                                            RequestBody body);

    /**
     * 删除收款
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/cust_money_log_delete")
    Call<BaseHttpResponse> deleteReceivable(@FieldMap
                                            Map<String, String> parameters);
    /**
     * 删除收款
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/op_money_log_delete")
    Call<BaseHttpResponse> deleteOperationReceivable(@FieldMap
                                                            Map<String, String> parameters);
}
