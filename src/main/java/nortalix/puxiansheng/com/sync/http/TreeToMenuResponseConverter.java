/*
 * Turns the list-filter menu reply into one flat list of Menus in which parent values stand in for
 * nesting. Each group in "data" adds its first-level menus, valued 1, 2, 3 and so on with parent
 * 0, and after each one its second-level menus, whose parent is that first-level value. Groups
 * whose own "value" contains "time" also get one date-view entry after each first-level menu's
 * children. Code defaults to -1; a body that is not a JSON object returns null.
 */
package nortalix.puxiansheng.com.sync.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.view.menu.MenuAdapter;

import retrofit2.Converter;

public class TreeToMenuResponseConverter implements Converter<ResponseBody, TreeToMenuResponse> {

    @Override
    public TreeToMenuResponse convert(@NonNull ResponseBody body) throws IOException {
        String json = body.string();
        if (AppConfig.isDebug) Logger.print("列表菜单：" + json);
        TreeToMenuResponse treeToMenuResponse = null;
        try {
            JSONObject rootJson = new JSONObject(json);
            treeToMenuResponse = new TreeToMenuResponse();
            treeToMenuResponse.setCode(rootJson.optInt("code", -1));
            // No fallback is given here, so a missing msg becomes an empty string rather than
            // "unknown error.".
            treeToMenuResponse.setMsg(rootJson.optString("msg"));
            JSONArray dataJsonArray = rootJson.optJSONArray("data");

            // One list is shared by every group in "data", so the groups' menus are appended one
            // after another in reply order.
            ArrayList<Menu> menuList = new ArrayList<>();
            if (dataJsonArray != null) {
                for (int i = 0; i < dataJsonArray.length(); i++) {
                    JSONObject allJson = (JSONObject) dataJsonArray.get(i);
                    JSONArray firstLevelMenusJson = allJson.optJSONArray("children");
                    // time menus get an extra date view entry per first-level menu
                    boolean hasSecondLevelMenu = allJson.optString("value").contains("time");

                    // Each group and each first-level menu must carry a "children" array, because
                    // its length is read directly.
                    for (int j = 0; j < firstLevelMenusJson.length(); j++) {
                        // 第一层menu
                        JSONObject firstLevelMenuJson = (JSONObject) firstLevelMenusJson.get(j);
                        Menu firstLevelMenu = new Menu();
                        // Numbering restarts at 1 in each group, so these values are unique only
                        // within a group; two groups both yield first-level values 1, 2.
                        firstLevelMenu.setValue(j + 1);
                        firstLevelMenu.setParentValue(0);
                        firstLevelMenu.setFormattedValue(firstLevelMenuJson.optString("value"));
                        firstLevelMenu.setText(firstLevelMenuJson.optString("label"));
                        menuList.add(firstLevelMenu);

                        // 第二层menu
                        JSONArray secondLevelMenusJson = firstLevelMenuJson.optJSONArray("children");

                        for (int k = 0; k < secondLevelMenusJson.length(); k++) {
                            JSONObject secondLevelMenuJson = (JSONObject) secondLevelMenusJson.get(k);
                            Menu secondLevelMenu = new Menu();
                            secondLevelMenu.setParentValue(firstLevelMenu.getValue());
                            // Second-level values start at 0 under each first-level menu, and they
                            // pair with the parent value to identify an entry.
                            secondLevelMenu.setValue(k);
                            secondLevelMenu.setFormattedValue(secondLevelMenuJson.optString("value"));
                            secondLevelMenu.setText(secondLevelMenuJson.optString("label"));
                            menuList.add(secondLevelMenu);

                        }
                        if (hasSecondLevelMenu) {
                            // Example: in a time group, first-level A with children a0 and a1,
                            // then B with an empty children array, yields A(1, parent 0), a0(0,
                            // parent 1), a1(1, parent 1), a date entry built with 1, B(2, parent
                            // 0), and a date entry built with 2.
                            menuList.add(new Menu(firstLevelMenu.getValue(), MenuAdapter.TYPE_DATE_VIEW, MenuAdapter.TYPE_DATE_VIEW));
                        }

                    }
                }

                // The list is attached only when "data" is an array; otherwise the response has no
                // menu list, even though an empty list was created.
                treeToMenuResponse.setMenuList(menuList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return treeToMenuResponse;
    }
}
