/*
 * Shows the reset layout under a white status bar, and its only behaviour is the back button that
 * closes the screen.
 */
package nortalix.puxiansheng.com.mine.update_phone.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;

public class UpdatePhoneActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.white);
        setStatusBarTextStyle(0);
        setContentView(R.layout.mine_reset_activty);
        init();
    }
    private void init(){
        initData();
        initView();
    }
    private void initView(){
        findViewById(R.id.back).setOnClickListener(v-> {
            finish();
        });
    }

    /**
     * No data is loaded, and no presenter or phone request is wired to this screen.
     */
    private void initData() {
    }
}
