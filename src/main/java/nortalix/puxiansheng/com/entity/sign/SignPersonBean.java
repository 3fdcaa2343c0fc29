/*
 * Holds a signed-in staff member's identity fields and a token with two expiry values, all as
 * strings. Every getter and setter maps null to the empty string, so readers never see null, even
 * for a field that was never set.
 */
package nortalix.puxiansheng.com.entity.sign;

public class SignPersonBean {

    private String staff_number;
    private String staff_name;
    private String staff_duty;
    private String staff_org;
    private String org_mains;
    /**
     * Empty rather than null when absent, so a caller testing whether a token exists should check
     * isEmpty() instead of comparing with null.
     */
    private String token;
    private String expire_time;
    /**
     * Kept as a String like expire_time, so any numeric use needs parsing by the caller.
     * Integer.parseInt throws NumberFormatException on the empty string this getter returns when
     * the field is unset.
     */
    private String expire_time_int;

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

    public String getStaff_duty() {
        return staff_duty == null ? "" : staff_duty;
    }

    public void setStaff_duty(String staff_duty) {
        this.staff_duty = staff_duty == null ? "" : staff_duty;
    }

    public String getStaff_org() {
        return staff_org == null ? "" : staff_org;
    }

    public void setStaff_org(String staff_org) {
        this.staff_org = staff_org == null ? "" : staff_org;
    }

    public String getOrg_mains() {
        return org_mains == null ? "" : org_mains;
    }

    public void setOrg_mains(String org_mains) {
        this.org_mains = org_mains == null ? "" : org_mains;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    public String getExpire_time() {
        return expire_time == null ? "" : expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time == null ? "" : expire_time;
    }

    public String getExpire_time_int() {
        return expire_time_int == null ? "" : expire_time_int;
    }

    public void setExpire_time_int(String expire_time_int) {
        this.expire_time_int = expire_time_int == null ? "" : expire_time_int;
    }
}
