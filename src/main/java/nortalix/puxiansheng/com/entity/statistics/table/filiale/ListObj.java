/*
 * Wraps a single PerList; getList returns null if none was set.
 */
package nortalix.puxiansheng.com.entity.statistics.table.filiale;

public class ListObj {
    PerList list;

    public PerList getList() {
        return list;
    }

    public void setList(PerList list) {
        this.list = list;
    }
}
