/*
 * Turns the agent-list HTTP body into an AgentsResponse holding code, msg and one Agent per
 * element of the data array, each with a name, a number and a capitalized pinyin spelling built
 * from the name. getNameWithFirstUpperCase makes the spelling by running the name through pinyin4j
 * in one or two chunks, depending on its length, and capitalizing each chunk with toUpCase.
 */
package nortalix.puxiansheng.com.order.track.list.http;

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
        AgentsResponse response=null;
        // string() reads and consumes the body, so it is read once and the text is reused for
        // logging and parsing.
        String json= value.string();
        if(AppConfig.isDebug){
            Logger.print(json);
        }
        // Invalid JSON leaves response null; a failure partway through the array returns code and
        // msg but no agents, since setAgents runs only after the loop.
        try {
            JSONObject jsonObject=new JSONObject(json);
            response=new AgentsResponse();
            // code falls back to -1 when missing.
            response.setCode(jsonObject.optInt("code",-1));
            response.setMsg(jsonObject.optString("msg"));
            JSONArray dataArray=jsonObject.optJSONArray("data");
            List<Agent> agents=null;
            if(dataArray!=null){
                Agent agent;
                agents = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject agentJson= (JSONObject) dataArray.get(i);
                    agent=new Agent();
                    agent.setName(agentJson.optString("label"));
                    agent.setFormattedAgentNumber(agentJson.optString("value"));
                    // The spelling is derived locally from the label; the server does not send it.
                    agent.setSpell(getNameWithFirstUpperCase(agent.getName()));
                    agents.add(agent);
                }
                response.setAgents(agents);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Produces lowercase pinyin without tones, writes ü as v, and joins syllables with no
     * separator.
     */
    private String getPinyin(String chinese) throws BadHanyuPinyinOutputFormatCombination {
        String name = "";
        HanyuPinyinOutputFormat format = null;
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        name =PinyinHelper.toHanyuPinyinString(chinese, format, "");
        return name;
    }

    /**
     * Splits by length: two characters give two words, three give the first character then the
     * last two, four give two pairs, and any other length gives one word; each word is
     * capitalized. For three characters with syllables x, y, z the result is "X Yz". Any exception
     * makes the spelling null.
     */
    private String getNameWithFirstUpperCase(String chineseName) {
        String name = "";
        char[] charArray = chineseName.toCharArray();
        try {
            if (charArray.length == 2) {
                name = toUpCase(getPinyin("" + charArray[0])) + " " + toUpCase(getPinyin("" + charArray[1]));
            } else if (charArray.length == 3) {
                name = toUpCase(getPinyin("" + charArray[0])) + " " + toUpCase(getPinyin("" + charArray[1] + charArray[2]));
            }else if(charArray.length==4){
                name=toUpCase(getPinyin(""+charArray[0]+charArray[1]))+" "+toUpCase(getPinyin(""+charArray[2]+charArray[3]));
            }else {
                name=toUpCase(getPinyin(chineseName));
            }
        } catch (Exception e) {
            e.printStackTrace();
            name = null;
        }
        return name;
    }

    /**
     * 字符串首个字母大写
     */
    private static String toUpCase(String word) {
        // Needs at least one character; an empty word throws, and getNameWithFirstUpperCase turns
        // that into a null spelling.
        return word.substring(0, 1).toUpperCase() + word.substring(1);
    }
}
