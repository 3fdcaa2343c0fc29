/*
 * Carries the way-type reply: the selectable options as Menus, plus two integer flags taken from
 * the reply's data object.
 */
package nortalix.puxiansheng.com.sync.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.Menu;

public class WayTypeResponse extends BaseHttpResponse {

    /**
     * Holds "is_multiple". It is -1 when the data object lacks the key, and stays 0 when the reply
     * had no data object at all.
     */
    int isMultiple;

    List<Menu> menuList;

    /**
     * Holds "is_show_rule", with the same -1 and 0 cases as isMultiple.
     */
    int isShowRule;

    public int getIsMultiple() {
        return isMultiple;
    }

    public void setIsMultiple(int isMultiple) {
        this.isMultiple = isMultiple;
    }

    public List<Menu> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<Menu> menuList) {
        this.menuList = menuList;
    }

    public int getIsShowRule() {
        return isShowRule;
    }

    public void setIsShowRule(int isShowRule) {
        this.isShowRule = isShowRule;
    }

    @Override
    public String toString() {
        // Prints code and msg (fields inherited from BaseHttpResponse) and the menus under the
        // label data; the two flags are left out.
        return "WayTypeResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + menuList +
                '}';
    }
}
