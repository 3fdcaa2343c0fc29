/*
 * Defines the contract between the task screens and the presenter that serves them. It has a list
 * view, a single-task view, and one presenter interface holding the requests both views use.
 * Requests carry their fields as string-keyed maps. Results come back as typed lists or a task on
 * success, or as an int code with a message otherwise. Each view reports whether it is alive, so a
 * result that arrives later can be dropped once the view is gone.
 */
package nortalix.puxiansheng.com.task;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.Task;
import nortalix.puxiansheng.com.entity.task.BaseTask;
import nortalix.puxiansheng.com.entity.task.FollowBaseTask;
import nortalix.puxiansheng.com.entity.task.FutureBaseTask;

public interface TransferTaskContract {
    /**
     * List view. onGetTasksSuccess and onGetFollowTasksSuccess receive type and person menus
     * alongside the tasks, and onDeleteTaskResult carries a code for success and failure alike.
     */
    interface ITrackingTasksView<Presenter extends ITrackingTaskPresenter> {
        void onGetFollowTasksSuccess(List<FollowBaseTask> tasks, List<Menu> types, List<Menu> persons);
        void onGetFollowTasksFailure(int code, String msg);
        void onGetFutureTasksSuccess(List<FutureBaseTask> tasks);
        void onGetFutureTasksFailure(int code, String msg);
        void onDeleteTaskResult(int code, String msg);

        void onGetTasksSuccess(List<BaseTask> tasks, List<Menu> types, List<Menu> persons);
        void onGetTasksFailure(int code, String msg);
        boolean isTasksViewAlive();
        void setPresenter(Presenter presenter);
    }

    interface ITrackingTaskPresenter extends BasePresenter {
        void createTransferFollowTask(Map<String, String> taskParams);
        void updateTransferFollowTask(Map<String, String> taskParams);
        void getTransferFollowTask(Map<String, String> params);
        void getTransferFollowTasks(Map<String, String> params);
        void createTransferFutureTask(Map<String, String> taskParams);
        void updateTransferFutureTask(Map<String, String> taskParams);
        void getTransferFutureTask(Map<String, String> params);
        void getTransferFutureTasks(Map<String, String> params);
        void getTasks(Map<String, String> params);
        void deleteTask(Map<String, String> params);
        void createOperationFollowTask(Map<String, String> taskParams);
        void getOperationTask(Map<String, String> params);
        void delOperationTask(Map<String, String> params);
        void updateOperationTask(Map<String, String> taskParams);
    }

    /**
     * Single-task view. Create and update results each arrive through one callback with a code,
     * while retrieval is split into a success callback and a failure callback.
     */
    interface ITrackingTaskView<Presenter extends ITrackingTaskPresenter> {
        void onCreateTrackingTask(int code, String msg);
        void onUpdateTrackingTask(int code, String msg);
        void onRetrieveTrackingTaskSuccess(Task task);
        void onRetrieveTrackingTaskFailure(int code, String msg);
        boolean isTrackingTaskViewAlive();
        void setPresenter(Presenter presenter);
    }
}
