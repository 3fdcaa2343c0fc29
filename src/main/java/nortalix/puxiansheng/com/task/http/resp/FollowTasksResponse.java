/*
 * Response body holding a list of follow-up tasks with two lists of menu entries, types and
 * persons; each setter stores the list reference it is given, and each getter returns null until
 * its setter has run.
 */
package nortalix.puxiansheng.com.task.http.resp;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.task.FollowBaseTask;

public class FollowTasksResponse extends BaseHttpResponse {

  private List<FollowBaseTask> followTasks;
  /**
   * Menu entries for types, stored and returned as the same reference with no checks.
   */
  private List<Menu> types;
  private List<Menu> persons;

  public List<FollowBaseTask> getFollowTasks() {
    return followTasks;
  }

  public void setFollowTasks(List<FollowBaseTask> followTasks) {
    this.followTasks = followTasks;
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
