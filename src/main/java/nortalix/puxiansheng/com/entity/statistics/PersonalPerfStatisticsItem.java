package nortalix.puxiansheng.com.entity.statistics;

/**
 * One row of the personal performance lists: title (name), amount (money), icon (logo_id) and
 * the type id sent when the row is opened (type_id).
 */
public class PersonalPerfStatisticsItem {

    private int iconId;
    private String title;
    private int typeId;
    private long value;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "PersonalPerfStatisticsItem{" +
                "iconId=" + iconId +
                ", title='" + title + '\'' +
                ", typeId=" + typeId +
                ", value=" + value +
                '}';
    }
}
