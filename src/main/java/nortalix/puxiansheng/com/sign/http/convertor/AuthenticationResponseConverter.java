/*
 * Turns the current-user response body into an AuthenticationResponseData holding a status code, a
 * message, an Agent built from staff fields and a permission list. Parse errors are rethrown as
 * IOException, so Retrofit reports them as a failed call instead of handing back a partly filled
 * object.
 */
package nortalix.puxiansheng.com.sign.http.convertor;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.sign.http.response.AuthenticationResponseData;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class AuthenticationResponseConverter implements Converter<ResponseBody, AuthenticationResponseData> {

    @Override
    public AuthenticationResponseData convert(@NonNull ResponseBody value) throws IOException {

        // string() reads the whole body into memory and consumes it, so the body cannot be read
        // again afterwards.
        String result = value.string();

        if (AppConfig.isDebug) {
            Logger.print("auth result : " + result);
        }

        AuthenticationResponseData data = null;

        // Malformed JSON is reported as an IOException. A missing "code" becomes 1 rather than
        // 0.
        try {

            JSONObject jsonObject = new JSONObject(result);

            data = new AuthenticationResponseData();
            data.setCode(jsonObject.optInt("code", 1));
            data.setMsg(jsonObject.optString("msg", "unknown error."));

            // When "data" is absent or not an object, the result keeps its code and message but
            // its data stays null.
            JSONObject dataJson = jsonObject.optJSONObject("data");
            if (dataJson != null) {
                AuthenticationResponseData.Data responseData = new AuthenticationResponseData.Data();
                Agent agent = new Agent();
                agent.setName(dataJson.optString("staff_name"));
                agent.setIcon(dataJson.optString("staff_picture"));
                agent.setPhone(dataJson.optString("staff_mobile"));
                agent.setFormattedAgentNumber(dataJson.optString("staff_number"));
                agent.setFormattedGender(dataJson.optString("staff_sex"));
                agent.setPosition(dataJson.optString("staff_org_name"));
                agent.setHireDate(dataJson.optString("staff_hiredate"));
                // optInt yields 0 when the key is missing or not numeric, just as optString yields
                // an empty string for a missing key.
                agent.setBranchId(dataJson.optInt("branch_id"));
                // Only a bi_value of exactly 2 sets the QR flag; a missing key reads as 0 and so
                // gives false.
                agent.setHasQRCode(dataJson.optInt("bi_value") == 2);
                agent.setStaffDutyName(dataJson.optString("staff_duty_name"));
                agent.setQrCode(dataJson.optString("qr_code"));
                agent.setOp_qr_code(dataJson.optString("op_qr_code"));
                responseData.setAgent(agent);

                List<String> list = new ArrayList<>();
                // The permission list is set only when the array exists, so a response without it
                // leaves permission unset. Each element is cast to String, so the array is
                // expected to hold strings.
                JSONArray jsonArray = dataJson.optJSONArray("permission");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++)
                        list.add((String) jsonArray.get(i));
                    responseData.setPermission(list);
                }

                data.setData(responseData);
            }

        } catch (JSONException e) {
            throw new IOException("Malformed authentication response", e);
        }

        return data;
    }
}
