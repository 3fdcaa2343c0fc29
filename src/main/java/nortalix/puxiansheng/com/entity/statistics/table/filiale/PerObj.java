/*
 * Wraps one Percent from the per package; the full name is needed because this package has its own
 * Percent class.
 */
package nortalix.puxiansheng.com.entity.statistics.table.filiale;

public class PerObj {
    nortalix.puxiansheng.com.entity.statistics.table.per.Percent percent;

    public nortalix.puxiansheng.com.entity.statistics.table.per.Percent getPercent() {
        return percent;
    }

    public void setPercent(nortalix.puxiansheng.com.entity.statistics.table.per.Percent percent) {
        this.percent = percent;
    }
}
