/*
 * Loads one page of the renewal list, filtered by a data permission id and a search text, and
 * publishes the server's object reply through observersRenewListData.
 */
package nortalix.puxiansheng.com.renew.model;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import nortalix.puxiansheng.com.base.BaseViewModel;
import nortalix.puxiansheng.com.base.app.HttpHelper;
import nortalix.puxiansheng.com.base.retrofit.rxcallback.RxHttpCallback;
import nortalix.puxiansheng.com.entity.renew.RenewListData;
import nortalix.puxiansheng.com.widget.Toaster;

public class RenewViewModel extends BaseViewModel {

    // 续费列表
    public MutableLiveData<RenewListData> observersRenewListData = new MutableLiveData<>();

    public void fetchRenewList( int dataPermId, int page, String search) {
        // Rebuilds params with page, dataPermId, search and an empty message_no. On error it
        // toasts and posts 1 to resultCode, leaving observersRenewListData unchanged, and a
        // list-shaped reply posts nothing.
        clearParams();
        putParams("page", page);
        putParams("dataPermId", dataPermId);
        putParams("search", search);
        putParams("message_no","");
        HttpHelper.getInstance().rxPost("/api/pxs/appbss/renewal/renewalList", params, new RxHttpCallback<RenewListData>() {
            @Override
            protected void onError(int code, String msg) {
                Toaster.show(msg);
                resultCode.postValue(1);
            }

            @Override
            public void onFromSuccess(RenewListData renewListData) {
                observersRenewListData.postValue(renewListData);
            }

            @Override
            public void onFromListSuccess(List<RenewListData> data) {

            }
        });
    }

}
