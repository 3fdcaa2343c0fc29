/*
 * Wraps a total string and a list of invitation records, and neither getter returns null.
 */
package nortalix.puxiansheng.com.entity.statistics.table;

import java.util.ArrayList;
import java.util.List;

public class InviteRecordBean {

    String total;
    List<InviteRecordItem> data;

    public String getTotal() {
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total == null ? "" : total;
    }

    /**
     * A null list yields a fresh empty list that is not kept, so items added to it are lost.
     */
    public List<InviteRecordItem> getList() {
        return data == null ? new ArrayList<>() : data;
    }

    public void setList(List<InviteRecordItem> list) {
        this.data = list;
    }
}
