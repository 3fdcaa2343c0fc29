/*
 * Holds a list of menu entries, each with an id, label, numeric value and parent id. The getters
 * replace null so callers can iterate the list and read labels without null checks.
 */
package nortalix.puxiansheng.com.entity.v2.resource;

import java.util.ArrayList;
import java.util.List;

public class ListMenu {

    List<Menu> menus;

    public List<Menu> getMenus() {
        // A null list yields a new empty list that is not stored, so adding to the returned list
        // changes nothing here until setMenus is called.
        return menus == null ? new ArrayList<>() : menus;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    /**
     * Menu is an inner, non-static class, so each instance needs an enclosing ListMenu to be
     * created.
     */
    public class Menu {
        long id;
        String label;
        long value;
        long parent_id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getValue() {
            return value;
        }

        public void setValue(long value) {
            this.value = value;
        }

        public String getLabel() {
            return label == null ? "" : label;
        }

        public void setLabel(String label) {
            // Null is turned into an empty string on write as well as on read, so label never
            // holds null after a set.
            this.label = label == null ? "" : label;
        }

        public long getParent_id() {
            return parent_id;
        }

        public void setParent_id(long parent_id) {
            this.parent_id = parent_id;
        }
    }
}
