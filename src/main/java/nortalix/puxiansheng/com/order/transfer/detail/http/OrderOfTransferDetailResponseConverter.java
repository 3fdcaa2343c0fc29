/*
 * Turns the order detail JSON reply into an OrderOfTransferDetailResponse for Retrofit. It copies
 * code and msg, then builds an OrderOfTransfer from the data object, together with nested Shop,
 * Agent, Client and ContractOfTransfer parts and two optional lists. Missing scalar fields fall
 * back to placeholders, empty strings or zero, so absent keys never fail the parse. Any
 * JSONException is rethrown as an IOException, which Retrofit reports as a call failure.
 */
package nortalix.puxiansheng.com.order.transfer.detail.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.entity.Client;
import nortalix.puxiansheng.com.entity.ContractOfTransfer;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.entity.Shop;
import nortalix.puxiansheng.com.entity.Task;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class OrderOfTransferDetailResponseConverter implements Converter<ResponseBody, OrderOfTransferDetailResponse> {

    @Override
    public OrderOfTransferDetailResponse convert(@NonNull ResponseBody value) throws IOException {
        // The body can be read only once, so the whole text is taken here and reused for logging
        // and parsing.
        String responseText = value.string();
        if (AppConfig.isDebug)
            Logger.print("订单收款详情："+responseText);
        // If the text is not a JSON object, the conversion fails with an IOException.
        OrderOfTransferDetailResponse response = null;
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            response = new OrderOfTransferDetailResponse();
            // A missing code defaults to 1, so it counts as failure for callers that treat only 0
            // as success.
            response.setCode(jsonObject.optInt("code", 1));
            response.setMsg(jsonObject.optString("msg", "unknown error."));
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            // Without a data object the response keeps its code and message but carries no order.
            if (jsonObjectData != null) {
                OrderOfTransfer order = new OrderOfTransfer();
                // These named defaults apply only when the key is missing; the optString calls
                // without a default give an empty string instead.
                order.setOrderNumber(jsonObjectData.optString("message_no","ORDER_NUMBER"));
                Shop shop = new Shop();
                shop.setShopTitle(jsonObjectData.optString("title"));
                shop.setFormattedIndustry(jsonObjectData.optString("shop_category"));
                shop.setFormattedArea(jsonObjectData.optString("area"));
                order.setShop(shop);
                Agent agent = new Agent();
                agent.setName(jsonObjectData.optString("head", "AGENT_NAME"));
                order.setAgent(agent);
                Client client = new Client();
                client.setPhone(jsonObjectData.optString("mobile", "CLIENT_PHONE"));
                client.setName(jsonObjectData.optString("name", "CLIENT_NAME"));
                client.setFormattedStatus(jsonObjectData.optString("custom_state","未知状态"));
                // The shop_star value fills both the client ranking and the order's customer
                // ranking.
                client.setFormattedRanking(jsonObjectData.optString("shop_star"));
                order.setClient(client);
                order.setShopTitle(jsonObjectData.optString("title"));
                order.setCustomerRanking(jsonObjectData.optString("shop_star"));
                order.setCustomerStatus(jsonObjectData.optString("custom_state"));
                order.setCustomerType(jsonObjectData.optString("msg_type"));
                order.setCustomerSource(jsonObjectData.optString("msg_source"));
                order.setIndustry(jsonObjectData.optString("shop_category"));
                order.setArea(jsonObjectData.optString("area"));
                order.setAddress(jsonObjectData.optString("address"));
                // square is read twice, as an int for size and as text for setSquare. For a value
                // of "45.5", optInt converts the text and truncates it, so size is 45 while square
                // keeps "45.5"; text that is not a number gives 0.
                order.setSize(jsonObjectData.optInt("square"));
                order.setRent(jsonObjectData.optString("rent"));
                order.setTransferFee(jsonObjectData.optInt("charge_money"));
                order.setRunningStatus(jsonObjectData.optString("run_status"));
                order.setManagementType(jsonObjectData.optString("nearby"));
                order.setNote(jsonObjectData.optString("note"));
                order.setVipDrag(jsonObjectData.optInt("vip_drag"));
                order.setAllotStaffDuty(jsonObjectData.optString("allot_staff_duty"));
                order.setAllotStaffName(jsonObjectData.optString("allot_staff_name"));
                order.setCreateUser(jsonObjectData.optString("create_user"));
                order.setCreateUserName(jsonObjectData.optString("create_user_name"));
                order.setAllotTime(jsonObjectData.optString("allot_time"));
                order.setCreateTime(jsonObjectData.optString("create_time"));
                order.setInvalidReason(jsonObjectData.optString("invalid_reason"));
                order.setImage_num(jsonObjectData.optInt("money_log_img_num"));
                order.setSquare(jsonObjectData.optString("square"));
                order.setInvest_money(jsonObjectData.optString("invest_money"));
                order.setCust_state(jsonObjectData.optString("cust_state"));
                ContractOfTransfer contract = new ContractOfTransfer();
                // service_money becomes the contract's collect amount; the contract's other fields
                // stay at their defaults.
                contract.setCollectMoney(jsonObjectData.optInt("service_money"));
                order.setContract(contract);
                JSONArray areaJson = jsonObjectData.optJSONArray("area_ids");
                // With no area_ids array the order's area list is never set.
                if (areaJson != null){
                    List<Task> areaList = new ArrayList<>();
                    for (int i = 0;i < areaJson.length();i++){
                        // getJSONObject throws if an element is not an object. That abandons the
                        // rest of the parse, and the conversion fails.
                        JSONObject jsonObjectArea = areaJson.getJSONObject(i);
                        Task area = new Task();
                        area.setId(jsonObjectArea.optString("id"));
                        area.setLabel(jsonObjectArea.optString("label"));
                        areaList.add(area);
                    }
                    order.setArea_ids(areaList);
                }
                JSONArray moneyTypesJson = jsonObjectData.optJSONArray("money_types");
                // With no money_types array the order's money type list is never set.
                if (moneyTypesJson != null) {
                    List<Menu> orderMoneyTypeList = new ArrayList<>();
                    for (int i = 0; i < moneyTypesJson.length(); i++) {
                        JSONObject jsonObjectMenu = moneyTypesJson.getJSONObject(i);
                        Menu moneyType = new Menu();
                        moneyType.setParentValue(jsonObjectMenu.optInt("parent_id", 0));
                        moneyType.setValue(jsonObjectMenu.optInt("id", 0));
                        moneyType.setText(jsonObjectMenu.optString("label", "unknown"));
                        // A JSON null comes back from optString as the text "null", so both that
                        // and an empty value fall back to type. For example,
                        // {"value":"null","type":"cash"} gives "cash", and
                        // {"value":"5","type":"cash"} gives "5".
                        moneyType.setFormattedValue((!jsonObjectMenu.optString("value", "").equals("") && !jsonObjectMenu.optString("value").equals("null")) ? jsonObjectMenu.optString("value") : jsonObjectMenu.optString("type"));
                        orderMoneyTypeList.add(moneyType);
                    }
                    order.setMoneyTypes(orderMoneyTypeList);
                }
                response.setOrderOfTransfer(order);
            }
        } catch (JSONException e) {
            // Wrapping the exception as an IOException keeps the convert contract, and Retrofit
            // then routes the error to the caller's onFailure.
            throw new IOException(e);
        }
        // The response is non-null on every path that reaches this line, since any parse error has
        // already thrown.
        return response;
    }

}
