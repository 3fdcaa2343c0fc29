/*
 * Logs each outgoing request, and its body's content type and length when it has one. It then
 * passes the request on unchanged and logs the response message and summary once the rest of the
 * chain returns.
 */
package nortalix.puxiansheng.com.v2.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import nortalix.puxiansheng.com.widget.Logger;

public class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request =  chain.request();
        Logger.print("request.toString " + request.toString() );
        RequestBody requestBody = request.body();
        //GET 等请求没有请求体
        if (requestBody != null) {
            Logger.print("requestBody "+String.valueOf(requestBody.contentType()));
            Logger.print("requestLength "+requestBody.contentLength());
            Logger.print("requestBody "+requestBody.toString());
        }
        // The response logging below runs only after the server answers; a failed call throws here
        // and skips it.
        Response response = chain.proceed(request);
        Logger.print("message " + response.message());
        Logger.print("toString " + response.toString());
        return response;
    }
}
