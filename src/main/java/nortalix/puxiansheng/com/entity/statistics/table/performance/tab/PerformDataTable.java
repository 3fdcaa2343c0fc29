/*
 * Row type for a SmartTable grid. Each annotated String field becomes a column with the name text
 * as its header, and the ids run from date at 1 to pre at 6. The fields match
 * DatePerformanceTabData one for one, and every accessor maps null to an empty string, so no value
 * read through a getter is ever null.
 */
package nortalix.puxiansheng.com.entity.statistics.table.performance.tab;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

/**
 * Only date and total_money set fixed = true, and they hold ids 1 and 2. Any renumbering should
 * keep that pairing in mind.
 */
@SmartTable
public class PerformDataTable {

    //日期
    @SmartColumn(id = 1, name = "日期", fixed = true)
    private String date;
    //收款业绩
    @SmartColumn(id = 2, name = "收款业绩", fixed = true)
    private String total_money;
    //退款统计
    @SmartColumn(id = 3, name = "退款统计")
    private String total_money_refund_true;
    //退款金额
    @SmartColumn(id = 4, name = "退款金额")
    private String total_money_refund;
    //核算业绩
    @SmartColumn(id = 5, name = "核算业绩")
    private String check_money;
    //收款环比
    @SmartColumn(id = 6, name = "收款环比")
    private String pre;

    public String getDate() {
        return date == null ? "" : date;
    }

    /**
     * The setters store an empty string in place of null, so every value read back is non-null
     * even when the source had gaps.
     */
    public void setDate(String date) {
        this.date = (date == null ? "" : date);
    }

    public String getTotal_money() {
        return total_money == null ? "" : total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = (total_money == null ? "" : total_money);
    }

    public String getTotal_money_refund_true() {
        return total_money_refund_true == null ? "" : total_money_refund_true;
    }

    public void setTotal_money_refund_true(String total_money_refund_true) {
        this.total_money_refund_true = (total_money_refund_true == null ? "" : total_money_refund_true);
    }

    public String getTotal_money_refund() {
        return total_money_refund == null ? "" : total_money_refund;
    }

    public void setTotal_money_refund(String total_money_refund) {
        this.total_money_refund = (total_money_refund == null ? "" : total_money_refund);
    }

    public String getCheck_money() {
        return check_money == null ? "" : check_money;
    }

    public void setCheck_money(String check_money) {
        this.check_money = (check_money == null ? "" : check_money);
    }

    /**
     * Like every field here, pre is stored and returned as given, with no parsing or number
     * formatting.
     */
    public String getPre() {
        return pre == null ? "" : pre;
    }

    public void setPre(String pre) {
        this.pre = (pre == null ? "" : pre);
    }
}
