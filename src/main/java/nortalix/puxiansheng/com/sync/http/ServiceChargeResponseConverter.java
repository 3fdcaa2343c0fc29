/*
 * Parses the service-charge reply into a ServiceChargeResponse whose menus pair each entry's
 * numeric "value" with its "key", stored as the Menu id. No label is read, so each Menu's text is
 * never set here. Code defaults to -1 and msg to "unknown error." when they are absent.
 */
package nortalix.puxiansheng.com.sync.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.entity.Menu;

import retrofit2.Converter;

public class ServiceChargeResponseConverter implements Converter<ResponseBody, ServiceChargeResponse> {

    @Override
    public ServiceChargeResponse convert(@NonNull ResponseBody body) throws IOException {
        String json = body.string();
        // Stays null if the body is not a JSON object, because the constructor below throws before
        // a response is assigned.
        ServiceChargeResponse serviceChargeResponse = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            serviceChargeResponse = new ServiceChargeResponse();
            serviceChargeResponse.setCode(jsonObject.optInt("code", -1));
            serviceChargeResponse.setMsg(jsonObject.optString("msg", "unknown error."));
            JSONArray menusJsonArray = jsonObject.optJSONArray("data");
            if (menusJsonArray != null) {

                List<Menu> menuList = new ArrayList<>();
                for (int i = 0; i < menusJsonArray.length(); i++) {
                    JSONObject currentMenu = (JSONObject) menusJsonArray.get(i);
                    Menu menu = new Menu();
                    // A missing "value" or "key" gives 0; optInt and optLong also coerce numeric
                    // strings, so "15" becomes 15.
                    menu.setValue(currentMenu.optInt("value", 0));
                    menu.setId(currentMenu.optLong("key", 0));
                    menuList.add(menu);
                }

                // Menus are set only when "data" is an array; otherwise the field keeps its
                // default.
                serviceChargeResponse.setMenus(menuList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return serviceChargeResponse;
    }
}
