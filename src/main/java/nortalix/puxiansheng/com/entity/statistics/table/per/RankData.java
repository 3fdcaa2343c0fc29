/*
 * Holds a staff ranking table: a list of Field entries and a list of RankList rows. Each list
 * getter returns a fresh empty list when its field is null. RankList is an inner, non-static
 * class, so in plain Java a row can only be constructed through an enclosing RankData instance.
 * Rows carry company and staff details plus total, refund and checked-in amounts with TC and OP
 * splits, all as text.
 */
package nortalix.puxiansheng.com.entity.statistics.table.per;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.entity.statistics.table.base.Field;

public class RankData {
    List<Field> field;
    List<RankList> list;

    /**
     * A null field yields a new, unstored list each call, so adding to it does not change this
     * object.
     */
    public List<Field> getField() {
        return null == field ? new ArrayList<>() : field;
    }

    public void setField(List<Field> field) {
        this.field = field;
    }

    /**
     * Returns the stored list itself when present, so changes made through it show up in this
     * object.
     */
    public List<RankList> getList() {
        return null == list ? new ArrayList<>() : list;
    }

    public void setList(List<RankList> list) {
        this.list = list;
    }

    public class RankList {
        /**
         * company_name and staff_name, like every money field below, use plain accessors, so their
         * getters can return null.
         */
        private String company_name;//公司名称
        private String staff_name;//员工名称
        /**
         * staff_info through staff_rank use getters and setters that map null to an empty string.
         */
        String staff_info;//员工信息
        /**
         * The hire date is kept as text and is never parsed here.
         */
        String staff_hiredate;//入职时间
        String level_name;//职位名称
        String staff_number;//工号
        String staff_work_status;//职位状态
        /**
         * Kept as a String here, while Money keeps staff_rank as an int, so comparing the two
         * needs a conversion.
         */
        String staff_rank;//员工优秀级别

        //总营业额
        private String total_money;
        //营业额退款
        private String total_money_refund;
        //实际入账
        private String check_money;

        //tc总营业、tc营业退款、tc实际到账; op总营业、op营业退款、op实际到账
        //TC
        private String tc_total;
        //TC营业退款
        private String tc_refund;
        //TC到账
        private String tc_check;
        //OP营业
        private String op_total;
        //OP营业退款
        private String op_refund;
        //OP到账
        private String op_check;

        /**
         * Each accessor from here through getCheck_money returns or stores the raw value with no
         * null substitution.
         */
        public String getStaff_name() {
            return staff_name;
        }
        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }
        public String getCompany_name() {
            return company_name;
        }
        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }
        public String getTc_total() {
            return tc_total;
        }
        /**
         * Writes the tc_total field, the same one getTc_total reads.
         */
        public void setTc_tota(String tc_total) {
            this.tc_total = tc_total;
        }
        public String getTc_refund() {
            return tc_refund;
        }
        public void setTc_refund(String tc_refund) {
            this.tc_refund = tc_refund;
        }
        public String getTc_check() {
            return tc_check;
        }
        public void setTc_check(String tc_check) {
            this.tc_check = tc_check;
        }
        public String getOp_total() {
            return op_total;
        }
        public void setOp_total(String op_total) {
            this.op_total = op_total;
        }
        public String getOp_refund() {
            return op_refund;
        }
        public void setOp_refund(String op_refund) {
            this.op_refund = op_refund;
        }
        public String getOp_check() {
            return op_check;
        }
        public void setOp_check(String op_check) {
            this.op_check = op_check;
        }
        /**
         * Amounts are strings, so totals across rows need parsing first, and a null here must be
         * handled before parsing.
         */
        public String getTotal_money() {
            return total_money;
        }
        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }
        public String getTotal_money_refund() {
            return total_money_refund;
        }
        public void setTotal_money_refund(String total_money_refund) {
            this.total_money_refund = total_money_refund;
        }
        public String getCheck_money() {
            return check_money;
        }
        public void setCheck_money(String check_money) {
            this.check_money = check_money;
        }

        /**
         * From here on, each setter stores an empty string for null and each getter returns one,
         * so these fields never read as null through the getters.
         */
        public String getStaff_info() {
            return null == staff_info ? "" : staff_info;
        }

        public void setStaff_info(String staff_info) {
            this.staff_info = null == staff_info ? "" : staff_info;
        }

        public String getStaff_hiredate() {
            return null == staff_hiredate ? "" : staff_hiredate;
        }

        public void setStaff_hiredate(String staff_hiredate) {
            this.staff_hiredate = null == staff_hiredate ? "" : staff_hiredate;
        }

        public String getLevel_name() {
            return null == level_name ? "" : level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = null == level_name ? "" : level_name;
        }


        public String getStaff_number() {
            return null == staff_number ? "" : staff_number;
        }

        public void setStaff_number(String staff_number) {
            this.staff_number = null == staff_number ? "" : staff_number;
        }

        public String getStaff_work_status() {
            return null == staff_work_status ? "" : staff_work_status;
        }

        public void setStaff_work_status(String staff_work_status) {
            this.staff_work_status = null == staff_work_status ? "" : staff_work_status;
        }

        /**
         * Returns the rank as text, with an empty string when none was set.
         */
        public String getStaff_rank() {
            return null == staff_rank ? "" : staff_rank;
        }

        public void setStaff_rank(String staff_rank) {
            this.staff_rank = null == staff_rank ? "" : staff_rank;
        }
    }
}
