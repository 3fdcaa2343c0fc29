package nortalix.puxiansheng.com.statistics.bargain;

/**
 * A company of the deal-source filter, from get_company: label is shown, value is sent as org.
 */
public class CompanyBean {

    private String label;
    private String value;

    public CompanyBean(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
