/*
 * Pairs a list of Time axis labels with a list of Lists channel rows. Each getter returns a fresh
 * empty list for a null field, so callers can iterate without a null check.
 */
package nortalix.puxiansheng.com.entity.statistics.table.home;

import java.util.ArrayList;
import java.util.List;

public class ListObj {
    List<Time> time;
    List<Lists> lists;

    public List<Time> getTime() {
        return null == time ? new ArrayList<>() : time;
    }

    public void setTime(List<Time> time) {
        this.time = time;
    }

    public List<Lists> getLists() {
        return null == lists ? new ArrayList<>() : lists;
    }

    public void setLists(List<Lists> lists) {
        this.lists = lists;
    }
}
