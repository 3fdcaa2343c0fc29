/*
 * Pairs a phone-update view with its presenter: the view receives the presenter, reports whether
 * it is alive and takes a result code and message.
 */
package nortalix.puxiansheng.com.mine.update_phone;

import nortalix.puxiansheng.com.base.BasePresenter;

public interface PhoneContract {
    interface IUpdatePhoneView<Presenter extends IUpdatePhonePresenter>{
        void setPresenter(Presenter presenter);
        boolean isAlive();
        void onUpdatePhoneResult(int code, String message);
    }

    interface IUpdatePhonePresenter extends BasePresenter {
        void updatePhone();
    }
}
