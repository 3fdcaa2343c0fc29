/*
 * A contact that extends Person with a spelling key, a formatted identity, a WeChat id and a
 * main-contact marker. It travels as a Parcelable. Its parcel data comes after Person's own data,
 * so both reading and writing call the superclass first. Contacts are ordered by the first
 * character of their spelling.
 */
package nortalix.puxiansheng.com.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Contact extends Person implements Parcelable, Comparable<Contact> {

    private String spell;
    private String formattedIdentity;
    private String weChat;
    /**
     * Kept as an int. The accessor isMainContact returns it unchanged.
     */
    private int isMainContact;

    public Contact() {
    }

    /**
     * Sets only the name and spelling. The other fields stay null or zero.
     */
    public Contact(String name, String spell) {
        setName(name);
        this.spell = spell;
    }

    public Contact(String name, String phone, String weChat, String identity, int gender) {
        setName(name);
        setPhone(phone);
        setGender(gender);

        this.weChat = weChat;
        formattedIdentity = identity;
    }

    /**
     * Person's fields come first, then these four in the same order writeToParcel writes them.
     */
    public Contact(Parcel in) {
        super(in);
        spell = in.readString();
        formattedIdentity = in.readString();
        weChat = in.readString();
        isMainContact = in.readInt();
    }

    public String getFormattedIdentity() {
        return formattedIdentity;
    }

    public void setFormattedIdentity(String formattedIdentity) {
        this.formattedIdentity = formattedIdentity;
    }

    public int isMainContact() {
        return isMainContact;
    }

    public void setMainContact(int mainContact) {
        isMainContact = mainContact;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(spell);
        dest.writeString(formattedIdentity);
        dest.writeString(weChat);
        dest.writeInt(isMainContact);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(Contact o) {
        // Subtracts the first characters. Spell "b" against "a" gives 1, so "b" sorts after "a".
        // Two contacts with the same first character compare as equal, whatever follows.
        return spell.charAt(0) - o.getSpell().charAt(0);
    }


}
