/*
 * Turns the raw HTTP body of the promotion-records request into a PromotionRecordsResponse for
 * Retrofit. The body is read once as a string and logged in debug builds. It is then parsed with
 * org.json: the top-level code and msg, an optional data.next object mapped to a Target, and an
 * optional data.list array mapped to Record objects in array order.
 */
package nortalix.puxiansheng.com.promotion.agent.list.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.promotion.Record;
import nortalix.puxiansheng.com.entity.promotion.Target;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class PromotionRecordsResponseConverter implements Converter<ResponseBody, PromotionRecordsResponse> {
    @Override
    public PromotionRecordsResponse convert(@androidx.annotation.NonNull ResponseBody value) throws IOException {
        // ResponseBody.string() consumes the whole stream and can be read only once, so every
        // later step works on this copy.
        String body = value.string();
        if (AppConfig.isDebug) Logger.print(body);
        // Stays null if the body is not a JSON object, so callers must handle a null result; once
        // created, it is returned even if later parsing throws.
        PromotionRecordsResponse response = null;
        try {
            JSONObject json = new JSONObject(body);
            response = new PromotionRecordsResponse();
            // A missing or non-numeric code defaults to 1 and a missing msg to a fixed text, so an
            // incomplete reply never reads as code 0.
            response.setCode(json.optInt("code", 1));
            response.setMsg(json.optString("msg", "unknown error."));

            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                JSONObject next = data.optJSONObject("next");
                if (next != null) {
                    Target target = new Target();
                    target.setTarget(next.optString("level_new"));
                    target.setResult(next.optString("state"));
                    target.setTargetDescription(next.optString("info"));
                    // Only an apply_status of exactly 1 allows applying; an absent field or any
                    // other value gives false.
                    target.setCanApply(next.optInt("apply_status", 0) == 1);
                    response.setTarget(target);
                }

                JSONArray array = data.optJSONArray("list");
                if (array != null) {
                    List<Record> records = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // Each element must be a JSON object; anything else throws
                        // ClassCastException, which the JSONException catch below does not handle.
                        JSONObject recordJson = (JSONObject) array.get(i);
                        Record record = new Record();
                        record.setId(recordJson.optLong("id"));
                        record.setStatus(recordJson.optInt("auto"));
                        record.setRecord(recordJson.optString("info"));
                        // Unlike the other fields this uses getString, so a record without
                        // start_time throws JSONException. The loop then stops and records is
                        // never set, but the code, msg and target already set are kept on the
                        // returned response.
                        record.setRecordDate(recordJson.getString("start_time"));
                        record.setFormattedResult(recordJson.optString("status_info"));
                        record.setResult(recordJson.optInt("status"));
                        records.add(record);
                    }
                    response.setRecords(records);
                    Logger.print("records size=" + records.size());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
