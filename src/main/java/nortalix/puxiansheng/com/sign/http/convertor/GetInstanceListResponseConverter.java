/*
 * Parses the instance list response into a code, a message and a list of label/value entries,
 * which Retrofit returns from getInstanceList.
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

import nortalix.puxiansheng.com.sign.http.response.GetInstanceListResponseData;

import retrofit2.Converter;

public class GetInstanceListResponseConverter implements Converter<ResponseBody, GetInstanceListResponseData> {

    /**
     * Throws IOException if the body is not valid JSON. A missing "code" defaults to 1.
     */
    @Override
    public GetInstanceListResponseData convert(@NonNull ResponseBody value) throws IOException {
        String result = value.string();
        GetInstanceListResponseData responseData = null;
        try {
            JSONObject jsonObject = new JSONObject(result);

            responseData = new GetInstanceListResponseData();
            responseData.setCode(jsonObject.optInt("code", 1));
            responseData.setMsg(jsonObject.optString("msg", "unknown error."));

            // Without a "data" array the result's data list stays null rather than empty; an empty
            // array gives an empty list.
            JSONArray responseDataListJsonArray = jsonObject.optJSONArray("data");
            if (responseDataListJsonArray != null) {
                List<GetInstanceListResponseData.Data> responseDataList = new ArrayList<>();
                for (int i = 0; i < responseDataListJsonArray.length(); i++) {
                    // Each array element must be a JSON object for this cast to succeed.
                    JSONObject dataJsonObject = (JSONObject) responseDataListJsonArray.get(i);
                    GetInstanceListResponseData.Data data = new GetInstanceListResponseData.Data();
                    // A missing label becomes the literal text "null" and a missing value becomes
                    // -1, so -1 marks an entry without a value.
                    data.setInstanceName(dataJsonObject.optString("label", "null"));
                    data.setInstanceValue(dataJsonObject.optInt("value", -1));
                    responseDataList.add(data);
                }

                responseData.setData(responseDataList);
            }
        } catch (JSONException e) {
            // The JSONException is wrapped so that Retrofit reports a failed call instead of
            // returning a null body.
            throw new IOException(e);
        }

        return responseData;
    }
}
