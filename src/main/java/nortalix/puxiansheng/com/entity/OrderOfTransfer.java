/*
 * Gathers the data of one transfer order into a single Parcelable object: nested Parcelable
 * objects (Shop, ContractOfTransfer, Agent, Client, Task, ContractMoney), typed lists of
 * Receivable, Task, Person and Menu, and many String and int fields. Most String getters and
 * setters map null to an empty string, and the list getters return a new empty ArrayList in place
 * of null, so readers of a freshly built or unparceled object rarely meet null there. The Parcel
 * constructor and writeToParcel handle the same fields in the same order, except area_ids, which
 * neither touches.
 */
package nortalix.puxiansheng.com.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderOfTransfer implements Parcelable {

    /**
     * Returns an empty string instead of null; the field itself can still be null after the
     * no-argument or Parcel constructor.
     */
    public String getOrderNumber() {
        return orderNumber == null ? "" : orderNumber;
    }

    /**
     * Stores an empty string for null, so after this call the field is never null.
     */
    public void setOrderNumber(String value) {
        this.orderNumber = value == null ? "" : value;
    }

    public int getImage_num() {
        return image_num;
    }

    public void setImage_num(int image_num) {
        this.image_num = image_num;
    }

    /**
     * Unlike the other list getters, returns the field as is, so the result can be null.
     */
    public List<Task> getArea_ids() {
        return area_ids;
    }

    public void setArea_ids(List<Task> area_ids) {
        this.area_ids = area_ids;
    }

    public String getFs_no() {
        return fs_no == null ? "" : fs_no;
    }

    public void setFs_no(String value) {
        this.fs_no = value == null ? "" : value;
    }

    /**
     * A plain String label and id pair without Parcelable support.
     */
    public static class AreaIdsBean {

        private String label;
        private String id;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Not read or written by the Parcel constructor or writeToParcel, so an object rebuilt from a
     * parcel has it null.
     */
    private List<Task> area_ids;

    private String orderNumber;
    /**
     * Nested Parcelables; each may be null, which writeParcelable records and readParcelable
     * returns as null.
     */
    private Shop shop;
    private ContractOfTransfer contract;
    private Agent agent;

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    private Client client;
    /**
     * Parceled with writeTypedList and createTypedArrayList, so a null list comes back null and a
     * non-null list comes back as a new ArrayList of rebuilt elements.
     */
    private List<Receivable> receivableList;
    private List<Task> taskList;
    private List<Person> contactList;
    /**
     * Each Menu goes through Menu's own parceling, so the id and formattedValue of every element
     * are null on the receiving side.
     */
    private List<Menu> moneyTypes;
    private Task task;
    private ContractMoney contractMoney;
    private int vipDrag;
    private int image_num;
    private String shopTitle;
    private String customerRanking;
    private String customerStatus;
    private String customerType;
    private String customerSource;
    private String industry;
    private String area;
    private String address;
    private int size;
    /**
     * rent, like square, invest_money, cust_state and s_id, has accessors that pass null through
     * rather than mapping it to an empty string.
     */
    private String rent;
    private int transferFee;
    private String managementType;
    private String runningStatus;
    private String note;
    private boolean isDispatch;
    private String invalidReason;
    private String allotStaffDuty;
    private String allotStaffName;
    private String createUser;
    private String createUserName;
    private String allotTime;
    private String createTime;
    private String signed_no;
    private String msg_type_allot;
    private String s_id;
    private String fs_no;
    private String square;
    private String invest_money;
    private String cust_state;

    /**
     * Returns the raw value; unlike most String getters here it does not map null to an empty
     * string.
     */
    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    /**
     * Reads every field in the order writeToParcel writes it; nested objects use their own class's
     * loader so readParcelable can find the class, and lists use each element type's CREATOR.
     */
    protected OrderOfTransfer(Parcel in) {
        orderNumber = in.readString();
        shop = in.readParcelable(Shop.class.getClassLoader());
        contract = in.readParcelable(ContractOfTransfer.class.getClassLoader());
        agent = in.readParcelable(Agent.class.getClassLoader());
        client = in.readParcelable(Client.class.getClassLoader());
        receivableList = in.createTypedArrayList(Receivable.CREATOR);
        taskList = in.createTypedArrayList(Task.CREATOR);
        contactList = in.createTypedArrayList(Person.CREATOR);
        moneyTypes = in.createTypedArrayList(Menu.CREATOR);
        task = in.readParcelable(Task.class.getClassLoader());
        contractMoney = in.readParcelable(ContractMoney.class.getClassLoader());
        vipDrag = in.readInt();
        image_num = in.readInt();
        shopTitle = in.readString();
        customerRanking = in.readString();
        customerStatus = in.readString();
        customerType = in.readString();
        customerSource = in.readString();
        industry = in.readString();
        area = in.readString();
        address = in.readString();
        size = in.readInt();
        rent = in.readString();
        transferFee = in.readInt();
        managementType = in.readString();
        runningStatus = in.readString();
        note = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        isDispatch = in.readByte() != 0;
        invalidReason = in.readString();
        allotStaffDuty = in.readString();
        allotStaffName = in.readString();
        createUser = in.readString();
        createUserName = in.readString();
        allotTime = in.readString();
        createTime = in.readString();
        signed_no = in.readString();
        msg_type_allot = in.readString();
        s_id = in.readString();
        fs_no = in.readString();
        square = in.readString();
        invest_money = in.readString();
        cust_state = in.readString();
    }


    /**
     * Writes the raw fields rather than the getters, so a null String stays null across the parcel
     * and only turns into an empty string when the receiver calls a getter. The sequence mirrors
     * the Parcel constructor one to one; a new field must go at the same position in both, or
     * every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNumber);
        dest.writeParcelable(shop, flags);
        dest.writeParcelable(contract, flags);
        dest.writeParcelable(agent, flags);
        dest.writeParcelable(client, flags);
        dest.writeTypedList(receivableList);
        dest.writeTypedList(taskList);
        dest.writeTypedList(contactList);
        dest.writeTypedList(moneyTypes);
        dest.writeParcelable(task, flags);
        dest.writeParcelable(contractMoney, flags);
        dest.writeInt(vipDrag);
        dest.writeInt(image_num);
        dest.writeString(shopTitle);
        dest.writeString(customerRanking);
        dest.writeString(customerStatus);
        dest.writeString(customerType);
        dest.writeString(customerSource);
        dest.writeString(industry);
        dest.writeString(area);
        dest.writeString(address);
        dest.writeInt(size);
        dest.writeString(rent);
        dest.writeInt(transferFee);
        dest.writeString(managementType);
        dest.writeString(runningStatus);
        dest.writeString(note);
        // Booleans go out as one byte, 1 or 0, matching the readByte check in the Parcel
        // constructor.
        dest.writeByte((byte) (isDispatch ? 1 : 0));
        dest.writeString(invalidReason);
        dest.writeString(allotStaffDuty);
        dest.writeString(allotStaffName);
        dest.writeString(createUser);
        dest.writeString(createUserName);
        dest.writeString(allotTime);
        dest.writeString(createTime);
        dest.writeString(signed_no);
        dest.writeString(msg_type_allot);
        dest.writeString(s_id);
        dest.writeString(fs_no);
        dest.writeString(square);
        dest.writeString(invest_money);
        dest.writeString(cust_state);
    }


    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild OrderOfTransfer objects, and arrays of them, from a Parcel.
     */
    public static final Creator<OrderOfTransfer> CREATOR = new Creator<OrderOfTransfer>() {
        @Override
        public OrderOfTransfer createFromParcel(Parcel in) {
            return new OrderOfTransfer(in);
        }

        @Override
        public OrderOfTransfer[] newArray(int size) {
            return new OrderOfTransfer[size];
        }
    };

    /**
     * Leaves every String, object and list null and every int 0; the getters below shield callers
     * from most of those nulls.
     */
    public OrderOfTransfer() {
    }

    public ContractOfTransfer getContract() {
        return contract;
    }

    public void setContract(ContractOfTransfer contract) {
        this.contract = contract;
    }

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    /**
     * For a null field returns a fresh empty ArrayList that is not stored, so items added to it
     * are lost; use setReceivableList to attach a list. The task, contact and money type getters
     * work the same way.
     */
    public List<Receivable> getReceivableList() {
        return receivableList == null ? new ArrayList<>() : receivableList;
    }

    public void setReceivableList(List<Receivable> receivableList) {
        this.receivableList = receivableList;
    }

    public List<Task> getTaskList() {
        return taskList == null ? new ArrayList<>() : taskList;
    }

    public void setTaskList(List<Task> taskList) {
        this.taskList = taskList;
    }

    public List<Person> getContactList() {
        return contactList == null ? new ArrayList<>() : contactList;
    }

    public void setContactList(List<Person> contactList) {
        this.contactList = contactList;
    }

    public List<Menu> getMoneyTypes() {
        return moneyTypes == null ? new ArrayList<>() : moneyTypes;
    }

    public void setMoneyTypes(List<Menu> moneyTypes) {
        this.moneyTypes = moneyTypes;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public ContractMoney getContractMoney() {
        return contractMoney;
    }

    public void setContractMoney(ContractMoney contractMoney) {
        this.contractMoney = contractMoney;
    }

    public int getVipDrag() {
        return vipDrag;
    }

    public void setVipDrag(int vipDrag) {
        this.vipDrag = vipDrag;
    }

    /**
     * Getter and setter both map null to an empty string: after setShopTitle(null) the field holds
     * "" and getShopTitle returns "". The same pattern runs through most String properties below.
     */
    public String getShopTitle() {
        return shopTitle == null ? "" : shopTitle;
    }

    public void setShopTitle(String value) {
        this.shopTitle = value == null ? "" : value;
    }

    public String getCustomerRanking() {
        return customerRanking == null ? "" : customerRanking;
    }

    public void setCustomerRanking(String value) {
        this.customerRanking = value == null ? "" : value;
    }

    public String getCustomerStatus() {
        return customerStatus == null ? "" : customerStatus;
    }

    public void setCustomerStatus(String value) {
        this.customerStatus = value == null ? "" : value;
    }

    public String getCustomerType() {
        return customerType == null ? "" : customerType;
    }

    public void setCustomerType(String value) {
        this.customerType = value == null ? "" : value;
    }

    public String getCustomerSource() {
        return customerSource == null ? "" : customerSource;
    }

    public void setCustomerSource(String value) {
        this.customerSource = value == null ? "" : value;
    }

    public String getIndustry() {
        return industry == null ? "" : industry;
    }

    public void setIndustry(String value) {
        this.industry = value == null ? "" : value;
    }

    public String getArea() {
        return area == null ? "" : area;
    }

    public void setArea(String value) {
        this.area = value == null ? "" : value;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    /**
     * Keeps the same null to empty string rule even though the parameter shadows the field name.
     */
    public void setAddress(String address) {
        this.address = address == null ? "" : address;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Returns the field untouched, so callers must handle null here.
     */
    public String getRent() {
        return rent;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    /**
     * transferFee and size are ints, so they travel through the parcel with writeInt and default
     * to 0.
     */
    public int getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(int transferFee) {
        this.transferFee = transferFee;
    }

    public String getManagementType() {
        return managementType == null ? "" : managementType;
    }

    public void setManagementType(String value) {
        this.managementType = value == null ? "" : value;
    }

    public String getRunningStatus() {
        return runningStatus == null ? "" : runningStatus;
    }

    public void setRunningStatus(String value) {
        this.runningStatus = value == null ? "" : value;
    }

    public String getNote() {
        return note == null ? "" : note;
    }

    public void setNote(String value) {
        this.note = value == null ? "" : value;
    }

    public boolean isDispatch() {
        return isDispatch;
    }

    public void setDispatch(boolean dispatch) {
        isDispatch = dispatch;
    }

    public String getInvalidReason() {
        return invalidReason == null ? "" : invalidReason;
    }

    public void setInvalidReason(String value) {
        this.invalidReason = value == null ? "" : value;
    }

    public String getAllotStaffDuty() {
        return allotStaffDuty == null ? "" : allotStaffDuty;
    }

    public void setAllotStaffDuty(String value) {
        this.allotStaffDuty = value == null ? "" : value;
    }

    public String getAllotStaffName() {
        return allotStaffName == null ? "" : allotStaffName;
    }

    public void setAllotStaffName(String value) {
        this.allotStaffName = value == null ? "" : value;
    }

    public String getCreateUser() {
        return createUser == null ? "" : createUser;
    }

    public void setCreateUser(String value) {
        this.createUser = value == null ? "" : value;
    }

    public String getCreateUserName() {
        return createUserName == null ? "" : createUserName;
    }

    public void setCreateUserName(String value) {
        this.createUserName = value == null ? "" : value;
    }

    public String getAllotTime() {
        return allotTime == null ? "" : allotTime;
    }

    public void setAllotTime(String value) {
        this.allotTime = value == null ? "" : value;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public void setCreateTime(String value) {
        this.createTime = value == null ? "" : value;
    }

    public String getSigned_no() {
        return signed_no == null ? "" : signed_no;
    }

    public void setSigned_no(String value) {
        this.signed_no = value == null ? "" : value;
    }

    public String getMsg_type_allot() {
        return msg_type_allot == null ? "" : msg_type_allot;
    }

    public void setMsg_type_allot(String value) {
        this.msg_type_allot = value == null ? "" : value;
    }

    /**
     * Like getSquare and getCust_state below, returns the raw value, which is null unless set or
     * read from a non-null parcel string.
     */
    public String getInvest_money() {
        return invest_money;
    }

    public void setInvest_money(String invest_money) {
        this.invest_money = invest_money;
    }

    public String getSquare() {
        return square;
    }

    public void setSquare(String square) {
        this.square = square;
    }

    public String getCust_state() {
        return cust_state;
    }

    public void setCust_state(String cust_state) {
        this.cust_state = cust_state;
    }
}
