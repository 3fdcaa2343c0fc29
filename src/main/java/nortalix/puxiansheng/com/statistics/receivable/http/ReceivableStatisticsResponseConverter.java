/*
 * Turns a raw response body into a ReceivableStatisticsResponse by reading it as one JSON object.
 * The code defaults to 1 and msg to "unknown error." when missing. A "data" array is mapped
 * element by element into ReceivableTable rows. When the text is not a JSON object, the exception
 * is printed and null is returned, which the presenter reports as -2.
 */
package nortalix.puxiansheng.com.statistics.receivable.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.statistics.table.ReceivableTable;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

/**
 * 回款统计数据的解析器
 *
 */
public class ReceivableStatisticsResponseConverter implements Converter<ResponseBody, ReceivableStatisticsResponse> {

    @Override
    public ReceivableStatisticsResponse convert(@NonNull ResponseBody responseBody) throws IOException {
        // string() reads and consumes the whole body, so the body cannot be read again after this.
        String result = responseBody.string();
        if (AppConfig.isDebug) {
            Logger.print(result);
        }
        ReceivableStatisticsResponse response = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            response = new ReceivableStatisticsResponse();
            // A missing code becomes 1, which is non-zero and so counts as a failure for callers
            // that check for 0.
            response.setCode(jsonObject.optInt("code", 1));
            response.setMsg(jsonObject.optString("msg", "unknown error."));
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                List<ReceivableTable> receivableList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject receivableObject = ((JSONObject) jsonArray.get(i));
                    ReceivableTable receivable = new ReceivableTable();
                    // Missing string fields become "", a missing signed_money becomes 0 and a
                    // missing hide_tc becomes false, so rows are never left with null values from
                    // absent keys.
                    receivable.setDate(receivableObject.optString("money_time"));
                    receivable.setTitle(receivableObject.optString("title"));
                    receivable.setAmount(receivableObject.optString("money"));
                    receivable.setMessageNumber(receivableObject.optString("message_no"));
                    receivable.setSignedMoney(receivableObject.optInt("signed_money"));
                    receivable.setTcQr(receivableObject.optString("tc_qr"));
                    receivable.setJump(receivableObject.optString("jump"));
                    receivable.setS_id(receivableObject.optString("s_id"));
                    receivable.setHide_tc(receivableObject.optBoolean("hide_tc"));
                    receivableList.add(receivable);
                }
                // The list is set only when "data" is an array; otherwise getReceivableData stays
                // null.
                response.setReceivableData(receivableList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

}
