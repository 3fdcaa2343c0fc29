/*
 * Turns the follow_log reply into a FollowTasksResponse that holds the filter menus and the page
 * of follow records. The body is read as text and logged in debug builds, then walked from the
 * root: code and msg first, then the follow_type and user_list arrays under data into Menu lists,
 * and data.list.data into FollowBaseTask items, each with an Agent. A missing part is skipped
 * rather than failing, so a caller may get a response whose lists were never set.
 */
package nortalix.puxiansheng.com.task.http.convertor;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.task.FollowBaseTask;
import nortalix.puxiansheng.com.task.http.resp.FollowTasksResponse;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class FollowTasksConverter implements Converter<ResponseBody,FollowTasksResponse> {

    @Override
    public FollowTasksResponse convert(@NonNull ResponseBody value) throws IOException {
        // string() reads the whole body at once, and the body cannot be read again afterwards.
        String json = value.string();
        if(AppConfig.isDebug) {
            Logger.print(json);
        }
        // Stays null when the text is not a JSON object, because the constructor below throws
        // before the response is created; the catch then leaves null to be returned.
        FollowTasksResponse result = null;
        try {
            JSONObject root = new JSONObject(json);
            result = new FollowTasksResponse();
            // A reply without code counts as 1, and one without msg gets a fixed English text, so
            // a missing code never reads as 0.
            result.setCode(root.optInt("code",1));
            result.setMsg(root.optString("msg","unknown error."));
            JSONObject dataObject = root.optJSONObject("data");
            // Without a data object only code and msg are filled; types, persons and tasks stay
            // unset.
            if(dataObject==null){
                return result;
            }
            JSONArray typesArr = dataObject.optJSONArray("follow_type");
            if(typesArr!=null) {
                List<Menu> list = new ArrayList<>();
                for(int i=0;i<typesArr.length();i++){
                    // Each entry is cast to JSONObject; value becomes the menu value and label its
                    // shown text, and a missing key gives an empty string.
                    JSONObject typeJson = ( JSONObject )typesArr.get(i);
                    Menu menu = new Menu();
                    menu.setFormattedValue(typeJson.optString("value"));
                    menu.setText(typeJson.optString("label"));
                    list.add(menu);
                }
                result.setTypes(list);
            }

            JSONArray typesPerson = dataObject.optJSONArray("user_list");
            if(typesPerson!=null) {
                List<Menu> list = new ArrayList<>();
                for(int i=0;i<typesPerson.length();i++){
                    JSONObject personJson = ( JSONObject )typesPerson.get(i);
                    Menu menu = new Menu();
                    menu.setFormattedValue(personJson.optString("value"));
                    menu.setText(personJson.optString("label"));
                    list.add(menu);
                }
                result.setPersons(list);
            }

            JSONObject dataObj = dataObject.optJSONObject("list");
            if(dataObj!=null) {
                JSONArray listNew = dataObj.optJSONArray("data");
                if (listNew != null) {
                    List<FollowBaseTask> list = new ArrayList<>();
                    for (int i = 0; i < listNew.length(); i++) {
                        JSONObject taskJson = (JSONObject) listNew.get(i);
                        FollowBaseTask task = new FollowBaseTask();
                        task.setTaskId(taskJson.optString("id"));
                        Agent agent = new Agent();
                        agent.setName(taskJson.optString("staff_name"));
                        agent.setFormattedAgentNumber(taskJson.optString("follow_user"));
                        task.setAgent(agent);
                        task.setDate(taskJson.optString("follow_time"));
                        task.setContent(taskJson.optString("follow_content"));
                        // A missing follow_status is read as 0 by optInt.
                        task.setStatus(taskJson.optInt("follow_status"));
                        list.add(task);
                    }
                    result.setFollowTasks(list);
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        return result;
    }
}
