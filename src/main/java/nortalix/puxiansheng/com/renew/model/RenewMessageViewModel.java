/*
 * Loads and deletes the signed-renewal entries that belong to one message number. fetch publishes
 * the entries through list. Load failures and delete results report through the inherited
 * resultCode, so an observer sees 1 for a failed load, -1 for a failed delete and 0 for a
 * successful delete. Both methods rebuild the shared params before posting.
 */
package nortalix.puxiansheng.com.renew.model;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import nortalix.puxiansheng.com.base.BaseViewModel;
import nortalix.puxiansheng.com.base.app.HttpHelper;
import nortalix.puxiansheng.com.base.retrofit.rxcallback.RxHttpCallback;
import nortalix.puxiansheng.com.entity.renew.RenewMessage;
import nortalix.puxiansheng.com.widget.Toaster;

public class RenewMessageViewModel extends BaseViewModel {

    /**
     * Filled only when the server answers with a list; an object reply to fetch posts nothing
     * here.
     */
    public MutableLiveData<List<RenewMessage>> list = new MutableLiveData<>();

    public void fetch(String messageNo) {
        // The shared params are cleared first, so message_no is the only key sent to the listing
        // endpoint.
        clearParams();
        putParams("message_no",messageNo);
        HttpHelper.getInstance().rxPost("/api/pxs/appbss/renewal/ren_signed_all", params,
                new RxHttpCallback<RenewMessage>() {
                    @Override
                    protected void onError(int code, String msg) {
                        Toaster.show(msg);
                        resultCode.postValue(1);
                    }

                    @Override
                    public void onFromSuccess(RenewMessage renewMessage) {

                    }

                    @Override
                    public void onFromListSuccess(List<RenewMessage> data) {
                        list.postValue(data);
                    }
                });
    }

    /**
     * 删除续费信息
     */
    public void deleteRenewMessage(String messageNo, String signedId, int ren) {
        // The three arguments are sent unchanged as message_no, signed_id and ren. Success is
        // signalled only by resultCode 0, and list is not refreshed by this call.
        clearParams();
        putParams("message_no", messageNo);
        putParams("signed_id", signedId);
        putParams("ren", ren);
        HttpHelper.getInstance().rxPost("/api/pxs/appbss/renewal/ren_signed_delete", params,
                new RxHttpCallback<String>() {
                    @Override
                    protected void onError(int code, String msg) {
                        Toaster.show(msg);
                        resultCode.postValue(-1);
                    }

                    @Override
                    public void onFromSuccess(String s) {
                        resultCode.postValue(0);
                    }

                    @Override
                    public void onFromListSuccess(List<String> data) {

                    }
                });
    }

}
