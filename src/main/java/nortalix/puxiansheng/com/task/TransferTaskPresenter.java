/*
 * Sends task create, update, fetch and delete requests through a Retrofit service and hands each
 * result back to a view. Each method gets a TaskApiService from HttpService, enqueues the call,
 * and in the callback forwards the body's code and message, task or lists, but only after asking
 * the view whether it is still alive. The constructor used decides which of the two view fields is
 * set. Create, update and single-fetch report to the single-task view, while list and delete
 * methods report to the list view. The view receives this presenter through setPresenter when the
 * lifecycle delivers onCreate.
 */
package nortalix.puxiansheng.com.task;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.task.http.TaskApiService;
import nortalix.puxiansheng.com.task.http.resp.FollowTasksResponse;
import nortalix.puxiansheng.com.task.http.resp.FutureTasksResponse;
import nortalix.puxiansheng.com.task.http.resp.TaskResponse;
import nortalix.puxiansheng.com.task.http.resp.TasksResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves the one view given to its constructor, and results flow to that view from
 * the request callbacks.
 */
public class TransferTaskPresenter implements TransferTaskContract.ITrackingTaskPresenter{
    /**
     * Set only by the first constructor and null otherwise, so the methods that read it need a
     * presenter built with a single-task view.
     */
    private TransferTaskContract.ITrackingTaskView<TransferTaskPresenter> trackingTaskView;
    /**
     * Set only by the second constructor; the list-fetch and delete methods read it.
     */
    private TransferTaskContract.ITrackingTasksView<TransferTaskPresenter> trackingTasksView;

    public TransferTaskPresenter(TransferTaskContract.ITrackingTaskView<TransferTaskPresenter> trackingTaskView) {
        this.trackingTaskView = trackingTaskView;
    }

    public TransferTaskPresenter(TransferTaskContract.ITrackingTasksView<TransferTaskPresenter> trackingTasksView) {
        this.trackingTasksView = trackingTasksView;
    }

    @Override
    public void createTransferFollowTask(Map<String, String> taskParams) {
        // A service instance is obtained from HttpService on each call. Enqueue returns at once,
        // so the outcome reaches the view only through the callback below.
        TaskApiService taskApiService = HttpService.createService(TaskApiService.class);
        taskApiService.createTransferFollowTask(taskParams).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                // The liveness check runs inside the callback because the view may have gone away
                // while the request was in flight. A server code, including a nonzero one, goes to
                // onCreateTrackingTask unchanged.
                if (trackingTaskView.isTrackingTaskViewAlive() && baseHttpResponse != null) {
                    trackingTaskView.onCreateTrackingTask(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                }else if (trackingTaskView.isTrackingTaskViewAlive()) {
                    // This -2 branch runs for a null body while the view is still alive.
                    trackingTaskView.onCreateTrackingTask(-2, "NONE_RESPONSE");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                // A transport failure shares code -2 with a missing body and differs only by
                // message, so the view must compare the message to tell the two apart.
                if (trackingTaskView.isTrackingTaskViewAlive()) {
                    trackingTaskView.onCreateTrackingTask(-2, "NETWORK_ERROR");
                }
            }
        });
    }

    @Override
    public void createTransferFutureTask(Map<String, String> taskParams) {
        TaskApiService taskApiService = HttpService.createService(TaskApiService.class);
        // Reports the same way as the follow-task create: the body's code and message as they are,
        // -2 with NONE_RESPONSE for a null body, and -2 with NETWORK_ERROR on a failed call.
        taskApiService.createTransferFutureTask(taskParams).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                if (trackingTaskView.isTrackingTaskViewAlive() && baseHttpResponse != null) {
                    trackingTaskView.onCreateTrackingTask(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                }else if (trackingTaskView.isTrackingTaskViewAlive()) {
                    trackingTaskView.onCreateTrackingTask(-2, "NONE_RESPONSE");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                if (trackingTaskView.isTrackingTaskViewAlive()) {
                    trackingTaskView.onCreateTrackingTask(-2, "NETWORK_ERROR");
                }
            }
        });
    }

    @Override
    public void updateTransferFollowTask(Map<String, String> taskParams) {
        TaskApiService taskApiService = HttpService.createService(TaskApiService.class);
        // Calls the same updateTrackingTask endpoint as updateTransferFutureTask, so any
        // difference between the two updates must come from the params map.
        taskApiService.updateTrackingTask(taskParams).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                if (trackingTaskView.isTrackingTaskViewAlive() && baseHttpResponse != null) {
                    trackingTaskView.onUpdateTrackingTask(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                }else if (trackingTaskView.isTrackingTaskViewAlive()) {
                    trackingTaskView.onUpdateTrackingTask(-2, "NONE_RESPONSE");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                if (trackingTaskView.isTrackingTaskViewAlive()) {
                    trackingTaskView.onUpdateTrackingTask(-2, "NETWORK_ERROR");
                }
            }
        });
    }

    @Override
    public void updateTransferFutureTask(Map<String, String> taskParams) {
        TaskApiService taskApiService = HttpService.createService(TaskApiService.class);
        // Matches updateTransferFollowTask in every step, endpoint included; results go to
        // onUpdateTrackingTask with -2 for a null body or a failed call.
        taskApiService.updateTrackingTask(taskParams).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                if (trackingTaskView.isTrackingTaskViewAlive() && baseHttpResponse != null) {
                    trackingTaskView.onUpdateTrackingTask(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                }else if (trackingTaskView.isTrackingTaskViewAlive()) {
                    trackingTaskView.onUpdateTrackingTask(-2, "NONE_RESPONSE");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                if (trackingTaskView.isTrackingTaskViewAlive()) {
                    trackingTaskView.onUpdateTrackingTask(-2, "NETWORK_ERROR");
                }
            }
        });
    }

    @Override
    public void getTransferFollowTask(Map<String, String> params) {
        TaskApiService taskApiService = HttpService.createService(TaskApiService.class);
        // Only a non-null body reaches the view; a null body produces no callback.
        taskApiService.getTrackingTask(params).enqueue(new Callback<TaskResponse>() {
            @Override
            public void onResponse(@NonNull Call<TaskResponse> call, @NonNull Response<TaskResponse> response) {
                TaskResponse followTaskResponse = response.body();
                // Code 0 passes getTask() through as is; another code reaches the view as a failure.
                if (trackingTaskView.isTrackingTaskViewAlive() && followTaskResponse != null) {
                    if (followTaskResponse.getCode() == 0)
                        trackingTaskView.onRetrieveTrackingTaskSuccess(followTaskResponse.getTask());
                    else
                        trackingTaskView.onRetrieveTrackingTaskFailure(followTaskResponse.getCode(), followTaskResponse.getMsg());
                }
            }

            @Override
            public void onFailure(@NonNull Call<TaskResponse> call, @NonNull Throwable t) {

            }
        });
    }

    @Override
    public void getOperationTask(Map<String, String> params) {
        TaskApiService taskApiService = HttpService.createService(TaskApiService.class);
        // Calls the getOperationTasks endpoint but reports through the same onGetTasksSuccess and
        // onGetTasksFailure as getTasks, so the view cannot tell which request answered. For
        // example, code 0 passes tasks, types and persons, and code 5 gives onGetTasksFailure(5,
        // msg).
        taskApiService.getOperationTasks(params).enqueue(new Callback<TasksResponse>() {
            @Override
            public void onResponse(@NonNull Call<TasksResponse> call, @NonNull Response<TasksResponse> response) {
                TasksResponse tasksResponse = response.body();
                if (trackingTasksView.isTasksViewAlive() && tasksResponse != null) {
                    if (tasksResponse.getCode() == 0) {
                        trackingTasksView.onGetTasksSuccess(tasksResponse.getTasks(), tasksResponse.getTypes(), tasksResponse.getPersons());
                    }else {
                        trackingTasksView.onGetTasksFailure(tasksResponse.getCode(), tasksResponse.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TasksResponse> call, @NonNull Throwable t) {
                if (trackingTasksView.isTasksViewAlive()) {
                    // -3 marks a transport failure for list requests, apart from the -2 used by
                    // the single-task callbacks.
                    trackingTasksView.onGetTasksFailure(-3, "网络错误.");
                }
            }
        });
    }

    @Override
    public void getTransferFollowTasks(Map<String, String> params) {
        TaskApiService taskApiService = HttpService.createService(TaskApiService.class);
        // There is no code check here: any non-null body, whatever its code, goes to
        // onGetFollowTasksSuccess with its follow tasks, types and persons.
        taskApiService.getFollowTasks(params).enqueue(new Callback<FollowTasksResponse>() {
            @Override
            public void onResponse(@NonNull Call<FollowTasksResponse> call, @NonNull Response<FollowTasksResponse> response) {
                FollowTasksResponse followTasksResponse = response.body();
                if (trackingTasksView.isTasksViewAlive() && followTasksResponse != null) {
                    trackingTasksView.onGetFollowTasksSuccess(followTasksResponse.getFollowTasks(), followTasksResponse.getTypes(), followTasksResponse.getPersons());
                }
            }

            @Override
            public void onFailure(@NonNull Call<FollowTasksResponse> call, @NonNull Throwable t) {

            }
        });
    }

    @Override
    public void getTransferFutureTasks(Map<String, String> params) {
        TaskApiService taskApiService = HttpService.createService(TaskApiService.class);
        // Like the follow-task list, this forwards any non-null body without looking at its code,
        // and passes only the future task list, with no menus.
        taskApiService.getFutureTasks(params).enqueue(new Callback<FutureTasksResponse>() {
            @Override
            public void onResponse(@NonNull Call<FutureTasksResponse> call, @NonNull Response<FutureTasksResponse> response) {
                FutureTasksResponse futureTasksResponse = response.body();
                if (trackingTasksView.isTasksViewAlive() && futureTasksResponse != null) {
                    trackingTasksView.onGetFutureTasksSuccess(futureTasksResponse.getFutureTasks());
                }
            }

            @Override
            public void onFailure(@NonNull Call<FutureTasksResponse> call, @NonNull Throwable t) {

            }
        });
    }

    @Override
    public void getTransferFutureTask(Map<String, String> params) {
    }

    @Override
    public void getTasks(Map<String, String> params) {
        TaskApiService taskApiService = HttpService.createService(TaskApiService.class);
        // Handled the same way as getOperationTask, but against the getTasks endpoint.
        taskApiService.getTasks(params).enqueue(new Callback<TasksResponse>() {
            @Override
            public void onResponse(@NonNull Call<TasksResponse> call, @NonNull Response<TasksResponse> response) {
                TasksResponse tasksResponse = response.body();
                if (trackingTasksView.isTasksViewAlive() && tasksResponse != null) {
                    if (tasksResponse.getCode() == 0) {
                        trackingTasksView.onGetTasksSuccess(tasksResponse.getTasks(), tasksResponse.getTypes(), tasksResponse.getPersons());
                    }else {
                        trackingTasksView.onGetTasksFailure(tasksResponse.getCode(), tasksResponse.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TasksResponse> call, @NonNull Throwable t) {
                if (trackingTasksView.isTasksViewAlive()) {
                    trackingTasksView.onGetTasksFailure(-3, "网络错误.");
                }
            }
        });
    }

    @Override
    public void deleteTask(Map<String, String> params) {
        TaskApiService taskApiService = HttpService.createService(TaskApiService.class);
        taskApiService.deleteTask(params).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                // Delete uses two local codes: -1 for a null body and -3 for a transport failure.
                // A server code is passed through only when the body exists. A view that is no
                // longer alive gets no result.
                if (trackingTasksView.isTasksViewAlive()) {
                    if (baseHttpResponse != null) {
                        trackingTasksView.onDeleteTaskResult(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                    }else {
                        trackingTasksView.onDeleteTaskResult(-1, "没有更多数据.");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                if (trackingTasksView.isTasksViewAlive()) trackingTasksView.onDeleteTaskResult(-3, "网络错误.");
            }
        });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Either view may be null depending on the constructor, so each is checked before
        // setPresenter. The view holds no presenter until this lifecycle callback runs.
        if (trackingTaskView != null) {
            trackingTaskView.setPresenter(this);
        }
        if (trackingTasksView != null) {
            trackingTasksView.setPresenter(this);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Unregisters from the owner's lifecycle so no further lifecycle events reach this
        // presenter. Requests still in flight can call back afterwards, and the view's alive check
        // decides whether they report.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void createOperationFollowTask(Map<String, String> taskParams) {
        TaskApiService taskApiService = HttpService.createService(TaskApiService.class);
        // Reports to onCreateTrackingTask the same way as the transfer create methods, with -2 for
        // a null body or a failed call.
        taskApiService.createOperationFollowTask(taskParams).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                if (trackingTaskView.isTrackingTaskViewAlive() && baseHttpResponse != null) {
                    trackingTaskView.onCreateTrackingTask(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                }else if (trackingTaskView.isTrackingTaskViewAlive()) {
                    trackingTaskView.onCreateTrackingTask(-2, "NONE_RESPONSE");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                if (trackingTaskView.isTrackingTaskViewAlive()) {
                    trackingTaskView.onCreateTrackingTask(-2, "NETWORK_ERROR");
                }
            }
        });
    }

    @Override
    public void delOperationTask(Map<String, String> params) {
        TaskApiService taskApiService = HttpService.createService(TaskApiService.class);
        // Reports through onDeleteTaskResult with the same -1 and -3 codes as deleteTask, and only
        // to a view that is alive.
        taskApiService.deleteOperationTask(params).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                if (trackingTasksView.isTasksViewAlive()) {
                    if (baseHttpResponse != null) {
                        trackingTasksView.onDeleteTaskResult(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                    }else {
                        trackingTasksView.onDeleteTaskResult(-1, "没有更多数据.");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                if (trackingTasksView.isTasksViewAlive()) trackingTasksView.onDeleteTaskResult(-3, "网络错误.");
            }
        });
    }

    @Override
    public void updateOperationTask(Map<String, String> taskParams) {

        // Builds a key=value& line only for logging, and each pair ends in '&'. For example, {a=1,
        // b=2} gives "a=1&b=2&" in the map's iteration order, and an empty map gives an empty
        // string. The request below sends the map itself, not this string.
        StringBuilder builder =new StringBuilder();
        for (Map.Entry<String, String> entry : taskParams.entrySet()) {
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // Logged at error level under a fixed tag; the builder is not used again.
        Log.e("代运营更新任务拼接参数--->", builder.toString());

        TaskApiService taskApiService = HttpService.createService(TaskApiService.class);
        taskApiService.updateOperationTask(taskParams).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                // Update results go to onUpdateTrackingTask with the same -2 codes as the transfer
                // update methods.
                if (trackingTaskView.isTrackingTaskViewAlive() && baseHttpResponse != null) {
                    trackingTaskView.onUpdateTrackingTask(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                }else if (trackingTaskView.isTrackingTaskViewAlive()) {
                    trackingTaskView.onUpdateTrackingTask(-2, "NONE_RESPONSE");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                if (trackingTaskView.isTrackingTaskViewAlive()) {
                    trackingTaskView.onUpdateTrackingTask(-2, "NETWORK_ERROR");
                }
            }
        });
    }

    /**
     * The remaining lifecycle callbacks do nothing; only onCreate and onDestroy act in this class.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }
}
