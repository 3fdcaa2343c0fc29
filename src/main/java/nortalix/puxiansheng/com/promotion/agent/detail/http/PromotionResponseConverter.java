/*
 * Parses the promotion-detail JSON by hand into a PromotionResponse. It copies the top-level code
 * and msg and, when a data object exists, fills one Promotion from its flat fields. Only a body
 * that is not valid JSON yields null, and a missing data object leaves the promotion unset.
 */
package nortalix.puxiansheng.com.promotion.agent.detail.http;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.entity.promotion.Promotion;

import retrofit2.Converter;

public class PromotionResponseConverter implements Converter<ResponseBody,PromotionResponse> {
    @Override
    public PromotionResponse convert(@NonNull ResponseBody value) throws IOException {

        String result = value.string();
        PromotionResponse promotionResponse = null;

        try{
            JSONObject jsonObject = new JSONObject(result);
            promotionResponse = new PromotionResponse();
            // A missing code becomes 1, so it never reads as success 0.
            promotionResponse.setCode(jsonObject.optInt("code",1));
            promotionResponse.setMsg(jsonObject.optString("msg","unknown error."));
            JSONObject dataJson = jsonObject.optJSONObject("data");
            if (dataJson != null) {
                Promotion promotion = new Promotion();
                promotion.setCurrentPosition(dataJson.optString("level_old"));
                promotion.setExpectedPosition(dataJson.optString("level_new"));
                promotion.setPromotionDescription(dataJson.optString("remark"));
                promotion.setApprover(dataJson.optString("check_user"));
                promotion.setPromotionEffectiveDate(dataJson.optString("update_time"));
                promotion.setComments(dataJson.optString("reason"));
                // Missing text fields become empty strings and a missing status becomes 0, while
                // update_time is kept as the raw string.
                promotion.setResult(dataJson.optInt("status"));

                promotionResponse.setPromotion(promotion);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return promotionResponse;
    }
}
