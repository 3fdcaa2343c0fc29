/*
 * Extends Contract with the amounts of a contract returned by a search, each kept both as a raw
 * long or int and as a preformatted string, and carries the whole object across Android Parcels.
 * Contract's own state is written and read first through super, then these fifteen fields follow
 * in one fixed order shared by writeToParcel and the private Parcel constructor. Because that
 * constructor is private, CREATOR is the only outside route from a Parcel to an instance.
 * Accessors store and return values unchanged, so unlike ContractMoney a string here may be null.
 */
package nortalix.puxiansheng.com.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * query contracts entity.
 */

public class ContractOfSearch extends Contract implements Parcelable{

    /**
     * Raw numeric amounts; the matching formatted strings are set separately and nothing in this
     * class keeps the two in step.
     */
    private long paidAmount;
    private long transferFee;
    private long serviceCharge;
    private long discount;
    private long refund;
    /**
     * An int, unlike the long amounts, and parcelled with writeInt and readInt; both sides must
     * keep that type.
     */
    private int refundRate;
    private String refundDate;
    private String couponNumber;

    /**
     * Display forms of the amounts above; formattedDiscount and formattedDiscounts are distinct
     * fields, each parcelled in its own slot.
     */
    private String formattedPaidAmount;
    private String formattedTransferFee;
    private String formattedServiceCharge;
    private String formattedDiscount;
    private String formattedDiscounts;
    private String formattedRefund;
    private String formattedRefundRate;

    /**
     * Leaves this class's amounts at 0 and its strings null.
     */
    public ContractOfSearch() {
    }

    /**
     * super(in) must run first because writeToParcel writes Contract's state before these fields;
     * after it, reads mirror the writes one for one in type and position: five longs, one int,
     * then nine strings.
     */
    private ContractOfSearch(Parcel in) {
        super(in);
        paidAmount = in.readLong();
        transferFee = in.readLong();
        serviceCharge = in.readLong();
        discount = in.readLong();
        refund = in.readLong();
        refundRate = in.readInt();
        refundDate = in.readString();
        couponNumber = in.readString();
        formattedPaidAmount = in.readString();
        formattedTransferFee = in.readString();
        formattedServiceCharge = in.readString();
        formattedDiscount = in.readString();
        formattedDiscounts = in.readString();
        formattedRefund = in.readString();
        formattedRefundRate = in.readString();
    }

    @Override
    public int describeContents() {
        // Reports whatever Contract reports; the fields added here are only longs, an int and
        // strings.
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Passes the flags on unchanged so Contract writes its part first, matching the read order
        // in the constructor.
        super.writeToParcel(parcel,i);
        parcel.writeLong(paidAmount);
        parcel.writeLong(transferFee);
        parcel.writeLong(serviceCharge);
        parcel.writeLong(discount);
        parcel.writeLong(refund);
        // refundRate is the only int among this class's fields; reading it as a long on the other
        // side would shift every later value.
        parcel.writeInt(refundRate);
        parcel.writeString(refundDate);
        parcel.writeString(couponNumber);
        parcel.writeString(formattedPaidAmount);
        parcel.writeString(formattedTransferFee);
        parcel.writeString(formattedServiceCharge);
        parcel.writeString(formattedDiscount);
        parcel.writeString(formattedDiscounts);
        parcel.writeString(formattedRefund);
        parcel.writeString(formattedRefundRate);
    }

    /**
     * Parcel unmarshalling looks up this static field; it routes to the private Parcel
     * constructor.
     */
    public static final Creator<ContractOfSearch> CREATOR = new Creator<ContractOfSearch>() {
        @Override
        public ContractOfSearch createFromParcel(Parcel in) {
            return new ContractOfSearch(in);
        }

        @Override
        public ContractOfSearch[] newArray(int size) {
            return new ContractOfSearch[size];
        }
    };

    /**
     * Returns the stored value as is; none of these accessors maps null or formats anything.
     */
    public long getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(long paidAmount) {
        this.paidAmount = paidAmount;
    }

    public long getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(long transferFee) {
        this.transferFee = transferFee;
    }

    public long getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(long serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public long getDiscount() {
        return discount;
    }

    public void setDiscount(long discount) {
        this.discount = discount;
    }

    public long getRefund() {
        return refund;
    }

    public void setRefund(long refund) {
        this.refund = refund;
    }

    public int getRefundRate() {
        return refundRate;
    }

    public void setRefundRate(int refundRate) {
        this.refundRate = refundRate;
    }

    /**
     * Can return null, either after setRefundDate(null) or when the Parcel carried null.
     */
    public String getRefundDate() {
        return refundDate;
    }

    public void setRefundDate(String refundDate) {
        this.refundDate = refundDate;
    }

    public String getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(String couponNumber) {
        this.couponNumber = couponNumber;
    }

    public String getFormattedPaidAmount() {
        return formattedPaidAmount;
    }

    public void setFormattedPaidAmount(String formattedPaidAmount) {
        this.formattedPaidAmount = formattedPaidAmount;
    }

    public String getFormattedTransferFee() {
        return formattedTransferFee;
    }

    public void setFormattedTransferFee(String formattedTransferFee) {
        this.formattedTransferFee = formattedTransferFee;
    }

    public String getFormattedServiceCharge() {
        return formattedServiceCharge;
    }

    public void setFormattedServiceCharge(String formattedServiceCharge) {
        this.formattedServiceCharge = formattedServiceCharge;
    }

    public String getFormattedDiscount() {
        return formattedDiscount;
    }

    public void setFormattedDiscount(String formattedDiscount) {
        this.formattedDiscount = formattedDiscount;
    }

    public String getFormattedDiscounts() {
        return formattedDiscounts;
    }

    public void setFormattedDiscounts(String formattedDiscounts) {
        this.formattedDiscounts = formattedDiscounts;
    }

    public String getFormattedRefund() {
        return formattedRefund;
    }

    public void setFormattedRefund(String formattedRefund) {
        this.formattedRefund = formattedRefund;
    }

    /**
     * Returns whatever string was set or read; nothing here derives it from refundRate.
     */
    public String getFormattedRefundRate() {
        return formattedRefundRate;
    }

    public void setFormattedRefundRate(String formattedRefundRate) {
        this.formattedRefundRate = formattedRefundRate;
    }
}
