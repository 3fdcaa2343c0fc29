/*
 * Fetches invite records through InviteRequestManager and passes either the list and total or the
 * error code and message to the view. As a lifecycle observer, it must be added to the owner's
 * lifecycle before creation; otherwise the view never receives it through setPresenter.
 */
package nortalix.puxiansheng.com.mine.qr;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.entity.statistics.table.InviteRecordBean;
import nortalix.puxiansheng.com.mine.qr.http.InviteRequestManager;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;

/**
 * Loads one page of invite records for the view, which it registers with when its lifecycle
 * owner is created. Results are dropped once the view is no longer alive.
 */
public class InvitePresenter implements InviteContract.IInvitePresenter {

    private InviteContract.IInviteView<InvitePresenter> view;

    public InvitePresenter(InviteContract.IInviteView<InvitePresenter> view) {
        this.view = view;
    }

    @Override
    public void getInviteRecord(Map<String, String> map) {
        // map is passed through as the request parameters. Both callbacks check isAlive, so a
        // reply that arrives after the view is gone touches nothing.
        InviteRequestManager.getInviteRecord(new OnSuccessAndFalutSubscriber<>(new OnSuccessAndFaultListener<InviteRecordBean>() {
            @Override
            public void onSuccess(InviteRecordBean bean) {
                if (view.isAlive()) {
                    view.setInviteRecordSuccess(bean.getList(), bean.getTotal());
                }
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                if (view.isAlive()) {
                    view.setInviteRecordFail(errorCode, errorMsg);
                }
            }
        }), map);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // This is the only place the view is given its presenter.
        view.setPresenter(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Removing itself stops further lifecycle callbacks from this owner.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event type) {
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
    }
}
