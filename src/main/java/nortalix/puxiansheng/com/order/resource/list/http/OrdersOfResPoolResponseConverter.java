/*
 * Parses the resource-pool list reply into an OrderOfResPoolResponse, building for each row an
 * OrderOfTransfer with its shop, contract, agent, client and follow-up task. convert reads and
 * logs the body, then getOrdersOfTransfer walks the nested path data, list, data. A reply that
 * stops short of the array keeps its code and msg but no order list.
 */
package nortalix.puxiansheng.com.order.resource.list.http;

import android.text.TextUtils;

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
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.entity.Shop;
import nortalix.puxiansheng.com.entity.Task;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class OrdersOfResPoolResponseConverter implements Converter<ResponseBody, OrderOfResPoolResponse> {
    @Override
    public OrderOfResPoolResponse convert(@NonNull ResponseBody value) throws IOException {
        // Reading happens outside any try, so an IOException goes back to Retrofit.
        String responseText = value.string();
        if (AppConfig.isDebug) {
            Logger.print("客户跟进列表" + responseText);
        }
        return getOrdersOfTransfer(responseText);
    }

    /**
     * Only JSONException is caught here; a row that is not a JSON object throws
     * ClassCastException, which leaves this method and the converter.
     */
    private OrderOfResPoolResponse getOrdersOfTransfer(String responseText) {

        JSONObject jsonObject, jsonObjectOfData;
        JSONArray dataOfArray;
        OrderOfResPoolResponse orderOfResPoolResponse = null;
        OrderOfTransfer orderOfTransfer;
        Shop shop;
        ContractOfTransfer contract;
        Agent agent;
        Client client;
        Task task;

        try {
            jsonObject = new JSONObject(responseText);
            orderOfResPoolResponse = new OrderOfResPoolResponse();
            // A missing "code" becomes -1 and a missing "msg" an empty string.
            orderOfResPoolResponse.setCode(jsonObject.optInt("code", -1));
            orderOfResPoolResponse.setMsg(jsonObject.optString("msg"));

            jsonObjectOfData = jsonObject.optJSONObject("data");

            if (jsonObjectOfData == null) {
                return orderOfResPoolResponse;
            }

            // The same variable is reused for each level and then for each row; the array is taken
            // out before the loop, so reassigning the variable does not affect iteration.
            jsonObjectOfData = jsonObjectOfData.optJSONObject("list");
            if (jsonObjectOfData == null) {
                return orderOfResPoolResponse;
            }
            dataOfArray = jsonObjectOfData.optJSONArray("data");
            if (dataOfArray == null) {
                return orderOfResPoolResponse;
            }

            List<OrderOfTransfer> orderList = new ArrayList<>();

            for (int i = 0; i < dataOfArray.length(); i++) {
                jsonObjectOfData = (JSONObject) dataOfArray.get(i);

                orderOfTransfer = new OrderOfTransfer();
                orderOfTransfer.setOrderNumber(jsonObjectOfData.optString("message_no"));

                shop = new Shop();
                shop.setShopTitle(jsonObjectOfData.optString("title"));
                orderOfTransfer.setShop(shop);

                contract = new ContractOfTransfer();
                // The int fields accept numbers or numeric strings and default to 0, while the
                // formatted fields keep the raw text, so "1200" gives both 1200 and "1200".
                // Discounts get only a formatted value and refund only a numeric one.
                contract.setContractAmount(jsonObjectOfData.optInt("signed_money", 0));
                contract.setPaidAmount(jsonObjectOfData.optInt("receipt_money", 0));
                contract.setRefund(jsonObjectOfData.optInt("total_refund_money", 0));
                contract.setFormattedContractAmount(jsonObjectOfData.optString("signed_money"));
                contract.setFormattedPaidAmount(jsonObjectOfData.optString("receipt_money"));
                contract.setFormattedDiscounts(jsonObjectOfData.optString("total_reduction_money"));

                orderOfTransfer.setContract(contract);

                agent = new Agent();
                agent.setName(jsonObjectOfData.optString("head"));
                agent.setCreatorName(jsonObjectOfData.optString("create_user"));
                orderOfTransfer.setAgent(agent);

                client = new Client();
                client.setPhone(jsonObjectOfData.optString("mobile"));
                client.setName(jsonObjectOfData.optString("name"));
                client.setFormattedStatus(jsonObjectOfData.optString("custom_state"));
                orderOfTransfer.setClient(client);

                task = new Task();
                task.setTrackingContent(jsonObjectOfData.optString("next_follow_content"));
                task.setTrackingDate(jsonObjectOfData.optString("next_follow_time"));
                orderOfTransfer.setTask(task);

                // Dispatch is true when "allot_user" is missing or empty: "" gives true and any
                // name gives false.
                orderOfTransfer.setDispatch(TextUtils.isEmpty(jsonObjectOfData.optString("allot_user")));

                orderList.add(orderOfTransfer);
            }

            orderOfResPoolResponse.setOrderOfTransfers(orderList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Null here means the text could not be parsed as a JSON object.
        return orderOfResPoolResponse;
    }
}
