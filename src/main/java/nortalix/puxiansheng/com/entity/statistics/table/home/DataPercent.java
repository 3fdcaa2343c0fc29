/*
 * Holds the list of Percent progress rows for the home statistics table.
 */
package nortalix.puxiansheng.com.entity.statistics.table.home;

import java.util.ArrayList;
import java.util.List;

public class DataPercent {
    List<Percent> percent;

    /**
     * A null field yields a new, unstored empty list, so items added to it are lost.
     */
    public List<Percent> getPercent() {
        return percent == null ? new ArrayList<>() : percent;
    }

    public void setPercent(List<Percent> percent) {
        this.percent = percent;
    }
}
