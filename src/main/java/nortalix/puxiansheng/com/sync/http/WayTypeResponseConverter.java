/*
 * Parses the way-type reply, whose "data" is an object rather than an array. Its "way_list"
 * entries become Menus with an integer value and a label, and its "is_show_rule" and "is_multiple"
 * flags are copied into the response. Top-level code and msg default to -1 and "unknown error.".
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

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class WayTypeResponseConverter implements Converter<ResponseBody, WayTypeResponse> {

    @Override
    public WayTypeResponse convert(@NonNull ResponseBody body) throws IOException {
        String rootJsonStr = body.string();
        if (AppConfig.isDebug) Logger.print(rootJsonStr);
        // Stays null if the body is not a JSON object, because parsing throws before the response
        // is created.
        WayTypeResponse wayTypeResponse = null;
        try {
            JSONObject jsonObject = new JSONObject(rootJsonStr);
            wayTypeResponse = new WayTypeResponse();
            wayTypeResponse.setCode(jsonObject.optInt("code", -1));
            wayTypeResponse.setMsg(jsonObject.optString("msg", "unknown error."));
            JSONObject dataJson = jsonObject.optJSONObject("data");
            if (dataJson != null) {
                JSONArray wayTypesJsonArray = dataJson.optJSONArray("way_list");
                // A missing "way_list" leaves menuList unset but still lets the two flags below be
                // read.
                if (wayTypesJsonArray != null) {

                    List<Menu> menuList = new ArrayList<>();
                    for (int i = 0; i < wayTypesJsonArray.length(); i++) {
                        JSONObject currentMenu = (JSONObject) wayTypesJsonArray.get(i);
                        Menu menu = new Menu();
                        // With no fallback given, a missing value becomes 0 and a missing label an
                        // empty string.
                        menu.setValue(currentMenu.optInt("value"));
                        menu.setText(currentMenu.optString("label"));
                        menuList.add(menu);
                    }

                    wayTypeResponse.setMenuList(menuList);


                }
                // Example: data {"way_list": []} gives an empty menu list with both flags at -1. A
                // reply with no data object never reaches here, so both flags stay 0.
                wayTypeResponse.setIsShowRule(dataJson.optInt("is_show_rule", -1));
                wayTypeResponse.setIsMultiple(dataJson.optInt("is_multiple", -1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wayTypeResponse;
    }
}
