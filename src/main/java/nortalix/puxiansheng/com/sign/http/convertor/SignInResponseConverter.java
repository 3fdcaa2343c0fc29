/*
 * Parses the login response into a code, a message and, when present, the staff, token and expiry
 * fields of SignInResponseData.Data.
 */
package nortalix.puxiansheng.com.sign.http.convertor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.sign.http.response.SignInResponseData;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class SignInResponseConverter implements Converter<ResponseBody, SignInResponseData> {

    @Override
    public SignInResponseData convert(@NonNull ResponseBody value) throws IOException {
        String result = value.string();

        // The raw body, which includes the token, is logged only when AppConfig.isDebug is set.
        if (AppConfig.isDebug)
            Logger.print(result);

        SignInResponseData loginResponseData = null;
        try {
            JSONObject jsonObject = new JSONObject(result);

            loginResponseData = new SignInResponseData();
            loginResponseData.setCode(jsonObject.optInt("code", 1));
            loginResponseData.setMsg(jsonObject.optString("msg", "unknown error."));

            JSONObject obj = jsonObject.optJSONObject("data");
            if (obj != null) {
                SignInResponseData.Data data = new SignInResponseData.Data();
                // Missing string fields become the literal text "null", not an empty string or
                // Java null, so a caller that checks for null will not detect them.
                data.setName(obj.optString("staff_name", "null"));
                data.setGroup(obj.optString("staff_org", "null"));
                data.setPosition(obj.optString("staff_duty", "null"));
                data.setInstance(obj.optString("org_mains", "null"));
                data.setNumber(obj.optString("staff_number", "null"));
                data.setToken(obj.optString("token", "null"));
                // Expiry arrives twice: expire_time as display text and expire_time_int as a
                // number, which optLong turns into 0 when it is absent.
                data.setFormattedExpireDate(obj.optString("expire_time", "null"));
                data.setExpireDate(obj.optLong("expire_time_int"));

                loginResponseData.setData(data);
            }
        } catch (JSONException e) {
            // As in SetInstanceResponseConverter, a JSONException is only printed, so malformed
            // JSON yields a null result.
            e.printStackTrace();
        }

        return loginResponseData;
    }
}
