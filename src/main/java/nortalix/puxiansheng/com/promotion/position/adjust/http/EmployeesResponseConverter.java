/*
 * Turns a raw reply body into an EmployeesResponse. It logs the text in debug builds, parses it as
 * a JSON object, and maps each object in data to a Menu item. A body that is not a JSON object
 * makes the call fail with an IOException.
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

public class EmployeesResponseConverter implements Converter<ResponseBody, EmployeesResponse> {

    @Override
    public EmployeesResponse convert(@NonNull ResponseBody value) throws IOException {
        String json = value.string();
        if (AppConfig.isDebug) {
            Logger.print(json);
        }
        EmployeesResponse response = null;
        try {
            JSONObject jsonResponse = new JSONObject(json);
            response = new EmployeesResponse();
            // A missing code defaults to 1 and a missing msg to a fixed text, so incomplete
            // replies count as failures.
            response.setCode(jsonResponse.optInt("code", 1));
            response.setMsg(jsonResponse.optString("msg", "unknown error."));
            JSONArray jsonArray = jsonResponse.optJSONArray("data");
            if (jsonArray != null) {
                List<Menu> employees = new ArrayList<>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonItem = (JSONObject) jsonArray.get(index);
                    Menu employee = new Menu();
                    employee.setText(jsonItem.optString("label"));
                    // Unlike departments, value is kept as text, and level_id becomes the id, 0
                    // when absent.
                    employee.setFormattedValue(jsonItem.optString("value"));
                    employee.setId(jsonItem.optLong("level_id"));
                    // level_name is stored in the icon field.
                    employee.setIcon(jsonItem.optString("level_name"));
                    // Every employee item gets the fixed parent value 37.
                    employee.setParentValue(37);
                    employees.add(employee);
                }
                response.setEmployees(employees);
            }
        } catch (JSONException e) {
            // No stack trace is printed here; the JSONException is only wrapped and rethrown.
            throw new IOException(e);
        }
        return response;
    }
}
