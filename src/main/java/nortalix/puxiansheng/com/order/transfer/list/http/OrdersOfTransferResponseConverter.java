/*
 * Parses the transferred-order list response into an OrderOfTransferResponse, expecting the shape
 * {code, msg, data: {list: {data: [...]}}}. Each order object is flattened into an OrderOfTransfer
 * with its own Shop, ContractOfTransfer, Agent, Client, Task and ContractMoney, all read from the
 * same flat JSON fields. Missing fields become empty strings or 0, and every part is set, so each
 * parsed order has non-null parts for the adapter to bind.
 */
package nortalix.puxiansheng.com.order.transfer.list.http;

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
 * 转移来的订单查询响应转换器
 */
public class OrdersOfTransferResponseConverter implements Converter<ResponseBody, OrderOfTransferResponse> {


    @Override
    public OrderOfTransferResponse convert(@NonNull ResponseBody value) throws IOException {
        // The body is consumed here and logged in debug mode before parsing.
        String source = value.string();

        //是否是调试模式
        if(AppConfig.isDebug){
            Logger.print("转店订单列表："+source);
        }

        return getOrdersOfTransfer(source);
    }

    /**
     * 转化成 OrderOfTransferResponse 类型
     * @param response String
     * @return OrderOfTransferResponse
     */
    private OrderOfTransferResponse getOrdersOfTransfer(String response) {

        JSONObject jsonObject;
        // Null only when the text is not a JSON object.
        OrderOfTransferResponse orderOfTransferResponse = null;
        try {
            jsonObject = new JSONObject(response);
            orderOfTransferResponse = new OrderOfTransferResponse();

            // A missing code becomes -1.
            orderOfTransferResponse.setCode(jsonObject.optInt("code", -1));
            orderOfTransferResponse.setMsg(jsonObject.optString("msg"));

            JSONObject data = jsonObject.optJSONObject("data");
            // Without data or data.list, the response keeps its code and message, but its order
            // list stays null.
            if (null == data) {
                return orderOfTransferResponse;
            }

            JSONObject list = data.optJSONObject("list");
            if (null == list) {
                return orderOfTransferResponse;
            }

            JSONArray orders = list.optJSONArray("data");
            JSONObject orderObject;
            if (null != orders) {
                List<OrderOfTransfer> orderOfTransfers = new ArrayList<>();
                for (int i = 0; i < orders.length(); i++) {
                    // A non-object element throws ClassCastException, which is not a JSONException
                    // and so escapes this method's catch.
                    orderObject = (JSONObject) orders.get(i);
                    OrderOfTransfer orderOfTransfer = new OrderOfTransfer();
                    orderOfTransfer.setS_id(orderObject.optString("s_id"));
                    orderOfTransfer.setOrderNumber(orderObject.optString("message_no"));
                    orderOfTransfer.setFs_no(orderObject.optString("fs_no"));

                    orderOfTransfer.setSigned_no(orderObject.optString("signed_no"));
                    orderOfTransfer.setMsg_type_allot(orderObject.optString("msg_type_allot"));

                    //店铺信息
                    Shop shopInfo = new Shop();
                    shopInfo.setShopTitle(orderObject.optString("title"));
                    shopInfo.setShop_category(orderObject.optString("shop_category"));

                    shopInfo.setContact_mobile(orderObject.optString("contact_mobile"));
                    shopInfo.setSquare(orderObject.optString("square"));
                    shopInfo.setRent(orderObject.optString("rent"));
                    shopInfo.setIs_valid(orderObject.optString("is_valid"));


                    orderOfTransfer.setShop(shopInfo);

                    //合同信息 总金额  已收  退款
                    ContractOfTransfer contractOfTransfer = new ContractOfTransfer();
                    // Amounts are read twice. As ints with default 0, a number such as 1200.5
                    // becomes 1200; as text, they are kept for display.
                    contractOfTransfer.setContractAmount(orderObject.optInt("signed_money",0));
                    contractOfTransfer.setPaidAmount(orderObject.optInt("receipt_money",0));
                    contractOfTransfer.setRefund(orderObject.optInt("total_refund_money",0));
                    contractOfTransfer.setFormattedContractAmount(orderObject.optString("signed_money"));
                    contractOfTransfer.setFormattedPaidAmount(orderObject.optString("receipt_money"));
                    contractOfTransfer.setFormattedDiscounts(orderObject.optString("total_reduction_money"));

                    // optInt without a default gives 0 when the field is missing or not numeric.
                    contractOfTransfer.setCollectMoney(orderObject.optInt("collect_money"));

                    orderOfTransfer.setContract(contractOfTransfer);




                    //负责人信息
                    Agent agent = new Agent();
                    // head is the person in charge, shown as the card's agent.
                    agent.setName(orderObject.optString("head"));
                    //创建人
                    agent.setCreatorName(orderObject.optString("create_user"));

                    orderOfTransfer.setAgent(agent);


                    //客户信息
                    Client client = new Client();
                    client.setPhone(orderObject.optString("mobile"));
                    client.setName(orderObject.optString("name"));
                    // custom_state is stored as ready-made text and shown unchanged as the client
                    // status.
                    client.setFormattedStatus(orderObject.optString("custom_state"));
                    orderOfTransfer.setClient(client);



                    //任务或提醒
                    Task task = new Task();
                    task.setTrackingContent(orderObject.optString("next_follow_content"));
                    // The adapter prints this text after the follow-up label, so an absent field
                    // shows an empty date.
                    task.setTrackingDate(orderObject.optString("next_follow_time"));
                    orderOfTransfer.setTask(task);


                    //款额
                    ContractMoney contractMoney = new ContractMoney();
                    // The same money fields again as text; this copy is the one the list card
                    // reads.
                    contractMoney.setReceiptMoney(orderObject.optString("receipt_money"));
                    contractMoney.setSignedMoney(orderObject.optString("signed_money"));
                    contractMoney.setTotalReductionMoney(orderObject.optString("total_reduction_money"));
                    contractMoney.setTotalRefundMoney(orderObject.optString("total_refund_money"));

                    orderOfTransfer.setContractMoney(contractMoney);


                    //判断是公海客户
                    String allot_user = orderObject.optString("allot_user");
                    // optString never returns null here. A JSON null comes back as the text "null"
                    // and marks the order not dispatched. Any other value, including the empty
                    // string for an absent key, marks it dispatched.
                    if (null != allot_user && !allot_user.equals("null")) {
                        orderOfTransfer.setDispatch(true);
                    } else {
                        orderOfTransfer.setDispatch(false);
                    }


                    orderOfTransfers.add(orderOfTransfer);
                }
                // Set only when the array exists; an empty array gives an empty list.
                orderOfTransferResponse.setOrderOfTransfers(orderOfTransfers);
            }

        } catch (JSONException e) {
            // A JSON error after the response object exists returns it with whatever was set so
            // far, and with no order list if the error came mid-loop.
            e.printStackTrace();
        }


        return orderOfTransferResponse;
    }

}
