/*
 * A contract record. It holds the number and amount, the two parties as Contacts, the signing,
 * effective and expiry dates, a note, a follow stage, operation settings and several ids. It
 * travels between Android components as a Parcelable. Getters and setters for the number, dates,
 * note, formatted amount and follow stage turn null into an empty string. The operate_*, id, s_id
 * and type_rule accessors pass values through unchanged. writeToParcel and the Parcel constructor
 * must list the same fields in the same order, and each party is nested as a Contact parcelable.
 */
package nortalix.puxiansheng.com.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Contract implements Parcelable {
    private String contractNumber;//合同编号
    /**
     * Stored as a long, so amounts beyond the int range are kept. Nothing here derives
     * formattedContractAmount from it.
     */
    private long contractAmount;//合同金额
    /**
     * Either party may be null. writeParcelable records null, and readParcelable then returns
     * null.
     */
    private Contact partyA;//合同甲方
    private Contact partyB;//合同乙方
    private String signingDate;//签约时间
    private String effectiveDate;//生效时间
    private String expirationDate;//到期时间
    private String contractNote;//合同备注
    private String formattedContractAmount;
    private String follow_stage;
    /**
     * Stored as an int, unlike contractAmount, so it travels with writeInt and readInt.
     */
    private int receiptReductionMoney;

    private String operate_plat;
    private String operate_way;
    private String operate_start;
    private String operate_end;
    private String operate_sys;
    /**
     * operate_qr and is_show_rule are plain ints. No range is checked here.
     */
    private int operate_qr;

    private String operate_plat_id;
    /**
     * These ids sit beside operate_plat and operate_way and are parceled straight after the
     * operate_* block.
     */
    private String operate_way_id;

    private String id;
    private String s_id;
    private String type_rule;
    private int is_show_rule;




    public int getIs_show_rule() {
        return is_show_rule;
    }

    public void setIs_show_rule(int is_show_rule) {
        this.is_show_rule = is_show_rule;
    }

    public String getType_rule() {
        return type_rule;
    }

    public void setType_rule(String type_rule) {
        this.type_rule = type_rule;
    }

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOperate_plat_id() {
        return operate_plat_id;
    }

    public void setOperate_plat_id(String operate_plat_id) {
        this.operate_plat_id = operate_plat_id;
    }

    public String getOperate_way_id() {
        return operate_way_id;
    }

    public void setOperate_way_id(String operate_way_id) {
        this.operate_way_id = operate_way_id;
    }

    public int getOperate_qr() {
        return operate_qr;
    }

    public void setOperate_qr(int operate_qr) {
        this.operate_qr = operate_qr;
    }

    public String getOperate_plat() {
        return operate_plat;
    }

    public void setOperate_plat(String operate_plat) {
        this.operate_plat = operate_plat;
    }

    public String getOperate_way() {
        return operate_way;
    }

    public void setOperate_way(String operate_way) {
        this.operate_way = operate_way;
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

    public String getOperate_sys() {
        return operate_sys;
    }

    public void setOperate_sys(String operate_sys) {
        this.operate_sys = operate_sys;
    }

    public String getContractNumber() {
        // Turns null into "" both when reading and when writing, so this getter never returns
        // null.
        return contractNumber == null ? "" : contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber == null ? "" : contractNumber;
    }

    public long getContractAmount() {
        return contractAmount;
    }

    public void setContractAmount(long contractAmount) {
        // Stored as given, including zero and negative values.
        this.contractAmount = contractAmount;
    }

    public Contact getPartyA() {
        return partyA;
    }

    public void setPartyA(Contact partyA) {
        // Stores the Contact reference given. The parcel writes it as a nested Contact.
        this.partyA = partyA;
    }

    public Contact getPartyB() {
        return partyB;
    }

    public void setPartyB(Contact partyB) {
        this.partyB = partyB;
    }

    public String getSigningDate() {
        return signingDate == null ? "" : signingDate;
    }

    public void setSigningDate(String signingDate) {
        this.signingDate = signingDate == null ? "" : signingDate;
    }

    public String getEffectiveDate() {
        return effectiveDate == null ? "" : effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate == null ? "" : effectiveDate;
    }

    public String getExpirationDate() {
        return expirationDate == null ? "" : expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate == null ? "" : expirationDate;
    }

    public String getContractNote() {
        return contractNote == null ? "" : contractNote;
    }

    public void setContractNote(String contractNote) {
        this.contractNote = contractNote == null ? "" : contractNote;
    }

    public String getFormattedContractAmount() {
        return formattedContractAmount == null ? "" : formattedContractAmount;
    }

    public void setFormattedContractAmount(String formattedContractAmount) {
        this.formattedContractAmount = formattedContractAmount == null ? "" : formattedContractAmount;
    }

    public String getFollow_stage() {
        return follow_stage == null ? "" : follow_stage;
    }

    public void setFollow_stage(String follow_stage) {
        this.follow_stage = follow_stage == null ? "" : follow_stage;
    }

    public int getReceiptReductionMoney() {
        return receiptReductionMoney;
    }

    public void setReceiptReductionMoney(int receiptReductionMoney) {
        this.receiptReductionMoney = receiptReductionMoney;
    }

    public Contract() {
    }

    /**
     * Reads in the same order writeToParcel writes: the amount as a long, each party as a nested
     * parcelable, then strings and ints. A new field must go in at the same position on both
     * sides, or every later value shifts.
     */
    protected Contract(Parcel in) {
        contractNumber = in.readString();
        contractAmount = in.readLong();
        // Contact's class loader lets readParcelable find the creator for the nested party.
        partyA = in.readParcelable(Contact.class.getClassLoader());
        partyB = in.readParcelable(Contact.class.getClassLoader());
        signingDate = in.readString();
        effectiveDate = in.readString();
        expirationDate = in.readString();
        contractNote = in.readString();
        formattedContractAmount = in.readString();
        follow_stage = in.readString();
        receiptReductionMoney = in.readInt();
        operate_plat = in.readString();
        operate_way = in.readString();
        operate_start = in.readString();
        operate_end = in.readString();
        operate_sys = in.readString();
        // operate_qr is an int among strings, so its position in the order matters as much as
        // theirs.
        operate_qr = in.readInt();

        operate_plat_id = in.readString();
        operate_way_id = in.readString();

        // The id fields come last, apart from is_show_rule, so appending new fields after
        // is_show_rule keeps these positions.
        id = in.readString();
        s_id = in.readString();
        type_rule = in.readString();
        is_show_rule = in.readInt();
    }

    /**
     * Android looks up this static field by name to turn a parcel back into a Contract, or to
     * allocate an array of them.
     */
    public static final Creator<Contract> CREATOR = new Creator<Contract>() {
        @Override
        public Contract createFromParcel(Parcel in) {
            return new Contract(in);
        }

        @Override
        public Contract[] newArray(int size) {
            return new Contract[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no special contents, such as file descriptors, are flagged for this parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contractNumber);
        dest.writeLong(contractAmount);
        // Passing flags on lets each nested Contact write itself with the same flags as the
        // contract.
        dest.writeParcelable(partyA, flags);
        dest.writeParcelable(partyB, flags);
        dest.writeString(signingDate);
        dest.writeString(effectiveDate);
        dest.writeString(expirationDate);
        dest.writeString(contractNote);
        dest.writeString(formattedContractAmount);
        dest.writeString(follow_stage);
        dest.writeInt(receiptReductionMoney);

        // Starts the operate_* block. The constructor reads it right after receiptReductionMoney.
        dest.writeString(operate_plat);
        dest.writeString(operate_way);
        dest.writeString(operate_start);
        dest.writeString(operate_end);
        dest.writeString(operate_sys);
        dest.writeInt(operate_qr);

        dest.writeString(operate_plat_id);
        dest.writeString(operate_way_id);

        dest.writeString(id);
        dest.writeString(s_id);
        dest.writeString(type_rule);
        // is_show_rule is written last, to match the constructor, which reads it last.
        dest.writeInt(is_show_rule);
    }
}
