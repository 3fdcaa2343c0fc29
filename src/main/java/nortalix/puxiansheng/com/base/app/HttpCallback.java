/*
 * Adapts the string-based ICallBack into a typed callback. A subclass names its result type as the
 * generic argument, and each raw response is parsed with Gson into that type before the abstract
 * onSuccess receives it; failures are ignored unless overridden.
 */
package nortalix.puxiansheng.com.base.app;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpCallback<Result> implements ICallBack {

    @Override
    public void onSuccess(String response) {
        Result result = (Result) new Gson().fromJson(response, analysisClassInfo(this));
        onSuccess(result);
    }

    @Override
    public void onFailure(int errorCode, String message) {

    }

    public abstract void onSuccess(Result result);

    /**
     * The runtime class must directly extend HttpCallback with a plain class argument, as in new
     * HttpCallback<User>(){}. A deeper subclass or an argument such as List<User> makes one of the
     * casts throw.
     */
    private Class<?> analysisClassInfo(Object object) {
        final Type type = object.getClass().getGenericSuperclass();//generaType返回Type
        final ParameterizedType parameterizedType = (ParameterizedType) type;
        return (Class<?>) parameterizedType.getActualTypeArguments()[0];
    }
}
