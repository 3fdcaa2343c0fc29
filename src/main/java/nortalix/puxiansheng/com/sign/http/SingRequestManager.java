/*
 * Starts the asset version and dictionary requests. Each method builds the Observable from
 * SignApiService through the shared RetrofitServiceManager and hands it, with the caller's
 * subscriber, to toSubscribe.
 */
package nortalix.puxiansheng.com.sign.http;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.entity.v2.DataType;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;

public class SingRequestManager {

    /**
     * The params map is sent unchanged as form fields; results arrive through the observer rather
     * than as a return value.
     */
    public static void getAssetVersion(OnSuccessAndFalutSubscriber observer, Map<String, String> params) {
        Observable<BaseBean<String>> observable = RetrofitServiceManager.getInstance().create(SignApiService.class).getAsset(params);
        RetrofitServiceManager.getInstance().toSubscribe(observable, observer);
    }

    public static void getDataType(OnSuccessAndFalutSubscriber observer, Map<String, String> params) {
        Observable<BaseBean<List<DataType>>> observable = RetrofitServiceManager.getInstance().create(SignApiService.class).getDataType(params);
        RetrofitServiceManager.getInstance().toSubscribe(observable, observer);
    }

}
