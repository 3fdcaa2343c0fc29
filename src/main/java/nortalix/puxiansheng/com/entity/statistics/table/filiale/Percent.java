/*
 * Carries aim and ts strings with their names plus a double pre, and can travel through an Android
 * Parcel. The only constructor is protected and reads from a Parcel, so the Parcel path through
 * CREATOR is the public way to build one. String getters and setters turn null into "".
 */
package nortalix.puxiansheng.com.entity.statistics.table.filiale;

import android.os.Parcel;
import android.os.Parcelable;

public class Percent implements Parcelable {
    private String aim_name;
    private String aim;
    private String ts_name;
    private String ts;
    private double pre;

    /**
     * Reads four strings then a double, the exact order writeToParcel writes; any change to one
     * must be mirrored in the other or later fields shift.
     */
    protected Percent(Parcel in) {
        aim_name = in.readString();
        aim = in.readString();
        ts_name = in.readString();
        ts = in.readString();
        pre = in.readDouble();
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aim_name);
        dest.writeString(aim);
        dest.writeString(ts_name);
        dest.writeString(ts);
        dest.writeDouble(pre);
    }

    public String getAim_name() {
        return aim_name == null ? "" : aim_name;
    }

    public void setAim_name(String aim_name) {
        this.aim_name = aim_name == null ? "" : aim_name;
    }

    public String getAim() {
        return aim == null ? "" : aim;
    }

    public void setAim(String aim) {
        this.aim = aim == null ? "" : aim;
    }

    public String getTs_name() {
        return ts_name == null ? "" : ts_name;
    }

    public void setTs_name(String ts_name) {
        this.ts_name = ts_name == null ? "" : ts_name;
    }

    public String getTs() {
        return ts == null ? "" : ts;
    }

    public void setTs(String ts) {
        this.ts = ts == null ? "" : ts;
    }

    /**
     * pre has no null case; a value that was never set reads as 0.0.
     */
    public double getPre() {
        return pre;
    }

    public void setPre(double pre) {
        this.pre = pre;
    }

    /**
     * Uses the raw fields, so a null string prints as null here although its getter would return
     * "".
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
}
