/*
 * Plain holder for four int money totals, with one getter and one setter per field and no other
 * logic; each field reads 0 until it is set.
 */
package nortalix.puxiansheng.com.entity.renew;

/**
 * Carries the same four totals as ReceivableListData but has no pay_off and no record list, and it
 * does not implement Parcelable, so it cannot be put in a Parcel as it stands.
 */
public class MoneyDetail {

        private int signed_money;
        private int total_reduction_money;
        private int receipt_money;
        private int collect_money;

        public int getSigned_money() {
            return signed_money;
        }

        public void setSigned_money(int signed_money) {
            this.signed_money = signed_money;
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

        public int getCollect_money() {
            return collect_money;
        }

        public void setCollect_money(int collect_money) {
            this.collect_money = collect_money;
        }
    }
