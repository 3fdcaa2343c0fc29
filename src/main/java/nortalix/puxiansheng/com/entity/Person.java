package nortalix.puxiansheng.com.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common fields of contacts and agents. Subclasses parcel these first, then their own fields.
 */
public class Person implements Parcelable {

    private long id;
    private String name;
    private String phone;
    private int gender;
    private String formattedGender;
    private String icon;
    private int branchId;
    private String isAgencyOrg;
    private String staffDutyName;

    public Person() {
    }

    protected Person(Parcel in) {
        id = in.readLong();
        name = in.readString();
        phone = in.readString();
        gender = in.readInt();
        formattedGender = in.readString();
        icon = in.readString();
        branchId = in.readInt();
        isAgencyOrg = in.readString();
        staffDutyName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeInt(gender);
        dest.writeString(formattedGender);
        dest.writeString(icon);
        dest.writeInt(branchId);
        dest.writeString(isAgencyOrg);
        dest.writeString(staffDutyName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getFormattedGender() {
        return formattedGender == null ? "" : formattedGender;
    }

    public void setFormattedGender(String formattedGender) {
        this.formattedGender = formattedGender;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public String getIsAgencyOrg() {
        return isAgencyOrg == null ? "" : isAgencyOrg;
    }

    public void setIsAgencyOrg(String isAgencyOrg) {
        this.isAgencyOrg = isAgencyOrg;
    }

    public String getStaffDutyName() {
        return staffDutyName == null ? "" : staffDutyName;
    }

    public void setStaffDutyName(String staffDutyName) {
        this.staffDutyName = staffDutyName;
    }
}
