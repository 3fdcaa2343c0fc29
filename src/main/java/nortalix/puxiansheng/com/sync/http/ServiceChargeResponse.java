/*
 * Holds the choices as a list of Menu items beside the inherited code and msg; menus stays null
 * until setMenus stores a list.
 */
package nortalix.puxiansheng.com.sync.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.Menu;

/**
 * The service charge choices (ts_money).
 */
public class ServiceChargeResponse extends BaseHttpResponse {

    private List<Menu> menus;

    public List<Menu> getMenus() {
        return menus;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }
}
