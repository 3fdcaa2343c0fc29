/*
 * Holds one channel row: a name, an order count kept as text, a label and an int chart value. Each
 * String setter stores an empty string for null and each String getter returns one, so those reads
 * never yield null.
 */
package nortalix.puxiansheng.com.entity.statistics.table.home;

public class Lists {
    private String name; //渠道名称
    private String num;//订单数量
    private String label;
    /**
     * Defaults to 0 when never set, because it is a primitive int.
     */
    private int value;//渠道图表显示

    /**
     * Concatenates the raw fields, so a String never set prints as null here even though its
     * getter returns an empty string.
     */
    @Override
    public String toString() {
        return "Lists{" +
                "name='" + name + '\'' +
                ", num='" + num + '\'' +
                ", label='" + label + '\'' +
                ", value=" + value +
                '}';
    }

    public String getName() {
        return null == name ? "" : name;
    }

    public void setName(String name) {
        this.name = null == name ? "" : name;
    }

    public String getNum() {
        return null == num ? "" : num;
    }

    public void setNum(String num) {
        this.num = null == num ? "" : num;
    }

    public String getLabel() {
        return null == label ? "" : label;
    }

    public void setLabel(String label) {
        this.label = null == label ? "" : label;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
