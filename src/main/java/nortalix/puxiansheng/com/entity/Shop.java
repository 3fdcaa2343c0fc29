/*
 * Holds the eight text fields of a shop and carries them between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * since a Parcel is read back in the sequence it was written. CREATOR is the entry point the
 * framework uses to rebuild instances. Setters store whatever they get, including null, and a null
 * is kept as null through parcelling.
 */
package nortalix.puxiansheng.com.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The shop of an order. String getters return "" in place of null.
 */
public class Shop implements Parcelable {

    /**
     * Every field is a String, so values such as rent and square are held as text, never as
     * numbers; any parsing is left to callers.
     */
    private String shopTitle;
    private String formattedArea;
    private String formattedIndustry;
    private String rent;
    private String square;
    private String shop_category;
    private String contact_mobile;
    private String is_valid;

    public Shop() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; inserting, removing or
     * reordering a field on one side only would shift every later value into the wrong field.
     */
    protected Shop(Parcel in) {
        shopTitle = in.readString();
        formattedArea = in.readString();
        formattedIndustry = in.readString();
        rent = in.readString();
        square = in.readString();
        shop_category = in.readString();
        contact_mobile = in.readString();
        is_valid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopTitle);
        dest.writeString(formattedArea);
        dest.writeString(formattedIndustry);
        dest.writeString(rent);
        dest.writeString(square);
        dest.writeString(shop_category);
        dest.writeString(contact_mobile);
        dest.writeString(is_valid);
    }

    @Override
    public int describeContents() {
        // Zero means the object holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by the exact name CREATOR when unparcelling, so
     * its name and modifiers must stay as they are.
     */
    public static final Creator<Shop> CREATOR = new Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel in) {
            return new Shop(in);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };

    public String getShopTitle() {
        return shopTitle == null ? "" : shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getFormattedArea() {
        return formattedArea == null ? "" : formattedArea;
    }

    public void setFormattedArea(String formattedArea) {
        this.formattedArea = formattedArea;
    }

    public String getFormattedIndustry() {
        return formattedIndustry == null ? "" : formattedIndustry;
    }

    public void setFormattedIndustry(String formattedIndustry) {
        this.formattedIndustry = formattedIndustry;
    }

    public String getRent() {
        return rent == null ? "" : rent;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    public String getSquare() {
        return square == null ? "" : square;
    }

    public void setSquare(String square) {
        this.square = square;
    }

    public String getShop_category() {
        return shop_category == null ? "" : shop_category;
    }

    public void setShop_category(String shop_category) {
        this.shop_category = shop_category;
    }

    public String getContact_mobile() {
        return contact_mobile == null ? "" : contact_mobile;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }

    public String getIs_valid() {
        return is_valid == null ? "" : is_valid;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }
}
