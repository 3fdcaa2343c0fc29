/*
 * Holds an employee-list reply: code and message from BaseHttpResponse, plus the list
 * EmployeesResponseConverter sets, or null if none.
 */
package nortalix.puxiansheng.com.promotion.position.adjust.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.Menu;

public class EmployeesResponse extends BaseHttpResponse {

    private List<Menu> employees;

    public List<Menu> getEmployees() {
        return employees;
    }

    public void setEmployees(List<Menu> employees) {
        this.employees = employees;
    }
}
