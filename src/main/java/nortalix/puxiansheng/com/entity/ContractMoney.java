/*
 * Holds four money amounts of a contract as strings and carries them across Android Parcels. The
 * setters and getters turn null into an empty string, but the Parcel constructor and the
 * no-argument constructor bypass them, so a field can still hold null; callers that go through the
 * getters never see it. writeToParcel and the Parcel constructor move the same four strings in the
 * same order, and CREATOR rebuilds instances through that constructor.
 */
package nortalix.puxiansheng.com.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ContractMoney implements Parcelable {
    private String signedMoney;//已签金额
    private String receiptMoney;//已收金额
    private String totalRefundMoney;//已退款总额
    private String totalReductionMoney;

    public String getSignedMoney() {
        return signedMoney == null?"":signedMoney;
    }

    public void setSignedMoney(String signedMoney) {
        this.signedMoney = signedMoney == null?"":signedMoney;
    }

    public String getReceiptMoney() {
        return receiptMoney == null?"":receiptMoney;
    }

    public void setReceiptMoney(String receiptMoney) {
        this.receiptMoney = receiptMoney == null?"":receiptMoney;
    }

    public String getTotalRefundMoney() {
        return totalRefundMoney == null?"":totalRefundMoney;
    }

    public void setTotalRefundMoney(String totalRefundMoney) {
        this.totalRefundMoney = totalRefundMoney == null?"":totalRefundMoney;
    }

    public String getTotalReductionMoney() {
        return totalReductionMoney == null?"":totalReductionMoney;
    }

    public void setTotalReductionMoney(String totalReductionMoney) {
        this.totalReductionMoney = totalReductionMoney == null?"":totalReductionMoney;
    }


    /**
     * Reads in the exact order writeToParcel writes: signed, receipt, refund, reduction. Values
     * are stored as read, so a null sent by the writer stays null here instead of becoming an
     * empty string.
     */
    public ContractMoney(Parcel in) {
        this.signedMoney = in.readString();
        this.receiptMoney = in.readString();
        this.totalRefundMoney = in.readString();
        this.totalReductionMoney = in.readString();
    }

    public static final Creator<ContractMoney> CREATOR = new Creator<ContractMoney>() {
        @Override
        public ContractMoney createFromParcel(Parcel in) {
            return new ContractMoney(in);
        }

        @Override
        public ContractMoney[] newArray(int size) {
            return new ContractMoney[size];
        }
    };

    public static Creator<ContractMoney> getCREATOR() {
        return CREATOR;
    }

    /**
     * Leaves all four fields null until a setter runs; the getters still report them as empty
     * strings.
     */
    public ContractMoney(){

    }

    @Override
    public int describeContents() {
        // No file descriptors among the contents, so no flag bits are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the raw fields, not the getter results, so an unset amount goes out as a null
        // string and comes back null.
        parcel.writeString(this.signedMoney);
        parcel.writeString(this.receiptMoney);
        parcel.writeString(this.totalRefundMoney);
        parcel.writeString(this.totalReductionMoney);
    }

    @Override
    public String toString() {
        // Uses the raw fields, so an unset amount prints as null, not as the empty string the
        // getters return.
        return "ContractMoney{" +
                "signedMoney='" + signedMoney + '\'' +
                ", receiptMoney='" + receiptMoney + '\'' +
                ", totalRefundMoney='" + totalRefundMoney + '\'' +
                ", totalReductionMoney='" + totalReductionMoney + '\'' +
                '}';
    }


}
