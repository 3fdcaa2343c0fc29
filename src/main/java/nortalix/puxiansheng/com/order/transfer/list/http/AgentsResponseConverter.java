/*
 * Turns the agent-list response body into an AgentsResponse holding the code and message, plus one
 * Agent per element of the data array, with its label as name and its value as number. Each name
 * also gets a spelled form: Chinese characters are converted to lowercase toneless pinyin, and the
 * start of the surname and given-name parts is capitalised. Parse failures are printed and yield
 * either null or a response without agents.
 */
package nortalix.puxiansheng.com.order.transfer.list.http;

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

/**
 * 业务员列表响应转换器
 */
public class AgentsResponseConverter implements Converter<ResponseBody, AgentsResponse> {

    @Override
    public AgentsResponse convert(@NonNull ResponseBody value) throws IOException {

        // The body can be read only once, so the text is kept for both logging and parsing.
        String source = value.string();

        //是否是调试模式
        if(AppConfig.isDebug){
            Logger.print(source);
        }

        JSONObject jsonObject;
        // Stays null if the text is not a JSON object, so callers then get null rather than a
        // response.
        AgentsResponse agentsResponse = null;
        try {
            jsonObject = new JSONObject(source);
            agentsResponse = new AgentsResponse();

            // A missing code becomes -1.
            agentsResponse.setCode(jsonObject.optInt("code", -1));
            agentsResponse.setMsg(jsonObject.optString("msg"));

            JSONArray agents = jsonObject.optJSONArray("data");
            JSONObject agentObject;
            if (null != agents) {
                List<Agent> agentList = new ArrayList<>();
                for (int i = 0; i < agents.length(); i++) {
                    // An element that is not an object throws a ClassCastException. The general
                    // catch below then ends the loop, and the agents list is never set.
                    agentObject = (JSONObject) agents.get(i);
                    Agent agent = new Agent();
                    agent.setName(agentObject.optString("label"));
                    agent.setFormattedAgentNumber(agentObject.optString("value"));
                    // A null spelled form is stored if the conversion fails.
                    agent.setSpell(getNameWithFirstUpperCase(agent.getName()));


                    agentList.add(agent);
                }
                agentsResponse.setAgents(agentList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return agentsResponse;
    }



    //获取汉字拼音，英文字符保持不变
    private String toPinyin(String name) throws BadHanyuPinyinOutputFormatCombination {
        //设置输出的形式
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        //大小写（默认小写）
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        //音标（默认WITHOUT_TONE）
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        //ü的显示（默认WITH_U_AND_COLON）
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // The empty separator joins syllables with no space, e.g. "小明" gives "xiaoming".
        return PinyinHelper.toHanyuPinyinString(name, format, "");
    }
    //设置首字母大写
    private String getNameWithFirstUpperCase(String name) {
        String namePinyin = null;
        char[] charName = name.toCharArray();
        try {
            if (charName.length == 2) {
                String prefix = toPinyin(charName[0] + "");
                prefix = toUpCase(prefix);
                String suffix = toPinyin(charName[1] + "");
                suffix = toUpCase(suffix);
                namePinyin = prefix + " " + suffix;
            } else if (charName.length == 3) {
                String prefix = toPinyin(charName[0] + "");
                prefix = toUpCase(prefix);
                String suffix = charName[1] + "" + charName[2];
                suffix = toPinyin(suffix);
                suffix = toUpCase(suffix);
                namePinyin = prefix + " " + suffix;
            } else if (charName.length == 4) {
                String prefix = "" + charName[0] + charName[1];
                prefix = toPinyin(prefix);
                prefix = toUpCase(prefix);

                String suffix = "" + charName[2] + charName[3];
                suffix = toPinyin(suffix);
                suffix = toUpCase(suffix);
                namePinyin = prefix + " " + suffix;
            } else {
                namePinyin = toPinyin(name);
                namePinyin = toUpCase(namePinyin);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including toUpCase on an empty pinyin string, makes the spelled name
            // null.
            namePinyin = null;
        }

        return namePinyin;
    }

    /**
     * Uppercases only the first character; an empty input throws from substring.
     */
    private static String toUpCase(String pinyin) {
        String upCase = pinyin.substring(0, 1).toUpperCase();
        String suffix = pinyin.substring(1);
        return upCase + suffix;
    }

}
