/*
 * Defines the two roles in dispatching an order. The presenter sends the dispatch requests. The
 * view receives the server's code and message after a reply, but only while it reports itself
 * alive.
 */
package nortalix.puxiansheng.com.dispatch;

import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;

public interface DispatchContract {
    interface IDispatchPresenter extends BasePresenter {

        void dispatchToDepartment(Map<String, String> params);

        void dispatchOperationToDepartment(Map<String, String> params);

        void dispatchToAgent();

        void dispatchToResourcePool();
    }

    interface IDispatchView<Presenter extends IDispatchPresenter> {
        void setPresenter(Presenter presenter);

        boolean isAlive();

        void onDispatchResult(int responseCode, String message);
    }
}
