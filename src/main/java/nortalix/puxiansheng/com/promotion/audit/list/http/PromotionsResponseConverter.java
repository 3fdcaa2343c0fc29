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

/**
 * Parses the promotion list reply by hand. The promotions sit under data.data.
 */
public class PromotionsResponseConverter implements Converter<ResponseBody, PromotionsResponse> {
    @Override
    public PromotionsResponse convert(@NonNull ResponseBody value) throws IOException {
        // string() consumes the whole body, so it cannot be read a second time.
        String body = value.string();
        // A body that is not valid JSON is reported as an IOException.
        PromotionsResponse r = null;
        try {
            JSONObject root = new JSONObject(body);
            r = new PromotionsResponse();
            // A missing code defaults to 1, so it never reads as success (0).
            r.setCode(root.optInt("code", 1));
            r.setMsg(root.optString("msg", "unknown error."));
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                JSONArray dataArray = data.optJSONArray("data");
                if (dataArray != null) {
                    JSONObject obj;
                    Promotion p;
                    List<Promotion> list = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        // Each entry must be a JSON object. Anything else throws
                        // ClassCastException, which is not caught here.
                        obj = (JSONObject) dataArray.get(i);
                        p = new Promotion();
                        p.setId(obj.optLong("id"));
                        p.setCurrentPosition(obj.optString("level_old"));
                        p.setExpectedPosition(obj.optString("level_new"));
                        p.setPromotionDescription(obj.optString("remark"));
                        p.setSubmitDate(obj.optString("create_time"));
                        p.setPromotionEffectiveDate(obj.optString("start_time"));
                        p.setAuditor(obj.optString("check_user"));
                        p.setProposer(obj.optString("staff_name"));
                        p.setProposerDepartment(obj.optString("org_name"));
                        p.setResult(obj.optInt("status"));
                        p.setComments(obj.optString("reason"));
                        p.setProposerNumber(obj.optString("staff_number"));
                        // Only status 0, 1 and 2 get a label. Any other value leaves
                        // formattedResult unset.
                        switch (obj.optInt("status")) {
                            case 0:
                                p.setFormattedResult("提交申请");
                                break;
                            case 1:
                                p.setFormattedResult("审核通过");
                                break;
                            case 2:
                                p.setFormattedResult("拒绝申请");
                                break;
                        }
                        list.add(p);
                    }
                    r.setPromotions(list);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return r;
    }
}
