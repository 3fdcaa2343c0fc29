/*
 * Extends Contract with the payment amounts, int flags and operate_* values of a contract being
 * transferred, and carries the object across Android Parcels. Contract's state goes first through
 * super, then this class's 32 own fields follow in one fixed order shared by writeToParcel and the
 * Parcel constructor; that order differs from the declaration order, so a new field has to be
 * placed by the parcel order. Many accessors carry @Override, so a caller holding a Contract
 * reference reaches this class's fields through them. Accessors for refundDate, couponNumber and
 * the formatted strings turn null into an empty string, while the other string accessors and the
 * Parcel constructor keep null as is.
 */
package nortalix.puxiansheng.com.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * transfer entity.
 */

public class ContractOfTransfer extends Contract implements Parcelable {

    /**
     * Raw amounts as long; collectMoney and signed_money are also longs but sit in later parcel
     * slots, not with these five.
     */
    private long paidAmount;
    private long transferFee;
    private long serviceCharge;
    private long discount;
    private long refund;
    private int refundRate;
    private String refundDate;
    private String couponNumber;
    /**
     * int values parcelled as four consecutive ints right after couponNumber; nothing in this
     * class reads or interprets them.
     */
    private int isEditable;
    private int isReduction;
    private int isRefund;
    private int isVipDrag;//是否是高端单
    /**
     * Their setters store an empty string for null, but the Parcel constructor assigns them
     * directly and may leave null.
     */
    private String formattedPaidAmount;
    private String formattedTransferFee;
    private String formattedServiceCharge;
    private String formattedDiscount;
    private String formattedDiscounts;
    private String formattedRefund;
    private String formattedRefundRate;
    /**
     * Parcelled as a long directly after the formatted strings and before the operate_* values.
     */
    private long collectMoney;
    /**
     * Declared here but parcelled near the end, after signed_money.
     */
    private int is_show_rule;//是否显示“查看换销售规则”按钮


    /**
     * Accessed through overridden methods that store and return values unchanged, so null survives
     * here.
     */
    private String operate_plat;//	是	string	销售平台
    private String operate_way;//	是	string	销售途径
    private String operate_start;//	是	datetime	销售开始时间
    private String operate_end;//	是	datetime	销售结束时间
    private String operate_sys;
    private int operate_qr;//	是	int	转销后是否显示
    private String operate_plat_id;
    private String operate_way_id;
    private String type_rule;
    /**
     * A long, parcelled between operate_way_id and is_show_rule.
     */
    private long signed_money;
    private String signed_button;

    /**
     * Overrides the supertype getter, so code holding a Contract reference reads this class's
     * field.
     */
    @Override
    public int getIs_show_rule() {
        return is_show_rule;
    }

    @Override
    public void setIs_show_rule(int is_show_rule) {
        this.is_show_rule = is_show_rule;
    }

    /**
     * Returns the stored value unchanged, null included.
     */
    public String getSigned_button() {
        return signed_button;
    }

    public void setSigned_button(String signed_button) {
        this.signed_button = signed_button;
    }

    public long getSigned_money() {
        return signed_money;
    }

    public void setSigned_money(long signed_money) {
        this.signed_money = signed_money;
    }

    @Override
    public String getOperate_plat_id() {
        return operate_plat_id;
    }

    @Override
    public void setOperate_plat_id(String operate_plat_id) {
        this.operate_plat_id = operate_plat_id;
    }

    @Override
    public String getType_rule() {
        return type_rule;
    }

    @Override
    public void setType_rule(String type_rule) {
        this.type_rule = type_rule;
    }

    @Override
    public String getOperate_way_id() {
        return operate_way_id;
    }

    @Override
    public void setOperate_way_id(String operate_way_id) {
        this.operate_way_id = operate_way_id;
    }

    @Override
    public String getOperate_plat() {
        return operate_plat;
    }

    @Override
    public void setOperate_plat(String operate_plat) {
        this.operate_plat = operate_plat;
    }

    @Override
    public String getOperate_way() {
        return operate_way;
    }

    @Override
    public void setOperate_way(String operate_way) {
        this.operate_way = operate_way;
    }

    @Override
    public String getOperate_start() {
        return operate_start;
    }

    @Override
    public void setOperate_start(String operate_start) {
        this.operate_start = operate_start;
    }

    @Override
    public String getOperate_end() {
        return operate_end;
    }

    @Override
    public void setOperate_end(String operate_end) {
        this.operate_end = operate_end;
    }

    @Override
    public String getOperate_sys() {
        return operate_sys;
    }

    @Override
    public void setOperate_sys(String operate_sys) {
        this.operate_sys = operate_sys;
    }

    @Override
    public int getOperate_qr() {
        return operate_qr;
    }

    @Override
    public void setOperate_qr(int operate_qr) {
        this.operate_qr = operate_qr;
    }

    /**
     * Leaves this class's numbers at 0 and strings null; the null-mapping getters still return
     * empty strings for their fields.
     */
    public ContractOfTransfer() {
    }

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
     * The getter and setter both map null to an empty string so callers can use the result
     * directly, but the Parcel constructor assigns the field directly and may store null.
     */
    public String getRefundDate() {
        return refundDate == null?"":refundDate;
    }

    public void setRefundDate(String refundDate) {
        this.refundDate = refundDate == null?"":refundDate;
    }

    public String getCouponNumber() {
        return couponNumber == null?"":couponNumber;
    }

    public void setCouponNumber(String couponNumber) {
        this.couponNumber = couponNumber == null?"":couponNumber;
    }

    /**
     * Stored and parcelled as an int with no range check.
     */
    public int getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(int isEditable) {
        this.isEditable = isEditable;
    }

    public int getIsReduction() {
        return isReduction;
    }

    public void setIsReduction(int isReduction) {
        this.isReduction = isReduction;
    }

    public int getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(int isRefund) {
        this.isRefund = isRefund;
    }

    public int getIsVipDrag() {
        return isVipDrag;
    }

    public void setIsVipDrag(int isVipDrag) {
        this.isVipDrag = isVipDrag;
    }

    public String getFormattedPaidAmount() {
        return formattedPaidAmount == null?"":formattedPaidAmount;
    }

    public void setFormattedPaidAmount(String formattedPaidAmount) {
        this.formattedPaidAmount = formattedPaidAmount == null?"":formattedPaidAmount;
    }

    public String getFormattedTransferFee() {
        return formattedTransferFee == null?"":formattedTransferFee;
    }

    public void setFormattedTransferFee(String formattedTransferFee) {
        this.formattedTransferFee = formattedTransferFee == null?"":formattedTransferFee;
    }

    public String getFormattedServiceCharge() {
        return formattedServiceCharge == null?"":formattedServiceCharge;
    }

    public void setFormattedServiceCharge(String formattedServiceCharge) {
        this.formattedServiceCharge = formattedServiceCharge == null?"":formattedServiceCharge;
    }

    public String getFormattedDiscount() {
        return formattedDiscount == null?"":formattedDiscount;
    }

    public void setFormattedDiscount(String formattedDiscount) {
        this.formattedDiscount = formattedDiscount == null?"":formattedDiscount;
    }

    public String getFormattedDiscounts() {
        return formattedDiscounts == null?"":formattedDiscounts;
    }

    public void setFormattedDiscounts(String formattedDiscounts) {
        this.formattedDiscounts = formattedDiscounts == null?"":formattedDiscounts;
    }

    public String getFormattedRefund() {
        return formattedRefund == null?"":formattedRefund;
    }

    public void setFormattedRefund(String formattedRefund) {
        this.formattedRefund = formattedRefund == null?"":formattedRefund;
    }

    public String getFormattedRefundRate() {
        return formattedRefundRate == null?"":formattedRefundRate;
    }

    public void setFormattedRefundRate(String formattedRefundRate) {
        this.formattedRefundRate = formattedRefundRate == null?"":formattedRefundRate;
    }

    public long getCollectMoney() {
        return collectMoney;
    }

    public void setCollectMoney(long collectMoney) {
        this.collectMoney = collectMoney;
    }


    /**
     * Inherited Contract state is read first by super(in). Reads follow writeToParcel one for one.
     * A field added to one side must be added to the other at the same position and with the same
     * type, or every later value is read from the wrong place.
     */
    protected ContractOfTransfer(Parcel in) {
        super(in);
        paidAmount = in.readLong();
        transferFee = in.readLong();
        serviceCharge = in.readLong();
        discount = in.readLong();
        refund = in.readLong();
        // refundRate is read as an int between the longs and the strings, matching the writeInt at
        // the same slot.
        refundRate = in.readInt();
        refundDate = in.readString();
        couponNumber = in.readString();
        // Four ints in a row; swapping any two would silently exchange their values, since all
        // share one type.
        isEditable = in.readInt();
        isReduction = in.readInt();
        isRefund = in.readInt();
        isVipDrag = in.readInt();
        formattedPaidAmount = in.readString();
        formattedTransferFee = in.readString();
        formattedServiceCharge = in.readString();
        formattedDiscount = in.readString();
        formattedDiscounts = in.readString();
        formattedRefund = in.readString();
        formattedRefundRate = in.readString();
        collectMoney = in.readLong();
        operate_plat = in.readString();
        operate_way = in.readString();
        operate_start = in.readString();
        operate_end = in.readString();
        operate_sys = in.readString();
        // operate_qr is the only int among the operate_* values.
        operate_qr = in.readInt();
        operate_plat_id = in.readString();
        operate_way_id = in.readString();
        signed_money = in.readLong();
        is_show_rule = in.readInt();
        type_rule = in.readString();
        signed_button = in.readString();
    }

    /**
     * Builds through the protected Parcel constructor, which subclasses can also call with
     * super(in).
     */
    public static final Creator<ContractOfTransfer> CREATOR = new Creator<ContractOfTransfer>() {
        @Override
        public ContractOfTransfer createFromParcel(Parcel in) {
            return new ContractOfTransfer(in);
        }

        @Override
        public ContractOfTransfer[] newArray(int size) {
            return new ContractOfTransfer[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 without consulting Contract; none of this class's own fields is a file
        // descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Contract's fields first, then this class's own.
        super.writeToParcel(dest, flags);
        // Writes the raw fields, so the null mapping in the accessors does not affect what is
        // sent; a null string is sent as null.
        dest.writeLong(paidAmount);
        dest.writeLong(transferFee);
        dest.writeLong(serviceCharge);
        dest.writeLong(discount);
        dest.writeLong(refund);
        // writeInt here pairs with readInt in the constructor; changing refundRate's type requires
        // changing both.
        dest.writeInt(refundRate);
        dest.writeString(refundDate);
        dest.writeString(couponNumber);
        dest.writeInt(isEditable);
        dest.writeInt(isReduction);
        dest.writeInt(isRefund);
        dest.writeInt(isVipDrag);
        dest.writeString(formattedPaidAmount);
        dest.writeString(formattedTransferFee);
        dest.writeString(formattedServiceCharge);
        dest.writeString(formattedDiscount);
        dest.writeString(formattedDiscounts);
        dest.writeString(formattedRefund);
        dest.writeString(formattedRefundRate);
        // collectMoney is written as a long between the formatted strings and operate_plat, the
        // same slot it is read from.
        dest.writeLong(collectMoney);
        dest.writeString(operate_plat);
        dest.writeString(operate_way);
        dest.writeString(operate_start);
        dest.writeString(operate_end);
        dest.writeString(operate_sys);
        // The only writeInt among the operate_* values; the constructor reads it with readInt at
        // this position.
        dest.writeInt(operate_qr);
        dest.writeString(operate_plat_id);
        dest.writeString(operate_way_id);
        // signed_money, is_show_rule, type_rule and signed_button come last, in the same order the constructor reads them.
        dest.writeLong(signed_money);
        dest.writeInt(is_show_rule);
        dest.writeString(type_rule);
        // Last value in the parcel; anything added after it must also be read after signed_button
        // in the constructor.
        dest.writeString(signed_button);
    }
}
