/*
 * Holds one row of money figures for a staff member or department: department, name, target,
 * turnover, refunds, checked-in amounts, commission fields and TC/OP splits, mostly as text. It
 * implements Parcelable, so a row can be passed between Android components. writeToParcel writes
 * the eighteen fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The String fields from pre through check_per use getters and
 * setters that map null to an empty string. The tc_ and op_ fields are stored and returned as
 * given.
 */
package nortalix.puxiansheng.com.entity.statistics.table.per;

import android.os.Parcel;
import android.os.Parcelable;

public class Money implements Parcelable {

    /**
     * Kept as text even though it is labelled a number, so it is never parsed here.
     */
    private String pre;//编号
    private int branch_id; //所属部门ID
    private String branch_name;// 所属部门名称
    private String name;// 员工名称
    private String aim_money;// 员工目标金额
    private String total_money;// 营业额
    private String total_money_refund;// 营业退款额
    private String check_money;//入账额
    private String total_per;
    /**
     * Tells list types apart: a manager-list row carries its department ID, and an employee-list
     * row carries 0.
     */
    private int branch;//经理列表下部门ID，员工列表下为0
    private String check_per;//	入账提成（可选）

    private int staff_rank;// 员工级别，用于区分级别名称显示
    private String tc_total;
    private String tc_check;
    private String tc_refund;
    private String op_total;
    private String op_check;
    private String op_refund;


    /**
     * This is the only constructor, so outside this package and its subclasses instances come only
     * from CREATOR. Reads must follow exactly the order writeToParcel writes. A Parcel carries no
     * field names, so adding, removing or moving one read without the matching write misreads
     * every later value. A String written as null reads back as null, which is why the getters
     * guard against null.
     */
    protected Money(Parcel in) {
        pre = in.readString();
        // branch_id, branch and staff_rank are the only int slots, and each must sit at the same
        // position as its writeInt call.
        branch_id = in.readInt();
        branch_name = in.readString();
        name = in.readString();
        aim_money = in.readString();
        total_money = in.readString();
        total_money_refund = in.readString();
        check_money = in.readString();
        total_per = in.readString();
        branch = in.readInt();
        check_per = in.readString();
        staff_rank = in.readInt();
        tc_total = in.readString();
        tc_check = in.readString();
        tc_refund = in.readString();
        op_total = in.readString();
        op_check = in.readString();
        op_refund = in.readString();
    }

    /**
     * Writes all eighteen fields in declaration order and does not use flags. A new field must be
     * added here and in the Parcel constructor at the same position.
     */
    @Override

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pre);
        dest.writeInt(branch_id);
        dest.writeString(branch_name);
        dest.writeString(name);
        dest.writeString(aim_money);
        dest.writeString(total_money);
        dest.writeString(total_money_refund);
        dest.writeString(check_money);
        dest.writeString(total_per);
        dest.writeInt(branch);
        dest.writeString(check_per);
        dest.writeInt(staff_rank);
        dest.writeString(tc_total);
        dest.writeString(tc_check);
        dest.writeString(tc_refund);
        dest.writeString(op_total);
        dest.writeString(op_check);
        dest.writeString(op_refund);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild Money from a Parcel. newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<Money> CREATOR = new Creator<Money>() {
        @Override
        public Money createFromParcel(Parcel in) {
            return new Money(in);
        }

        @Override
        public Money[] newArray(int size) {
            return new Money[size];
        }
    };

    /**
     * Each getter from here through getCheck_per returns an empty string for null, so display code
     * needs no null check.
     */
    public String getPre() {
        return null == pre ? "" : pre;
    }

    public void setPre(String pre) {
        this.pre = null == pre ? "" : pre;
    }

    /**
     * int fields default to 0 when absent, which for branch matches the employee-list value.
     */
    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public String getBranch_name() {
        return null == branch_name ? "" : branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = null == branch_name ? "" : branch_name;
    }

    public String getName() {
        return null == name ? "" : name;
    }

    public void setName(String name) {
        this.name = null == name ? "" : name;
    }

    public String getAim_money() {
        return null == aim_money ? "" : aim_money;
    }

    public void setAim_money(String aim_money) {
        this.aim_money = null == aim_money ? "" : aim_money;
    }

    public String getTotal_money() {
        return null == total_money ? "" : total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = null == total_money ? "" : total_money;
    }

    public String getTotal_money_refund() {
        return null == total_money_refund ? "" : total_money_refund;
    }

    public void setTotal_money_refund(String total_money_refund) {
        this.total_money_refund = null == total_money_refund ? "" : total_money_refund;
    }

    public String getCheck_money() {
        return null == check_money ? "" : check_money;
    }

    public void setCheck_money(String check_money) {
        this.check_money = null == check_money ? "" : check_money;
    }

    public String getTotal_per() {
        return null == total_per ? "" : total_per;
    }

    public void setTotal_per(String total_per) {
        this.total_per = null == total_per ? "" : total_per;
    }

    public int getBranch() {
        return branch;
    }

    public void setBranch(int branch) {
        this.branch = branch;
    }

    public String getCheck_per() {
        return null == check_per ? "" : check_per;
    }

    public void setCheck_per(String check_per) {
        this.check_per = null == check_per ? "" : check_per;
    }

    public int getStaff_rank() {
        return staff_rank;
    }

    public void setStaff_rank(int staff_rank) {
        this.staff_rank = staff_rank;
    }

    /**
     * These tc_ and op_ accessors pass values through unchanged. Such a getter can return null,
     * for example after a Parcel round trip of a row whose tc_total was null, so callers must
     * check before using the value.
     */
    public String getTc_total() {
        return tc_total;
    }

    public void setTc_total(String tc_total) {
        this.tc_total = tc_total;
    }

    public String getTc_check() {
        return tc_check;
    }

    public void setTc_check(String tc_check) {
        this.tc_check = tc_check;
    }

    public String getTc_refund() {
        return tc_refund;
    }

    public void setTc_refund(String tc_refund) {
        this.tc_refund = tc_refund;
    }

    public String getOp_total() {
        return op_total;
    }

    public void setOp_total(String op_total) {
        this.op_total = op_total;
    }

    public String getOp_check() {
        return op_check;
    }

    public void setOp_check(String op_check) {
        this.op_check = op_check;
    }

    public String getOp_refund() {
        return op_refund;
    }

    public void setOp_refund(String op_refund) {
        this.op_refund = op_refund;
    }
}
