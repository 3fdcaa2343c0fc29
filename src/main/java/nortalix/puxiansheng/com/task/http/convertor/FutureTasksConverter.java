/*
 * Parses the follow_log_next reply, whose data is a flat array at the root, into a
 * FutureTasksResponse of planned follow-ups. Each entry becomes a FutureBaseTask with its id, an
 * Agent built from staff_name and follow_user, and the next follow time and content.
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
import nortalix.puxiansheng.com.entity.task.FutureBaseTask;
import nortalix.puxiansheng.com.task.http.resp.FutureTasksResponse;

import retrofit2.Converter;

public class FutureTasksConverter implements Converter<ResponseBody, FutureTasksResponse> {

    @Override
    public FutureTasksResponse convert(@NonNull ResponseBody value) throws IOException {
        String json = value.string();
        // Null is returned when the text is not a JSON object; otherwise code defaults to 1 and
        // msg to a fixed text when they are absent.
        FutureTasksResponse result = null;
        try {
            JSONObject root = new JSONObject(json);
            result = new FutureTasksResponse();
            result.setCode(root.optInt("code",1));
            result.setMsg(root.optString("msg","unknown error."));
            JSONArray listNew = root.optJSONArray("data");
            // If data is missing or is not an array, the future task list is never set.
            if(listNew!=null){
                List<FutureBaseTask> list = new ArrayList<>();
                for(int i=0;i<listNew.length();i++){
                    JSONObject taskJson = (JSONObject)listNew.get(i);
                    FutureBaseTask task = new FutureBaseTask();
                    task.setTaskId(taskJson.optString("id"));
                    Agent agent = new Agent();
                    agent.setName(taskJson.optString("staff_name"));
                    agent.setFormattedAgentNumber(taskJson.optString("follow_user"));
                    task.setAgent(agent);
                    // Date and content come from next_follow_time and next_follow_content, not
                    // from the follow_time fields that the other converters read.
                    task.setDate(taskJson.optString("next_follow_time"));
                    task.setContent(taskJson.optString("next_follow_content"));
                    list.add(task);
                }
                result.setFutureTasks(list);
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        return result;
    }

}
