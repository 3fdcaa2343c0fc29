/*
 * Row model for a table built from the SmartTable annotations: each field tagged with @SmartColumn
 * becomes a column ordered by its id, and fields without the tag are carried on the row but not
 * shown. Every getter returns "" for a null field and every setter stores "" in place of null, so
 * a cell value read through the accessors is never null.
 */
package nortalix.puxiansheng.com.entity.statistics.table.filiale;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable
public class FilialeRateItem {
    private String level_name;
    private String staff_work_status;
    private String staff_hiredate;
    private String staffNumber;
    /**
     * The first two columns are fixed, so rank and name stay in view while the rest of the row
     * scrolls sideways; the rank header is a single space, so that column shows no title.
     */
    @SmartColumn(id = 1, name = " ", fixed = true)
    private String rank;
    @SmartColumn(id = 2, name = "姓名", fixed = true)
    private String name;
    /**
     * perfAiml has no column and is reachable only through its accessors and toString.
     */
    private String perfAiml;
    /**
     * Ids 3 to 5 form the overall group of three columns; ids 6 to 8 and 9 to 11 repeat the same
     * three-column pattern for the tc_ and op_ fields.
     */
    @SmartColumn(id = 3, name = "总收款")
    private String perReceipt;
    @SmartColumn(id = 4, name = "总核算")
    private String checkRate;
    @SmartColumn(id = 5, name = "总退款")
    private String moneyRefund;
    /**
     * yieldRate has no column either; like perfAiml it is kept on the row without being shown.
     */
    private String yieldRate;

    @SmartColumn(id = 6, name = "转店收款")
    private String tc_total;
    @SmartColumn(id = 7, name = "转店核算")
    private String tc_check;
    @SmartColumn(id = 8, name = "转店退款")
    private String tc_refund;

    @SmartColumn(id = 9, name = "代运营收款")
    private String op_total;
    @SmartColumn(id = 10, name = "代运营核算")
    private String op_check;
    @SmartColumn(id = 11, name = "代运营退款")
    private String op_refund;
    /**
     * remake closes the table as column 12.
     */
    @SmartColumn(id = 12, name = "员工信息")
    private String remake;

    /**
     * Like every accessor in this class, turns null into "", so callers get an empty string rather
     * than null.
     */
    public String getTc_total() {
        return tc_total == null ? "" : tc_total;
    }

    public void setTc_total(String tc_total) {
        this.tc_total = tc_total == null ? "" : tc_total;
    }

    public String getTc_check() {
        return tc_check == null ? "" : tc_check;
    }

    public void setTc_check(String tc_check) {
        this.tc_check = tc_check == null ? "" : tc_check;
    }

    public String getTc_refund() {
        return tc_refund == null ? "" : tc_refund;
    }

    public void setTc_refund(String tc_refund) {
        this.tc_refund = tc_refund == null ? "" : tc_refund;
    }

    public String getOp_total() {
        return op_total == null ? "" : op_total;
    }

    public void setOp_total(String op_total) {
        this.op_total = op_total == null ? "" : op_total;
    }

    public String getOp_check() {
        return op_check == null ? "" : op_check;
    }

    public void setOp_check(String op_check) {
        this.op_check = op_check == null ? "" : op_check;
    }

    public String getOp_refund() {
        return op_refund == null ? "" : op_refund;
    }

    public void setOp_refund(String op_refund) {
        this.op_refund = op_refund == null ? "" : op_refund;
    }

    public String getRemake() {
        return remake == null ? "" : remake;
    }

    public void setRemake(String remake) {
        this.remake = remake == null ? "" : remake;
    }

    public String getStaff_hiredate() {
        return staff_hiredate == null ? "" : staff_hiredate;
    }

    public void setStaff_hiredate(String staff_hiredate) {
        this.staff_hiredate = staff_hiredate == null ? "" : staff_hiredate;
    }

    public String getStaff_work_status() {
        return staff_work_status == null ? "" : staff_work_status;
    }

    public void setStaff_work_status(String staff_work_status) {
        this.staff_work_status = staff_work_status == null ? "" : staff_work_status;
    }

    public String getLevel_name() {
        return level_name == null ? "" : level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name == null ? "" : level_name;
    }

    public String getStaffNumber() {
        return staffNumber == null ? "" : staffNumber;
    }

    public void setStaffNumber(String staffNumber) {
        this.staffNumber = staffNumber == null ? "" : staffNumber;
    }

    public String getRank() {
        return rank == null ? "" : rank;
    }

    public void setRank(String rank) {
        this.rank = rank == null ? "" : rank;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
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

    public String getMoneyRefund() {
        return moneyRefund == null ? "" : moneyRefund;
    }

    public void setMoneyRefund(String moneyRefund) {
        this.moneyRefund = moneyRefund == null ? "" : moneyRefund;
    }

    public String getYieldRate() {
        return yieldRate == null ? "" : yieldRate;
    }

    public void setYieldRate(String yieldRate) {
        this.yieldRate = yieldRate == null ? "" : yieldRate;
    }

    public String getCheckRate() {
        return checkRate == null ? "" : checkRate;
    }

    public void setCheckRate(String checkRate) {
        this.checkRate = checkRate == null ? "" : checkRate;
    }

    /**
     * Reads the fields directly instead of through the getters, so an unset field prints as null
     * rather than as an empty string; the tc_ and op_ fields are left out of the output.
     */
    @Override
    public String toString() {
        return "FilialeRateItem{" +
                "rank='" + rank + '\'' +
                ", name='" + name + '\'' +
                ", perfAiml='" + perfAiml + '\'' +
                ", perReceipt='" + perReceipt + '\'' +
                ", moneyRefund='" + moneyRefund + '\'' +
                ", yieldRate='" + yieldRate + '\'' +
                ", checkRate='" + checkRate + '\'' +
                ", remake='" + remake + '\'' +
                ", staffNumber='" + staffNumber + '\'' +
                ", staff_hiredate='" + staff_hiredate + '\'' +
                ", staff_work_status='" + staff_work_status + '\'' +
                ", level_name='" + level_name + '\'' +
                '}';
    }
}
