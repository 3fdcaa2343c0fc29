package nortalix.puxiansheng.com.entity.statistics;

/**
 * One slice of PieChartView: its value and colour.
 */
public class PieChartItem {

    private final float value;
    private final int color;

    public PieChartItem(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
