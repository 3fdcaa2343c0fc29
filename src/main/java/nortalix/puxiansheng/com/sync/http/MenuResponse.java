package nortalix.puxiansheng.com.sync.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.Menu;

/**
 * A flat dictionary list (asset/dict); menuList stays null when the reply has no "data" array.
 */
public class MenuResponse extends BaseHttpResponse {

    private List<Menu> menuList;

    public List<Menu> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<Menu> menuList) {
        this.menuList = menuList;
    }
}
