package nortalix.puxiansheng.com.sync.http;

import java.util.ArrayList;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.Menu;

/**
 * A two-level menu flattened into one list; each item points to its header through parentValue.
 */
public class TreeToMenuResponse extends BaseHttpResponse {

    private ArrayList<Menu> menuList;

    public ArrayList<Menu> getMenuList() {
        return menuList;
    }

    public void setMenuList(ArrayList<Menu> menuList) {
        this.menuList = menuList;
    }
}
