/*
 * Turns a raw HTTP body into an ApprenticePerformanceResponse for Retrofit. The body is read as
 * text once, echoed to the log in debug builds, then parsed: code and msg are copied with
 * defaults, and each element of the data array becomes one ApprenticePerfItem, ranked by its
 * position. Bad JSON is printed rather than thrown, so the caller can get null back.
 */
package nortalix.puxiansheng.com.statistics.perf_apprentice.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.statistics.ApprenticePerfItem;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class ApprenticePerformanceResponseConverter implements Converter<ResponseBody, ApprenticePerformanceResponse> {

    @Override
    public ApprenticePerformanceResponse convert(@NonNull ResponseBody value) throws IOException {
        // OkHttp's string() consumes the body, so the text is read once and reused for both
        // logging and parsing.
        final String responseJson = value.string();
        if (AppConfig.isDebug)
            Logger.print(responseJson);
        final JSONObject jsonObject;
        // Stays null if the text is not a JSON object, so the method then returns null instead of
        // a response.
        ApprenticePerformanceResponse response = null;
        try {
            jsonObject = new JSONObject(responseJson);
            response = new ApprenticePerformanceResponse();
            // A reply without a code field is treated as code 1.
            response.setCode(jsonObject.optInt("code", 1));
            response.setMsg(jsonObject.optString("msg", "unknown error."));
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            List<ApprenticePerfItem> items = null;
            if (jsonArray != null) {
                items = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = (JSONObject) jsonArray.get(i);
                    ApprenticePerfItem item = new ApprenticePerfItem();
                    // Ranking is the 1-based array position, so the rows keep the server's order:
                    // the third element gets rank 3.
                    item.setRanking(i + 1);
                    item.setName(data.optString("pupil_name"));
                    item.setFormattedPerf(data.optString("check_money"));
                    item.setFormattedRate(data.optString("tc_qr"));
                    item.setFormattedBrokerage(data.optString("tc_money_mon"));
                    item.setFormattedPrMoney(data.optString("pr_money"));
                    items.add(item);
                }
                // Items are attached only after the whole array is read, so a parse error
                // mid-array leaves code and msg set but items null.
                response.setItems(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
