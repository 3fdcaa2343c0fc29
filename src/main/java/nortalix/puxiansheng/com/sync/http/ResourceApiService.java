/*
 * Declares the Retrofit endpoints that load option lists: regions, dictionary menus, category
 * trees and list-filter menus. A method's return type decides how its reply is parsed.
 * MenuResponse, TreeMenuResponse, TreeToMenuResponse, WayTypeResponse and ServiceChargeResponse go
 * through MenuConverterFactory, while the region list's generic BaseBean type needs another
 * converter on the Retrofit instance. Many methods post to the same path and differ only in their
 * name and the form fields the caller puts in the map.
 */
package nortalix.puxiansheng.com.sync.http;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.widget.CityBean;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ResourceApiService {

    //公用api***********************************************************************************
    //公用api，获取地区列表
    @FormUrlEncoded
    @POST("api/sys/asset/tree/area")
    Call<BaseBean<List<CityBean>>> getAreaList(@FieldMap Map<String, String> map);

    /**
     * This uses the same path as the list-filter methods below, but its return type routes the
     * reply to TreeMenuResponseConverter. That gives one list per second-level node and its
     * children, instead of the single flat parent-linked list that TreeToMenuResponse produces.
     */
    @FormUrlEncoded
    @POST("api/pxs/appbss/menu")
    Call<TreeMenuResponse> getTheFuckingCategoryMenu(@FieldMap Map<String, String> map);

    /**
     * There are no fields, so the POST carries no form parameters. Its reply's "data" must be an
     * object holding "way_list", not an array, for WayTypeResponseConverter to fill the menus.
     */
    @POST("/api/sys/asset/get/get_new_way_type")
    Call<WayTypeResponse> getNewWayType();

    /**
     * Takes no request fields; the reply's "data" array is read as key/value pairs into Menus.
     */
    @POST("api/pxs/appbss/ts_money")
    Call<ServiceChargeResponse> getServiceChargeMenu();

    // 顾客来源
    @FormUrlEncoded
    @POST("api/sys/asset/dict")
    Call<MenuResponse> getCustomerSourceMenu(@FieldMap Map<String, String> map);

    // 顾客等级
    @FormUrlEncoded
    @POST("/api/sys/asset/dict")
    Call<MenuResponse> getCustomerRankingMenu(@FieldMap Map<String, String> map);

    // 顾客类型
    @FormUrlEncoded
    @POST("api/sys/asset/dict")
    Call<MenuResponse> getCustomerTypeMenu(@FieldMap Map<String, String> map);

    // 经营类型
    @FormUrlEncoded
    @POST("api/sys/asset/dict")
    Call<MenuResponse> getManagementTypeMenu(@FieldMap Map<String, String> map);

    // 顾客状态
    @FormUrlEncoded
    @POST("api/sys/asset/dict")
    Call<MenuResponse> getCustomerStatusMenu(@FieldMap Map<String, String> map);

    // 顾客id
    @FormUrlEncoded
    @POST("api/sys/asset/dict")
    Call<MenuResponse> getCustomerIdMenu(@FieldMap Map<String, String> map);

    // 顾客所属行业
    @FormUrlEncoded
    @POST("api/sys/asset/tree/shop_category")
    Call<MenuResponse> getIndustryMenu(@FieldMap Map<String, String> map);

    // 客户性别
    @FormUrlEncoded
    @POST("api/sys/asset/dict")
    Call<MenuResponse> getGenderMenu(@FieldMap Map<String, String> map);

    //无效原因
    @FormUrlEncoded
    @POST("/api/sys/asset/dict")
    Call<MenuResponse> getInvalidReasonMenu(@FieldMap Map<String, String> map);

    //客户删除原因
    @FormUrlEncoded
    @POST("/api/sys/asset/dict")
    Call<MenuResponse> getDeleteReasonMenu(@FieldMap Map<String, String> map);

    //交易状态
    @FormUrlEncoded
    @POST("/api/sys/asset/dict")
    Call<MenuResponse> getTransactionStatus(@FieldMap Map<String, String> map);

    //付款期限
    @FormUrlEncoded
    @POST("/api/sys/asset/dict")
    Call<MenuResponse> getPaymentTermMenu(@FieldMap Map<String, String> map);

    //付款方式
    @FormUrlEncoded
    @POST("/api/sys/asset/dict")
    Call<MenuResponse> getPaymentTypeMenu(@FieldMap Map<String, String> map);

    //获取数据操作类型
    @FormUrlEncoded
    @POST("/api/sys/asset/dict")
    Call<MenuResponse> getDataType(@FieldMap Map<String, String> map);


    //查询菜单中相关的api***********************************************************************
    //查询资源池分类菜单
    @FormUrlEncoded
    @POST("api/pxs/appbss/menu")
    Call<TreeToMenuResponse> getOrdersOfResPoolCategoryMenus(@FieldMap Map<String, String> map);


    //查询资源池排序菜单
    @FormUrlEncoded
    @POST("api/pxs/appbss/menu")
    Call<TreeToMenuResponse> getOrdersOfResPoolSortMenus(@FieldMap Map<String, String> map);

    //查询资源池时间菜单
    @FormUrlEncoded
    @POST("api/pxs/appbss/menu")
    Call<TreeToMenuResponse> getOrdersOfResPoolTimeMenus(@FieldMap Map<String, String> map);

    //查询跟进分类菜单
    @FormUrlEncoded
    @POST("api/pxs/appbss/menu")
    Call<TreeToMenuResponse> getOrdersOfTrackCategoryMenus(@FieldMap Map<String, String> map);


    //查询跟进排序菜单
    @FormUrlEncoded
    @POST("api/pxs/appbss/menu")
    Call<TreeToMenuResponse> getOrdersOfTrackSortMenus(@FieldMap Map<String, String> map);

    //查询跟进时间菜单
    @FormUrlEncoded
    @POST("api/pxs/appbss/menu")
    Call<TreeToMenuResponse> getOrdersOfTrackTimeMenus(@FieldMap Map<String, String> map);


    //查询转单分类菜单
    @FormUrlEncoded
    @POST("api/pxs/appbss/menu")
    Call<TreeToMenuResponse> getOrdersOfTransferCategoryMenus(@FieldMap Map<String, String> map);

    //查询转单排序菜单
    @FormUrlEncoded
    @POST("api/pxs/appbss/menu")
    Call<TreeToMenuResponse> getOrdersOfTransferSortMenus(@FieldMap Map<String, String> map);

    //查询转单时间菜单
    @FormUrlEncoded
    @POST("api/pxs/appbss/menu")
    Call<TreeToMenuResponse> getOrdersOfTransferTimeMenus(@FieldMap Map<String, String> map);


}
