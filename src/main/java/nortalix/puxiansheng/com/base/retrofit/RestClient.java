package nortalix.puxiansheng.com.base.retrofit;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import nortalix.puxiansheng.com.base.retrofit.callback.IError;
import nortalix.puxiansheng.com.base.retrofit.callback.IFailure;
import nortalix.puxiansheng.com.base.retrofit.callback.ISuccess;
import nortalix.puxiansheng.com.base.retrofit.rxcallback.CallbackSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;

import retrofit2.HttpException;

/**
 * One request through RestService, built by RestClient.create(). The body text goes to the
 * listener (through CallbackSubscriber) if one is set, else to ISuccess; an HTTP error status to
 * IError and any other failure to IFailure.
 */
public class RestClient {

    private final String url;
    private final HashMap<String, Object> params;
    private final RequestBody body;
    private final ISuccess success;
    private final IError error;
    private final IFailure failure;
    private final OnSuccessAndFaultListener listener;

    private RestClient(Builder builder) {
        url = builder.url;
        params = builder.params;
        body = builder.body;
        success = builder.success;
        error = builder.error;
        failure = builder.failure;
        listener = builder.listener;
    }

    public static Builder create() {
        return new Builder();
    }

    public void post() {
        request(RestCreator.getRestService().post(url, params));
    }

    public void postRaw() {
        request(RestCreator.getRestService().postRaw(url, body));
    }

    private void request(Observable<String> observable) {
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (listener != null) {
            observable.subscribe(new CallbackSubscriber(listener));
            return;
        }
        observable.subscribe(response -> {
            if (success != null) success.onSuccess(response);
        }, t -> {
            if (t instanceof HttpException) {
                if (error != null) error.onError(((HttpException) t).code(), ((HttpException) t).message());
            } else if (failure != null) {
                failure.onFailure();
            }
        });
    }

    public static final class Builder {
        private String url;
        private HashMap<String, Object> params = new HashMap<>();
        private RequestBody body;
        private ISuccess success;
        private IError error;
        private IFailure failure;
        private OnSuccessAndFaultListener listener;

        private Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder parmas(HashMap<String, Object> params) {
            this.params = params;
            return this;
        }

        /**
         * The raw body is JSON text.
         */
        public Builder body(String raw) {
            this.body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), raw);
            return this;
        }

        public Builder success(ISuccess success) {
            this.success = success;
            return this;
        }

        public Builder error(IError error) {
            this.error = error;
            return this;
        }

        public Builder failure(IFailure failure) {
            this.failure = failure;
            return this;
        }

        public Builder listener(OnSuccessAndFaultListener listener) {
            this.listener = listener;
            return this;
        }

        public RestClient build() {
            return new RestClient(this);
        }
    }
}
