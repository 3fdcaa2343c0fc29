/*
 * Response body carrying one list of future tasks, stored by reference through a plain setter and
 * returned by its getter, null until set.
 */
package nortalix.puxiansheng.com.task.http.resp;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.task.FutureBaseTask;

public class FutureTasksResponse extends BaseHttpResponse {

  private List<FutureBaseTask> futureTasks;

  public List<FutureBaseTask> getFutureTasks() {
    return futureTasks;
  }

  public void setFutureTasks(List<FutureBaseTask> futureTasks) {
    this.futureTasks = futureTasks;
  }
}
