/*
 * Parses a reply whose data is a flat array at the root into a TasksResponse, logging the raw text
 * in debug builds. It sets code and msg, which default to 1 and a fixed English text, and reads
 * each data entry into a Task with an id, an Agent from staff_name and follow_user, the follow
 * time, content and status.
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
import nortalix.puxiansheng.com.entity.Task;
import nortalix.puxiansheng.com.task.http.resp.TasksResponse;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class TasksResponseConverter implements Converter<ResponseBody,TasksResponse> {

    @Override
    public TasksResponse convert(@NonNull ResponseBody value) throws IOException {
        String json = value.string();
        if(AppConfig.isDebug) {
            Logger.print(json);
        }
        // Stays null when the body is not a JSON object, since the constructor throws before the
        // response exists and the catch only prints the trace.
        TasksResponse result = null;
        try {
            JSONObject root = new JSONObject(json);
            result = new TasksResponse();
            result.setCode(root.optInt("code",1));
            result.setMsg(root.optString("msg","unknown error."));
            JSONArray listNew = root.optJSONArray("data");
            // Nothing in the loop runs when data is missing or is not an array.
            if(listNew!=null){
                List<Task> list = new ArrayList<>();
                for(int i=0;i<listNew.length();i++){
                    JSONObject taskJson = (JSONObject)listNew.get(i);
                    Task task = new Task();
                    task.setId(taskJson.optString("id"));
                    Agent agent = new Agent();
                    agent.setName(taskJson.optString("staff_name"));
                    agent.setFormattedAgentNumber(taskJson.optString("follow_user"));
                    task.setAgent(agent);
                    task.setTrackingDate(taskJson.optString("follow_time"));
                    task.setTrackingContent(taskJson.optString("follow_content"));
                    // A missing follow_status is read as 0.
                    task.setStatus(taskJson.optInt("follow_status"));
                    list.add(task);
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        return result;
    }
}
