/*
 * Wraps the per-package Percent summary; getPercent returns null when none was set.
 */
package nortalix.puxiansheng.com.entity.statistics.table.per;

public class PerObj {
    Percent percent;

    public Percent getPercent() {
        return percent;
    }

    public void setPercent(Percent percent) {
        this.percent = percent;
    }
}
