/*
 * Groups a performance table: a PerObj summary, a list of Field entries and a list of Money rows.
 * The two list getters return a fresh empty list for null, but getPre can return null.
 */
package nortalix.puxiansheng.com.entity.statistics.table.per;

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
        return null == field ? new ArrayList<>() : field;
    }

    public void setField(List<Field> field) {
        this.field = field;
    }

    /**
     * An empty list returned for a null field is not stored, so rows added to it are dropped.
     */
    public List<Money> getMoney() {
        return null == money ? new ArrayList<>() : money;
    }

    public void setMoney(List<Money> money) {
        this.money = money;
    }

}
