/*
 * One dated row of six string figures, kept in private fields with no methods.
 */
package nortalix.puxiansheng.com.entity.statistics.table.performance;

public class PerformanceTabData {

    private String date;

    private String op_total;

    private String tc_check;

    private String collect_money;

    private String refund_money;

    private String tc_refund;

}
