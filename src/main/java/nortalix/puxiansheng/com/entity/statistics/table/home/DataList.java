/*
 * Holds one ListObj of time labels and channel rows; getList returns null when nothing was set.
 */
package nortalix.puxiansheng.com.entity.statistics.table.home;

public class DataList {
    ListObj list;

    public ListObj getList() {
        return list;
    }

    public void setList(ListObj list) {
        this.list = list;
    }
}
