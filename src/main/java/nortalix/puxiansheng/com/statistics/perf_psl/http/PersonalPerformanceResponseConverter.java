/*
 * Turns the raw JSON body of the statistics request into a PersonalPerformanceResponse. It reads
 * the top-level code and msg, then an optional data object. That object's percent object becomes
 * the summary item, and its lists array yields one item list per group, stored by group position.
 * A body that is not a JSON object leaves the result null.
 */
package nortalix.puxiansheng.com.statistics.perf_psl.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.statistics.PersonalPerfStatisticsItem;
import nortalix.puxiansheng.com.entity.statistics.StatisticsItem;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

/**
 * 统计项目与数据转变器.
 */

public class PersonalPerformanceResponseConverter implements Converter<ResponseBody, PersonalPerformanceResponse> {

    @Override
    public PersonalPerformanceResponse convert(@NonNull ResponseBody value) throws IOException {
        // string() reads the whole body at once, and a body can be read only once, so the text is
        // kept for both logging and parsing.
        String json = value.string();
        if (AppConfig.isDebug)
            Logger.print(json);
        // Stays null only if the JSONObject constructor below throws, which the presenter then
        // reports as failure -2.
        PersonalPerformanceResponse statisticsResponse = null;
        try {
            JSONObject root = new JSONObject(json);
            statisticsResponse = new PersonalPerformanceResponse();
            // A missing code defaults to 1, which the presenter treats as a failure, not as
            // success.
            statisticsResponse.setCode(root.optInt("code", 1));
            statisticsResponse.setMsg(root.optString("msg", "unknown error."));
            JSONObject data = root.optJSONObject("data");
            if(data != null) {
                JSONObject percent = data.optJSONObject("percent");
                if (percent != null) {
                    StatisticsItem item = new StatisticsItem();
                    // The opt calls never throw for missing keys: absent strings become empty,
                    // absent numbers 0, and an absent pre becomes NaN.
                    item.setTargetTitle(percent.optString("aim_name"));
                    item.setTargetValue(percent.optLong("aim"));
                    item.setResultTitle(percent.optString("ts_name"));
                    item.setResultValue(percent.optLong("ts"));
                    item.setPercentage(percent.optDouble("pre"));
                    statisticsResponse.setStatisticsItem(item);
                }

                JSONArray lists = data.optJSONArray("lists");
                if(lists != null) {
                    for(int itemIdx = 0; itemIdx < lists.length(); ++itemIdx) {
                        // A group yields items only when it has a list array; a group without one
                        // is skipped, title included.
                        JSONObject group = (JSONObject) lists.get(itemIdx);
                        if(group != null) {
                            JSONArray list = group.optJSONArray("list");
                            if (list != null) {
                                List<PersonalPerfStatisticsItem> items = new ArrayList<>();
                                for (int listIndex = 0; listIndex < list.length(); ++listIndex) {
                                    JSONObject listItem = (JSONObject) list.get(listIndex);
                                    PersonalPerfStatisticsItem item = new PersonalPerfStatisticsItem();
                                    item.setTitle(listItem.optString("name"));
                                    // Example: {"name":"A","money":120,"logo_id":3} gives title A,
                                    // value 120 and icon number 3, which the list adapter shows as
                                    // icon_c.
                                    item.setValue(listItem.optLong("money"));
                                    item.setIconId(listItem.optInt("logo_id"));
                                    item.setTypeId(listItem.optInt("type_id"));
                                    items.add(item);
                                }

                                // Groups are stored by position only: index 0 fills the dispatch
                                // fields, index 1 fills the apprentice fields and isShow, and
                                // groups from index 2 on are built and then dropped.
                                if(itemIdx == 0) { //派单
                                    statisticsResponse.setDispatchTitle(group.optString("title"));
                                    statisticsResponse.setDispatchItemList(items);
                                }
                                if(itemIdx == 1) { //徒弟
                                    statisticsResponse.setApprenticeTitle(group.optString("title"));
                                    statisticsResponse.setIsShow(group.optString("is_show"));
                                    statisticsResponse.setApprenticeItemList(items);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statisticsResponse;
    }
}
