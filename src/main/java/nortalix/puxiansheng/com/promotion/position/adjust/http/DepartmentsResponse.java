/*
 * Holds a department-list reply: code and message from BaseHttpResponse, plus the list
 * DepartmentsResponseConverter sets, or null if none.
 */
package nortalix.puxiansheng.com.promotion.position.adjust.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.Menu;

public class DepartmentsResponse extends BaseHttpResponse {

    private List<Menu> departments;

    public List<Menu> getDepartments() {
        return departments;
    }

    public void setDepartments(List<Menu> departments) {
        this.departments = departments;
    }
}
