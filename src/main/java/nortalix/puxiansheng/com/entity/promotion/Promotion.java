/*
 * Holds one promotion application with its positions, dates, people involved and audit outcome,
 * and carries it between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel handle fourteen fields in one shared order: id as a long, result as an int, then
 * twelve strings. Getters return stored values unchanged, so strings may be null. Nothing in the
 * class links result to formattedResult, so the two are set independently.
 */
package nortalix.puxiansheng.com.entity.promotion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A promotion application: from which position to which, who asked and when, and how it was
 * audited (result 0 pending, 1 passed, 2 refused).
 */
public class Promotion implements Parcelable {

    private long id;
    /**
     * Defaults to 0 when never set, which reads as pending under the codes documented above.
     */
    private int result;
    private String currentPosition;
    private String expectedPosition;
    private String promotionDescription;
    private String promotionEffectiveDate;
    private String comments;
    /**
     * Display text of the outcome, stored on its own; changing result does not update it.
     */
    private String formattedResult;
    private String proposer;
    private String proposerDepartment;
    private String proposerNumber;
    /**
     * Dates here and in promotionEffectiveDate are plain strings; no parsing or ordering check is
     * done.
     */
    private String submitDate;
    private String approver;
    private String auditor;

    public Promotion() {
    }

    /**
     * Must mirror writeToParcel field for field: a readInt where a long was written, or any
     * swapped string, would shift all following values. Adding a field means adding it at the same
     * position in both methods.
     */
    protected Promotion(Parcel in) {
        id = in.readLong();
        result = in.readInt();
        currentPosition = in.readString();
        expectedPosition = in.readString();
        promotionDescription = in.readString();
        promotionEffectiveDate = in.readString();
        comments = in.readString();
        formattedResult = in.readString();
        proposer = in.readString();
        proposerDepartment = in.readString();
        proposerNumber = in.readString();
        submitDate = in.readString();
        approver = in.readString();
        auditor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first as a 64-bit long and result next as an int; the string fields follow in
        // the order of their declarations.
        dest.writeLong(id);
        dest.writeInt(result);
        dest.writeString(currentPosition);
        dest.writeString(expectedPosition);
        dest.writeString(promotionDescription);
        dest.writeString(promotionEffectiveDate);
        dest.writeString(comments);
        dest.writeString(formattedResult);
        dest.writeString(proposer);
        dest.writeString(proposerDepartment);
        dest.writeString(proposerNumber);
        dest.writeString(submitDate);
        dest.writeString(approver);
        dest.writeString(auditor);
    }

    @Override
    public int describeContents() {
        // Zero: nothing here is a file descriptor.
        return 0;
    }

    /**
     * Android finds this field by its exact name when unparcelling; newArray returns an array of
     * nulls of the given size.
     */
    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the raw code; no check here limits it to 0, 1 or 2.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getExpectedPosition() {
        return expectedPosition;
    }

    public void setExpectedPosition(String expectedPosition) {
        this.expectedPosition = expectedPosition;
    }

    public String getPromotionDescription() {
        return promotionDescription;
    }

    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    public String getPromotionEffectiveDate() {
        return promotionEffectiveDate;
    }

    public void setPromotionEffectiveDate(String promotionEffectiveDate) {
        this.promotionEffectiveDate = promotionEffectiveDate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getFormattedResult() {
        return formattedResult;
    }

    public void setFormattedResult(String formattedResult) {
        this.formattedResult = formattedResult;
    }

    public String getProposer() {
        return proposer;
    }

    public void setProposer(String proposer) {
        this.proposer = proposer;
    }

    public String getProposerDepartment() {
        return proposerDepartment;
    }

    public void setProposerDepartment(String proposerDepartment) {
        this.proposerDepartment = proposerDepartment;
    }

    /**
     * Kept as a String, so leading zeros or non-digit characters survive unchanged.
     */
    public String getProposerNumber() {
        return proposerNumber;
    }

    public void setProposerNumber(String proposerNumber) {
        this.proposerNumber = proposerNumber;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }
}
