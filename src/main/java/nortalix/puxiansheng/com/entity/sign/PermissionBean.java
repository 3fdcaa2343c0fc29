/*
 * Holds one staff member's profile together with a list of permission strings, as a plain mutable
 * bean with a getter and setter per field. Unlike the other beans here, none of its accessors
 * replace null, so reference-typed getters return null until the matching setter has stored a
 * value, and int fields read 0 until set. Nothing in the class validates one field or relates it
 * to another, so callers set and read each value on its own.
 */
package nortalix.puxiansheng.com.entity.sign;

import java.util.List;

public class PermissionBean {

    private String is_agency_org;
    private String op_qr_code;
    /**
     * Declared as Object, so it holds whatever value was last assigned. A caller must check its
     * runtime type before casting, and it is null until set.
     */
    private Object staff_level_id;
    /**
     * Also typed Object, with the same rule: check the runtime type before casting, and expect
     * null until set.
     */
    private Object staff_level_name;
    private String staff_mobile;
    private String staff_hiredate;
    private String staff_picture;
    private String staff_sex;
    private String qr_code;
    private String staff_duty_name;
    /**
     * A primitive int, so an unset duty reads 0 rather than null, and this class cannot tell that
     * apart from a real value of 0.
     */
    private int staff_duty;
    private String staff_org_name;
    private int staff_org;
    private String staff_name;
    private String staff_number;
    private int bi_value;
    private int branch_id;
    /**
     * Stored by reference: setPermission keeps the caller's list and getPermission hands back that
     * same list. Changes made through either side are seen by the other, and the getter returns
     * null until a list is set.
     */
    private List<String> permission;


    public String getIs_agency_org() {
        return is_agency_org;
    }

    public void setIs_agency_org(String is_agency_org) {
        this.is_agency_org = is_agency_org;
    }

    public String getOp_qr_code() {
        return op_qr_code;
    }

    public void setOp_qr_code(String op_qr_code) {
        this.op_qr_code = op_qr_code;
    }

    public Object getStaff_level_id() {
        return staff_level_id;
    }

    public void setStaff_level_id(Object staff_level_id) {
        this.staff_level_id = staff_level_id;
    }

    public Object getStaff_level_name() {
        return staff_level_name;
    }

    public void setStaff_level_name(Object staff_level_name) {
        this.staff_level_name = staff_level_name;
    }

    public String getStaff_mobile() {
        return staff_mobile;
    }

    public void setStaff_mobile(String staff_mobile) {
        this.staff_mobile = staff_mobile;
    }

    public String getStaff_hiredate() {
        return staff_hiredate;
    }

    public void setStaff_hiredate(String staff_hiredate) {
        this.staff_hiredate = staff_hiredate;
    }

    public String getStaff_picture() {
        return staff_picture;
    }

    public void setStaff_picture(String staff_picture) {
        this.staff_picture = staff_picture;
    }

    public String getStaff_sex() {
        return staff_sex;
    }

    public void setStaff_sex(String staff_sex) {
        this.staff_sex = staff_sex;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getStaff_duty_name() {
        return staff_duty_name;
    }

    public void setStaff_duty_name(String staff_duty_name) {
        this.staff_duty_name = staff_duty_name;
    }

    public int getStaff_duty() {
        return staff_duty;
    }

    public void setStaff_duty(int staff_duty) {
        this.staff_duty = staff_duty;
    }

    public String getStaff_org_name() {
        return staff_org_name;
    }

    public void setStaff_org_name(String staff_org_name) {
        this.staff_org_name = staff_org_name;
    }

    public int getStaff_org() {
        return staff_org;
    }

    public void setStaff_org(int staff_org) {
        this.staff_org = staff_org;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getStaff_number() {
        return staff_number;
    }

    public void setStaff_number(String staff_number) {
        this.staff_number = staff_number;
    }

    public int getBi_value() {
        return bi_value;
    }

    public void setBi_value(int bi_value) {
        this.bi_value = bi_value;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public List<String> getPermission() {
        return permission;
    }

    public void setPermission(List<String> permission) {
        this.permission = permission;
    }
}
