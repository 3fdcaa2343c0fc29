/*
 * Holds one order follow-up entry with its agent, status code and tracking text, and passes it
 * between Android components as a Parcelable. The nested Agent is written and read as its own
 * Parcelable, so it goes through Agent's own parcel code. Both parcel methods walk the seven
 * fields in one shared order: id, label, agent, status, then the three tracking strings.
 */
package nortalix.puxiansheng.com.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A follow-up record of an order, also used for the id/label pairs of an order's area. String
 * getters except getId return "" in place of null.
 */
public class Task implements Parcelable {

    private String id;
    private String label;
    private Agent agent;
    private int status;
    private String orderTrackingNumber;
    private String trackingContent;
    private String trackingDate;

    public Task() {
    }

    protected Task(Parcel in) {
        id = in.readString();
        label = in.readString();
        // Uses Agent's class loader so the nested object's class can be resolved; a null agent
        // written by writeParcelable comes back as null.
        agent = in.readParcelable(Agent.class.getClassLoader());
        status = in.readInt();
        orderTrackingNumber = in.readString();
        trackingContent = in.readString();
        trackingDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeParcelable(agent, flags);
        // status is an int, so an unset value parcels as 0 and arrives as 0, not as a missing
        // value.
        dest.writeInt(status);
        dest.writeString(orderTrackingNumber);
        dest.writeString(trackingContent);
        dest.writeString(trackingDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    /**
     * Unlike the other String getters, returns the stored value as is, so callers may get null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * May return null when no agent was set or parcelled.
     */
    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderTrackingNumber() {
        return orderTrackingNumber == null ? "" : orderTrackingNumber;
    }

    public void setOrderTrackingNumber(String orderTrackingNumber) {
        this.orderTrackingNumber = orderTrackingNumber;
    }

    public String getTrackingContent() {
        return trackingContent == null ? "" : trackingContent;
    }

    public void setTrackingContent(String trackingContent) {
        this.trackingContent = trackingContent;
    }

    public String getTrackingDate() {
        return trackingDate == null ? "" : trackingDate;
    }

    public void setTrackingDate(String trackingDate) {
        this.trackingDate = trackingDate;
    }
}
