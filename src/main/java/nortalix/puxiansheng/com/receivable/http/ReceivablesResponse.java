/*
 * Holds one parsed receivables query result: the base code and message, order-level money
 * summaries and the list of Receivable records. ReceivablesResponseConverter fills it from the
 * JSON data object. Amounts are kept as the server's formatted strings, except the two int status
 * fields.
 */
package nortalix.puxiansheng.com.receivable.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.Receivable;

public class ReceivablesResponse extends BaseHttpResponse {

    /**
     * Filled from data.receipt_money whenever a data object exists, even when the data object has
     * no list.
     */
    private String receipt_money;                 // 已收款
    private String   formattedAmount;              // 签约金额
    /**
     * Read from the same receipt_money key as receipt_money, but only when the list array exists,
     * so it can be null while receipt_money is set.
     */
    private String   formattedReceivedPayment;     // 已收金额
    private String   formattedTotalDiscounts;      // 总优惠金额
    /**
     * The converter stores -1 when the list exists but pay_off is missing; without a list it stays
     * at the int default 0.
     */
    private int              payOff;                     // 是否收齐款：（status：0未收齐款；1已收齐款；）
    private List<Receivable> receivables;                // 收款集合
    /**
     * Parsed with optInt, so a missing key gives 0, the same as the no-payment state.
     */
    private int  formattedCollectMoney;               //本单总收款 （status：0没有收款；大于0有收款）

    public String getReceipt_money() {
        return receipt_money;
    }

    public void setReceipt_money(String receipt_money) {
        this.receipt_money = receipt_money;
    }

    public String getFormattedAmount() {
        return formattedAmount;
    }

    public void setFormattedAmount(String formattedAmount) {
        this.formattedAmount = formattedAmount;
    }

    public String getFormattedReceivedPayment() {
        return formattedReceivedPayment;
    }

    public void setFormattedReceivedPayment(String formattedReceivedPayment) {
        this.formattedReceivedPayment = formattedReceivedPayment;
    }

    public String getFormattedTotalDiscounts() {
        return formattedTotalDiscounts;
    }

    public void setFormattedTotalDiscounts(String formattedTotalDiscounts) {
        this.formattedTotalDiscounts = formattedTotalDiscounts;
    }

    public int getPayOff() {
        return payOff;
    }

    public void setPayOff(int payOff) {
        this.payOff = payOff;
    }

    public List<Receivable> getReceivables() {
        return receivables;
    }

    public void setReceivables(List<Receivable> receivables) {
        this.receivables = receivables;
    }

    public int getFormattedCollectMoney() {
        return formattedCollectMoney;
    }

    public void setFormattedCollectMoney(int formattedCollectMoney) {
        this.formattedCollectMoney = formattedCollectMoney;
    }
}
