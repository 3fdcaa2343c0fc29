/*
 * Holds a receivable summary made of five int totals and a list of ListBean records, each of which
 * can carry its own list of MoneyArrayBean entries. Only the two nested classes implement
 * Parcelable. ListBean.writeToParcel writes its fields in a fixed order, and the ListBean(Parcel)
 * constructor reads them back in that same order. The nested money_array list is written as a
 * typed list and rebuilt through MoneyArrayBean.CREATOR. The String getters and setters of the
 * nested classes turn null into "", so callers see "" wherever a value is missing.
 */
package nortalix.puxiansheng.com.entity.renew;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike its nested classes this outer holder is not Parcelable; its int fields stay 0 until they
 * are set.
 */
public class ReceivableListData {

        private int pay_off;
        private int signed_money;
        private int receipt_money;
        private int total_reduction_money;
        private int collect_money;
        /**
         * Stays null until setList is called, and getList returns it as is with no empty-list
         * fallback like ListBean.getMoney_array has, so callers must check it for null.
         */
        private List<ListBean> list;

        public int getPay_off() {
            return pay_off;
        }

        public void setPay_off(int pay_off) {
            this.pay_off = pay_off;
        }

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


        public List<ListBean> getList() {
            return list;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later changes to that list show
         * through getList.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One receivable record. Its only declared constructor takes a Parcel, so Java supplies no
         * no-argument constructor; an instance is rebuilt from a Parcel through CREATOR.
         */
        public static class ListBean implements Parcelable {

            private int id;
            private String message_no;
            private String money_type;
            private String money_user;
            private String money_time;
            private String money_is_check;
            private int minus_money;
            private String end_pay_date;
            private String bank_name;
            private String bank_card;
            /**
             * Typed Object, and it is the one field that writeToParcel skips and ListBean(Parcel)
             * never reads; a ListBean rebuilt from a Parcel has bank_type null whatever the sender
             * held.
             */
            private Object bank_type;
            private String money_remark;
            private String create_time;
            private String update_time;
            private int custom_money_org_main;
            private String payment_way;
            private String check_user;
            private String check_time;
            private String check_remark;
            private int money;
            private int is_lock;
            private String beneficiary;
            private String lock_month;
            private String delete_time;
            private int ren;
            private String signed_no;
            private int signed_money;
            private int money_is_check_origin;
            /**
             * May be null here; read it through getMoney_array, which never returns null.
             */
            private List<MoneyArrayBean> money_array;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMessage_no() {
                // Null is read as "". For example, when a ListBean is rebuilt from a Parcel and
                // message_no was never set, readString returns null, yet this getter still returns
                // "". Every String getter in this class follows the same pattern.
                return message_no == null ? "" : message_no;
            }

            public void setMessage_no(String message_no) {
                // Setters coalesce as well, so after setMessage_no(null) the field holds "" and
                // writeToParcel sends "" rather than null. Fields filled by the Parcel constructor
                // bypass the setters and can still be null.
                this.message_no = message_no == null ? "" : message_no;
            }

            public String getMoney_type() {
                return money_type == null ? "" : money_type;
            }

            public void setMoney_type(String money_type) {
                this.money_type = money_type == null ? "" : money_type;
            }

            public String getMoney_user() {
                return money_user == null ? "" : money_user;
            }

            public void setMoney_user(String money_user) {
                this.money_user = money_user == null ? "" : money_user;
            }

            public String getMoney_time() {
                return money_time == null ? "" : money_time;
            }

            public void setMoney_time(String money_time) {
                this.money_time = money_time == null ? "" : money_time;
            }

            public String getMoney_is_check() {
                return money_is_check == null ? "" : money_is_check;
            }

            public void setMoney_is_check(String money_is_check) {
                this.money_is_check = money_is_check == null ? "" : money_is_check;
            }

            public int getMinus_money() {
                return minus_money;
            }

            public void setMinus_money(int minus_money) {
                this.minus_money = minus_money;
            }

            public String getEnd_pay_date() {
                return end_pay_date == null ? "" : end_pay_date;
            }

            public void setEnd_pay_date(String end_pay_date) {
                this.end_pay_date = end_pay_date == null ? "" : end_pay_date;
            }

            public String getBank_name() {
                return bank_name == null ? "" : bank_name;
            }

            public void setBank_name(String bank_name) {
                this.bank_name = bank_name == null ? "" : bank_name;
            }

            public String getBank_card() {
                return bank_card == null ? "" : bank_card;
            }

            public void setBank_card(String bank_card) {
                this.bank_card = bank_card == null ? "" : bank_card;
            }

            /**
             * Unlike the String getters this returns null when the field is unset, so callers must
             * check it.
             */
            public Object getBank_type() {
                return bank_type;
            }

            public void setBank_type(Object bank_type) {
                this.bank_type = bank_type;
            }

            public String getMoney_remark() {
                return money_remark == null ? "" : money_remark;
            }

            public void setMoney_remark(String money_remark) {
                this.money_remark = money_remark == null ? "" : money_remark;
            }

            public String getCreate_time() {
                return create_time == null ? "" : create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time == null ? "" : create_time;
            }

            public String getUpdate_time() {
                return update_time == null ? "" : update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time == null ? "" : update_time;
            }

            public int getCustom_money_org_main() {
                return custom_money_org_main;
            }

            public void setCustom_money_org_main(int custom_money_org_main) {
                this.custom_money_org_main = custom_money_org_main;
            }

            public String getPayment_way() {
                return payment_way == null ? "" : payment_way;
            }

            public void setPayment_way(String payment_way) {
                this.payment_way = payment_way == null ? "" : payment_way;
            }

            public String getCheck_user() {
                return check_user == null ? "" : check_user;
            }

            public void setCheck_user(String check_user) {
                this.check_user = check_user == null ? "" : check_user;
            }

            public String getCheck_time() {
                return check_time == null ? "" : check_time;
            }

            public void setCheck_time(String check_time) {
                this.check_time = check_time == null ? "" : check_time;
            }

            public String getCheck_remark() {
                return check_remark == null ? "" : check_remark;
            }

            public void setCheck_remark(String check_remark) {
                this.check_remark = check_remark == null ? "" : check_remark;
            }

            public int getMoney() {
                return money;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public int getIs_lock() {
                return is_lock;
            }

            public void setIs_lock(int is_lock) {
                this.is_lock = is_lock;
            }

            public String getBeneficiary() {
                return beneficiary == null ? "" : beneficiary;
            }

            public void setBeneficiary(String beneficiary) {
                this.beneficiary = beneficiary == null ? "" : beneficiary;
            }

            public String getLock_month() {
                return lock_month == null ? "" : lock_month;
            }

            public void setLock_month(String lock_month) {
                this.lock_month = lock_month == null ? "" : lock_month;
            }

            public String getDelete_time() {
                return delete_time == null ? "" : delete_time;
            }

            public void setDelete_time(String delete_time) {
                this.delete_time = delete_time == null ? "" : delete_time;
            }

            public int getRen() {
                return ren;
            }

            public void setRen(int ren) {
                this.ren = ren;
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

            public int getMoney_is_check_origin() {
                return money_is_check_origin;
            }

            public void setMoney_is_check_origin(int money_is_check_origin) {
                this.money_is_check_origin = money_is_check_origin;
            }

            public List<MoneyArrayBean> getMoney_array() {
                // Returns a new empty ArrayList when money_array is null, and that list is not
                // stored, so anything added to it is lost; use setMoney_array to attach entries.
                // Traced: a ListBean whose money_array was null is written with writeTypedList as
                // length -1, createTypedArrayList reads that back as null, and this getter then
                // returns a fresh list of size 0.
                return money_array == null ? new ArrayList<>() : money_array;
            }

            public void setMoney_array(List<MoneyArrayBean> money_array) {
                // Unlike the String setters this stores null as given and leaves the fallback to
                // the getter.
                this.money_array = money_array;
            }

            /**
             * One entry of money_array, holding two type strings and an int amount. Like ListBean,
             * its only constructor reads from a Parcel.
             */
            public static class MoneyArrayBean implements Parcelable {

                private String pay_type;
                private String pay_type_origin;
                private int money;

                /**
                 * Reads pay_type, then pay_type_origin, then money, which is exactly the order
                 * writeToParcel writes them. Reordering one side without the other would shift
                 * every value that follows into the wrong field.
                 */
                protected MoneyArrayBean(Parcel in) {
                    pay_type = in.readString();
                    pay_type_origin = in.readString();
                    money = in.readInt();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(pay_type);
                    dest.writeString(pay_type_origin);
                    dest.writeInt(money);
                }

                @Override
                public int describeContents() {
                    // 0 flags that the flattened data holds no special objects such as file
                    // descriptors.
                    return 0;
                }

                /**
                 * ListBean's createTypedArrayList call uses this to rebuild each entry. Parcelable
                 * needs it to stay public static final and to be named CREATOR.
                 */
                public static final Creator<MoneyArrayBean> CREATOR = new Creator<MoneyArrayBean>() {
                    @Override
                    public MoneyArrayBean createFromParcel(Parcel in) {
                        return new MoneyArrayBean(in);
                    }

                    @Override
                    public MoneyArrayBean[] newArray(int size) {
                        // Only allocates the array; every slot starts as null.
                        return new MoneyArrayBean[size];
                    }
                };

                public String getPay_type() {
                    return pay_type == null ? "" : pay_type;
                }

                public void setPay_type(String pay_type) {
                    // Stores "" for null, while the Parcel constructor can leave null, which the
                    // getter then covers.
                    this.pay_type = pay_type == null ? "" : pay_type;
                }

                public String getPay_type_origin() {
                    return pay_type_origin == null ? "" : pay_type_origin;
                }

                public void setPay_type_origin(String pay_type_origin) {
                    this.pay_type_origin = pay_type_origin == null ? "" : pay_type_origin;
                }

                public int getMoney() {
                    return money;
                }

                public void setMoney(int money) {
                    this.money = money;
                }
            }

            @Override
            public int describeContents() {
                // Same meaning as in MoneyArrayBean: there are no file descriptors in the
                // flattened record.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order of writes here is the wire format. A Parcel carries no field names, so
                // each write must line up with the read at the same position in ListBean(Parcel),
                // writeInt with readInt and writeString with readString. A mismatch silently fills
                // fields with the wrong values.
                dest.writeInt(this.id);
                dest.writeString(this.message_no);
                dest.writeString(this.money_type);
                dest.writeString(this.money_user);
                dest.writeString(this.money_time);
                dest.writeString(this.money_is_check);
                dest.writeInt(this.minus_money);
                dest.writeString(this.end_pay_date);
                dest.writeString(this.bank_name);
                dest.writeString(this.bank_card);
                dest.writeString(this.money_remark);
                dest.writeString(this.create_time);
                dest.writeString(this.update_time);
                dest.writeInt(this.custom_money_org_main);
                dest.writeString(this.payment_way);
                dest.writeString(this.check_user);
                dest.writeString(this.check_time);
                dest.writeString(this.check_remark);
                dest.writeInt(this.money);
                dest.writeInt(this.is_lock);
                dest.writeString(this.beneficiary);
                dest.writeString(this.lock_month);
                dest.writeString(this.delete_time);
                dest.writeInt(this.ren);
                dest.writeString(this.signed_no);
                dest.writeInt(this.signed_money);
                dest.writeInt(this.money_is_check_origin);
                // writeTypedList writes the size and then each entry through
                // MoneyArrayBean.writeToParcel, or -1 for a null list, which createTypedArrayList
                // turns back into null.
                dest.writeTypedList(this.money_array);
            }

            /**
             * Mirrors writeToParcel step for step. A new field needs a write and a read added at
             * the same position in both methods, and bank_type is not restored here.
             */
            protected ListBean(Parcel in) {
                this.id = in.readInt();
                this.message_no = in.readString();
                this.money_type = in.readString();
                this.money_user = in.readString();
                this.money_time = in.readString();
                this.money_is_check = in.readString();
                this.minus_money = in.readInt();
                this.end_pay_date = in.readString();
                this.bank_name = in.readString();
                this.bank_card = in.readString();
                this.money_remark = in.readString();
                this.create_time = in.readString();
                this.update_time = in.readString();
                this.custom_money_org_main = in.readInt();
                this.payment_way = in.readString();
                this.check_user = in.readString();
                this.check_time = in.readString();
                this.check_remark = in.readString();
                this.money = in.readInt();
                this.is_lock = in.readInt();
                this.beneficiary = in.readString();
                this.lock_month = in.readString();
                this.delete_time = in.readString();
                this.ren = in.readInt();
                this.signed_no = in.readString();
                this.signed_money = in.readInt();
                this.money_is_check_origin = in.readInt();
                // Rebuilds the nested entries with MoneyArrayBean.CREATOR. It has to be the last
                // read because writeToParcel writes the list last.
                this.money_array = in.createTypedArrayList(MoneyArrayBean.CREATOR);
            }

            /**
             * Used whenever a ListBean, or a typed list of them, is read back from a Parcel; it
             * must keep this exact name and its public static final modifiers.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel source) {
                    return new ListBean(source);
                }

                @Override
                public ListBean[] newArray(int size) {
                    // Allocates an empty array of the requested size whose slots are all null.
                    return new ListBean[size];
                }
            };
        }
    }
