/*
 * Settings screen with a back button, a link to the password-change screen and a logout button.
 * Logout first asks for confirmation. Only a confirmed answer clears the in-memory user info,
 * releases the shared request manager, wipes the saved auto-login entry and restarts the sign-in
 * screen as a fresh task.
 */
package nortalix.puxiansheng.com.mine.setting.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.mine.update_psw.view.UpdatePasswordActivity;
import nortalix.puxiansheng.com.sign.view.SignActivity;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog;

public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.white);
        setStatusBarTextStyle(0);
        setContentView(R.layout.mine_setting_activty);
        init();
    }
    /**
     * initData has no body, so only initView does any work here.
     */
    private void init(){
        initData();
        initView();
    }
    private void initView(){
        findViewById(R.id.back).setOnClickListener(v->{
            finish();
        });
        findViewById(R.id.updatePwd).setOnClickListener(v->{
            startActivity(new Intent(this, UpdatePasswordActivity.class));
        });
        /*登出按钮*/
        findViewById(R.id.logout).setOnClickListener(v->{
            ConfirmationDialog confirmationDialog = ConfirmationDialog.newInstance();
            confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
                @Override
                public void onSetDialogTitle(TextView tv) {
                    tv.setText("确定要退出当前账号？");
                }

                @Override
                public void onResult(boolean submit) {
                    // A cancel result does nothing, so the user stays signed in on this screen.
                    if (submit) {
                        //处理登出问题：
                        // 释放用户对象，
                        AppConfig.releseInfo();
                        //释放请求
                        RetrofitServiceManager.getInstance().release();
                        //清除自动登录记录
                        SharedPreferences sp = getSharedPreferences("autoSign",MODE_PRIVATE);
                        // Resetting the flag and blanking the stored name and password stops the
                        // sign-in screen from logging in again on its own. apply writes in the
                        // background rather than blocking the click.
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putBoolean("isAutoSign",false).putString("userName","").putString("userPassword","").apply();
                        //返回登录页面
                        Intent intent = new Intent(SettingActivity.this, SignActivity.class);
                        // CLEAR_TASK combined with NEW_TASK drops every activity in the current
                        // task, so Back from the sign-in screen cannot return to signed-in
                        // screens; finish then closes this one too.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            });
            confirmationDialog.show(getSupportFragmentManager(),ConfirmationDialog.class.getSimpleName());

        });
    }

    private void initData(){}
}
