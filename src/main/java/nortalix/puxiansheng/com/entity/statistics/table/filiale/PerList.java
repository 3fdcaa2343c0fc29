/*
 * Groups a PerObj with lists of Field and Money entries; getPre may return null, while getField
 * and getMoney never do.
 */
package nortalix.puxiansheng.com.entity.statistics.table.filiale;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.entity.statistics.table.base.Field;

public class PerList {
    PerObj pre;
    List<Field> field;
    List<Money> money;

    public PerObj getPre() {
        return pre;
    }

    public void setPre(PerObj pre) {
        this.pre = pre;
    }

    public List<Field> getField() {
        // A null list yields a fresh empty ArrayList on each call, so items added to the returned
        // list are not kept unless setField is called.
        return field == null ? new ArrayList<>() : field;
    }

    public void setField(List<Field> field) {
        this.field = field;
    }

    public List<Money> getMoney() {
        return money == null ? new ArrayList<>() : money;
    }

    public void setMoney(List<Money> money) {
        this.money = money;
    }
}
