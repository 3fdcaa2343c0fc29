/*
 * Parses the raw reply body for the record list by hand with org.json into an
 * AdjustPositionRecordsResponse. Code and message come from the top level, and the records from an
 * array nested under data, then data again, each item mapped field by field onto an
 * AdjustPositionRecord. The presenter then treats code 0 as success and a null result as a failure
 * carrying the HTTP status.
 */
package nortalix.puxiansheng.com.promotion.position.list.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.entity.promotion.AdjustPositionRecord;

import retrofit2.Converter;

public class AdjustPositionRecordsResponseConverter implements Converter<ResponseBody, AdjustPositionRecordsResponse> {
    @Override
    public AdjustPositionRecordsResponse convert(@NonNull ResponseBody value) throws IOException {
        // Reads the whole body into one string before parsing.
        String result = value.string();
        AdjustPositionRecordsResponse response = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            response = new AdjustPositionRecordsResponse();
            // A missing code defaults to 1, so a reply without one counts as a failure rather than
            // as success (0).
            response.setCode(jsonObject.optInt("code", 1));
            response.setMsg(jsonObject.optString("msg", "unknown error."));
            // Without either data level the records stay null, which the list fragments handle as
            // no data.
            JSONObject dataJson = jsonObject.optJSONObject("data");
            if (dataJson != null) {
                JSONArray jsonArray = dataJson.optJSONArray("data");
                if (jsonArray != null) {
                    List<AdjustPositionRecord> records = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = (JSONObject) jsonArray.get(i);
                        AdjustPositionRecord record = new AdjustPositionRecord();
                        // Absent keys fall back to 0 for the id and to an empty string for the
                        // text fields, so a partial item still becomes a record.
                        record.setId(item.optLong("id"));
                        record.setPreviousPosition(item.optString("level_old"));
                        record.setAdjustedPosition(item.optString("level_new"));
                        record.setAgentName(item.optString("staff_name"));
                        record.setFormattedDepartment(item.optString("org_name"));
                        record.setEffectiveDate(item.optString("start_time"));
                        record.setComments(item.optString("reason"));
                        records.add(record);
                    }
                    response.setRecords(records);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
