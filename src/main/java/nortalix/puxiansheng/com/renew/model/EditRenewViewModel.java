/*
 * Sends an edited signed-renewal record, already serialized by the caller as a raw body, and
 * reports the outcome through the inherited resultCode: 0 on success, or -1 on error with the
 * server message shown as a toast.
 */
package nortalix.puxiansheng.com.renew.model;

import java.util.List;

import nortalix.puxiansheng.com.base.BaseViewModel;
import nortalix.puxiansheng.com.base.app.HttpHelper;
import nortalix.puxiansheng.com.base.retrofit.rxcallback.RxHttpCallback;
import nortalix.puxiansheng.com.widget.Toaster;

public class EditRenewViewModel extends BaseViewModel {

    /**
     * The raw string is posted as the body, so the shared params are neither cleared nor used
     * here, and a list-shaped reply posts nothing.
     */
    public void fetch(String raw) {
        HttpHelper.getInstance().rxPostRaw("api/pxs/appbss/renew/ren_signed_edit",raw,
                new RxHttpCallback<String>() {
                    @Override
                    protected void onError(int code, String msg) {
                        resultCode.postValue(-1);
                        Toaster.show(msg);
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
