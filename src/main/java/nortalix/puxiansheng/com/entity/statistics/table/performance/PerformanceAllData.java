/*
 * Carries two lists of per-date figures: table rows and chart points, each holding money amounts
 * and a date as strings. The outer getters return an empty list for a null field. The inner
 * setters turn null into an empty string, so no accessor here hands back null except getIs_show.
 * Table rows have the same six field names as PerformDataTable, so the two classes match value for
 * value.
 */
package nortalix.puxiansheng.com.entity.statistics.table.performance;

import java.util.ArrayList;
import java.util.List;

public class PerformanceAllData {

    /**
     * Table rows. This stays null until setTablist is called, and it has package access, so code
     * in the same package can read it directly and see that null.
     */
    List<DatePerformanceTabData> list;
    List<DatePerformanceChartData> draw;

    /**
     * On a null field this builds a new empty ArrayList on every call without storing it, so
     * elements added to that list are lost. After setTablist, the caller's own list is returned,
     * and changes made through either reference show in both.
     */
    public List<DatePerformanceTabData> getTablist() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setTablist(List<DatePerformanceTabData> list) {
        this.list = list;
    }

    /**
     * Same rule as getTablist: a new, unstored empty list while draw is null, otherwise the stored
     * list itself.
     */
    public List<DatePerformanceChartData> getChartList() {
        return draw == null ? new ArrayList<>() : draw;
    }

    public void setChartList(List<DatePerformanceChartData> draw) {
        this.draw = draw;
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing
     * PerformanceAllData, and outside code must create it as outer.new DatePerformanceTabData().
     * Its fields stay null until a setter runs, which is why the getters also map null to an empty
     * string.
     */
    public class DatePerformanceTabData {
        //收款业绩
        private String total_money;
        //退款统计
        private String total_money_refund_true;
        //退款金额
        private String total_money_refund;
        //核算业绩
        private String check_money;
        //收款环比
        private String pre;
        //日期
        private String date;

        public String getPre() {
            return pre == null ? "" : pre;
        }

        public void setPre(String pre) {
            this.pre = (pre == null ? "" : pre);
        }

        public String getDate() {
            return date == null ? "" : date;
        }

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
    }

    /**
     * A chart point holding the table row's fields except pre, plus is_show and sort. It is also a
     * non-static inner class, so it needs an enclosing PerformanceAllData instance.
     */
    public class DatePerformanceChartData {
        private String is_show;
        private String sort;
        //业绩额
        private String check_money;
        //收款额
        private String total_money;
        //退款金额
        private String total_money_refund;
        //退款统计
        private String total_money_refund_true;
        //日期
        private String date;

        /**
         * Unlike every other getter in this file, this returns the stored value unchanged, and
         * setIs_show stores null as given, so it can yield null.
         */
        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getSort() {
            return sort == null ? "" : sort;
        }

        public void setSort(String sort) {
            this.sort = (sort == null ? "" : sort);
        }

        public String getDate() {
            return date == null ? "" : date;
        }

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
    }
}
