/*
 * Holds a label/value pair of strings that can be passed through an Android Parcel. writeToParcel
 * and the Parcel constructor handle the two strings in the same order, label then value. Getters
 * and setters swap null for "", so readers never see null.
 */
package nortalix.puxiansheng.com.entity.statistics.table.base;

import android.os.Parcel;
import android.os.Parcelable;

public class Field implements Parcelable {
    private String label;
    private String value;

    /**
     * Must read in the order writeToParcel writes; swapping the two reads would exchange label and
     * value.
     */
    protected Field(Parcel in) {
        label = in.readString();
        value = in.readString();
    }

    /**
     * Stores the arguments as given, nulls included; the getters still return "" for them.
     */
    public Field(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public static final Creator<Field> CREATOR = new Creator<Field>() {
        @Override
        public Field createFromParcel(Parcel in) {
            return new Field(in);
        }

        @Override
        public Field[] newArray(int size) {
            return new Field[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }
}
