/*
 * Turns a raw response body into a BaseHttpResponse by reading it as text, logging it in debug
 * builds, and pulling the code, msg and data fields out of a JSON object.
 */
package nortalix.puxiansheng.com.base.http;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class BaseHttpResponseConverter implements Converter<ResponseBody, BaseHttpResponse> {


    @Override
    public BaseHttpResponse convert(@NonNull ResponseBody body) throws IOException {
        BaseHttpResponse httpResponse = null;
        String value;
        // A ResponseBody can be read only once, so the whole text is kept in value and used for
        // both logging and parsing.
        value = body.string();
        print(value);
        // If the body is not a JSON object, the exception is printed and rethrown as an IOException.
        try {
            JSONObject jsonObject = new JSONObject(value);
            httpResponse = new BaseHttpResponse();
            // Missing fields fall back to defaults: code becomes 1, msg becomes a generic error
            // text, and data becomes the literal NONE. A body of {} therefore still yields a
            // response.
            httpResponse.setCode(jsonObject.optInt("code", 1));
            httpResponse.setMsg(jsonObject.optString("msg", "unknown error."));
            httpResponse.setMsgData(jsonObject.optString("data", "NONE"));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException("Response body is not a JSON object", e);
        }

        return httpResponse;
    }

    protected void print(String value) {
        if (AppConfig.isDebug) Logger.print(value);
    }
}
