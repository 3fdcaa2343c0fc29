/*
 * Plain holder of one bar's title, counts and two colour ints, filled through setters.
 */
package nortalix.puxiansheng.com.entity.statistics;

/**
 * One column of VerticalBarChartView: count out of totalCount, drawn in color over
 * backgroundColor.
 */
public class VerticalColumnItem {

    private String title;
    private int count;
    /**
     * No check ties count to totalCount here; a totalCount of 0 or a count above it is stored as
     * given, so any ratio computed from them must guard against that.
     */
    private int totalCount;
    /**
     * Colours are ints, as Android colour values are.
     */
    private int color;
    private int backgroundColor;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
