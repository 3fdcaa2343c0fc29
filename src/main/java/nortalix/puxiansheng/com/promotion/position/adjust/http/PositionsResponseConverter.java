/*
 * Turns a raw reply body into a PositionsResponse. It logs the text in debug builds, reads code
 * and msg with fallbacks, and maps each object in the data array to a Menu item.
 */
package nortalix.puxiansheng.com.promotion.position.adjust.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class PositionsResponseConverter implements Converter<ResponseBody, PositionsResponse> {

    @Override
    public PositionsResponse convert(@NonNull ResponseBody value) throws IOException {
        String json = value.string();
        if (AppConfig.isDebug) {
            Logger.print(json);
        }
        // A body that is not a valid JSON object is reported as an IOException, so the call fails
        // instead of yielding a null response.
        PositionsResponse response = null;
        try {
            JSONObject jsonResponse = new JSONObject(json);
            response = new PositionsResponse();
            // A missing code becomes 1 and a missing msg a fixed text. For example, {} yields code
            // 1 with no list, and the presenter reports that as a failure.
            response.setCode(jsonResponse.optInt("code", 1));
            response.setMsg(jsonResponse.optString("msg", "unknown error."));
            // When data is absent or not an array, the positions list stays null instead of empty.
            JSONArray jsonArray = jsonResponse.optJSONArray("data");
            if (jsonArray != null) {
                List<Menu> positions = new ArrayList<>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonItem = (JSONObject) jsonArray.get(index);
                    Menu position = new Menu();
                    position.setText(jsonItem.optString("label"));
                    // The value is kept as text, as it is for employees, rather than read as an
                    // int.
                    position.setFormattedValue(jsonItem.optString("value"));
                    // Every position item gets the fixed parent value 21.
                    position.setParentValue(21);
                    positions.add(position);
                }
                response.setPositions(positions);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException(e);
        }
        return response;
    }
}
