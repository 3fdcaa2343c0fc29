/*
 * Parses the tracked-order list body into an OrderOfTrackResponse, reading code and msg and then
 * turning each element of data.list.data into an OrderOfTransfer. Each flat JSON entry is spread
 * across new Shop, ContractOfTransfer, Agent, Client, Task and ContractMoney objects attached to
 * the order, which the list adapter then reads for display. Money fields are stored twice, once as
 * integers and once as the server's text.
 */
package nortalix.puxiansheng.com.order.track.list.http;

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
import nortalix.puxiansheng.com.entity.ContractMoney;
import nortalix.puxiansheng.com.entity.ContractOfTransfer;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.entity.Shop;
import nortalix.puxiansheng.com.entity.Task;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class OrdersOfTrackResponseConverter implements Converter<ResponseBody, OrderOfTrackResponse> {
    @Override
    public OrderOfTrackResponse convert(@NonNull ResponseBody value) throws IOException {
        // string() consumes the body, so the text is read once and used for both logging and
        // parsing.
        String json = value.string();
        if (AppConfig.isDebug) {
            Logger.print("客户跟进列表" + json);
        }
        return getOrdersOfTransfer(json);
    }

    /**
     * Returns null only when the body is not a JSON object; otherwise the response carries code
     * (default -1) and msg even when no list is found.
     */
    private OrderOfTrackResponse getOrdersOfTransfer(String value) {
        OrderOfTrackResponse response = null;
        try {
            JSONObject jsonObject = new JSONObject(value);
            response = new OrderOfTrackResponse();
            response.setCode(jsonObject.optInt("code", -1));
            response.setMsg(jsonObject.optString("msg"));
            JSONObject data = jsonObject.optJSONObject("data");
            // The list sits three levels deep; a missing data, list or inner data leaves the order
            // list null.
            if (data != null) {
                JSONObject listObject = data.optJSONObject("list");
                if (listObject != null) {
                    JSONArray dataArray = listObject.optJSONArray("data");
                    if (dataArray != null) {
                        List<OrderOfTransfer> orders = new ArrayList<>();
                        OrderOfTransfer orderOfTransfer;
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Each array element must be a JSON object.
                            JSONObject orderJson = (JSONObject) dataArray.get(i);
                            orderOfTransfer = new OrderOfTransfer();
                            orderOfTransfer.setOrderNumber(orderJson.optString("message_no"));
                            orderOfTransfer.setS_id(orderJson.optString("s_id"));


                            Shop shop = new Shop();
                            shop.setShopTitle(orderJson.optString("title"));
                            orderOfTransfer.setShop(shop);

                            ContractOfTransfer contract = new ContractOfTransfer();
                            // optInt gives 0 for a missing or non-numeric value; the formatted
                            // setters below keep the raw text.
                            contract.setContractAmount(orderJson.optInt("signed_money", 0));
                            contract.setPaidAmount(orderJson.optInt("receipt_money", 0));

                            contract.setRefund(orderJson.optInt("total_refund_money", 0));

                            contract.setFormattedContractAmount(orderJson.optString("signed_money"));
                            contract.setFormattedPaidAmount(orderJson.optString("receipt_money"));
                            contract.setFormattedDiscounts(orderJson.optString("total_reduction_money"));
                            // No default is given here, so a missing collect_money also becomes 0.
                            contract.setCollectMoney(orderJson.optInt("collect_money"));
                            contract.setS_id(orderJson.optString("s_id"));
                            orderOfTransfer.setContract(contract);
                            // The order already holds this contract object, so setting the stage
                            // after attaching it still reaches the adapter.
                            contract.setFollow_stage(orderJson.optString("follow_stage", ""));
                            Agent agent = new Agent();
                            // head is the responsible agent that the adapter shows in its agent
                            // line.
                            agent.setName(orderJson.optString("head"));
                            agent.setCreatorName(orderJson.optString("create_user"));
                            orderOfTransfer.setAgent(agent);

                            Client client = new Client();
                            client.setPhone(orderJson.optString("mobile"));
                            client.setName(orderJson.optString("name"));
                            client.setFormattedStatus(orderJson.optString("custom_state"));
                            orderOfTransfer.setClient(client);

                            Task task = new Task();
                            task.setTrackingContent(orderJson.optString("next_follow_content"));
                            // next_follow_time is what the adapter shows as the latest tracking
                            // date.
                            task.setTrackingDate(orderJson.optString("next_follow_time"));
                            orderOfTransfer.setTask(task);

                            ContractMoney contractMoney = new ContractMoney();
                            contractMoney.setReceiptMoney(orderJson.optString("receipt_money"));
                            contractMoney.setSignedMoney(orderJson.optString("signed_money"));
                            contractMoney.setTotalReductionMoney(orderJson.optString("total_reduction_money"));
                            // Unlike the opt calls, getString throws when total_refund_money is
                            // missing; the catch then ends parsing, and the response is returned
                            // without any orders set.
                            contractMoney.setTotalRefundMoney(orderJson.getString("total_refund_money"));
                            orderOfTransfer.setContractMoney(contractMoney);

                            // An order counts as dispatched when allot_user is empty or absent;
                            // the adapter shows the public shop icon for it.
                            orderOfTransfer.setDispatch(TextUtils.isEmpty(orderJson.optString("allot_user")));
                            orders.add(orderOfTransfer);
                        }
                        // The list is attached only after every element has parsed.
                        response.setOrderOfTransfers(orders);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
