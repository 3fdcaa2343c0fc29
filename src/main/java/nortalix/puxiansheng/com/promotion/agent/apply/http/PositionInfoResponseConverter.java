/*
 * Parses the position-info JSON by hand into a PositionInfoResponse. It takes code and msg from
 * the top level, the current position from data.old and the expected one from data.new. Missing
 * pieces get defaults or stay null rather than failing. Only a body that is not valid JSON yields
 * null.
 */
package nortalix.puxiansheng.com.promotion.agent.apply.http;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.entity.promotion.Position;

import retrofit2.Converter;

public class PositionInfoResponseConverter implements Converter<ResponseBody, PositionInfoResponse> {
    @Override
    public PositionInfoResponse convert(@NonNull ResponseBody value) throws IOException {
        // The body can be read only once. An IOException here propagates, and Retrofit then
        // reports onFailure.
        String result = value.string();
        PositionInfoResponse positionInfoResponse = null;
        try{
            JSONObject jsonObject = new JSONObject(result);
            positionInfoResponse = new PositionInfoResponse();
            // With no code, 1 is used, so a body lacking it counts as a failure rather than as
            // success code 0.
            positionInfoResponse.setCode(jsonObject.optInt("code",1));
            positionInfoResponse.setMsg(jsonObject.optString("msg","unknown error."));
            JSONObject dataJson = jsonObject.optJSONObject("data");
            if (dataJson != null) {
                JSONObject currentPositionJson = dataJson.optJSONObject("old");
                if (currentPositionJson != null) {
                    Position currentPosition = new Position();
                    // A missing id reads as 0, and a missing name reads as an empty string.
                    currentPosition.setId(currentPositionJson.optLong("level_id_old"));
                    currentPosition.setPosition(currentPositionJson.optString("level_old"));
                    positionInfoResponse.setCurrentPosition(currentPosition);
                }

                JSONObject expectedPositionJson = dataJson.optJSONObject("new");
                if (expectedPositionJson != null) {
                    Position expectedPosition = new Position();
                    expectedPosition.setId(expectedPositionJson.optLong("level_id_new"));
                    expectedPosition.setPosition(expectedPositionJson.optString("level_new"));
                    positionInfoResponse.setexpectedPosition(expectedPosition);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return  positionInfoResponse;
    }
}
