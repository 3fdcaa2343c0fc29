/*
 * Parses task list replies, from follow_log and from the operation list, into a TasksResponse with
 * filter menus and a page of BaseTask items. After logging the raw text in debug builds it reads
 * code and msg, then data.follow_type and data.user_list into Menu lists and data.list.data into
 * tasks, each with an Agent carrying a name, a number and a picture. Every nested part is
 * optional: a missing one leaves its list unset while the rest is still parsed.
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
import nortalix.puxiansheng.com.entity.task.BaseTask;
import nortalix.puxiansheng.com.task.http.resp.TasksResponse;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class TasksConverter implements Converter<ResponseBody,TasksResponse> {

    @Override
    public TasksResponse convert(@NonNull ResponseBody value) throws IOException {
        // Reads the whole body once; it cannot be read a second time.
        String json = value.string();
        if(AppConfig.isDebug){
            Logger.print(json);
        }
        // Stays null when the text is not a JSON object, since the constructor throws first and
        // the catch only prints the trace.
        TasksResponse result = null;
        try {
            JSONObject root = new JSONObject(json);
            result = new TasksResponse();
            result.setCode(root.optInt("code",1));
            result.setMsg(root.optString("msg","unknown error."));
            JSONObject dataObject = root.optJSONObject("data");
            // When there is no data object, only code (default 1) and msg (default fixed text) are
            // set.
            if(dataObject==null){
                return result;
            }
            JSONArray typesArr = dataObject.optJSONArray("follow_type");
            if(typesArr!=null) {
                List<Menu> list = new ArrayList<>();
                for(int i=0;i<typesArr.length();i++){
                    // value is stored as the menu value and label as its text; missing keys give
                    // empty strings.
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
                    List<BaseTask> list = new ArrayList<>();
                    for (int i = 0; i < listNew.length(); i++) {
                        JSONObject taskJson = (JSONObject) listNew.get(i);
                        BaseTask task = new BaseTask();
                        task.setTaskId(taskJson.optString("id"));
                        Agent agent = new Agent();
                        agent.setName(taskJson.optString("staff_name"));
                        agent.setFormattedAgentNumber(taskJson.optString("follow_user"));
                        // An absent staff_picture gives an empty string.
                        agent.setIcon(taskJson.optString("staff_picture", ""));
                        task.setAgent(agent);
                        task.setFormattedDate(taskJson.optString("follow_time"));
                        task.setTaskContent(taskJson.optString("follow_content"));
                        task.setOrderTrackingNumber(taskJson.optString("message_no"));
                        task.setStatus(taskJson.optInt("follow_status"));
                        // A status above 1 marks the task as generated by the system: for example,
                        // 2 gives true, while 1 or a missing status (read as 0) gives false.
                        task.setGenBySys(taskJson.optInt("follow_status") > 1);
                        list.add(task);
                    }
                    result.setTasks(list);
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        return result;
    }

}
