/*
 * Carries one row of a ranked list, made of a rank number, a name and four values already
 * formatted as text, and can travel between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order: an int, then five strings.
 * Adding or reordering a field on one side without the other shifts every later value. The string
 * accessors turn null into the empty string.
 */
package nortalix.puxiansheng.com.entity.statistics;

import android.os.Parcel;
import android.os.Parcelable;

public class ApprenticePerfItem implements Parcelable {

    /**
     * The Android framework uses this to rebuild instances from a Parcel. newArray only sizes an
     * array whose slots start null.
     */
    public static final Creator<ApprenticePerfItem> CREATOR = new Creator<ApprenticePerfItem>() {
        @Override
        public ApprenticePerfItem createFromParcel(Parcel in) {
            return new ApprenticePerfItem(in);
        }

        @Override
        public ApprenticePerfItem[] newArray(int size) {
            return new ApprenticePerfItem[size];
        }
    };
    private int ranking;
    private String name;
    private String formattedPerf;
    private String formattedRate;
    private String formattedBrokerage;
    private String formattedPrMoney;

    public ApprenticePerfItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: ranking first, then name, formattedPerf,
     * formattedRate, formattedBrokerage and formattedPrMoney.
     */
    protected ApprenticePerfItem(Parcel in) {
        ranking = in.readInt();
        name = in.readString();
        formattedPerf = in.readString();
        formattedRate = in.readString();
        formattedBrokerage = in.readString();
        formattedPrMoney = in.readString();
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getFormattedPerf() {
        return formattedPerf == null ? "" : formattedPerf;
    }

    public void setFormattedPerf(String formattedPerf) {
        this.formattedPerf = formattedPerf == null ? "" : formattedPerf;
    }

    public String getFormattedRate() {
        return formattedRate == null ? "" : formattedRate;
    }

    public void setFormattedRate(String formattedRate) {
        this.formattedRate = formattedRate == null ? "" : formattedRate;
    }

    public String getFormattedBrokerage() {
        return formattedBrokerage == null ? "" : formattedBrokerage;
    }

    public void setFormattedBrokerage(String formattedBrokerage) {
        this.formattedBrokerage = formattedBrokerage == null ? "" : formattedBrokerage;
    }

    public String getFormattedPrMoney() {
        return formattedPrMoney == null ? "" : formattedPrMoney;
    }

    public void setFormattedPrMoney(String formattedPrMoney) {
        this.formattedPrMoney = formattedPrMoney == null ? "" : formattedPrMoney;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, so a string that was never set goes out as null and comes back
        // null. The getters still report it as the empty string.
        dest.writeInt(this.ranking);
        dest.writeString(this.name);
        dest.writeString(this.formattedPerf);
        dest.writeString(this.formattedRate);
        dest.writeString(this.formattedBrokerage);
        dest.writeString(this.formattedPrMoney);
    }
}
