/*
 * Holds one page of renewal search results, with the paging counters at the top level and the
 * matching rows as a list of DataBean. The display Strings in DataBean are replaced with "" when
 * null, both on set and on get. s_id and log_id have getters only and return their raw values.
 */
package nortalix.puxiansheng.com.entity.renew;

import java.util.List;

public class SearchRenewData {

    private int total;
    /**
     * Here per_page is a String, whereas RenewListData.ListBean declares it as an int. Code
     * handling both must convert one of them.
     */
    private String per_page;
    private String current_page;
    private int last_page;
    /**
     * This field is null until setData is called. Callers must check for null before iterating.
     */
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPer_page() {
        return per_page;
    }

    public void setPer_page(String per_page) {
        this.per_page = per_page;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String message_no;
        private String title;
        private String name;
        private String mobile;
        private String area;
        private String address;
        private String allot_user;
        private String s_id;
        private String log_id;

        /**
         * s_id and log_id have no setters in this class, and their getters return null when the
         * fields were never filled.
         */
        public String getS_id() {
            return s_id;
        }

        public String getLog_id() {
            return log_id;
        }

        /**
         * Returns "" for a message_no that was never set, so callers can show or concatenate it
         * without a null check.
         */
        public String getMessage_no() {
            return message_no == null ? "" : message_no;
        }

        public void setMessage_no(String message_no) {
            this.message_no = message_no == null ? "" : message_no;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title == null ? "" : title;
        }

        public String getMobile() {
            return mobile == null ? "" : mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile == null ? "" : mobile;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name == null ? "" : name;
        }

        public String getArea() {
            return area == null ? "" : area;
        }

        public void setArea(String area) {
            this.area = area == null ? "" : area;
        }

        public String getAddress() {
            return address == null ? "" : address;
        }

        public void setAddress(String address) {
            this.address = address == null ? "" : address;
        }

        public String getAllot_user() {
            return allot_user == null ? "" : allot_user;
        }

        public void setAllot_user(String allot_user) {
            this.allot_user = allot_user == null ? "" : allot_user;
        }

    }
}
