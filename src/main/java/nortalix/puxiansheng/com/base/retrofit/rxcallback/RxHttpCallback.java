/*
 * Parses a JSON response envelope and dispatches on its code. Code 0 deserializes the data field
 * into the subclass's type argument, as one object or, for a JSON array, as a list. Codes 1 and 2
 * pass on the server message, and any other code reports -1. Transport faults arrive through
 * onFault and are re-reported as -2, so subclasses implement only onFromSuccess, onFromListSuccess
 * and onError.
 */
package nortalix.puxiansheng.com.base.retrofit.rxcallback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.entity.sign.RxBaseBean;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;
import nortalix.puxiansheng.com.widget.Logger;

/**
 * callback 回调模型抽象，仅需实现 onFromSuccess(Result result) onFromListSuccess
 */
public abstract class RxHttpCallback<Result>  implements OnSuccessAndFaultListener{

    @Override
    public void onSuccess(Object result) {
        Logger.print("RxHttpCallback onSuccess"+ result.toString());
        Gson gson = new Gson();
        // Malformed JSON makes Gson throw here, and the exception leaves onSuccess for its caller
        // to handle. A null result has already thrown on toString in the logging call.
        RxBaseBean rxBaseBean = gson.fromJson(result.toString(),RxBaseBean.class);
        if(rxBaseBean.getCode() == 0){
            // The element type is found by reflection, so a subclass must extend RxHttpCallback
            // directly with a concrete class, e.g. new RxHttpCallback<User>(){}. A type variable
            // or parameterized type as the argument, or an indirect subclass, makes a cast fail.
            Class<Result> clazz = (Class<Result>) analysisClassInfo(this);
            if(rxBaseBean.getData() != null){
                // An array such as [{...},{...}] yields a two-element list delivered once through
                // onFromListSuccess; an empty array yields an empty list.
                if(rxBaseBean.getData().isJsonArray()){
                    List<Result> datas = new ArrayList<>();
                    if(rxBaseBean.getData() instanceof JsonArray){
                        for (int i = 0; i < ((JsonArray)rxBaseBean.getData()).size(); i++) {
                            datas.add(gson.fromJson(((JsonArray)rxBaseBean.getData()).get(i),clazz));
                        }
                    }
                    onFromListSuccess(datas);
                }else {
                    onFromSuccess(gson.fromJson(rxBaseBean.getData(), clazz));
                }
            }else {
                // With no data field, Gson returns null for a null element, so onFromSuccess
                // receives null.
                onFromSuccess(gson.fromJson(rxBaseBean.getData(), clazz));
            }

        }else if(rxBaseBean.getCode() == 1){
            onError(1,rxBaseBean.getMsg());
        }else if(rxBaseBean.getCode() == 2){
            onError(2,rxBaseBean.getMsg());
        }else {
            onError(-1,"未知错误.");
        }
    }

    /**
     * 要转换成的实体类型 class
     * @param object
     * @return
     */
    private Class<?> analysisClassInfo(Object object) {
        Type type = ((ParameterizedType) object.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (Class<?>) type;
    }

    @Override
    public void onFault(int code, String msg) {
        onError(-2,msg);
    }

    /**
     * 数据解析成功后的回调
     * @param result
     */
    public abstract void onFromSuccess(final Result result);

    /**
     * 以list形式 数据解析成功后的回调
     * @param results
     */
    public abstract void onFromListSuccess(final List<Result> results);

    /**
     * 错误后回调
     * @param code
     * @param msg
     */
    protected abstract  void onError(final int code , final String msg);
}
