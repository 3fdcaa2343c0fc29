/*
 * Holds one record of an agent's position change and moves it between Android components as a
 * Parcelable. The Parcel constructor reads the seven fields in the same order writeToParcel writes
 * them: id first as a long, then six strings. Getters hand back the stored values unchanged, so
 * any string field may be null.
 */
package nortalix.puxiansheng.com.entity.promotion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position change made for an agent: from and to which position, in which department, from
 * when and why.
 */
public class AdjustPositionRecord implements Parcelable {

    /**
     * A long, so it is read with readLong and written with writeLong; switching it to int on one
     * side only would misalign every string after it.
     */
    private long id;
    private String agentName;
    private String previousPosition;
    private String adjustedPosition;
    private String formattedDepartment;
    /**
     * Kept as text; no date parsing or format check happens here.
     */
    private String effectiveDate;
    private String comments;

    public AdjustPositionRecord() {
    }

    /**
     * The sequence here is the contract with writeToParcel: the long id, then agentName,
     * previousPosition, adjustedPosition, formattedDepartment, effectiveDate and comments.
     */
    protected AdjustPositionRecord(Parcel in) {
        id = in.readLong();
        agentName = in.readString();
        previousPosition = in.readString();
        adjustedPosition = in.readString();
        formattedDepartment = in.readString();
        effectiveDate = in.readString();
        comments = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(agentName);
        dest.writeString(previousPosition);
        dest.writeString(adjustedPosition);
        dest.writeString(formattedDepartment);
        dest.writeString(effectiveDate);
        dest.writeString(comments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay public static and named CREATOR for Android to rebuild the record from a Parcel;
     * newArray just allocates an empty array of the requested size.
     */
    public static final Creator<AdjustPositionRecord> CREATOR = new Creator<AdjustPositionRecord>() {
        @Override
        public AdjustPositionRecord createFromParcel(Parcel in) {
            return new AdjustPositionRecord(in);
        }

        @Override
        public AdjustPositionRecord[] newArray(int size) {
            return new AdjustPositionRecord[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getPreviousPosition() {
        return previousPosition;
    }

    public void setPreviousPosition(String previousPosition) {
        this.previousPosition = previousPosition;
    }

    public String getAdjustedPosition() {
        return adjustedPosition;
    }

    public void setAdjustedPosition(String adjustedPosition) {
        this.adjustedPosition = adjustedPosition;
    }

    public String getFormattedDepartment() {
        return formattedDepartment;
    }

    public void setFormattedDepartment(String formattedDepartment) {
        this.formattedDepartment = formattedDepartment;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
