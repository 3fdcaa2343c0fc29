/*
 * Turns a staff-list JSON reply into an AgentsResponse whose agents each carry a name, a formatted
 * number and a spelled form of the name. convert reads the body once, copies code and msg, then
 * walks the "data" array. For each name, getNameWithFirstUpperCase asks getPinyin for toneless
 * lowercase pinyin, and toUpCase capitalizes each resulting word.
 */
package nortalix.puxiansheng.com.order.resource.list.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class AgentsResponseConverter implements Converter<ResponseBody, AgentsResponse> {
    @Override
    public AgentsResponse convert(@NonNull ResponseBody value) throws IOException {
        AgentsResponse agentsResponse = null;
        String responseText = value.string();
        if (AppConfig.isDebug) {
            Logger.print(responseText);
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseText);
            agentsResponse = new AgentsResponse();
            agentsResponse.setCode(jsonObject.optInt("code", -1));
            agentsResponse.setMsg(jsonObject.optString("msg"));

            JSONArray dataOfArray = jsonObject.optJSONArray("data");
            // Without a "data" array, agents stays unset rather than empty.
            if (dataOfArray != null) {
                JSONObject jsonObjectOfData;
                Agent agent;
                List<Agent> agents = new ArrayList<>();
                for (int i = 0; i < dataOfArray.length(); i++) {
                    // Each element must be a JSON object; any other element ends the loop through
                    // the catch, leaving agents unset.
                    jsonObjectOfData = (JSONObject) dataOfArray.get(i);
                    agent = new Agent();
                    agent.setName(jsonObjectOfData.optString("label"));
                    agent.setFormattedAgentNumber(jsonObjectOfData.optString("value"));
                    // The spell is built from the stored name, so a missing "label" yields an
                    // empty name whose spell becomes null.
                    agent.setSpell(getNameWithFirstUpperCase(agent.getName()));
                    agents.add(agent);
                }
                agentsResponse.setAgents(agents);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return agentsResponse;
    }

    private String getPinyin(String chinese) throws BadHanyuPinyinOutputFormatCombination {
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        // LOWERCASE 小写
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // WITHOUT_TONE 没有音调数字
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V 用v表示ü
        outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        return PinyinHelper.toHanyuPinyinString(chinese, outputFormat, "");
    }

    /**
     * Splits a name into two capitalized pinyin words by length: two characters split 1+1, three
     * split 1+2, four split 2+2, and any other length becomes one word. For example, characters
     * read a, b, c give "A Bc". Any failure in conversion or capitalizing returns null instead of
     * a spell.
     */
    private String getNameWithFirstUpperCase(String name) {
        char[] charArray = name.toCharArray();
        try {
            if (charArray.length == 2) {
                name = toUpCase(getPinyin("" + charArray[0])) + " " + toUpCase(getPinyin("" + charArray[1]));
            } else if (charArray.length == 3) {
                name = toUpCase(getPinyin("" + charArray[0])) + " " + toUpCase(getPinyin("" + charArray[1] + charArray[2]));
            } else if (charArray.length == 4) {
                name = toUpCase(getPinyin(charArray[0] + "" + charArray[1])) + " " + toUpCase(getPinyin(charArray[2] + "" + charArray[3]));
            } else {
                name = toUpCase(getPinyin(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
            name = null;
        }
        return name;
    }

    /**
     * Needs at least one character; an empty word throws StringIndexOutOfBoundsException.
     */
    private static String toUpCase(String word) {
        return word.substring(0, 1).toUpperCase() + word.substring(1);
    }
}
