/*
 * Declares the Retrofit endpoints for promotion applications, promotion audits and position
 * adjustments. Most calls are form-encoded POSTs whose fields come entirely from the caller's map,
 * so field names are decided by the callers; the department and position lookups send no fields.
 * Each response type is matched by PromotionConverterFactory to its own parser. BaseHttpResponse
 * is not matched there, so it goes to the base converter.
 */
package nortalix.puxiansheng.com.promotion;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.promotion.agent.apply.http.PositionInfoResponse;
import nortalix.puxiansheng.com.promotion.agent.detail.http.PromotionResponse;
import nortalix.puxiansheng.com.promotion.agent.list.http.PromotionRecordsResponse;
import nortalix.puxiansheng.com.promotion.audit.list.http.PromotionsResponse;
import nortalix.puxiansheng.com.promotion.position.adjust.http.DepartmentsResponse;
import nortalix.puxiansheng.com.promotion.position.adjust.http.EmployeesResponse;
import nortalix.puxiansheng.com.promotion.position.adjust.http.PositionsResponse;
import nortalix.puxiansheng.com.promotion.position.list.http.AdjustPositionRecordsResponse;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PromotionApiService {

    @FormUrlEncoded
    @POST("api/pxs/appbss/group_level/levelUpAdd")
    Call<BaseHttpResponse> apply(@FieldMap Map<String,String> params);

    /**
     * The PromotionResponse result is parsed by PromotionResponseConverter, chosen through the
     * factory.
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/group_level/levelDetail")
    Call<PromotionResponse> getPromotionDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/pxs/appbss/group_level/getLevel")
    Call<PositionInfoResponse> getPromotionInfo(@FieldMap Map<String, String> params);

    /**
     * Shares its response type, and therefore its converter, with getAuditPromotionDetail.
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/group_level/levelAll")
    Call<PromotionRecordsResponse> getPromotionRecords(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("")
    Call<PromotionRecordsResponse> getAuditPromotionDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/pxs/appbss/group_level/getLevelList")
    Call<PromotionsResponse> getAuditPromotions(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/pxs/appbss/group_level/levelAdd")
    Call<BaseHttpResponse> adjustPosition(@FieldMap Map<String, String> params);

    @POST("api/sys/asset/get/company")
    Call<DepartmentsResponse> getDepartments();

    @POST("api/sys/asset/get/level")
    Call<PositionsResponse> getPositions();

    /**
     * Parsed by EmployeesResponseConverter; the result fields depend on the map the caller sends.
     */
    @FormUrlEncoded
    @POST("api/sys/asset/company_staff")
    Call<EmployeesResponse> getEmployees(@FieldMap Map<String, String> params);

    /**
     * The records are parsed by AdjustPositionRecordsResponseConverter.
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/group_level/levelList")
    Call<AdjustPositionRecordsResponse> getAdjustLevelRecords(@FieldMap Map<String, String> params);

    /**
     * Like apply and adjustPosition, this returns only the common BaseHttpResponse result.
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/group_level/levelCheck")
    Call<BaseHttpResponse> audit(@FieldMap Map<String, String> params);

}
