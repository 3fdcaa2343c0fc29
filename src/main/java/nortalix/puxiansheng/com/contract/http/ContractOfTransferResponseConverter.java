/*
 * Turns a contract-detail HTTP body into a ContractOfTransferResponse for Retrofit. The body is
 * read as one string, logged in debug builds, and parsed as JSON. The top-level code and msg are
 * copied to the response. When a data object is present, its fields are mapped one by one onto a
 * new ContractOfTransfer, which is attached to the response. A body that is not valid JSON comes
 * out as an IOException, which Retrofit reports as a failed call.
 */
package nortalix.puxiansheng.com.contract.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.sql.DriverManager;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.ContractOfTransfer;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

/**
 * 合同详情的响应转换器。
 */

public class ContractOfTransferResponseConverter implements Converter<ResponseBody, ContractOfTransferResponse> {

    @Override
    public ContractOfTransferResponse convert(@NonNull ResponseBody value) throws IOException {
        // string() consumes the body, so it can be read only once; all parsing below works from
        // this copy.
        String json = value.string();
        if (AppConfig.isDebug) {
            Logger.print(json);
        }
        JSONObject rootJSONObject;
        JSONObject dataJSONObject;
        try {
            rootJSONObject = new JSONObject(json);
            ContractOfTransferResponse response = new ContractOfTransferResponse();
            // A missing code defaults to 1 and a missing msg to a fixed text, so an absent code
            // reads as non-zero rather than 0.
            response.setCode(rootJSONObject.optInt("code", 1));
            response.setMsg(rootJSONObject.optString("msg", "unknown error."));
            // optJSONObject returns null when data is absent or is not an object, such as an empty
            // array; the response then carries no contract.
            dataJSONObject = rootJSONObject.optJSONObject("data");
            if (dataJSONObject != null) {
                ContractOfTransfer contractOfTransfer = new ContractOfTransfer();
                contractOfTransfer.setContractNumber(dataJSONObject.optString("signed_no"));
                // charge_money is stored both as an int and as the raw text. A non-numeric value
                // gives 0 for the int but keeps its text for display.
                contractOfTransfer.setTransferFee(dataJSONObject.optInt("charge_money", 0));
                contractOfTransfer.setFormattedTransferFee(dataJSONObject.optString("charge_money", "0"));
                contractOfTransfer.setContractAmount(dataJSONObject.optInt("signed_money"));
                contractOfTransfer.setFormattedContractAmount(String.format("%s", dataJSONObject.optInt("signed_money")));
                contractOfTransfer.setServiceCharge(dataJSONObject.optInt("service_money"));
                contractOfTransfer.setFormattedServiceCharge(String.format("%s", dataJSONObject.optInt("service_money")));
                // A percent sign is appended, so "10" becomes "10%". An absent field yields just
                // "%", because optString returns an empty string.
                contractOfTransfer.setFormattedRefundRate(String.format("%s%%", dataJSONObject.optString("refund_proportion")));
                contractOfTransfer.setRefundDate(dataJSONObject.optString("refund_date"));
                contractOfTransfer.setCouponNumber(dataJSONObject.optString("reduction_no"));
                contractOfTransfer.setFormattedDiscount(dataJSONObject.optString("reduction_money"));
                contractOfTransfer.setContractNote(dataJSONObject.optString("signed_remark"));
                // The check_money flag is what sets the editable state on the contract.
                contractOfTransfer.setIsEditable(dataJSONObject.optInt("check_money"));

                contractOfTransfer.setIsReduction(dataJSONObject.optInt("is_reduction"));
                contractOfTransfer.setIsRefund(dataJSONObject.optInt("is_refund"));

                DriverManager.println("获取合同  应收金额 setCollectMoney = "+dataJSONObject.optInt("collect_money"));
                contractOfTransfer.setCollectMoney(dataJSONObject.optLong("collect_money"));
                contractOfTransfer.setIsVipDrag(dataJSONObject.optInt("vip_drag",0));
                contractOfTransfer.setReceiptReductionMoney(dataJSONObject.optInt("receipt_reduction_money"));

                contractOfTransfer.setId(dataJSONObject.optString("id"));
                contractOfTransfer.setS_id(dataJSONObject.optString("s_id"));
                contractOfTransfer.setOperate_plat(dataJSONObject.optString("operate_plat"));
                contractOfTransfer.setOperate_plat_id(dataJSONObject.optString("operate_plat_id"));
                contractOfTransfer.setOperate_way(dataJSONObject.optString("operate_way"));
                contractOfTransfer.setOperate_way_id(dataJSONObject.optString("operate_way_id"));
                contractOfTransfer.setOperate_start(dataJSONObject.optString("operate_start"));
                contractOfTransfer.setOperate_end(dataJSONObject.optString("operate_end"));
                contractOfTransfer.setOperate_sys(dataJSONObject.optString("operate_sys"));
                contractOfTransfer.setOperate_qr(dataJSONObject.optInt("operate_qr"));
                contractOfTransfer.setType_rule(dataJSONObject.optString("type_rule"));
                contractOfTransfer.setIs_show_rule(dataJSONObject.optInt("is_show_rule"));


                DriverManager.println("获取合同金额 Signed_money = "+dataJSONObject.optInt("signed_money"));
                // signed_money is read again, this time as a long into a second field, next to the
                // int-based contract amount set above.
                contractOfTransfer.setSigned_money(dataJSONObject.optLong("signed_money"));
                contractOfTransfer.setSigned_button(dataJSONObject.optString("signed_button"));

                response.setContractOfTransfer(contractOfTransfer);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            // Wrapping the parse error keeps it within convert's declared IOException, so a
            // malformed body fails the call instead of returning a partial response.
            throw new IOException(e);
        }
    }
}
