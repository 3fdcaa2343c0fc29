/*
 * Plain data holder for one order's detail record, with a nested MoneyTypesBean type for the
 * entries of its money_types list. Every field has a getter and setter that store and return the
 * value unchanged, with no defaults or checks. Unset strings, lists and Object fields therefore
 * read as null, and unset ints read as 0. The Object and List<?> fields leave their element types
 * open, so callers must test and cast what they read.
 */
package nortalix.puxiansheng.com.entity.v2.order;

import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists; an instance starts with
 * every field at its default and is filled through the setters.
 */
public class OrderDeatilBean {

    private String title;
    private String custom_state;
    /**
     * Kept apart from custom_state: setting one never updates the other, so callers that change
     * one must set both if they are meant to agree.
     */
    private int custom_state_value;
    private String msg_type;
    private String shop_category;
    private String mobile;
    private String wechat;
    private String name;
    /**
     * An unset int reads as 0, so a stored 0 and a missing value cannot be told apart; the same
     * holds for every int field here.
     */
    private int sex;
    private String head;
    private int vip_drag;
    private int staff_org;
    private int msg_org_main;
    private String conflict_status;
    private String shop_star;
    /**
     * The four money fields from rent to charge_money_real are whole-number ints with no link
     * between them or to money_types; nothing here checks that they agree.
     */
    private int rent;
    private int service_money;
    private int charge_money;
    private int charge_money_real;
    private int square;
    private String address;
    private String run_status;
    private String msg_source;
    private String area;
    /**
     * Stored as an int, so any leading zeros in a code are lost and a negative value is accepted
     * as is.
     */
    private int invite_code;
    /**
     * The time fields are plain text; nothing here parses, validates or orders them, so any
     * comparison of times is left to callers.
     */
    private String last_follow_time;
    private String create_time;
    private String update_time;
    /**
     * Typed as Object, so whatever value is set is kept as is; check its runtime type with
     * instanceof before casting the result of getGw_pool_id.
     */
    private Object gw_pool_id;
    private int main_contact_id;
    private String invite_user;
    private String service_no;
    private String contact_remark;
    private String create_user;
    private String create_user_name;
    private String head_history;
    private String allot_head;
    private String allot_staff_name;
    private String allot_staff_duty;
    private String allot_user;
    private String allot_create_time;
    private String next_follow_time;
    private String next_follow_content;
    /**
     * Same Object typing as gw_pool_id: no type is enforced on set, and a wrong cast on read fails
     * only at runtime with ClassCastException.
     */
    private Object signed_no;
    private String ad;
    private String nearby;
    private String message_no;
    private String msg_type_enable;
    private int image_num;
    /**
     * The wildcard element type means elements read back only as Object, and nothing but null can
     * be added through this reference.
     */
    private List<?> area_path;
    /**
     * Object-typed like gw_pool_id and signed_no, so getFollow_stage needs a type check before any
     * cast.
     */
    private Object follow_stage;
    private String attachment;
    /**
     * Separate from the String msg_type and the String msg_type_enable; the three are stored
     * independently and never derived from each other.
     */
    private int msg_type_origin;
    private String allot_time;
    /**
     * The only list with a declared element type, so its entries can be used as MoneyTypesBean
     * without a cast.
     */
    private List<MoneyTypesBean> money_types;
    private String contact_create_user;
    private String custom_id;
    private String invalid_reason;
    private String note;
    /**
     * Same wildcard typing as area_path, with the same read-only-as-Object limits.
     */
    private List<?> shop_category_path;

    /**
     * Returns the field unchanged, null included; unlike the string getters of BaseTask and
     * VersionBean, none here substitutes an empty string.
     */
    public String getMessage_no() {
        return message_no;
    }

    /**
     * Stores the argument as given, so a null clears the value rather than being turned into an
     * empty string.
     */
    public void setMessage_no(String message_no) {
        this.message_no = message_no;
    }

    public String getAllot_user() {
        return allot_user;
    }

    public void setAllot_user(String allot_user) {
        this.allot_user = allot_user;
    }

    public String getAllot_head() {
        return allot_head;
    }

    public void setAllot_head(String allot_head) {
        this.allot_head = allot_head;
    }

    public String getAllot_create_time() {
        return allot_create_time;
    }

    public void setAllot_create_time(String allot_create_time) {
        this.allot_create_time = allot_create_time;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getHead_history() {
        return head_history;
    }

    public void setHead_history(String head_history) {
        this.head_history = head_history;
    }

    public int getVip_drag() {
        return vip_drag;
    }

    public void setVip_drag(int vip_drag) {
        this.vip_drag = vip_drag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShop_star() {
        return shop_star;
    }

    public void setShop_star(String shop_star) {
        this.shop_star = shop_star;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_source() {
        return msg_source;
    }

    public void setMsg_source(String msg_source) {
        this.msg_source = msg_source;
    }

    public String getShop_category() {
        return shop_category;
    }

    public void setShop_category(String shop_category) {
        this.shop_category = shop_category;
    }

    public String getCustom_state() {
        return custom_state;
    }

    public void setCustom_state(String custom_state) {
        this.custom_state = custom_state;
    }

    public Object getFollow_stage() {
        return follow_stage;
    }

    public void setFollow_stage(Object follow_stage) {
        this.follow_stage = follow_stage;
    }

    public String getRun_status() {
        return run_status;
    }

    public void setRun_status(String run_status) {
        this.run_status = run_status;
    }

    public String getNearby() {
        return nearby;
    }

    public void setNearby(String nearby) {
        this.nearby = nearby;
    }

    public int getSquare() {
        return square;
    }

    public void setSquare(int square) {
        this.square = square;
    }

    public int getRent() {
        return rent;
    }

    public void setRent(int rent) {
        this.rent = rent;
    }

    /**
     * Returns the value exactly as set; nothing here derives it from charge_money or
     * service_money.
     */
    public int getCharge_money_real() {
        return charge_money_real;
    }

    public void setCharge_money_real(int charge_money_real) {
        this.charge_money_real = charge_money_real;
    }

    public int getCharge_money() {
        return charge_money;
    }

    public void setCharge_money(int charge_money) {
        this.charge_money = charge_money;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getService_money() {
        return service_money;
    }

    public void setService_money(int service_money) {
        this.service_money = service_money;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLast_follow_time() {
        return last_follow_time;
    }

    public void setLast_follow_time(String last_follow_time) {
        this.last_follow_time = last_follow_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public Object getGw_pool_id() {
        return gw_pool_id;
    }

    public void setGw_pool_id(Object gw_pool_id) {
        this.gw_pool_id = gw_pool_id;
    }

    public int getMain_contact_id() {
        return main_contact_id;
    }

    public void setMain_contact_id(int main_contact_id) {
        this.main_contact_id = main_contact_id;
    }

    public int getMsg_org_main() {
        return msg_org_main;
    }

    public void setMsg_org_main(int msg_org_main) {
        this.msg_org_main = msg_org_main;
    }

    public int getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(int invite_code) {
        this.invite_code = invite_code;
    }

    public String getInvite_user() {
        return invite_user;
    }

    public void setInvite_user(String invite_user) {
        this.invite_user = invite_user;
    }

    public String getService_no() {
        return service_no;
    }

    public void setService_no(String service_no) {
        this.service_no = service_no;
    }

    public int getCustom_state_value() {
        return custom_state_value;
    }

    public void setCustom_state_value(int custom_state_value) {
        this.custom_state_value = custom_state_value;
    }

    public int getStaff_org() {
        return staff_org;
    }

    public void setStaff_org(int staff_org) {
        this.staff_org = staff_org;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNext_follow_time() {
        return next_follow_time;
    }

    public void setNext_follow_time(String next_follow_time) {
        this.next_follow_time = next_follow_time;
    }

    public String getNext_follow_content() {
        return next_follow_content;
    }

    public void setNext_follow_content(String next_follow_content) {
        this.next_follow_content = next_follow_content;
    }

    public String getConflict_status() {
        return conflict_status;
    }

    public void setConflict_status(String conflict_status) {
        this.conflict_status = conflict_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getContact_remark() {
        return contact_remark;
    }

    public void setContact_remark(String contact_remark) {
        this.contact_remark = contact_remark;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getContact_create_user() {
        return contact_create_user;
    }

    public void setContact_create_user(String contact_create_user) {
        this.contact_create_user = contact_create_user;
    }

    public String getAllot_staff_duty() {
        return allot_staff_duty;
    }

    public void setAllot_staff_duty(String allot_staff_duty) {
        this.allot_staff_duty = allot_staff_duty;
    }

    /**
     * Returns the stored Object, null when never set.
     */
    public Object getSigned_no() {
        return signed_no;
    }

    public void setSigned_no(Object signed_no) {
        this.signed_no = signed_no;
    }

    public String getAllot_staff_name() {
        return allot_staff_name;
    }

    public void setAllot_staff_name(String allot_staff_name) {
        this.allot_staff_name = allot_staff_name;
    }

    public String getInvalid_reason() {
        return invalid_reason;
    }

    public void setInvalid_reason(String invalid_reason) {
        this.invalid_reason = invalid_reason;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getAllot_time() {
        return allot_time;
    }

    public void setAllot_time(String allot_time) {
        this.allot_time = allot_time;
    }

    public int getMsg_type_origin() {
        return msg_type_origin;
    }

    public void setMsg_type_origin(int msg_type_origin) {
        this.msg_type_origin = msg_type_origin;
    }

    public String getMsg_type_enable() {
        return msg_type_enable;
    }

    public void setMsg_type_enable(String msg_type_enable) {
        this.msg_type_enable = msg_type_enable;
    }

    /**
     * Returns the count as set; it is not derived from attachment or any list here.
     */
    public int getImage_num() {
        return image_num;
    }

    public void setImage_num(int image_num) {
        this.image_num = image_num;
    }

    /**
     * Returns the stored list itself, not a copy, so removals or clears done through it change
     * this bean's list.
     */
    public List<?> getShop_category_path() {
        return shop_category_path;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list also show
     * here; null is stored as is.
     */
    public void setShop_category_path(List<?> shop_category_path) {
        this.shop_category_path = shop_category_path;
    }

    public List<?> getArea_path() {
        return area_path;
    }

    public void setArea_path(List<?> area_path) {
        this.area_path = area_path;
    }

    /**
     * Hands out the live list: code that edits it, for example by adding a MoneyTypesBean, changes
     * this order's money types directly.
     */
    public List<MoneyTypesBean> getMoney_types() {
        return money_types;
    }

    /**
     * Replaces the whole list with the given reference; no copy is made and no entry is checked.
     */
    public void setMoney_types(List<MoneyTypesBean> money_types) {
        this.money_types = money_types;
    }

    /**
     * One entry of money_types. Being static, it needs no enclosing OrderDeatilBean instance and
     * holds no reference to one. Like the outer class, its accessors do no null handling and it
     * has only the implicit no-argument constructor.
     */
    public static class MoneyTypesBean {

        private int id;
        private String type;
        /**
         * Defaults to 0 when unset, so a missing parent_id reads the same as a stored 0.
         */
        private int parent_id;
        private String label;
        /**
         * Held as a String; a caller that needs a number must parse it and handle text that does
         * not parse.
         */
        private String value;
        private String field;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getParent_id() {
            return parent_id;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Returns field as stored, which is null until setField is called.
         */
        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }
    }
}
