/*
 * Holds a completion summary and makes it Parcelable: target and achieved values with their
 * display names, plus a completion rate. writeToParcel and the Parcel constructor both use the
 * order aim_name, aim, ts_name, ts, pre, which differs from the field declaration order, so the
 * two must change together.
 */
package nortalix.puxiansheng.com.entity.statistics.table.per;

import android.os.Parcel;
import android.os.Parcelable;

public class Percent implements Parcelable {


    private String aim;//：目标
    private String aim_name;//：目标名称
    private String ts;//：达成
    private String ts_name;//：达成名称
    /**
     * A plain double that defaults to 0.0. It is set as given, not computed from aim and ts.
     */
    private double pre;//：完成率

    /**
     * This is the only constructor, so instances outside this package and its subclasses come from
     * CREATOR. The string reads can yield null, which stays in the fields while the getters report
     * an empty string.
     */
    protected Percent(Parcel in) {
        aim_name = in.readString();
        aim = in.readString();
        ts_name = in.readString();
        ts = in.readString();
        pre = in.readDouble();
    }

    /**
     * Android reads this static field to rebuild Percent; newArray returns an array of null slots.
     */
    public static final Creator<Percent> CREATOR = new Creator<Percent>() {
        @Override
        public Percent createFromParcel(Parcel in) {
            return new Percent(in);
        }

        @Override
        public Percent[] newArray(int size) {
            return new Percent[size];
        }
    };

    public String getAim_name() {
        return null==aim_name?"":aim_name;
    }

    public void setAim_name(String aim_name) {
        this.aim_name = null==aim_name?"":aim_name;
    }

    public String getAim() {
        return null == aim ? "" : aim;
    }

    public void setAim(String aim) {
        this.aim = null == aim ? "" : aim;
    }

    public String getTs_name() {
        return null==ts_name?"":ts_name;
    }

    public void setTs_name(String ts_name) {
        this.ts_name = null==ts_name?"":ts_name;
    }

    public String getTs() {
        return null == ts ? "" : ts;
    }

    public void setTs(String ts) {
        this.ts = null == ts ? "" : ts;
    }


    public double getPre() {
        return pre;
    }

    public void setPre(double pre) {
        this.pre = pre;
    }

    /**
     * Uses the raw fields, so a string left null by the Parcel constructor prints as null rather
     * than empty.
     */
    @Override
    public String toString() {
        return "Percent{" +
                "aim_name='" + aim_name + '\'' +
                ", aim='" + aim + '\'' +
                ", ts_name='" + ts_name + '\'' +
                ", ts='" + ts + '\'' +
                ", pre=" + pre +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the constructor's reads one for one. For example, swapping
     * aim_name and aim here would swap their values after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aim_name);
        dest.writeString(aim);
        dest.writeString(ts_name);
        dest.writeString(ts);
        // The double goes last, so the constructor's readDouble must also stay last.
        dest.writeDouble(pre);
    }
}
