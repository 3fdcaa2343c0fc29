/*
 * Holds request path constants relative to the API base address, plus short numeric codes and a
 * mutable static ROLE. Most paths come in pairs: a bare path and a twin, usually suffixed _V2,
 * that holds the same path wrapped in literal double-quote characters. The quoted form is
 * therefore not usable as a Retrofit path as it stands.
 */
package nortalix.puxiansheng.com.base.http;

public class UriSet {

    /**
     * Mutable and shared across the process; it starts at 0 and any code can overwrite it.
     */
    public static int ROLE = 0;
    public static final String ORDERS_OF_TRANSFER = "api/pxs/appbss/customer/all";
    /**
     * The value includes the quote characters, so its length is two more than that of
     * ORDERS_OF_TRANSFER.
     */
    public static final String ORDERS_OF_TRANSFER_V2 = "\"api/pxs/appbss/customer/all\"";
    public static final String ORDERS_OF_CONTRACT = "api/pxs/appbss/customer/customer_signed_change";
    public static final String ORDERS_OF_CONTRACT_V2 = "\"api/pxs/appbss/customer/customer_signed_change\"";
    public static final String ORDERS_OF_SEARCHING = "api/pxs/appbss/find_shop/all";
    public static final String ORDERS_OF_SEARCHING_V2 = "\"api/pxs/appbss/find_shop/all\"";
    public static final String ORDERS_OF_RESOURCE_POOL = "api/pxs/appbss/customer_pool/all";
    public static final String ORDERS_OF_RESOURCE_POOL_V2 = "\"api/pxs/appbss/customer_pool/all\"";
    public static final String ORDERS_OF_TRACKING = "api/pxs/appbss/customer/appfollowList";
    public static final String ORDERS_OF_TRACKING_V2 = "\"api/pxs/appbss/customer/appfollowList\"";
    public static final String PROMOTION_AUDIT = "api/pxs/appbss/group_level/levelCheck";
    public static final String PROMOTION_AUDIT_V2 = "\"api/pxs/appbss/group_level/levelCheck\"";
    public static final String PROMOTION_ADJUST = "api/pxs/appbss/group_level/levelList";
    public static final String PROMOTION_ADJUST_V2 = "\"api/pxs/appbss/group_level/levelList\"";
    public static final String PROMOTION_AGENT = "api/pxs/appbss/group_level/levelAll";
    public static final String PROMOTION_AGENT_V2 = "\"api/pxs/appbss/group_level/levelAll\"";
    /**
     * These codes are strings, not ints, and are not paths; compare them with equals. For example,
     * STATISTICS is "14". The values are not consecutive: 4 to 7, 12 and 13 are absent.
     */
    public static final String INSERT_CLIENT_INFO = "1";
    public static final String INSERT_FOLLOW_UP_ORDER = "2";
    public static final String PERSONAL_PERFORMANCE = "3";
    public static final String BROKERAGE = "8";
    public static final String MORE = "9";
    public static final String QUERY_MEETING = "10";
    public static final String QUERY_TRAIN = "11";
    public static final String STATISTICS = "14";
    /**
     * Bare form; SHOW_FINDSHOP holds the same path in quotes.
     */
    public static final String FIND_SHOPS = "api/pxs/appbss/new_find_shop/all";//寻店表
    public static final String OP_LIST = "api/pxs/appbss/op_custom/list";//行政提成列表
    public static final String OP_FOLLOW_LIST = "api/pxs/appbss/op_custom/followList";//行政提成跟进
    /**
     * Same path as ORDERS_REN_SEA without the quotes. Likewise, OP_LIST and OP_FOLLOW_LIST pair
     * with ORDERS_OP_LIST and ORDERS_OP_FOLLOW_LIST.
     */
    public static final String OP_REN_SEA = "api/pxs/appbss/renewal/renewalList";//续费公海
    public static final String SHOW_FINDSHOP = "\"api/pxs/appbss/new_find_shop/all\"";
    /**
     * Quoted only; this path and the training-model path below have no bare counterpart in this
     * class.
     */
    public static final String SHOW_INVITE = "\"api/pxs/appbss/show_my_invite\"";
    public static final String SHOW_TRAIN = "\"api/pxs/appbss/show_train_model\"";//培训模块
    public static final String STATISTICS_PART = "api/pxs/appbss/bv/company_staff";//经营统计之部分根的人
    public static final String STATISTICS_PART_V2 = "\"api/pxs/appbss/bv/company_staff\"";//经营统计之部分根的人
    public static final String STATISTICS_ALL = "api/pxs/appbss/bv/overall";//经营统计之全部的人全部的数据
    public static final String STATISTICS_ALL_V2 = "\"api/pxs/appbss/bv/overall\"";//经营统计之全部的人全部的数据
    public static final String ORDERS_REN_SEA = "\"api/pxs/appbss/renewal/renewalList\"";
    public static final String ORDERS_OP_LIST = "\"api/pxs/appbss/op_custom/list\"";
    public static final String ORDERS_OP_FOLLOW_LIST = "\"api/pxs/appbss/op_custom/followList\"";

}
