/*
 * Turns a response body into T by first checking the envelope's code. Any code other than
 * SUCCESS_CODE raises ApiException; otherwise the full JSON is decoded with the given adapter.
 */
package nortalix.puxiansheng.com.v2.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class CustomResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    Gson gson ;
    TypeAdapter<T> adapter;
    public static final int SUCCESS_CODE = 0;

    CustomResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so the text is kept and parsed twice: once as BaseBean to
        // read the code, once into T.
        String response = value.string();
        BaseBean baseBean = gson.fromJson(response,BaseBean.class);
        Logger.print("返回结果 :"+response);

        if(baseBean.getCode()!= CustomResponseBodyConverter.SUCCESS_CODE){
            throw new ApiException(baseBean.getMsg(),baseBean.getCode());
        }
        try {
            return adapter.fromJson(response);
        } finally {
            value.close();
        }
    }
}
