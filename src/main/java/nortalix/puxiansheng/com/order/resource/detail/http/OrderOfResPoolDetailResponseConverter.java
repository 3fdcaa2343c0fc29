/*
 * Converts the raw detail reply into an OrderOfResPoolDetailResponse. It reads the top-level code
 * and message, then maps the fields of the data object into a new OrderOfTransfer with its Shop,
 * Agent, Client and ContractOfTransfer parts. The method returns null when the body text is not a
 * JSON object.
 */
package nortalix.puxiansheng.com.order.resource.detail.http;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.entity.Client;
import nortalix.puxiansheng.com.entity.ContractOfTransfer;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.entity.Shop;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class OrderOfResPoolDetailResponseConverter implements Converter<ResponseBody, OrderOfResPoolDetailResponse> {
    @Override
    public OrderOfResPoolDetailResponse convert(@NonNull ResponseBody value) throws IOException {
        // string() consumes the whole body, so the text is read once and reused for both logging
        // and parsing.
        String json = value.string();
        if (AppConfig.isDebug) {
            Logger.print("资源池详情：" + json);
        }
        // This stays null when the JSONObject constructor throws, because the response is only
        // created after parsing succeeds.
        OrderOfResPoolDetailResponse response = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            response = new OrderOfResPoolDetailResponse();
            // When code is missing it defaults to 1, so the presenter treats the reply as a
            // failure rather than a success.
            response.setCode(jsonObject.optInt("code", 1));
            response.setMsg(jsonObject.optString("msg", "unknown error."));
            // When data is absent, the response keeps a null order even if its code is 0.
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                OrderOfTransfer order = new OrderOfTransfer();
                // Several fields fall back to fixed placeholder text. Fields read with optString
                // and no default become "" when missing.
                order.setOrderNumber(data.optString("message_no", "ORDER_NUMBER"));
                Shop shop = new Shop();
                // title, shop_category and area are copied into both the Shop and the order.
                shop.setShopTitle(data.optString("title"));
                shop.setFormattedIndustry(data.optString("shop_category"));
                shop.setFormattedArea(data.optString("area"));
                order.setShop(shop);
                Agent agent = new Agent();
                agent.setName(data.optString("head", "AGENT_NAME"));
                order.setAgent(agent);
                Client client = new Client();
                client.setPhone(data.optString("mobile", "CLIENT_PHONE"));
                client.setName(data.optString("name", "CLIENT_NAME"));
                // custom_state has a default text here, but the order's own customerStatus below
                // falls back to "".
                client.setFormattedStatus(data.optString("custom_state", "未知状态"));
                order.setClient(client);
                order.setShopTitle(data.optString("title"));
                order.setCustomerRanking(data.optString("shop_star"));
                order.setCustomerStatus(data.optString("custom_state"));
                order.setCustomerType(data.optString("msg_type"));
                order.setCustomerSource(data.optString("msg_source"));
                order.setIndustry(data.optString("shop_category"));
                order.setArea(data.optString("area"));
                order.setAddress(data.optString("address"));
                // optInt returns 0 for a missing or non-numeric value. A numeric string is parsed
                // and truncated, so "12.5" becomes 12.
                order.setSize(data.optInt("square"));
                order.setRent(data.optString("rent"));
                order.setTransferFee(data.optInt("charge_money"));
                order.setRunningStatus(data.optString("run_status"));
                order.setManagementType(data.optString("nearby"));
                order.setNote(data.optString("note"));
                ContractOfTransfer contract = new ContractOfTransfer();
                contract.setCollectMoney(data.optInt("service_money"));
                order.setContract(contract);
                order.setVipDrag(data.optInt("vip_drag"));
                response.setOrderOfTransfer(order);
            }
        } catch (JSONException e) {
            // Every field read uses an opt method, so only the constructor call above can throw
            // here. The error is printed and null is returned.
            e.printStackTrace();
        }
        return response;
    }
}
