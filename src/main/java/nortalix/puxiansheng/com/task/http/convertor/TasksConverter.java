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

/**
 * Same reply shape as FollowTasksConverter (data.follow_type, data.user_list, data.list.data). It
 * builds BaseTask items that also carry the staff picture, message_no and a system-generated flag.
 */
public class TasksConverter implements Converter<ResponseBody,TasksResponse> {

    @Override
    public TasksResponse convert(@NonNull ResponseBody value) throws IOException {
        String json = value.string();
        if(AppConfig.isDebug){
            Logger.print(json);
        }
        // Null is returned when the body is not valid JSON, so callers must check for it.
        TasksResponse result = null;
        try {
            JSONObject ob = new JSONObject(json);
            result = new TasksResponse();
            result.setCode(ob.optInt("code",1));
            result.setMsg(ob.optString("msg","unknown error."));
            JSONObject dataObject = ob.optJSONObject("data");
            // With no data object, only code and msg are filled and the lists stay unset.
            if(dataObject==null){
                return result;
            }
            JSONArray typesArr = dataObject.optJSONArray("follow_type");
            if(typesArr!=null) {
                List<Menu> list = new ArrayList<>();
                for(int i=0;i<typesArr.length();i++){
                    JSONObject obj = ( JSONObject )typesArr.get(i);
                    Menu menu = new Menu();
                    menu.setFormattedValue(obj.optString("value"));
                    menu.setText(obj.optString("label"));
                    list.add(menu);
                }
                result.setTypes(list);
            }

            JSONArray typesPerson = dataObject.optJSONArray("user_list");
            if(typesPerson!=null) {
                List<Menu> list = new ArrayList<>();
                for(int i=0;i<typesPerson.length();i++){
                    JSONObject obj = ( JSONObject )typesPerson.get(i);
                    Menu menu = new Menu();
                    menu.setFormattedValue(obj.optString("value"));
                    menu.setText(obj.optString("label"));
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
                        JSONObject obj = (JSONObject) listNew.get(i);
                        BaseTask object = new BaseTask();
                        object.setTaskId(obj.optString("id"));
                        Agent agent = new Agent();
                        agent.setName(obj.optString("staff_name"));
                        agent.setFormattedAgentNumber(obj.optString("follow_user"));
                        // The explicit empty default means a missing picture gives "" for the
                        // icon.
                        agent.setIcon(obj.optString("staff_picture", ""));
                        object.setAgent(agent);
                        object.setFormattedDate(obj.optString("follow_time"));
                        object.setTaskContent(obj.optString("follow_content"));
                        // message_no is stored as the order tracking number.
                        object.setOrderTrackingNumber(obj.optString("message_no"));
                        object.setStatus(obj.optInt("follow_status"));
                        // Statuses above 1 mark the task as system-generated. A status of 2 gives
                        // true, while 0, 1 or a missing status (read as 0) give false.
                        object.setGenBySys(obj.optInt("follow_status") > 1);
                        list.add(object);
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
