/*
 * Pairs a text label with a double value as one point for a chart, and makes it Parcelable by
 * writing the title and then the value. The Parcel constructor is private, so outside code
 * rebuilds instances only through CREATOR.
 */
package nortalix.puxiansheng.com.entity.statistics;

import android.os.Parcel;
import android.os.Parcelable;

public class LineChartItem implements Parcelable {
    public static final Creator<LineChartItem> CREATOR = new Creator<LineChartItem>() {
        @Override
        public LineChartItem createFromParcel(Parcel in) {
            return new LineChartItem(in);
        }

        @Override
        public LineChartItem[] newArray(int size) {
            return new LineChartItem[size];
        }
    };
    private String title;
    private double value;

    public LineChartItem() {
    }

    /**
     * Must read a string and then a double, matching writeToParcel. The title may come back null,
     * since its getter has no null guard.
     */
    private LineChartItem(Parcel in) {
        this.title = in.readString();
        this.value = in.readDouble();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeDouble(this.value);
    }
}
