/*
 * Defines one row of a SmartTable grid. Each field with @SmartColumn becomes a column, shown in
 * the order of its id. The first two are marked fixed, so they stay in place while the rest scroll
 * sideways. chartTotalMoney and branchId carry no annotation, so they stay with the row without
 * showing as columns. All text values are strings, and their accessors map null to the empty
 * string.
 */
package nortalix.puxiansheng.com.entity.statistics.table;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable
public class AchievingRateItem {

    /**
     * The header is a single space rather than empty text, so the rank column gets a blank-looking
     * title.
     */
    @SmartColumn(id = 1, name = " ", fixed = true)
    private String rank;
    @SmartColumn(id = 2, name = "分公司", fixed = true)
    private String filiale;
    @SmartColumn(id = 3, name = "收款业绩")
    private String perReceipt;

    @SmartColumn(id = 4, name = "收款占比")
    private String perfAiml;
    @SmartColumn(id = 5, name = "核算业绩")
    private String checkRate;

    @SmartColumn(id = 6, name = "核算占比")
    private String yieldRate;
    @SmartColumn(id = 7, name = "退款业绩")
    private String moneyRefund;
    /**
     * Not shown in the table. It is read only through its accessor, which returns the empty string
     * when the field is unset.
     */
    private String chartTotalMoney;

    /**
     * An int with no annotation, so it is not a column and reads 0 until set.
     */
    private int branchId;

    public String getChartTotalMoney() {
        return chartTotalMoney == null ? "" : chartTotalMoney;
    }

    public void setChartTotalMoney(String chartTotalMoney) {
        this.chartTotalMoney = chartTotalMoney == null ? "" : chartTotalMoney;
    }

    public String getCheckRate() {
        return checkRate == null ? "" : checkRate;
    }

    public void setCheckRate(String checkRate) {
        this.checkRate = checkRate == null ? "" : checkRate;
    }

    public String getMoneyRefund() {
        return moneyRefund == null ? "" : moneyRefund;
    }

    public void setMoneyRefund(String moneyRefund) {
        this.moneyRefund = moneyRefund == null ? "" : moneyRefund;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public String getRank() {
        return rank == null ? "" : rank;
    }

    public void setRank(String rank) {
        this.rank = rank == null ? "" : rank;
    }

    public String getFiliale() {
        return filiale == null ? "" : filiale;
    }

    public void setFiliale(String filiale) {
        this.filiale = filiale == null ? "" : filiale;
    }

    public String getPerfAiml() {
        return perfAiml == null ? "" : perfAiml;
    }

    public void setPerfAiml(String perfAiml) {
        this.perfAiml = perfAiml == null ? "" : perfAiml;
    }

    public String getPerReceipt() {
        return perReceipt == null ? "" : perReceipt;
    }

    public void setPerReceipt(String perReceipt) {
        this.perReceipt = perReceipt == null ? "" : perReceipt;
    }

    public String getYieldRate() {
        return yieldRate == null ? "" : yieldRate;
    }

    public void setYieldRate(String yieldRate) {
        this.yieldRate = yieldRate == null ? "" : yieldRate;
    }
}
