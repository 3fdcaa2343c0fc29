/*
 * Declares the Retrofit calls for contact lists and contact actions in three groups: operation
 * customers, shop finding, and business messages, plus one call that adds a signed customer. Each
 * call sends its map as form-encoded POST fields. List calls return a ContactsResponse and the
 * other calls return a BaseHttpResponse.
 */
package nortalix.puxiansheng.com.contact.http;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ContactApiService {

    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/contact")
    Call<ContactsResponse> getOperationContacts(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/contact_delete")
    Call<BaseHttpResponse> deleteOperationContact(@FieldMap Map<String, String> map);

    /**
     * In Retrofit, a path that starts with a slash resolves from the host root and drops any path
     * in the base URL; paths without a slash resolve relative to the base URL.
     */
    @FormUrlEncoded
    @POST("/api/pxs/appbss/op_custom/contact_set_main")
    Call<BaseHttpResponse> setOperationMainContact(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/pxs/appbss/customer/customer_signed_add")
    Call<BaseHttpResponse> insertContract(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/pxs/appbss/new_find_shop/contact_list")
    Call<ContactsResponse> getFindShopContactsList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/pxs/appbss/new_find_shop/contact_delete")
    Call<BaseHttpResponse> deleteFindShopContact(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/pxs/appbss/new_find_shop/contact_set_main")
    Call<BaseHttpResponse> setFindShopMainContact(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pxs/business/msg/contact")
    Call<ContactsResponse> getContacts(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pxs/business/msg/contact_delete")
    Call<BaseHttpResponse> deleteContact(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pxs/business/msg/contact_set_main")
    Call<BaseHttpResponse> setMainContact(@FieldMap Map<String, String> map);
}
