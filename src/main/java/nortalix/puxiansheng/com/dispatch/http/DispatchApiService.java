/*
 * Declares the two form-encoded POST endpoints used for dispatching. Each one sends every map
 * entry as a form field and returns the shared response wrapper.
 */
package nortalix.puxiansheng.com.dispatch.http;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DispatchApiService {

    @FormUrlEncoded
    @POST("/api/pxs/appbss/customer/allot")
    Call<BaseHttpResponse> dispatchToDepartment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/pxs/appbss/op_custom/allot")
    Call<BaseHttpResponse> dispatchOperationToDepartment(@FieldMap Map<String, String> params);
}
