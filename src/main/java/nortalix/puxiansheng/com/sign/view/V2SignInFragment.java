/*
 * Signs the user in with an account and password through SignViewModel and reacts to the result
 * codes it emits. Credentials saved in the autoSign preferences prefill the form and start a
 * sign-in at once when auto sign-in is enabled. Each manual sign-in either rewrites or clears
 * those credentials, depending on the checkbox. A result of -3 starts OnlineResourcesService, and
 * a result of 0 opens HomeActivity and closes the hosting activity. Load-start and load-done
 * broadcasts show and dismiss a loading dialog, and the dialog's finish callback calls
 * viewModel.auth().
 */
package nortalix.puxiansheng.com.sign.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.home.view.HomeActivity;
import nortalix.puxiansheng.com.sign.SignViewModel;
import nortalix.puxiansheng.com.sync.OnlineResourcesService;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;

/**
 * 登录fragment
 */
public class V2SignInFragment extends BaseFragment {

    SignViewModel viewModel;
    private LoadingDialog loadingDialog;
    private LocalBroadcastReceiver broadcastReceiver;
    /**
     * Mirrors the checkbox. It is read from preferences in onCreate and decides, on each login
     * click, whether the credentials are saved or cleared.
     */
    private boolean isAutoSign = false;
    private String userName;
    private String userPassword;
    /**
     * Set when a sign-in request is sent and cleared on any result code, so repeated taps cannot
     * send overlapping requests.
     */
    private boolean isLoginState = false;

    public static V2SignInFragment newInstance() {
        return new V2SignInFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onlineCheck", "V2SignInFragment ");
        viewModel = ViewModelProviders.of(this).get(SignViewModel.class);
        IntentFilter filter =  new IntentFilter();
        filter.addAction("ACTION_LOAD_DONE");
        filter.addAction("ACTION_LOAD_LOADING");
        filter.addAction("ACTION_LOAD_START");
        broadcastReceiver = new LocalBroadcastReceiver();
        // Preferences are read before the view exists so that onViewCreated can prefill the form
        // and auto sign-in. Missing keys give false and empty strings, which turn auto sign-in
        // off.
        SharedPreferences preferences = activity.getSharedPreferences("autoSign", Context.MODE_PRIVATE);
        isAutoSign = preferences.getBoolean("isAutoSign",false);
        userName = preferences.getString("userName","");
        userPassword = preferences.getString("userPassword","");
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // fragment and not just its view.
        BaseActivity.registerAppReceiver(activity, broadcastReceiver, filter);
        initLiveData();
    }

    private void initLiveData() {
        // Observed with the fragment as owner, so results arrive only while it is at least
        // started. Each value first clears isLoginState. Codes other than -3 and 0 do nothing more
        // and leave the user on the form.
        viewModel.resultCode.observe(this, (code) -> {
            isLoginState = false;
            Log.e("onlineCheck", "initLiveData integer = " + code);
            switch (code) {
                case -3:
                    int sdkVersion = Build.VERSION.SDK_INT;
                    Log.e("onlineCheck", "initLiveData sdkVersion() " + sdkVersion);
                    // From Android O on, startForegroundService is the call used for a service
                    // that will run in the foreground; older versions use startService.
                    if (sdkVersion >= Build.VERSION_CODES.O) {
                        activity.startForegroundService(new Intent(context, OnlineResourcesService.class));//开启服务器资源;
                    } else {
                        activity.startService(new Intent(context, OnlineResourcesService.class));//开启服务器资源
                    }
                    break;
                case 0://登录成功
                    startActivity(new Intent(context, HomeActivity.class));
                    activity.finish();
                    break;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sign_fragment_sign_in, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText inputAccount = view.findViewById(R.id.inputAccount);
        EditText inputPassword = view.findViewById(R.id.inputPassword);
        CheckBox isAutoSignIn = view.findViewById(R.id.isAutoSignIn);
        TextView resetPassword = view.findViewById(R.id.resetPassword);
        // Toggle password visibility when the right-hand drawable is tapped
        inputPassword.setOnTouchListener((v, event) -> {
            // Index 2 of getCompoundDrawables is the right-hand drawable. Without one, the touch
            // is passed through unchanged.
            Drawable drawable = inputPassword.getCompoundDrawables()[2];
            if (drawable == null) {
                return false;
            }
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // A tap counts only inside the drawable's strip at the right edge; for example, width
            // 600, paddingRight 20 and drawable width 48 mean x must be above 532.
            // HideReturnsTransformationMethod means the text is visible, so in that case the tap
            // hides the text and switches to status_a; in any other state it shows the text with
            // status_b.
            if (event.getX() > inputPassword.getWidth() - inputPassword.getPaddingRight() - drawable.getIntrinsicWidth()) {
                if (inputPassword.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    inputPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.status_a), null);
                } else {
                    inputPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.status_b), null);
                    inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
            // Returning false lets the EditText still handle the touch for focus and cursor
            // placement.
            return false;
        });
        isAutoSignIn.setChecked(isAutoSign);
        isAutoSignIn.setOnCheckedChangeListener((buttonView, isChecked) -> isAutoSign = isChecked);
        view.findViewById(R.id.loginButton).setOnClickListener((v) -> {
            if (isLoginState){
                Logger.print("已经是登录状态中.V2SignInFragment");
                Toaster.show("正在进行登录.");
                return;
            }
            String account = inputAccount.getText().toString();
            String password = inputPassword.getText().toString();
            if (TextUtils.isEmpty(account)) {
                Toaster.show("账号不能为空.");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                Toaster.show("密码不能为空.");
                return;
            }
            // The flag is set before the request, so a second tap is rejected until resultCode
            // emits.
            isLoginState = true;
            viewModel.sign(account, password);
            // Credentials are stored or wiped right after the request is sent. This uses the
            // checkbox state at the time of the click, not the result of the sign-in.
            SharedPreferences preferences = activity.getSharedPreferences("autoSign", Context.MODE_PRIVATE);
            if (isAutoSign){
                preferences.edit()
                        .putBoolean("isAutoSign",true)
                        .putString("userName",account)
                        .putString("userPassword",password)
                        .apply();
            }else {
                preferences.edit()
                        .putBoolean("isAutoSign",false)
                        .putString("userName","")
                        .putString("userPassword","")
                        .apply();
            }
        });
        resetPassword.setOnClickListener((v) -> startActivity(new Intent(context, ResetPasswordActivity.class)));
        // Auto sign-in needs both saved values. If either is empty, the form is left blank and
        // nothing is sent.
        if (isAutoSign){
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPassword)){
                return;
            }else {
                inputAccount.setText(userName);
                inputPassword.setText(userPassword);
                isLoginState = true;
                viewModel.sign(userName, userPassword);
            }
        }
    }

    @Override
    public void onDestroy() {
        activity.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                // Progress broadcasts need no action; only start and done change the dialog.
                case "ACTION_LOAD_LOADING":
                    break;
                case "ACTION_LOAD_DONE":
                    if (loadingDialog != null) {
                        loadingDialog.finish();
                        loadingDialog = null;
                    }
                    break;
                case "ACTION_LOAD_START":
                    // Each start broadcast puts a new dialog in the field, and a done broadcast
                    // dismisses whichever dialog the field holds at that moment.
                    loadingDialog = new LoadingDialog();
                    loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                        @Override
                        public void onSetStatus(TextView statusTextView) {
                            statusTextView.setText("正在同步服务器资源.");
                        }

                        @Override
                        public void onFinish() {
                            // Authorization runs when the dialog reports that it has finished. The
                            // field is then cleared, so a later done broadcast does not finish the
                            // dialog again.
                            viewModel.auth();
                            if (loadingDialog != null){
                                loadingDialog = null;
                            }
                        }
                    });
                    loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
                    break;
            }
        }
    }

}
