/*
 * Holds one page of renewal list results. The outer object has a single ListBean, which carries
 * the paging counters and the rows as a list of DataBean. A caller goes through getList() and then
 * getData(), and either step returns null if it was never set, so both need checking. DataBean
 * replaces null with an empty string for its display Strings, in both the setter and the getter,
 * so those getters never return null. signed_id, renewal_id and due keep their raw values.
 */
package nortalix.puxiansheng.com.entity.renew;

import java.util.List;

public class RenewListData {

    /**
     * This field is null until setList is called, so getList().getData() throws
     * NullPointerException on an empty wrapper.
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        private int total;
        private int per_page;
        /**
         * current_page is a String while the other paging fields are ints, so comparing it with
         * last_page needs a parse. For example, Integer.parseInt("3") == 3 marks the last page
         * when last_page is 3. Parsing null or a non-number throws.
         */
        private String current_page;
        private int last_page;
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPer_page() {
            return per_page;
        }

        public void setPer_page(int per_page) {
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

        /**
         * Returns the list reference itself, or null when no rows were set. Callers must tell null
         * apart from an empty list.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String signed_id;
            private String message_no;
            private String title;
            private String mobile;
            private String name;
            private String area;
            private String address;
            private String allot_user;
            private String cycle_e;
            private String follow_stage;
            private String renewal_id;
            private int due;

            /**
             * Unlike most getters in DataBean, this one does no null replacement and can return
             * null. The same holds for getRenewal_id.
             */
            public String getSigned_id() {
                return signed_id;
            }

            public void setSigned_id(String signed_id) {
                this.signed_id = signed_id;
            }

            public String getRenewal_id() {
                return renewal_id;
            }

            public void setRenewal_id(String renewal_id) {
                this.renewal_id = renewal_id;
            }

            /**
             * The null check is repeated in the getter because the field starts as null before any
             * setter runs. On a fresh DataBean, getMessage_no() returns "" rather than null.
             */
            public String getMessage_no() {
                return null == message_no ? "" : message_no;
            }

            public void setMessage_no(String message_no) {
                // Storing "" instead of null keeps the field non-null once the setter has run,
                // even when the setter is given null.
                this.message_no = null == message_no ? "" : message_no;
            }

            public String getTitle() {
                return null == title ? "" : title;
            }

            public void setTitle(String title) {
                this.title = null == title ? "" : title;
            }

            public String getMobile() {
                return null == mobile ? "" : mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = null == mobile ? "" : mobile;
            }

            public String getName() {
                return null == name ? "" : name;
            }

            public void setName(String name) {
                this.name = null == name ? "" : name;
            }

            public String getArea() {
                return null == area ? "" : area;
            }

            public void setArea(String area) {
                this.area = null == area ? "" : area;
            }

            public String getAddress() {
                return null == address ? "" : address;
            }

            public void setAddress(String address) {
                this.address = null == address ? "" : address;
            }

            public String getAllot_user() {
                return null == allot_user ? "" : allot_user;
            }

            public void setAllot_user(String allot_user) {
                this.allot_user = null == allot_user ? "" : allot_user;
            }

            public String getCycle_e() {
                return null == cycle_e ? "" : cycle_e;
            }

            public void setCycle_e(String cycle_e) {
                this.cycle_e = null == cycle_e ? "" : cycle_e;
            }

            /**
             * due is an int, so an unset value reads as 0.
             */
            public int getDue() {
                return due;
            }

            public void setDue(int due) {
                this.due = due;
            }

            public String getFollow_stage() {
                return null == follow_stage ? "" : follow_stage;
            }

            public void setFollow_stage(String follow_stage) {
                this.follow_stage = null == follow_stage ? "" : follow_stage;
            }
        }
    }
}
