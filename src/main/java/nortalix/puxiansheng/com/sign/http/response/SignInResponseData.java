/*
 * Holds a parsed login response: a status code, a message and an optional Data with the staff
 * member's identity, token and expiry. SignInResponseConverter fills Data field by field from the
 * JSON. NewData mirrors the same JSON keys in snake_case and replaces null strings with empty ones
 * on both set and get.
 */
package nortalix.puxiansheng.com.sign.http.response;

public class SignInResponseData {

    /**
     * Set from "code"; the converter uses 1 when the key is missing.
     */
    private int code;

    /**
     * Set from "msg", or "unknown error." when the key is missing.
     */
    private String msg;

    /**
     * Stays null when the response had no "data" object.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Camel-case view of the login data; SignInResponseConverter reads each field from a
     * differently named JSON key, such as instance from org_mains.
     */
    public static class Data {

        private String number;

        private String name;

        private String position;

        private String group;

        /**
         * Set from "token"; it holds the literal text "null" when the key is missing.
         */
        private String token;

        private String instance;

        /**
         * Numeric expiry from expire_time_int, 0 when absent; formattedExpireDate holds the text
         * form taken from expire_time.
         */
        private long expireDate;

        private String formattedExpireDate;

        public String getInstance() {
            return instance;
        }

        public void setInstance(String instance) {
            this.instance = instance;
        }

        public long getExpireDate() {
            return expireDate;
        }

        public String getFormattedExpireDate() {
            return formattedExpireDate;
        }

        public void setFormattedExpireDate(String formattedExpireDate) {
            this.formattedExpireDate = formattedExpireDate;
        }

        public void setExpireDate(long expireDate) {
            this.expireDate = expireDate;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * Field names follow the JSON keys directly. Every String accessor maps null to an empty
     * string, so its getters never return null.
     */
    public static class NewData {

        private String staff_number;

        private String staff_name;

        private String staff_duty;

        private String staff_org;

        private String token;

        private String expire_time;

        private String org_mains;

        private long expire_time_int;

        public String getStaff_number() {
            return staff_number == null ? "" : staff_number;
        }

        /**
         * Null is stored as "", and the getter repeats the check so that a field never set also
         * reads as empty.
         */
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

        public String getOrg_mains() {
            return org_mains == null ? "" : org_mains;
        }

        public void setOrg_mains(String org_mains) {
            this.org_mains = org_mains == null ? "" : org_mains;
        }

        /**
         * The numeric expiry has no null case; it reads 0 until it is set.
         */
        public long getExpire_time_int() {
            return expire_time_int;
        }

        public void setExpire_time_int(long expire_time_int) {
            this.expire_time_int = expire_time_int;
        }
    }
}
