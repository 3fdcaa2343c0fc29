/*
 * Holds one menu entry: an int type code from the MENU_TYPE constants, a parent value, an int
 * value or a formatted String value, a level, display text and an icon string, plus a nullable
 * Long id. Each constructor fills a different subset of these and leaves the rest at Java
 * defaults, so unset ints read 0 and unset Strings and the id read null. Instances travel between
 * Android components as a Parcelable through writeToParcel and CREATOR, which carry six of the
 * eight fields. clone makes a field-by-field copy.
 */
package nortalix.puxiansheng.com.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Menu implements Parcelable, Cloneable {

    /**
     * Codes stored in the type field. 0 through 37 run without gaps, while MENU_TYPE_AREA stands
     * apart at 100; because type is a bare int with nothing else identifying the kind, a new code
     * must not reuse any of these numbers.
     */
    public static final int MENU_TYPE_INDUSTRY = 0;
    public static final int MENU_TYPE_GENDER = 1;
    public static final int MENU_TYPE_CUSTOMER_TYPE = 2;
    public static final int MENU_TYPE_CUSTOMER_SOURCE = 3;
    public static final int MENU_TYPE_CUSTOMER_ID = 4;
    public static final int MENU_TYPE_MANAGEMENT_TYPE = 5;
    public static final int MENU_TYPE_CUSTOMER_RANKING = 6;
    public static final int MENU_TYPE_CUSTOMER_STATUS = 7;
    public static final int MENU_TYPE_PAYMENT_TERM = 8;
    public static final int MENU_TYPE_PAYMENT_TYPE = 9;
    public static final int MENU_TYPE_SERVICE_CHARGE = 10;
    public static final int MENU_TYPE_PAY_OFF = 11;
    public static final int MENU_TYPE_ASSIGNMENT_SOURCE = 12;
    public static final int MENU_TYPE_SORT_BY_LAST_UPDATE = 13;
    public static final int MENU_TYPE_SORT_BY_LAST_TRACKING = 14;
    public static final int MENU_TYPE_SORT_BY_NEXT_TRACKING = 15;
    public static final int MENU_TYPE_TIME_BY_INSERT = 16;
    public static final int MENU_TYPE_TIME_BY_LAST_TRACKING = 17;
    public static final int MENU_TYPE_TIME_BY_NEXT_TRACKING = 18;
    public static final int MENU_TYPE_TIME_BY_PAY_OFF = 19;
    public static final int MENU_TYPE_TIME_BY_COLLECTION = 20;
    public static final int MENU_TYPE_POSITION = 21;
    public static final int MENU_TYPE_RUNNING_STATUS = 22;
    public static final int MENU_TYPE_TRANSACTION_STATUS = 23;
    public static final int MENU_TYPE_CUSTOMER_DATA_TYPE = 24;
    public static final int MENU_TYPE_ORDER_OF_TRANSFER_CATEGORY_MENUS = 25;
    public static final int MENU_TYPE_ORDER_OF_TRANSFER_TIME_MENUS = 26;
    public static final int MENU_TYPE_ORDER_OF_TRANSFER_SORT_MENUS = 27;
    public static final int MENU_TYPE_ORDER_OF_TRACK_CATEGORY_MENUS = 28;
    public static final int MENU_TYPE_ORDER_OF_TRACK_TIME_MENUS = 29;
    public static final int MENU_TYPE_ORDER_OF_TRACK_SORT_MENUS = 30;
    public static final int MENU_TYPE_ORDER_OF_RES_POOL_CATEGORY_MENUS = 31;
    public static final int MENU_TYPE_ORDER_OF_RES_POOL_TIME_MENUS = 32;
    public static final int MENU_TYPE_ORDER_OF_RES_POOL_SORT_MENUS = 33;
    public static final int MENU_TYPE_DEPART_MENTS = 34;
    public static final int MENU_TYPE_INVALID_REASON = 35;
    public static final int MENU_TYPE_DELETE_REASON = 36;
    public static final int MENU_TYPE_POSITION_STAFF = 37;

    public static final int MENU_TYPE_AREA = 100;

    /**
     * Boxed so it can be null; only the eight-argument constructor and setId assign it, and it is
     * not parceled.
     */
    private Long id;

    /**
     * Defaults to 0, the same number as MENU_TYPE_INDUSTRY, so a Menu built without a type
     * argument reports that code.
     */
    private int type;

    private int parentValue;

    private int value;

    /**
     * Set only by the String constructors, the eight-argument constructor and setFormattedValue;
     * writeToParcel skips it, so an unparceled copy has it null.
     */
    private String formattedValue;

    private int level;

    private String text;

    private String icon;

    /**
     * Object.clone copies each field, and all of them are primitives, a Long or Strings, which are
     * immutable, so changing the copy through its setters never affects the original.
     */
    @Override
    public Object clone() {
        Menu menu = null;
        try {
            menu = (Menu) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return menu;
    }

    public Menu() {
    }

    public Menu(int parentValue, String formattedValue, String text) {
        this.parentValue = parentValue;
        this.formattedValue = formattedValue;
        this.text = text;
    }

    /**
     * Differs from Menu(int, String) only by the first argument's type: new Menu("3", "A") fills
     * formattedValue and leaves value 0, while new Menu(3, "A") fills value and leaves
     * formattedValue null.
     */
    public Menu(String formattedValue, String text) {
        this.formattedValue = formattedValue;
        this.text = text;
    }

    public Menu(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public Menu(int parentValue, int value, String text) {
        this.parentValue = parentValue;
        this.value = value;
        this.text = text;
    }

    public Menu(int type, int parentValue, int value, String text) {
        this.type = type;
        this.parentValue = parentValue;
        this.value = value;
        this.text = text;
    }

    public Menu(int type, int parentValue, int value, int level, String text) {
        this.type = type;
        this.level = level;
        this.parentValue = parentValue;
        this.value = value;
        this.text = text;
    }

    public Menu(int type, int parentValue, int value, int level, String text,
                String icon) {
        this.type = type;
        this.level = level;
        this.parentValue = parentValue;
        this.value = value;
        this.text = text;
        this.icon = icon;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: type, parentValue, value,
     * level, text, icon. id and formattedValue are not in the stream and stay null.
     */
    private Menu(Parcel in) {
        type = in.readInt();
        parentValue = in.readInt();
        value = in.readInt();
        level = in.readInt();
        text = in.readString();
        icon = in.readString();
    }

    public Menu(Long id, int type, int parentValue, int value, String formattedValue, int level, String text, String icon) {
        this.id = id;
        this.type = type;
        this.parentValue = parentValue;
        this.value = value;
        this.formattedValue = formattedValue;
        this.level = level;
        this.text = text;
        this.icon = icon;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParentValue() {
        return parentValue;
    }

    public void setParentValue(int parentValue) {
        this.parentValue = parentValue;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Android looks up this static field by name when rebuilding a Menu from a Parcel, including
     * inside typed lists such as OrderOfTransfer's moneyTypes.
     */
    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six fields; the order and kinds here and in the Parcel constructor must stay
     * identical, because Parcel stores values back to back with no names, so a field added to only
     * one side shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(parentValue);
        dest.writeInt(value);
        dest.writeInt(level);
        dest.writeString(text);
        dest.writeString(icon);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFormattedValue() {
        return formattedValue;
    }

    public void setFormattedValue(String formattedValue) {
        this.formattedValue = formattedValue;
    }

    @Override
    public String toString() {
        return "Menu{" +
                "id=" + id +
                ", type=" + type +
                ", parentValue=" + parentValue +
                ", value=" + value +
                ", formattedValue='" + formattedValue + '\'' +
                ", level=" + level +
                ", text='" + text + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
