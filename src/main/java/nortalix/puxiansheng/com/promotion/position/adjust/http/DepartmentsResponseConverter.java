/*
 * Turns a raw reply body into a DepartmentsResponse. It reads the body once as text, logs it in
 * debug builds, and parses it as a JSON object whose data array becomes a list of Menu items.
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

public class DepartmentsResponseConverter implements Converter<ResponseBody, DepartmentsResponse> {

    @Override
    public DepartmentsResponse convert(@NonNull ResponseBody value) throws IOException {
        // string() reads the whole body at once, so the same text is used for both logging and
        // parsing.
        String json = value.string();
        if (AppConfig.isDebug) {
            Logger.print(json);
        }
        // A body that is not a valid JSON object is reported as an IOException, so the call fails
        // instead of yielding a null response.
        DepartmentsResponse response = null;
        try {
            JSONObject jsonResponse = new JSONObject(json);
            response = new DepartmentsResponse();
            // A missing code falls back to 1, so a reply without one is never read as the success
            // code 0.
            response.setCode(jsonResponse.optInt("code", 1));
            response.setMsg(jsonResponse.optString("msg", "unknown error."));
            // optJSONArray gives null when data is absent or not an array, and the list then stays
            // null rather than empty.
            JSONArray jsonArray = jsonResponse.optJSONArray("data");
            if (jsonArray != null) {
                List<Menu> departments = new ArrayList<>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    // Each element is cast to JSONObject. A missing label becomes an empty string,
                    // and a missing or non-numeric value becomes 0.
                    JSONObject jsonItem = (JSONObject) jsonArray.get(index);
                    Menu department = new Menu();
                    department.setText(jsonItem.optString("label"));
                    department.setValue(jsonItem.optInt("value"));
                    // Every department item gets the fixed parent value 34.
                    department.setParentValue(34);
                    departments.add(department);
                }
                response.setDepartments(departments);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException(e);
        }
        return response;
    }
}
