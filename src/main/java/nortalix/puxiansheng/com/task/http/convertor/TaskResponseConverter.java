/*
 * Parses the follow_detail reply into a TaskResponse that holds one Task. The data array at the
 * root is read into Task objects with an id, an Agent, the follow time, content and status, and
 * only the first of them is kept.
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

import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.entity.Task;
import nortalix.puxiansheng.com.task.http.resp.TaskResponse;

import retrofit2.Converter;

public class TaskResponseConverter implements Converter<ResponseBody,TaskResponse> {

    @Override
    public TaskResponse convert(@NonNull ResponseBody value) throws IOException {
        String json = value.string();
        // Stays null when the body is not a JSON object, since the constructor throws before the
        // response is made.
        TaskResponse result = null;
        try {
            JSONObject root = new JSONObject(json);
            result = new TaskResponse();
            // An absent code reads as 1, and an absent msg as a fixed English text.
            result.setCode(root.optInt("code",1));
            result.setMsg(root.optString("msg","unknown error."));
            JSONArray listNew = root.optJSONArray("data");
            // With no data array the task is never set, and with an empty array it is set to null;
            // for example, two entries give the task at index 0.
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
                // The reply carries one task; the response holds the first.
                result.setTask(list.isEmpty() ? null : list.get(0));
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        return result;
    }

}
