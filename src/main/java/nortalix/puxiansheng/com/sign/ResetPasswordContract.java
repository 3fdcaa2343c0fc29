/*
 * Declares the password-reset view and presenter pair: the view receives its presenter and success
 * or failure callbacks, and the presenter takes mobile, SMS code and new password.
 */
package nortalix.puxiansheng.com.sign;

import nortalix.puxiansheng.com.base.BasePresenter;

public interface ResetPasswordContract {

    interface IResetPasswordView<Presenter extends IResetPasswordPresenter> {
        void setPresenter(Presenter presenter);

        void onResetPasswordSuccess(int code, String msg);

        void onResetPasswordFailure(int code, String msg);
    }

    interface IResetPasswordPresenter extends BasePresenter {

        void resetPassword(String staffMobile, String smsCode, String newPwd);
    }

}
