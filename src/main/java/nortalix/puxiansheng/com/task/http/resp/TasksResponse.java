/*
 * Response body pairing a list of base tasks with type and person menu lists, shaped like the
 * follow-task response but typed to BaseTask; each list is stored by reference and stays null
 * until its setter runs.
 */
package nortalix.puxiansheng.com.task.http.resp;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.task.BaseTask;

public class TasksResponse extends BaseHttpResponse {

  private List<BaseTask> tasks;
  private List<Menu> types;
  private List<Menu> persons;

  public List<BaseTask> getTasks() {
    return tasks;
  }

  public void setTasks(List<BaseTask> tasks) {
    this.tasks = tasks;
  }

  public List<Menu> getTypes() {
    return types;
  }

  public void setTypes(List<Menu> types) {
    this.types = types;
  }

  public List<Menu> getPersons() {
    return persons;
  }

  public void setPersons(List<Menu> persons) {
    this.persons = persons;
  }
}
