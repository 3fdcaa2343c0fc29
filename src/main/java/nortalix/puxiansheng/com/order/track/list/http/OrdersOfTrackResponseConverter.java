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

/**
 * Parses the track list found under data.list.data. Each row is split into shop, contract, agent,
 * client, task and money objects.
 */
public class OrdersOfTrackResponseConverter implements Converter<ResponseBody, OrderOfTrackResponse> {
    @Override
    public OrderOfTrackResponse convert(@NonNull ResponseBody value) throws IOException {
        String json = value.string();
        if (AppConfig.isDebug) {
            Logger.print("客户跟进列表" + json);
        }
        return getOrdersOfTransfer(json);
    }

    /**
     * Returns null when the body is not valid JSON or any row throws JSONException. code defaults
     * to -1.
     */
    private OrderOfTrackResponse getOrdersOfTransfer(String value) {
        OrderOfTrackResponse response = null;
        try {
            JSONObject o = new JSONObject(value);
            response = new OrderOfTrackResponse();
            response.setCode(o.optInt("code", -1));
            response.setMsg(o.optString("msg"));
            JSONObject data = o.optJSONObject("data");
            if (data != null) {
                JSONObject obj = data.optJSONObject("list");
                if (obj != null) {
                    JSONArray ja = obj.optJSONArray("data");
                    if (ja != null) {
                        List<OrderOfTransfer> orders = new ArrayList<>();
                        OrderOfTransfer orderOfTransfer;
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = (JSONObject) ja.get(i);
                            orderOfTransfer = new OrderOfTransfer();
                            orderOfTransfer.setOrderNumber(jo.optString("message_no"));
                            orderOfTransfer.setS_id(jo.optString("s_id"));


                            Shop shop = new Shop();
                            shop.setShopTitle(jo.optString("title"));
                            orderOfTransfer.setShop(shop);

                            ContractOfTransfer contract = new ContractOfTransfer();
                            // Money is stored twice. optInt truncates a decimal string ("12.5"
                            // gives 12) and gives 0 for a missing key. The Formatted setters and
                            // ContractMoney keep the server text unchanged.
                            contract.setContractAmount(jo.optInt("signed_money", 0));
                            contract.setPaidAmount(jo.optInt("receipt_money", 0));

                            contract.setRefund(jo.optInt("total_refund_money", 0));

                            contract.setFormattedContractAmount(jo.optString("signed_money"));
                            contract.setFormattedPaidAmount(jo.optString("receipt_money"));
                            contract.setFormattedDiscounts(jo.optString("total_reduction_money"));
                            contract.setCollectMoney(jo.optInt("collect_money"));
                            contract.setS_id(jo.optString("s_id"));
                            orderOfTransfer.setContract(contract);
                            contract.setFollow_stage(jo.optString("follow_stage", ""));
                            Agent agent = new Agent();
                            agent.setName(jo.optString("head"));
                            agent.setCreatorName(jo.optString("create_user"));
                            orderOfTransfer.setAgent(agent);

                            Client client = new Client();
                            client.setPhone(jo.optString("mobile"));
                            client.setName(jo.optString("name"));
                            client.setFormattedStatus(jo.optString("custom_state"));
                            orderOfTransfer.setClient(client);

                            Task task = new Task();
                            task.setTrackingContent(jo.optString("next_follow_content"));
                            task.setTrackingDate(jo.optString("next_follow_time"));
                            orderOfTransfer.setTask(task);

                            ContractMoney contractMoney = new ContractMoney();
                            contractMoney.setReceiptMoney(jo.optString("receipt_money"));
                            contractMoney.setSignedMoney(jo.optString("signed_money"));
                            contractMoney.setTotalReductionMoney(jo.optString("total_reduction_money"));
                            // Unlike the optString calls, getString throws when total_refund_money
                            // is missing. One such row makes the whole conversion return null.
                            contractMoney.setTotalRefundMoney(jo.getString("total_refund_money"));
                            orderOfTransfer.setContractMoney(contractMoney);

                            // A missing or empty allot_user counts as dispatch, and the adapter
                            // shows the public-shop icon for it.
                            orderOfTransfer.setDispatch(TextUtils.isEmpty(jo.optString("allot_user")));
                            orders.add(orderOfTransfer);
                        }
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
