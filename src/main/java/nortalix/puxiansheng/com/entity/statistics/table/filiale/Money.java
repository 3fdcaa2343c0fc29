/*
 * Plain holder of string figures for one row: staff fields, overall totals, aim_money and pre,
 * then three-part groups for tc_ and op_. Each getter returns "" when its field is null and each
 * setter stores "" in place of null, so code that reads through the accessors never handles null.
 * Only the default constructor exists, so every field starts as null until it is set.
 */
package nortalix.puxiansheng.com.entity.statistics.table.filiale;

public class Money {
    private String level_name;
    private String staff_work_status;
    private String staff_hiredate;
    private String staff_number;
    private String staff_name;
    /**
     * Money amounts are strings, not numbers, so any arithmetic or sorting has to parse them
     * first, and an empty string from a getter makes a plain Double.parseDouble throw
     * NumberFormatException.
     */
    private String total_money;
    private String total_money_refund;
    private String check_money;
    private String aim_money;
    /**
     * pre is a String here, unlike the double pre in Percent, so a value cannot pass between the
     * two without conversion.
     */
    private String pre;

    /**
     * tc_total, tc_check and tc_refund follow the same total, check and refund split as the op_
     * fields below.
     */
    private String tc_total;
    private String tc_check;
    private String tc_refund;

    private String op_total;
    private String op_check;
    private String op_refund;
    /**
     * All accessors from here on share one rule: null becomes "", both on read and on write.
     */
    public String getLevel_name() {
        return level_name == null ? "" : level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name == null ? "" : level_name;
    }

    public String getStaff_work_status() {
        return staff_work_status == null ? "" : staff_work_status;
    }

    public void setStaff_work_status(String staff_work_status) {
        this.staff_work_status = staff_work_status == null ? "" : staff_work_status;
    }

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

    public String getOp_total() {
        return op_total == null ? "" : op_total;
    }

    public void setOp_total(String op_total) {
        this.op_total = op_total == null ? "" : op_total;
    }

    public String getStaff_hiredate() {
        return staff_hiredate == null ? "" : staff_hiredate;
    }

    public void setStaff_hiredate(String staff_hiredate) {
        this.staff_hiredate = staff_hiredate == null ? "" : staff_hiredate;
    }

    /**
     * Named staff_number here, while the row model in this package spells the same idea
     * staffNumber.
     */
    public String getStaff_number() {
        return staff_number == null ? "" : staff_number;
    }

    public void setStaff_number(String staff_number) {
        this.staff_number = staff_number == null ? "" : staff_number;
    }

    public String getStaff_name() {
        return staff_name == null ? "" : staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name == null ? "" : staff_name;
    }

    public String getTotal_money() {
        return total_money == null ? "" : total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money == null ? "" : total_money;
    }

    public String getTotal_money_refund() {
        return total_money_refund == null ? "" : total_money_refund;
    }

    public void setTotal_money_refund(String total_money_refund) {
        this.total_money_refund = total_money_refund == null ? "" : total_money_refund;
    }

    public String getCheck_money() {
        return check_money == null ? "" : check_money;
    }

    public void setCheck_money(String check_money) {
        this.check_money = check_money == null ? "" : check_money;
    }

    public String getAim_money() {
        return aim_money == null ? "" : aim_money;
    }

    public void setAim_money(String aim_money) {
        this.aim_money = aim_money == null ? "" : aim_money;
    }

    public String getPre() {
        return pre == null ? "" : pre;
    }

    public void setPre(String pre) {
        // The parentheses change nothing; this setter keeps the same null-to-"" rule as the rest.
        this.pre = (pre == null ? "" : pre);
    }
}
