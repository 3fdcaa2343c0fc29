package nortalix.puxiansheng.com.promotion.agent.detail.http;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.entity.promotion.Promotion;

import retrofit2.Converter;

/**
 * Envelope handling matches PositionInfoResponseConverter: null for malformed JSON, code defaults
 * to 1, and msg gets a fallback text.
 */
public class PromotionResponseConverter implements Converter<ResponseBody,PromotionResponse> {
    @Override
    public PromotionResponse convert(@NonNull ResponseBody value) throws IOException {

        String result = value.string();
        PromotionResponse promotionResponse = null;

        try{
            JSONObject jsonObject = new JSONObject(result);
            promotionResponse = new PromotionResponse();
            promotionResponse.setCode(jsonObject.optInt("code",1));
            promotionResponse.setMsg(jsonObject.optString("msg","unknown error."));
            // Without a "data" object the response carries only code and msg, and the promotion
            // stays null.
            JSONObject initData = jsonObject.optJSONObject("data");
            if (initData != null) {
                Promotion promotion = new Promotion();
                promotion.setCurrentPosition(initData.optString("level_old"));
                promotion.setExpectedPosition(initData.optString("level_new"));
                promotion.setPromotionDescription(initData.optString("remark"));
                promotion.setApprover(initData.optString("check_user"));
                promotion.setPromotionEffectiveDate(initData.optString("update_time"));
                promotion.setComments(initData.optString("reason"));
                // A missing status reads as 0 through optInt's default.
                promotion.setResult(initData.optInt("status"));

                promotionResponse.setPromotion(promotion);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return promotionResponse;
    }
}
