/*
 * Defines one row of a SmartTable performance ranking. Each annotated field is a column ordered by
 * its id, and the serial number and name columns are fixed while the rest scroll. Numbers are kept
 * as int, long and double rather than strings, so unset values show as 0. The name and branch
 * strings have no null guard and stay null until set.
 */
package nortalix.puxiansheng.com.entity.statistics.table;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable
public class PerfRanking {
    @SmartColumn(name = "序号", id = 1, fixed = true)
    private int serialNumber;
    @SmartColumn(name = "姓名", id = 2, fixed = true)
    private String name;
    @SmartColumn(name = "分公司", id = 3)
    private String filiale;
    @SmartColumn(name = "业绩目标", id = 4)
    private long targetPerf;
    @SmartColumn(name = "收款业绩", id = 5)
    private long perf;
    /**
     * Stored as given rather than derived from perf and targetPerf. With target 1000 and perf 800,
     * it holds 0.8 only if the caller sets it that way.
     */
    @SmartColumn(name = "达成率", id = 6)
    private double achievingRate;
    @SmartColumn(name = "退款统计", id = 7)
    private long RefundStatistics;
    @SmartColumn(name = "核算业绩", id = 8)
    private long calculation;

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFiliale() {
        return filiale;
    }

    public void setFiliale(String filiale) {
        this.filiale = filiale;
    }

    public long getTargetPerf() {
        return targetPerf;
    }

    public void setTargetPerf(long targetPerf) {
        this.targetPerf = targetPerf;
    }

    public long getPerf() {
        return perf;
    }

    public void setPerf(long perf) {
        this.perf = perf;
    }

    public double getAchievingRate() {
        return achievingRate;
    }

    public void setAchievingRate(double achievingRate) {
        this.achievingRate = achievingRate;
    }

    public long getRefundStatistics() {
        return RefundStatistics;
    }

    public void setRefundStatistics(long refundStatistics) {
        RefundStatistics = refundStatistics;
    }

    public long getCalculation() {
        return calculation;
    }

    public void setCalculation(long calculation) {
        this.calculation = calculation;
    }
}
