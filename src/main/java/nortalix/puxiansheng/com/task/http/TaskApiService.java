/*
 * Declares the Retrofit endpoints for follow-up tasks: listing, creating, editing, deleting and
 * fetching the detail of business-message tasks and operation-customer tasks. Every method sends
 * its map as form-encoded POST fields and returns a Call that the caller must execute or enqueue.
 * The converter Retrofit picks for each return type turns the reply into an object, so one
 * endpoint can yield different models, as follow_log does for getTasks and getFollowTasks.
 */
package nortalix.puxiansheng.com.task.http;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.task.http.resp.FollowTasksResponse;
import nortalix.puxiansheng.com.task.http.resp.FutureTasksResponse;
import nortalix.puxiansheng.com.task.http.resp.TaskResponse;
import nortalix.puxiansheng.com.task.http.resp.TasksResponse;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TaskApiService {

    /*
     *
     * 获取任务列表
     *
     * */
    @FormUrlEncoded
    @POST("api/pxs/business/msg/follow_log")
    Call<TasksResponse> getTasks(@FieldMap Map<String, String> params);

    /**
     * Uses the same path as getTasks; only the return type differs, and that makes
     * TaskConverterFactory pick a different converter for this reply.
     */
    @FormUrlEncoded
    @POST("api/pxs/business/msg/follow_log")
    Call<FollowTasksResponse> getFollowTasks(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/pxs/business/msg/follow_log_next")
    Call<FutureTasksResponse> getFutureTasks(@FieldMap Map<String, String> params);


    /*
     *
     * 创建任务
     *
     * */
    @FormUrlEncoded
    @POST("api/pxs/business/msg/follow")
    Call<BaseHttpResponse> createTransferFollowTask(@FieldMap Map<String, String> params);

    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of appending
     * it to the base URL's path.
     */
    @FormUrlEncoded
    @POST("/api/pxs/appbss/op_custom/follow")
    Call<BaseHttpResponse> createOperationFollowTask(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("/api/pxs/business/msg/follow_delete")
    Call<BaseHttpResponse> deleteTask(@FieldMap Map<String, String> params);


    /*
     *
     * 编辑任务
     *
     * */
    @FormUrlEncoded
    @POST("api/pxs/business/msg/follow_edit")
    Call<BaseHttpResponse> updateTrackingTask(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/follow_edit")
    Call<BaseHttpResponse> updateOperationTask(@FieldMap Map<String, String> params);

    /*
     *
     * 获取跟踪任务详情
     *
     * */
    @FormUrlEncoded
    @POST("api/pxs/business/msg/follow_detail")
    Call<TaskResponse> getTrackingTask(@FieldMap Map<String, String> params);

    /*
     *
     * 创建计划跟踪
     *
     * */

    @FormUrlEncoded
    @POST("api/pxs/business/msg/follow_plan")
    Call<BaseHttpResponse> createTransferFutureTask(@FieldMap Map<String, String> params);


    /**
     * Posts to the same endpoint as deleteTask; the two differ only by name.
     */
    @FormUrlEncoded
    @POST("api/pxs/business/msg/follow_delete")
    Call<BaseHttpResponse> deleteFullTrackingTask(@FieldMap Map<String, String> params);


    /*
     *
     * 运营/操作跟踪任务列表
     *
     * */
    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/appfollowList")
    Call<TasksResponse> getOperationTasks(@FieldMap Map<String,String> params);


    @FormUrlEncoded
    @POST("api/pxs/appbss/op_custom/follow_delete")
    Call<BaseHttpResponse> deleteOperationTask(@FieldMap Map<String,String> params);

}
