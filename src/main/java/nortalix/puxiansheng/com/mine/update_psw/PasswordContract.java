/*
 * Contract for password changes: the presenter sends a field map, and the view receives the
 * presenter, reports whether it is alive and gets back a code and message.
 */
package nortalix.puxiansheng.com.mine.update_psw;

import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;

public interface PasswordContract {
    interface IUpdatePasswordView<Presenter extends IUpdatePasswordPresenter>{
        void setPresenter(Presenter presenter);
        boolean isAlive();
        void onUpdatePasswordResult(int code, String msg);
    }

    interface IUpdatePasswordPresenter extends BasePresenter{
        void updatePassword(Map<String,String> params);
    }
}
