/*
 * Flattens a three-level category tree from the "data" array into TreeMenuResponse groups. The
 * first level is only walked through. Each second-level node starts a new list: that node comes
 * first, with parent value 0, followed by its third-level children with their value and label.
 * Code defaults to -1 and msg to "unknown error."; a body that is not a JSON object returns null.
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

public class TreeMenuResponseConverter implements Converter<ResponseBody, TreeMenuResponse> {

    @Override
    public TreeMenuResponse convert(@NonNull ResponseBody body) throws IOException {
        String json = body.string();
        TreeMenuResponse treeMenuResponse = null;
        try {
            JSONObject rootJson = new JSONObject(json);
            treeMenuResponse = new TreeMenuResponse();
            treeMenuResponse.setCode(rootJson.optInt("code", -1));
            treeMenuResponse.setMsg(rootJson.optString("msg", "unknown error."));
            JSONArray dataJsonArray = rootJson.optJSONArray("data");

            if (dataJsonArray != null) {
                List<List<Menu>> treeMenus = new ArrayList<>();
                for (int i = 0; i < dataJsonArray.length(); i++) {
                    JSONObject firstLevelMenuJson = (JSONObject) dataJsonArray.get(i);
                    // Every first-level and second-level entry must carry a "children" array,
                    // because its length is read with no null check.
                    JSONArray secondLevelMenusJson = firstLevelMenuJson.optJSONArray("children");
                    for (int j = 0; j < secondLevelMenusJson.length(); j++) {
                        JSONObject secondLevelMenuJson = (JSONObject) secondLevelMenusJson.get(j);
                        JSONArray thirdLevelMenuJsonArray = secondLevelMenuJson.optJSONArray("children");
                        // Worked example: data [{children:[{label X, children:[x1, x2]}, {label Y,
                        // children:[]}]}] gives trees [[X, x1, x2], [Y]]. An empty children array
                        // still produces a one-item group.
                        List<Menu> menuList = new ArrayList<>();
                        Menu secondLevelMenu = new Menu();
                        secondLevelMenu.setText(secondLevelMenuJson.optString("label"));
                        secondLevelMenu.setFormattedValue(secondLevelMenuJson.optString("value"));
                        // Parent value 0 marks the group's head entry. The third-level Menus below
                        // are given neither a parent nor a numeric value.
                        secondLevelMenu.setParentValue(0);
                        menuList.add(secondLevelMenu);
                        for (int k = 0; k < thirdLevelMenuJsonArray.length(); k++) {
                            JSONObject thirdLevelMenuJson = (JSONObject) thirdLevelMenuJsonArray.get(k);
                            Menu menu = new Menu();
                            menu.setFormattedValue(thirdLevelMenuJson.optString("value"));
                            menu.setText(thirdLevelMenuJson.optString("label"));
                            menuList.add(menu);
                        }
                        treeMenus.add(menuList);
                    }
                }

                // When "data" is missing, trees stays null instead of becoming an empty list.
                treeMenuResponse.setTrees(treeMenus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return treeMenuResponse;
    }

}
