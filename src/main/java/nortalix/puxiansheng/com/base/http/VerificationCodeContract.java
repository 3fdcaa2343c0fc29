/*
 * Pairs a view and a presenter for sending a verification code: the presenter takes a phone
 * number, and the view receives the result code and message.
 */
package nortalix.puxiansheng.com.base.http;

import nortalix.puxiansheng.com.base.BasePresenter;

public interface VerificationCodeContract {

    interface IVerificationView<Presenter extends IVerificationPresenter> {

        void setPresenter(Presenter presenter);

        void onSendVerificationCode(int code, String msg);
    }

    interface IVerificationPresenter extends BasePresenter {

        void sendVerificationCode(String phone);
    }
}
