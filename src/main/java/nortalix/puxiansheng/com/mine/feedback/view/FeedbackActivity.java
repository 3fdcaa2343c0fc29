/*
 * Shows the feedback screen under a white status bar and lets its back control close the activity.
 */
package nortalix.puxiansheng.com.mine.feedback.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColorByRes(R.color.white);
		setStatusBarTextStyle(0);
		setContentView(R.layout.mine_feedback_activty);

		// Runs after setContentView, since initView looks up the back view in that layout and
		// would get null before it.
		init();
	}

	private void init(){
		initData();
		initView();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(v -> finish());
	}

	private void initData() {

	}
}
