package nortalix.puxiansheng.com.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.app.HttpHelper;
import nortalix.puxiansheng.com.base.retrofit.rxcallback.RxHttpCallback;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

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
     * 获取费用配置数据: the renewal fee of each cooperation way, kept as MenuHelper's renew charge menu.
     */
    public void getRenewChargeMoney() {
        HttpHelper.getInstance().rxPost("/api/pxs/appbss/renewal/ren_charge_money", new HashMap<>(),
                new RxHttpCallback<Menu>() {
                    @Override
                    protected void onError(int code, String msg) {
                    }

                    @Override
                    public void onFromSuccess(Menu menu) {
                    }

                    @Override
                    public void onFromListSuccess(List<Menu> menus) {
                        MenuHelper.setRenewChargeMenu(new ArrayList<>(menus));
                    }
                });
    }
}
