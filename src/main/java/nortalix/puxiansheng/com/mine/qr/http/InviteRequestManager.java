/*
 * Builds the invite record request through the shared RetrofitServiceManager and subscribes the
 * caller's subscriber to it.
 */
package nortalix.puxiansheng.com.mine.qr.http;

import io.reactivex.Observable;

import java.util.Map;

import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.entity.statistics.table.InviteRecordBean;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;

/**
 * <p>
 * describe: 邀请相关Http的链接
 */
public class InviteRequestManager {

    public static void getInviteRecord(OnSuccessAndFalutSubscriber subscriber, Map<String, String> map) {
        Observable<BaseBean<InviteRecordBean>> observer = RetrofitServiceManager
                .getInstance()
                .create(InviteApiService.class)
                .getInviteRecord(map);
        // Creating the Observable sends nothing by itself; the request starts only when
        // toSubscribe attaches the subscriber, which then gets the result or the fault.
        RetrofitServiceManager.getInstance().toSubscribe(observer, subscriber);
    }

}
