/*
 * Hosts the branch staff achievement fragment in the root view. It reads an optional month string
 * from the intent and turns a missing one into an empty string. It then reuses a fragment that the
 * fragment manager restored under the class's simple-name tag. Otherwise it gets one from
 * FilialeRataFragment.getInstance with isHome false and adds it under that same tag.
 */
package nortalix.puxiansheng.com.statistics.achieving_filiale.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;

public class FilialeRataActivity extends BaseActivity {

    String formattedMonth = "";
    //初始化一个业绩fragment
    FilialeRataFragment filialeRataFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置沉浸式状态栏色值
        setStatusBarColorByRes(R.color.mainSubjectColor);

        setContentView(R.layout.achieving_filiale_activity);

        // Null when the intent carries no such extra; init turns that into an empty string, and
        // the fragment later replaces an empty month with the current one.
        formattedMonth = this.getIntent().getStringExtra("formattedMonth");

        //实例化fragment
        init();
    }

    private void init() {

        if (TextUtils.isEmpty(formattedMonth))
            formattedMonth = "";
        // After recreation the fragment manager has already restored the fragment; reuse it.
        Fragment restored = getSupportFragmentManager()
                .findFragmentByTag(FilialeRataFragment.class.getSimpleName());
        if (restored instanceof FilialeRataFragment) {
            filialeRataFragment = (FilialeRataFragment) restored;
            return;
        }
        filialeRataFragment = FilialeRataFragment.getInstance(formattedMonth, false);

        // getInstance can hand back an existing shared instance; if that one is already added, the
        // activity closes instead of adding it twice.
        if (filialeRataFragment.isAdded())
            finish();
        else
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rootView, filialeRataFragment, filialeRataFragment.getClass()
                            .getSimpleName())
                    .commit();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
