/*
 * Fetches invite records into LiveData. fetch wraps a listener in a subscriber and hands it to
 * InviteRequestManager. On success it posts the bean and then status 0; on fault it sets the error
 * message and posts the error code as the status.
 */
package nortalix.puxiansheng.com.mine.qr;

import androidx.lifecycle.MutableLiveData;

import java.util.Map;

import nortalix.puxiansheng.com.entity.statistics.table.InviteRecordBean;
import nortalix.puxiansheng.com.mine.qr.http.InviteRequestManager;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;

public class InviteViewModel extends BaseViewModel {

    public MutableLiveData<InviteRecordBean> beanMutableLiveData = new MutableLiveData<>();

    public void fetch(Map<String, String> map) {
        OnSuccessAndFalutSubscriber<InviteRecordBean> subscriber =
                new OnSuccessAndFalutSubscriber<>(new OnSuccessAndFaultListener<InviteRecordBean>() {
                    @Override
                    public void onSuccess(InviteRecordBean inviteRecordBean) {
                        beanMutableLiveData.postValue(inviteRecordBean);
                        viewStatus.postValue(0);
                    }

                    @Override
                    public void onFault(int errorCode, String errorMsg) {
                        // setValue updates at once and needs the main thread, while the status
                        // below is only posted, so observers see the message before the status
                        // changes.
                        viewErrorMsg.setValue(errorMsg);
                        viewStatus.postValue(errorCode);
                    }
                });
        InviteRequestManager.getInviteRecord(subscriber, map);

    }
}
