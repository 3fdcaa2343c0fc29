/*
 * An agent record that extends Contact with a formatted number, position, creator, hire date, QR
 * code strings and a QR flag. It travels between Android components as a Parcelable. Its parcel
 * format holds exactly the seven fields declared here, written and read in the same order. Getters
 * and setters for the five original strings replace null with an empty string.
 */
package nortalix.puxiansheng.com.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Agent extends Contact implements Parcelable {

    private String formattedAgentNumber;
    private String position;
    private String creatorName;
    private String hireDate;
    private String qrCode;
    private boolean hasQRCode;
    /**
     * Unlike the other strings, op_qr_code is stored and returned as given, so it can be null.
     */
    private String op_qr_code;

    public String getOp_qr_code() {
        return op_qr_code;
    }

    public void setOp_qr_code(String op_qr_code) {
        this.op_qr_code = op_qr_code;
    }

   /**
    * Reads fields in exactly the order writeToParcel writes them. Reordering one side without the
    * other would misread every later field. hasQRCode travels as a single byte, and any nonzero
    * value means true.
    */
   protected Agent(Parcel in) {
       formattedAgentNumber = in.readString();
       position = in.readString();
       creatorName = in.readString();
       hireDate = in.readString();
       qrCode = in.readString();
       hasQRCode = in.readByte() != 0;
       op_qr_code = in.readString();
   }

    public Agent() {
    }

    /**
     * Android looks up this static field by name to rebuild an Agent, or an array of them, from a
     * parcel.
     */
    public static final Creator<Agent> CREATOR = new Creator<Agent>() {
        @Override
        public Agent createFromParcel(Parcel in) {
            return new Agent(in);
        }

        @Override
        public Agent[] newArray(int size) {
            return new Agent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(formattedAgentNumber);
        dest.writeString(position);
        dest.writeString(creatorName);
        dest.writeString(hireDate);
        dest.writeString(qrCode);
        // The boolean is written as 1 or 0 because the constructor reads it back with readByte.
        dest.writeByte((byte) (hasQRCode ? 1 : 0));
        dest.writeString(op_qr_code);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getFormattedAgentNumber() {
        // Returns "" for null, so callers can skip a null check even when unparceling left the
        // field null.
        return formattedAgentNumber == null ? "" : formattedAgentNumber;
    }

    public void setFormattedAgentNumber(String formattedAgentNumber) {
        this.formattedAgentNumber = formattedAgentNumber == null ? "" : formattedAgentNumber;
    }

    public String getPosition() {
        return position == null ? "" : position;
    }

    public void setPosition(String position) {
        this.position = position == null ? "" : position;
    }

    public String getCreatorName() {
        return creatorName == null ? "" : creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName == null ? "" : creatorName;
    }

    public String getHireDate() {
        return hireDate == null ? "" : hireDate;
    }

    public void setHireDate(String hireDate) {
        this.hireDate = hireDate == null ? "" : hireDate;
    }

    public String getQrCode() {
        return qrCode == null ? "" : qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode == null ? "" : qrCode;
    }

    public boolean isHasQRCode() {
        return hasQRCode;
    }

    public void setHasQRCode(boolean hasQRCode) {
        this.hasQRCode = hasQRCode;
    }
}
