/*
 * Reads only the code and message from the set-instance response; any data part of the body is
 * ignored.
 */
package nortalix.puxiansheng.com.sign.http.convertor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.sign.http.response.SetInstanceResponseData;

import retrofit2.Converter;

public class SetInstanceResponseConverter implements Converter<ResponseBody, SetInstanceResponseData> {

    @Override
    public SetInstanceResponseData convert(@NonNull ResponseBody value) throws IOException {
        String result = value.string();
        SetInstanceResponseData responseData = null;
        try {
            JSONObject jsonObject = new JSONObject(result);

            responseData = new SetInstanceResponseData();
            responseData.setCode(jsonObject.optInt("code", 1));
            responseData.setMsg(jsonObject.optString("msg", "unknown error."));
        } catch (JSONException e) {
            // A JSONException is printed and swallowed, so malformed JSON makes convert return
            // null instead of throwing, unlike the authentication and instance list converters.
            e.printStackTrace();
        }

        return responseData;
    }
}
