/*
 * Holds one chart time point: a label and its value, both as text. Getters and setters turn null
 * into an empty string.
 */
package nortalix.puxiansheng.com.entity.statistics.table.home;

public class Time {
    private String label;//时间格式如（1230）
    private String value;//对应的值

    public String getLabel() {
        return null == label ? "" : label;
    }

    public void setLabel(String label) {
        this.label = null == label ? "" : label;
    }

    public String getValue() {
        return null == value ? "" : value;
    }

    public void setValue(String value) {
        this.value = null == value ? "" : value;
    }
}
