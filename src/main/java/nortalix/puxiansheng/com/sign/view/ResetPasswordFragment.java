/*
 * Lets the user request a verification code and then reset the password with the account, the code
 * and a new password. In onCreate two presenters are created and added as lifecycle observers; the
 * setPresenter overloads store them in the fields the click handlers use. Requesting a code
 * disables the button and starts a Handler countdown that later re-enables it. A reset request
 * opens a loading dialog, which the success or failure callback dismisses. On success the activity
 * also closes two seconds later.
 */
package nortalix.puxiansheng.com.sign.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.base.http.VerificationCodeContract;
import nortalix.puxiansheng.com.base.http.VerificationPresenter;
import nortalix.puxiansheng.com.sign.ResetPasswordContract;
import nortalix.puxiansheng.com.sign.ResetPasswordPresenter;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;

public class ResetPasswordFragment extends BaseFragment
        implements VerificationCodeContract.IVerificationView<VerificationPresenter>,
        ResetPasswordContract.IResetPasswordView<ResetPasswordPresenter>{

    /**
     * Kept as a field because the countdown Handler changes its text and enabled state long after
     * onViewCreated has returned.
     */
    private TextView getVerificationCodeButton;
    private VerificationPresenter verificationPresenter;
    private ResetPasswordPresenter resetPasswordPresenter;
    private LoadingDialog loadingDialog;

    public static ResetPasswordFragment newInstance() {
        return new ResetPasswordFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver(new VerificationPresenter(this));
        getLifecycle().addObserver(new ResetPasswordPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sign_reset_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        final EditText inputAccount = view.findViewById(R.id.inputAccount);
        final EditText inputVerificationCode = view.findViewById(R.id.inputVerificationCode);
        final EditText inputNewPassword = view.findViewById(R.id.inputNewPassword);
        getVerificationCodeButton = view.findViewById(R.id.getVerificationCodeButton);
        getVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = inputAccount.getText().toString();
                if (TextUtils.isEmpty(account)){
                    Toaster.show("手机号不能为空.");
                    return;
                }
                // Without a presenter the click is silently ignored: the button stays enabled and
                // no countdown starts. With a presenter, message 10 is queued one second ahead to
                // start the countdown.
                if (verificationPresenter != null){
                    verificationPresenter.sendVerificationCode(account);
                    getVerificationCodeButton.setEnabled(false);
                    handler.sendEmptyMessageDelayed(10,1000);
                }
            }
        });
        view.findViewById(R.id.resetButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = inputAccount.getText().toString();
                String verificationCode = inputVerificationCode.getText().toString();
                String password = inputNewPassword.getText().toString();
                // The fields are checked in the order account, code, password, and only the first
                // empty one is reported.
                if (TextUtils.isEmpty(account)){
                    Toaster.show("手机号不能为空.");
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)){
                    Toaster.show("验证码不能为空.");
                    return;
                }
                if (TextUtils.isEmpty(password)){
                    Toaster.show("密码不能为空.");
                    return;
                }
                if (resetPasswordPresenter != null){
                    resetPasswordPresenter.resetPassword(account,verificationCode,password);
                    // The dialog is created after the request has been sent. Only
                    // onResetPasswordSuccess or onResetPasswordFailure dismisses and clears it.
                    loadingDialog = new LoadingDialog();
                    loadingDialog.show(getChildFragmentManager(),LoadingDialog.class.getSimpleName());
                    loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                        @Override
                        public void onSetStatus(TextView statusTextView) {
                            statusTextView.setText("重置密码中...");
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removing every pending message and runnable stops the countdown and the delayed finish
        // from touching views or the activity after destruction.
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    // Countdown for re-enabling the verification code button
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 10 drives the countdown. The first tick shows 10 and stores 9, and later
            // ticks count the label down to 1, one per second. The tick that finds 0 restores the
            // label, resets time to 10 for the next request and re-enables the button, so the
            // button stays disabled for about eleven seconds.
            if (msg.what == 10){
                if (time > 0){
                    getVerificationCodeButton.setText(String.format("%s秒后可重新获取",time));
                    time--;
                    handler.sendEmptyMessageDelayed(10,1000);
                }else {
                    getVerificationCodeButton.setText("获取验证码");
                    time = 10;
                    getVerificationCodeButton.setEnabled(true);
                }
            }
            return true;
        }
    });
    /**
     * Seconds left in the countdown. It is shared by the Handler callback and reset to 10 at the
     * end of each run.
     */
    private int time = 10;

    @Override
    public void onSendVerificationCode(int code, String msg) {
        // Only the message is shown and the code is not checked, so the countdown runs whether or
        // not sending succeeded.
        Toaster.show(msg);
    }

    @Override
    public void onResetPasswordSuccess(int code, String msg) {
        if (loadingDialog != null){
            loadingDialog.finish();
            loadingDialog = null;
        }
        Toaster.show(msg);
        // The delay leaves time to read the toast before the activity closes. The runnable is
        // posted on the same handler that onDestroy clears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        },2000);
    }

    @Override
    public void onResetPasswordFailure(int code, String msg) {
        if (loadingDialog != null){
            loadingDialog.finish();
            loadingDialog = null;
        }
        Toaster.show(msg);
    }

    /**
     * Both overloads only store the presenter. Until they run, the matching button does nothing.
     */
    @Override
    public void setPresenter(VerificationPresenter presenter) {
        verificationPresenter = presenter;
    }

    @Override
    public void setPresenter(ResetPasswordPresenter presenter) {
        resetPasswordPresenter = presenter;
    }

}
