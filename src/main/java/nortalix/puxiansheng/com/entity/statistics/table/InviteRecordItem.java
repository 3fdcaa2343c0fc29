/*
 * Holds one invitation record (rank, phone, creation time and login count), all kept as strings
 * whose accessors turn null into the empty string.
 */
package nortalix.puxiansheng.com.entity.statistics.table;

public class InviteRecordItem {
    private String create_time;
    private String rank;
    private String phone;
    /**
     * A count held as text, so numeric use requires parsing. Parsing throws NumberFormatException
     * on the empty string returned when the field is unset.
     */
    private String login_count;

    public String getRank() {
        return rank == null ? "" : rank;
    }

    public void setRank(String rank) {
        this.rank = rank == null ? "" : rank;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
    }

    public String getCreate_time() {
        return create_time == null ? "" : create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time == null ? "" : create_time;
    }

    public String getLogin_count() {
        return login_count == null ? "" : login_count;
    }

    public void setLogin_count(String login_count) {
        this.login_count = login_count == null ? "" : login_count;
    }


}
