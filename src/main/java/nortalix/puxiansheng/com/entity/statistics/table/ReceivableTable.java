/*
 * Defines one SmartTable row of receivable entries with four visible columns (date, shop name,
 * amount and commission ratio), ordered by id. The other fields, s_id, messageNumber, jump,
 * hide_tc and signedMoney, have no @SmartColumn and are not shown as columns, but they travel with
 * the row. Only the four column strings and messageNumber map null to the empty string, so s_id
 * and jump can return null.
 */
package nortalix.puxiansheng.com.entity.statistics.table;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable
public class ReceivableTable {

    private String s_id;
    /**
     * 日期
     */
    @SmartColumn(name = "日期", id = 1)
    private String date;
    /**
     * 店铺名称
     */
    @SmartColumn(name = "店铺名称", id = 2)
    private String title;
    /**
     * 金额
     */
    @SmartColumn(name = "金额", id = 3)
    private String amount;
    /**
     * 提成比例
     */
    @SmartColumn(name = "提成比例", id = 4)
    private String tcQr;
    private String messageNumber;
    private String jump;

    /**
     * Defaults to false when never set. The class only stores the flag and does not act on it.
     */
    private boolean hide_tc;

    /**
     * An int, unlike the string amount column, so it reads 0 until set.
     */
    private int signedMoney;


    public boolean isHide_tc() {
        return hide_tc;
    }

    public void setHide_tc(boolean hide_tc) {
        this.hide_tc = hide_tc;
    }

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date == null ? "" : date;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public void setAmount(String amount) {
        this.amount = amount == null ? "" : amount;
    }

    public String getTcQr() {
        return tcQr == null ? "" : tcQr;
    }

    public void setTcQr(String tcQr) {
        this.tcQr = tcQr == null ? "" : tcQr;
    }

    public String getMessageNumber() {
        return messageNumber == null ? "" : messageNumber;
    }

    public void setMessageNumber(String messageNumber) {
        this.messageNumber = messageNumber == null ? "" : messageNumber;
    }

    public int getSignedMoney() {
        return signedMoney;
    }

    public void setSignedMoney(int signedMoney) {
        this.signedMoney = signedMoney;
    }
}
