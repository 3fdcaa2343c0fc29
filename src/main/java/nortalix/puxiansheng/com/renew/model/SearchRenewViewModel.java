/*
 * Searches renewal users by text one page at a time and publishes each server reply through list.
 * Failures post 1 to the inherited resultCode and toast the message.
 */
package nortalix.puxiansheng.com.renew.model;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import nortalix.puxiansheng.com.base.BaseViewModel;
import nortalix.puxiansheng.com.base.app.HttpHelper;
import nortalix.puxiansheng.com.base.retrofit.rxcallback.RxHttpCallback;
import nortalix.puxiansheng.com.entity.renew.SearchRenewData;
import nortalix.puxiansheng.com.widget.Toaster;

public class SearchRenewViewModel extends BaseViewModel {

    public MutableLiveData<SearchRenewData> list = new MutableLiveData<>();

    public void fetch(String search,int page) {
        // Each call clears params and sends search, page and a fixed page_size of 100. Each reply
        // replaces the previous value of list rather than being appended, so callers paging
        // further must keep earlier pages themselves.
        clearParams();
        putParams("search",search);
        putParams("page",page);
        putParams("page_size",100);
        HttpHelper.getInstance().rxPost("/api/pxs/appbss/renewal/mobileSearchRenewalUser", params,
                new RxHttpCallback<SearchRenewData>() {
                    @Override
                    protected void onError(int code, String msg) {
                        resultCode.postValue(1);
                        Toaster.show(msg);
                    }

                    @Override
                    public void onFromSuccess(SearchRenewData searchRenew) {
                        list.postValue(searchRenew);
                    }

                    @Override
                    public void onFromListSuccess(List<SearchRenewData> data) {
                    }

                });
    }

}
