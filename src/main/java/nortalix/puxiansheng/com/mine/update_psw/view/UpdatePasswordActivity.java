/*
 * Password-change screen. It checks three inputs, fills a field map with old_pwd and pwd_new, and
 * passes the map to the presenter while a loading dialog shows. The presenter is attached as a
 * lifecycle observer after the views are built and registers itself through setPresenter. The
 * result callback shows the message, records success and closes the dialog, and the dialog's
 * finish handler closes the screen only on success.
 */
package nortalix.puxiansheng.com.mine.update_psw.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import java.util.HashMap;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.mine.update_psw.PasswordContract;
import nortalix.puxiansheng.com.mine.update_psw.UpdatePasswordPresenter;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;

public class UpdatePasswordActivity extends BaseActivity implements PasswordContract.IUpdatePasswordView<UpdatePasswordPresenter> {

    private UpdatePasswordPresenter presenter;
    /**
     * The same map serves every submit. old_pwd is written as soon as it is non-empty, even if a
     * later check stops the submit, and the next submit overwrites it.
     */
    private Map<String, String> params;
    private LoadingDialog loadingDialog;
    /**
     * Holds whether the last result had code 0; the loading dialog's finish handler reads it to
     * decide whether to close the screen.
     */
    boolean isSubmit = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.update_pwd_acvt);
        init();
        // Until the observer's onCreate calls setPresenter, presenter stays null and the submit
        // button sends nothing.
        getLifecycle().addObserver(new UpdatePasswordPresenter(this));
    }
    private void init(){
        initData();
        initView();
    }
    private void initData() {
        params = new HashMap<>();
    }
    private void initView(){
        findViewById(R.id.back).setOnClickListener(v->{
            finish();
        });
        EditText passEt = findViewById(R.id.password);
        EditText newPassEt = findViewById(R.id.passwordNew);
        EditText rePassEt = findViewById(R.id.passwordNewRe);
        findViewById(R.id.submit).setOnClickListener(v->{
            String oldPass = passEt.getText().toString();
            if (TextUtils.isEmpty(oldPass)){
                Toaster.show("原密码不能为空");
                return ;
            }
            params.put("old_pwd",oldPass);

            String newPass = newPassEt.getText().toString();
            String rePass = rePassEt.getText().toString();
            if (TextUtils.isEmpty(newPass)){
                Toaster.show("新密码不能为空");
                return ;
            }else if (!rePass.equals(newPass)){
                Toaster.show("两次密码不一致!");
                return ;
            }
            params.put("pwd_new",newPass);
            if (presenter != null){
                presenter.updatePassword(params);
                loadingDialog = new LoadingDialog();
                loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                    @Override
                    public void onSetStatus(TextView tv) {
                        tv.setText("正在提交请求.");
                    }

                    @Override
                    public void onFinish() {
                        if (isSubmit)
                            finish();
                    }
                });
                loadingDialog.show(getSupportFragmentManager(),LoadingDialog.class.getSimpleName());
            }
        });
    }
    @Override
    public void setPresenter(UpdatePasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // RESUMED is the highest lifecycle state, so this is true only while the screen is in the
        // foreground.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    @Override
    public void onUpdatePasswordResult(int code, String msg) {
        Toaster.show(msg);
        // Any nonzero code, including the presenter's -1 and -2 fallbacks, counts as failure and
        // keeps the screen open.
        isSubmit = code==0;
        if (loadingDialog != null){
            loadingDialog.finish();
            // Clearing the field means a second result no longer touches the dialog that was just
            // finished.
            loadingDialog = null;
        }
    }
}
