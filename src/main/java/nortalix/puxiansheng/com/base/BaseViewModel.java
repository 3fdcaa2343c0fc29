package nortalix.puxiansheng.com.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for the MVVM screens: a result code and message for observers, and the request parameters
 * that subclasses fill before each HttpHelper call.
 */
public class BaseViewModel extends ViewModel {

    public MutableLiveData<Integer> resultCode = new MutableLiveData<>();
    public MutableLiveData<String> resultMsg = new MutableLiveData<>();

    // A HashMap, because RetrofitProcess casts the params to HashMap.
    protected Map<String, Object> params = new HashMap<>();

    public void putParams(String key, Object value) {
        params.put(key, value);
    }

    public void clearParams() {
        params.clear();
    }

    /**
     * 获取费用配置数据. No endpoint or observer for this data exists in the app, so there is
     * nothing to fetch.
     */
    public void getRenewChargeMoney() {
    }
}
