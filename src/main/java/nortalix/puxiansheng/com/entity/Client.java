package nortalix.puxiansheng.com.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The customer of an order. String getters return "" in place of null.
 */
public class Client implements Parcelable {

    private String name;
    private String phone;
    private String formattedStatus;
    private String formattedRanking;

    public Client() {
    }

    protected Client(Parcel in) {
        name = in.readString();
        phone = in.readString();
        formattedStatus = in.readString();
        formattedRanking = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(formattedStatus);
        dest.writeString(formattedRanking);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Client> CREATOR = new Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel in) {
            return new Client(in);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFormattedStatus() {
        return formattedStatus == null ? "" : formattedStatus;
    }

    public void setFormattedStatus(String formattedStatus) {
        this.formattedStatus = formattedStatus;
    }

    public String getFormattedRanking() {
        return formattedRanking == null ? "" : formattedRanking;
    }

    public void setFormattedRanking(String formattedRanking) {
        this.formattedRanking = formattedRanking;
    }
}
