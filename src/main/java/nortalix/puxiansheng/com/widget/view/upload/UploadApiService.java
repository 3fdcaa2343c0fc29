/*
 * Declares the Retrofit calls for store pictures. Three overloads of one upload path send an empty
 * body, form fields or a caller-built RequestBody, and three delete calls post form fields to
 * separate paths for customer, operation and receivable-log images.
 */
package nortalix.puxiansheng.com.widget.view.upload;

import java.util.Map;

import okhttp3.RequestBody;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UploadApiService {
    @POST("api/pxs/appbss/customer/upStorePic")
    Call<BaseHttpResponse> uploadImage();

    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/upStorePic")
    Call<BaseHttpResponse> uploadImage(@FieldMap Map<String, String> params);

    /**
     * The body is sent as given, so the caller chooses its encoding, such as a multipart body.
     */
    @POST("api/pxs/appbss/customer/upStorePic")
    Call<BaseHttpResponse> uploadImage(@Body RequestBody file);

    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/deStorePic")
    Call<BaseHttpResponse> deleteImage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/deStorePic")
    Call<BaseHttpResponse> deleteOperationImage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/pxs/appbss/customer/del_money_log_img")
    Call<BaseHttpResponse> deleteReceivableImage(@FieldMap Map<String, String> params);
}
