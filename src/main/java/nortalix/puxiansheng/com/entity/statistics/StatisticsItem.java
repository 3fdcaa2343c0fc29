/*
 * Describes one statistic as a title, a target with its label and long value, a result with its
 * label and long value, a percentage and a position, and makes it Parcelable. The class stores the
 * percentage as given and never computes it from target and result, so keeping the three
 * consistent is the caller's job. The Parcel order is title, targetTitle, targetValue,
 * resultTitle, resultValue, percentage, position, and both sides must keep it. toString prints
 * every field.
 */
package nortalix.puxiansheng.com.entity.statistics;

import android.os.Parcel;
import android.os.Parcelable;

public class StatisticsItem implements Parcelable {
    public static final Parcelable.Creator<StatisticsItem> CREATOR
            = new Parcelable.Creator<StatisticsItem>() {

        @Override
        public StatisticsItem createFromParcel(Parcel source) {
            return new StatisticsItem(source);
        }

        @Override
        public StatisticsItem[] newArray(int size) {
            return new StatisticsItem[size];
        }
    };
    private String title;
    private String targetTitle;
    private long targetValue;

    private String resultTitle;
    private long resultValue;

    /**
     * Set independently of targetValue and resultValue. With target 200 and result 50, it holds
     * whatever the caller passed, such as 25.0 or 0.25, since nothing here fixes the scale.
     */
    private double percentage;

    /**
     * Defaults to 0 when never set, and it travels through the Parcel last, after percentage.
     */
    private int position;

    public StatisticsItem() {

    }

    /**
     * Reads string, string, long, string, long, double, int, the exact sequence writeToParcel
     * writes.
     */
    protected StatisticsItem(Parcel in) {
        this.title = in.readString();
        this.targetTitle = in.readString();
        this.targetValue = in.readLong();

        this.resultTitle = in.readString();
        this.resultValue = in.readLong();

        this.percentage = in.readDouble();

        this.position = in.readInt();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public long getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(long targetValue) {
        this.targetValue = targetValue;
    }

    public String getResultTitle() {
        return resultTitle;
    }

    public void setResultTitle(String resultTitle) {
        this.resultTitle = resultTitle;
    }

    public long getResultValue() {
        return resultValue;
    }

    public void setResultValue(long resultValue) {
        this.resultValue = resultValue;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    @Override
    public String toString() {
        return "StatisticsItem{" +
                "title='" + title + '\'' +
                ", targetTitle='" + targetTitle + '\'' +
                ", targetValue=" + targetValue +
                ", resultTitle='" + resultTitle + '\'' +
                ", resultValue=" + resultValue +
                ", percentage=" + percentage +
                ", position=" + position +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.targetTitle);
        dest.writeLong(this.targetValue);

        dest.writeString(this.resultTitle);
        dest.writeLong(this.resultValue);

        dest.writeDouble(this.percentage);

        dest.writeInt(this.position);
    }
}
