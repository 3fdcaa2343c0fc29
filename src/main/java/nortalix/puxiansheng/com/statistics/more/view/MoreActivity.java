/*
 * Shows the statistics "more" screen. onCreate sets the status bar colour, inflates the layout and
 * only then wires the views, since findViewById finds them only after setContentView. The back
 * view finishes the activity, and nine entry views, f1 to f9, share one listener that branches on
 * the clicked view's id.
 */
package nortalix.puxiansheng.com.statistics.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.st_more_acvt);
        init();
    }

    private void init() {
        // Finishing pops this screen and returns to the activity beneath it in the back stack.
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.f1).setOnClickListener(onClickListener);
        findViewById(R.id.f2).setOnClickListener(onClickListener);
        findViewById(R.id.f3).setOnClickListener(onClickListener);
        findViewById(R.id.f4).setOnClickListener(onClickListener);
        findViewById(R.id.f5).setOnClickListener(onClickListener);
        findViewById(R.id.f6).setOnClickListener(onClickListener);
        findViewById(R.id.f7).setOnClickListener(onClickListener);
        findViewById(R.id.f8).setOnClickListener(onClickListener);
        findViewById(R.id.f9).setOnClickListener(onClickListener);
    }

    /**
     * A single listener serves all nine entries so the routing lives in one switch; an id with no
     * matching case falls through with no effect.
     */
    private View.OnClickListener onClickListener = v -> {
        switch (v.getId()) {
            case R.id.f1:
                Intent f1 = new Intent();

                break;
            case R.id.f2:
                Intent f2 = new Intent();

                break;
            case R.id.f3:
                Intent f3 = new Intent();

                break;
            case R.id.f4:
                Intent f4 = new Intent();

                break;
            case R.id.f5:
                Intent f5 = new Intent();

                break;
            case R.id.f6:
                Intent f6 = new Intent();

                break;
            case R.id.f7:
                Intent f7 = new Intent();

                break;
            case R.id.f8:
                Intent f8 = new Intent();

                break;
            case R.id.f9:
                Intent f9 = new Intent();

                break;
        }
    };
}
