/*
 * Holds one task record and lets it pass between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel handle the same eight fields in the same order, and CREATOR uses
 * that constructor to rebuild objects. The nested Agent is carried through its own Parcelable
 * code. Four string accessors turn null into an empty string on both get and set, while taskId and
 * agent pass null through.
 */
package nortalix.puxiansheng.com.entity.task;

import android.os.Parcel;
import android.os.Parcelable;

import nortalix.puxiansheng.com.entity.Agent;

public class BaseTask implements Parcelable {

    private String taskId;
    private long releaseDate;
    private String formattedDate;
    private String taskContent;
    private Agent agent;
    private String orderTrackingNumber;
    private int status;
    private boolean isGenBySys;

    public BaseTask() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field on
     * one side only shifts every later read and yields a garbled object.
     */
    protected BaseTask(Parcel in) {
        taskId = in.readString();
        releaseDate = in.readLong();
        formattedDate = in.readString();
        taskContent = in.readString();
        // Agent's class loader lets readParcelable find Agent's CREATOR; a null agent written out
        // comes back as null.
        agent = in.readParcelable(Agent.class.getClassLoader());
        orderTrackingNumber = in.readString();
        status = in.readInt();
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        isGenBySys = in.readByte() != 0;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(long releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getFormattedDate() {
        // The field can still hold null after unparcelling, since the Parcel constructor bypasses
        // the setters, so the getter repeats the null check.
        return formattedDate == null ? "" : formattedDate;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate == null ? "" : formattedDate;
    }

    public String getTaskContent() {
        return taskContent == null ? "" : taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent == null ? "" : taskContent;
    }

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public String getOrderTrackingNumber() {
        return orderTrackingNumber == null ? "" : orderTrackingNumber;
    }

    public void setOrderTrackingNumber(String orderTrackingNumber) {
        this.orderTrackingNumber = orderTrackingNumber == null ? "" : orderTrackingNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isGenBySys() {
        return isGenBySys;
    }

    public void setGenBySys(boolean genBySys) {
        isGenBySys = genBySys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(taskId);
        parcel.writeLong(releaseDate);
        parcel.writeString(formattedDate);
        parcel.writeString(taskContent);
        parcel.writeParcelable(agent, i);
        parcel.writeString(orderTrackingNumber);
        parcel.writeInt(status);
        parcel.writeByte((byte) (isGenBySys ? 1 : 0));
    }

    /**
     * Always builds a plain BaseTask, so a subclass with extra fields needs its own CREATOR to
     * keep them.
     */
    public static final Creator<BaseTask> CREATOR = new Creator<BaseTask>() {
        @Override
        public BaseTask createFromParcel(Parcel in) {
            return new BaseTask(in);
        }

        @Override
        public BaseTask[] newArray(int size) {
            return new BaseTask[size];
        }
    };
}
