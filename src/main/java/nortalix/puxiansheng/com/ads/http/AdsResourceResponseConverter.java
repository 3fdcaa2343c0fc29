/*
 * Turns the raw body of an ad resource reply into an AdsResourceResponse. It parses the body as
 * JSON and copies code and msg. It then copies the ad text, the image count and each attachment's
 * obj and url from the data object. Missing fields fall back to defaults instead of failing. For
 * example
 * {"code":0,"msg":"ok","data":{"ad":"x","image_num":2,"attachment":[{"obj":"a","url":"u"}]}} gives
 * code 0, ad text x, image_num 2 and one Image with id a and URL u.
 */
package nortalix.puxiansheng.com.ads.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.entity.Image;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class AdsResourceResponseConverter implements Converter<ResponseBody, AdsResourceResponse> {

    @Override
    public AdsResourceResponse convert(@NonNull ResponseBody value) throws IOException {
        // string() consumes the whole body, so it is read once and the text is reused for both
        // logging and parsing.
        String strResponse = value.string();
        Logger.print("广告资源:"+strResponse);
        AdsResourceResponse adsResourceResponse = null;

        try {
            JSONObject baseJson = new JSONObject(strResponse);
            adsResourceResponse = new AdsResourceResponse();
            // The opt readers return their defaults when a key is absent or of the wrong type, so
            // these reads never throw.
            int code = baseJson.optInt("code",1);
            String msg = baseJson.optString("msg","unknown error.");
            adsResourceResponse.setCode(code);
            adsResourceResponse.setMsg(msg);

            //广告资源Json数据
            JSONObject adsResponseJson = baseJson.optJSONObject("data");
            // Without a data object the ad text and images stay null and image_num stays 0,
            // leaving only code and msg set.
            if (adsResponseJson != null) {
                //广告词
                adsResourceResponse.setAdsCommentary(adsResponseJson.optString("ad", ""));
                //图片数量
                adsResourceResponse.setImage_num(adsResponseJson.optInt("image_num"));

                //图片资源
                JSONArray attachments = adsResponseJson.optJSONArray("attachment");
                if (attachments != null ) {
                    List<Image> images = new ArrayList<>();
                    for (int i = 0; i < attachments.length(); i++) {
                        JSONObject attachmentJson = (JSONObject) attachments.get(i);
                        Image image = new Image();
                        image.setImageId(attachmentJson.optString("obj"));
                        image.setImageUrl(attachmentJson.optString("url"));
                        images.add(image);
                    }
                    adsResourceResponse.setImages(images);
                }
            }

        } catch (JSONException e) {
            // The response object is created right after the JSONObject parse, so it is still null
            // here only when that parse failed.
            if (adsResourceResponse == null) {
                throw new IOException("Invalid ads resource response", e);
            }
            e.printStackTrace();
        }

        // An IOException when the body is not valid JSON. A JSONException from a bad attachment element
        // leaves images unset.
        return adsResourceResponse;
    }
}
