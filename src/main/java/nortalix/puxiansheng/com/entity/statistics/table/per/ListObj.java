/*
 * Wraps one PerList; getList returns null when none was set.
 */
package nortalix.puxiansheng.com.entity.statistics.table.per;

public class ListObj {
    PerList list;

    public PerList getList() {
        return list;
    }

    public void setList(PerList list) {
        this.list = list;
    }
}
