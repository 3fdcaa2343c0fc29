/*
 * Wraps a single Task beside the inherited code and msg; task stays null until setTask is called.
 */
package nortalix.puxiansheng.com.task.http.resp;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.Task;

/**
 * One follow-up record (follow_detail).
 */
public class TaskResponse extends BaseHttpResponse {

    private Task task;

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }
}
