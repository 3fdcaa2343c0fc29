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

/**
 * Parses follow_log_next replies, where data is a top-level array of planned follow-ups rather
 * than an object. Unlike the other list converters, this one does not log the body.
 */
public class FutureTasksConverter implements Converter<ResponseBody, FutureTasksResponse> {

    @Override
    public FutureTasksResponse convert(@NonNull ResponseBody value) throws IOException {
        String json = value.string();
        FutureTasksResponse result = null;
        try {
            JSONObject ob = new JSONObject(json);
            result = new FutureTasksResponse();
            result.setCode(ob.optInt("code",1));
            result.setMsg(ob.optString("msg","unknown error."));
            JSONArray listNew = ob.optJSONArray("data");
            if(listNew!=null){
                List<FutureBaseTask> list = new ArrayList<>();
                for(int i=0;i<listNew.length();i++){
                    JSONObject obj = (JSONObject)listNew.get(i);
                    FutureBaseTask object = new FutureBaseTask();
                    object.setTaskId(obj.optString("id"));
                    Agent agent = new Agent();
                    agent.setName(obj.optString("staff_name"));
                    agent.setFormattedAgentNumber(obj.optString("follow_user"));
                    object.setAgent(agent);
                    // Date and content come from next_follow_time and next_follow_content, not
                    // from the follow_time fields the other converters read.
                    object.setDate(obj.optString("next_follow_time"));
                    object.setContent(obj.optString("next_follow_content"));
                    list.add(object);
                }
                result.setFutureTasks(list);
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        // Null if the body is not valid JSON.
        return result;
    }

}
