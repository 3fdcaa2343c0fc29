/*
 * Turns a raw HTTP body into a PromotionsResponse for Retrofit. It reads the top-level code and
 * msg, then walks the array nested at data.data. Each element's snake_case fields are mapped onto
 * a Promotion, and a display label is derived from its status. An exception thrown here reaches
 * the calling presenter's onFailure rather than onResponse.
 */
package nortalix.puxiansheng.com.promotion.audit.list.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.entity.promotion.Promotion;

import retrofit2.Converter;

public class PromotionsResponseConverter implements Converter<ResponseBody, PromotionsResponse> {
    @Override
    public PromotionsResponse convert(@NonNull ResponseBody value) throws IOException {
        String body = value.string();
        // A body that is not valid JSON is reported as an IOException.
        PromotionsResponse promotionsResponse = null;
        try {
            JSONObject root = new JSONObject(body);
            promotionsResponse = new PromotionsResponse();
            // A missing code defaults to 1 and a missing msg to a fixed text. A reply without them
            // therefore reads as a failure, since success needs code 0.
            promotionsResponse.setCode(root.optInt("code", 1));
            promotionsResponse.setMsg(root.optString("msg", "unknown error."));
            JSONObject data = root.optJSONObject("data");
            // When data or its inner data array is absent, no list is set on the response.
            if (data != null) {
                JSONArray dataArray = data.optJSONArray("data");
                if (dataArray != null) {
                    JSONObject promotionJson;
                    Promotion promotion;
                    List<Promotion> list = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        promotionJson = (JSONObject) dataArray.get(i);
                        promotion = new Promotion();
                        // Absent fields fall back to the opt defaults, which are 0 for numbers and
                        // empty text for strings.
                        promotion.setId(promotionJson.optLong("id"));
                        promotion.setCurrentPosition(promotionJson.optString("level_old"));
                        promotion.setExpectedPosition(promotionJson.optString("level_new"));
                        promotion.setPromotionDescription(promotionJson.optString("remark"));
                        promotion.setSubmitDate(promotionJson.optString("create_time"));
                        promotion.setPromotionEffectiveDate(promotionJson.optString("start_time"));
                        promotion.setAuditor(promotionJson.optString("check_user"));
                        promotion.setProposer(promotionJson.optString("staff_name"));
                        promotion.setProposerDepartment(promotionJson.optString("org_name"));
                        promotion.setResult(promotionJson.optInt("status"));
                        promotion.setComments(promotionJson.optString("reason"));
                        promotion.setProposerNumber(promotionJson.optString("staff_number"));
                        // Only statuses 0, 1 and 2 get a label, and any other value leaves the
                        // formatted result unset. For example, {"id":5,"status":1} yields id 5,
                        // result 1 and the case-1 label.
                        switch (promotionJson.optInt("status")) {
                            case 0:
                                promotion.setFormattedResult("提交申请");
                                break;
                            case 1:
                                promotion.setFormattedResult("审核通过");
                                break;
                            case 2:
                                promotion.setFormattedResult("拒绝申请");
                                break;
                        }
                        list.add(promotion);
                    }
                    promotionsResponse.setPromotions(list);
                }
            }
        } catch (JSONException e) {
            // Wrapping the error keeps the Converter contract of throwing IOException.
            throw new IOException(e);
        }
        return promotionsResponse;
    }
}
