/*
 * Carries the money and cycle details of one signed renewal and can be passed between Android
 * components as a Parcelable. Getters for message_no, signed_no, cycle_s, cycle_e and signedRemark
 * return "" in place of null, and the matching setters store "" for null. writeToParcel writes
 * sixteen of the nineteen fields, and the protected constructor reads them back in the same order;
 * CREATOR calls that constructor. operate_start, operate_end and total_reduction_money are left
 * out of the parcel, so a copy rebuilt through CREATOR holds null, null and 0 for them.
 */
package nortalix.puxiansheng.com.entity.renew;

import android.os.Parcel;
import android.os.Parcelable;

public class RenewMessage implements Parcelable {

    private String message_no;
    private String signed_no;
    private int signed_money;
    private int is_receipt_done;
    private String cycle_s;
    private String cycle_e;
    private int is_reduction;
    private int reduction_money;
    private int ren;
    private String signedRemark;
    private int charge_money;
    private int collect_money;
    private int is_head;
    private int receipt_money;
    private String signed_id;
    /**
     * operate_start and operate_end are not written to the parcel, so they are lost whenever the
     * object is parceled and rebuilt.
     */
    private String operate_start;
    private String operate_end;
    private String money_log_id;
    /**
     * This field is also not parceled, so a rebuilt copy reads it as 0.
     */
    private int total_reduction_money;

    /**
     * This getter returns the raw field and can return null, unlike the String getters that
     * replace null with "".
     */
    public String getMoney_log_id() {
        return money_log_id;
    }

    public void setMoney_log_id(String money_log_id) {
        this.money_log_id = money_log_id;
    }

    public String getOperate_start() {
        return operate_start;
    }

    public void setOperate_start(String operate_start) {
        this.operate_start = operate_start;
    }

    public String getOperate_end() {
        return operate_end;
    }

    public void setOperate_end(String operate_end) {
        this.operate_end = operate_end;
    }

    public int getTotal_reduction_money() {
        return total_reduction_money;
    }

    public void setTotal_reduction_money(int total_reduction_money) {
        this.total_reduction_money = total_reduction_money;
    }

    public int getReceipt_money() {
        return receipt_money;
    }

    public void setReceipt_money(int receipt_money) {
        this.receipt_money = receipt_money;
    }

    public String getSigned_id() {
        return signed_id;
    }

    public void setSigned_id(String signed_id) {
        this.signed_id = signed_id;
    }

    /**
     * The constructor assigns fields directly and bypasses this setter, so after a parcel read the
     * field itself may be null. This getter still returns "" in that case.
     */
    public String getMessage_no() {
        return message_no == null ? "" : message_no;
    }

    public void setMessage_no(String message_no) {
        this.message_no = message_no == null ? "" : message_no;
    }

    public String getSigned_no() {
        return signed_no == null ? "" : signed_no;
    }

    public void setSigned_no(String signed_no) {
        this.signed_no = signed_no == null ? "" : signed_no;
    }

    public int getSigned_money() {
        return signed_money;
    }

    public void setSigned_money(int signed_money) {
        this.signed_money = signed_money;
    }

    public int getIs_receipt_done() {
        return is_receipt_done;
    }

    public void setIs_receipt_done(int is_receipt_done) {
        this.is_receipt_done = is_receipt_done;
    }

    public String getCycle_s() {
        return cycle_s == null ? "" : cycle_s;
    }

    public void setCycle_s(String cycle_s) {
        this.cycle_s = cycle_s == null ? "" : cycle_s;
    }

    public String getCycle_e() {
        return cycle_e == null ? "" : cycle_e;
    }

    public void setCycle_e(String cycle_e) {
        this.cycle_e = cycle_e == null ? "" : cycle_e;
    }

    public int getIs_reduction() {
        return is_reduction;
    }

    public void setIs_reduction(int is_reduction) {
        this.is_reduction = is_reduction;
    }

    public int getReduction_money() {
        return reduction_money;
    }

    public void setReduction_money(int reduction_money) {
        this.reduction_money = reduction_money;
    }

    public int getRen() {
        return ren;
    }

    public void setRen(int ren) {
        this.ren = ren;
    }

    public String getSignedRemark() {
        return signedRemark == null ? "" : signedRemark;
    }

    public void setSignedRemark(String signedRemark) {
        this.signedRemark = signedRemark == null ? "" : signedRemark;
    }

    public int getCharge_money() {
        return charge_money;
    }

    public void setCharge_money(int charge_money) {
        this.charge_money = charge_money;
    }

    public int getCollect_money() {
        return collect_money;
    }

    public void setCollect_money(int collect_money) {
        this.collect_money = collect_money;
    }

    public int getIs_head() {
        return is_head;
    }

    public void setIs_head(int is_head) {
        this.is_head = is_head;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message_no);
        dest.writeString(this.signed_no);
        dest.writeInt(this.signed_money);
        dest.writeInt(this.is_receipt_done);
        dest.writeString(this.cycle_s);
        dest.writeString(this.cycle_e);
        dest.writeInt(this.is_reduction);
        dest.writeInt(this.reduction_money);
        dest.writeInt(this.ren);
        dest.writeString(this.signedRemark);
        dest.writeInt(this.charge_money);
        dest.writeInt(this.collect_money);
        dest.writeInt(this.is_head);
        // signed_id is written before receipt_money, which differs from their declaration order.
        // The constructor reads in this same order, and it is this order, not the field order,
        // that must match.
        dest.writeString(this.signed_id);
        dest.writeInt(this.receipt_money);
        dest.writeString(this.money_log_id);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. A mismatch would
     * silently put ints and Strings into the wrong fields. As the only declared constructor, it
     * also removes the implicit no-argument one, so every instance created with new needs a
     * Parcel.
     */
    protected RenewMessage(Parcel in) {
        this.message_no = in.readString();
        this.signed_no = in.readString();
        this.signed_money = in.readInt();
        this.is_receipt_done = in.readInt();
        this.cycle_s = in.readString();
        this.cycle_e = in.readString();
        this.is_reduction = in.readInt();
        this.reduction_money = in.readInt();
        this.ren = in.readInt();
        this.signedRemark = in.readString();
        this.charge_money = in.readInt();
        this.collect_money = in.readInt();
        this.is_head = in.readInt();
        this.signed_id = in.readString();
        this.receipt_money = in.readInt();
        this.money_log_id = in.readString();
    }

    /**
     * Parcelable looks for a public static field with this exact name to rebuild instances.
     * createFromParcel hands the Parcel to the constructor above.
     */
    public static final Creator<RenewMessage> CREATOR = new Creator<RenewMessage>() {
        @Override
        public RenewMessage createFromParcel(Parcel source) {
            return new RenewMessage(source);
        }

        @Override
        public RenewMessage[] newArray(int size) {
            // The array comes back filled with nulls; the framework populates it afterwards.
            return new RenewMessage[size];
        }
    };
}
