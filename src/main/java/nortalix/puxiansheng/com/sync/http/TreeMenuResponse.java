/*
 * Holds a category tree as groups: each inner list starts with a second-level menu followed by its
 * third-level children.
 */
package nortalix.puxiansheng.com.sync.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.Menu;

public class TreeMenuResponse extends BaseHttpResponse {

    private List<List<Menu>> trees;

    public List<List<Menu>> getTrees() {
        return trees;
    }

    public void setTrees(List<List<Menu>> trees) {
        this.trees = trees;
    }
}
