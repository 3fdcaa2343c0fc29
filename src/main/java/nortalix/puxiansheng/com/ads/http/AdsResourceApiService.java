/*
 * Declares the Retrofit endpoints for a store's ad resources. It reads and saves ad text and
 * images with form-encoded fields and uploads images as raw request bodies. It also has
 * operation-side variants of the read and upload, and submits signing changes and renewals.
 * Callers run the methods that return Call themselves, while the Observable upload methods are
 * subscribed through AdsResourceRequestManager.
 */
package nortalix.puxiansheng.com.ads.http;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.entity.adsresource.UpLoadImageBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AdsResourceApiService {
    /**
     * 获取广告资源
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/adAtta")
    Call<AdsResourceResponse> getAdsResource(@FieldMap Map<String, String> fields);


    /**
     * 同步广告文本和图片
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/addAdAtta")
    Call<BaseHttpResponse> updateAdsCommentary(@FieldMap Map<String, String> fields);

    /**
     * 上传图片
     */
    @POST("api/pxs/appbss/customer/upStorePic")
    Observable<BaseBean<UpLoadImageBean>> postImage(@Body RequestBody requestBody);

    /**
     * 回款上传图片
     */
    @POST("api/pxs/appbss/customer/upload_money_log_img")
    Observable<BaseBean<UpLoadImageBean>> postReceivableImage(@Body RequestBody requestBody);




    /**
     * 操作端获取门店图片
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/adAtta")
    Call<AdsResourceResponse> getOperationAdsResource(@FieldMap Map<String, String> map);

    /**
     * 操作端上传门店图片
     */
    @POST("api/pxs/appbss/op_custom/upStorePic")
    Observable<BaseBean<UpLoadImageBean>> postOperationImage(@Body RequestBody requestBody);


    /**
     * Unlike the form-encoded endpoints, the change is sent as a prebuilt raw body, so the caller
     * picks its content type and encoding.
     */
    @POST("api/pxs/appbss/op_custom/signed_change")
    Call<BaseHttpResponse> submitChange(@Body RequestBody body);


    /**
     * 续费
     */
    @POST("/api/pxs/appbss/renewal/ren_signed_add")
    Call<BaseHttpResponse> submitRenew(@Body RequestBody requestBody);


    /**
     * This path and the renewal add path begin with a slash, so Retrofit resolves them from the
     * host root and drops any path on the base URL, unlike the relative paths above.
     */
    @POST("/api/pxs/appbss/renewal/ren_signed_edit")
    Call<BaseHttpResponse> modiRenew(@Body RequestBody requestBody);
}
