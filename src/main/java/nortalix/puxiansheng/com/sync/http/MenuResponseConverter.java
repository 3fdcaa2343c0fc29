/*
 * Reads the whole response body as text and builds a MenuResponse from it: the top-level code and
 * msg, plus one flat Menu for each element of the "data" array. Missing fields get defaults: code
 * -1, msg "unknown error.", parent and id 0, and label "unknown". Callers must check the result
 * for null, because a body that is not a JSON object yields null.
 */
package nortalix.puxiansheng.com.sync.http;

import android.util.Log;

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

public class MenuResponseConverter implements Converter<ResponseBody, MenuResponse> {

    @Override
    public MenuResponse convert(@NonNull ResponseBody body) throws IOException {
        // string() consumes the body, so it can be read only once; the text is kept so it can be
        // both logged and parsed.
        String rootJsonStr = body.string();
        if (AppConfig.isDebug) Logger.print(rootJsonStr);
        MenuResponse menuResponse = null;
        try {
            JSONObject jsonObject = new JSONObject(rootJsonStr);
            // The response is created only after the root object parses, so a body that is not a
            // JSON object leaves menuResponse null.
            menuResponse = new MenuResponse();
            Log.e("获取的所有城市数据", jsonObject.toString());
            menuResponse.setCode(jsonObject.optInt("code", -1));
            menuResponse.setMsg(jsonObject.optString("msg", "unknown error."));
            JSONArray menusJsonArray = jsonObject.optJSONArray("data");
            // When "data" is absent or is not an array, the menu list is left unset rather than
            // set to an empty list.
            if (menusJsonArray != null) {

                List<Menu> menuList = new ArrayList<>();
                for (int i = 0; i < menusJsonArray.length(); i++) {
                    // Every element of "data" has to be a JSON object, because it is cast without
                    // a type check.
                    JSONObject currentMenu = (JSONObject) menusJsonArray.get(i);
                    Menu menu = new Menu();
                    menu.setParentValue(currentMenu.optInt("parent_id", 0));
                    // The server's "id" becomes the Menu value and "parent_id" becomes its parent
                    // value, so callers can rebuild nesting from these two numbers.
                    menu.setValue(currentMenu.optInt("id", 0));
                    menu.setText(currentMenu.optString("label", "unknown"));
                    // falls back to "type" when "value" is empty or "null"
                    menu.setFormattedValue(currentMenu.optString("value", "").equals("") || currentMenu.optString("value").equals("null") ? currentMenu.optString("type") : currentMenu.optString("value"));
                    menuList.add(menu);
                }

                menuResponse.setMenuList(menuList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return menuResponse;
    }
}
