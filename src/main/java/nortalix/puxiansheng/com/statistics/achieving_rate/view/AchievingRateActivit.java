/*
 * Hosts the achieving-rate screen. It sets the status bar colour and content layout, then adds one
 * AchievingRateFragment to the fragmentContent container, tagged with the fragment's simple class
 * name so that it can be found again later.
 */
package nortalix.puxiansheng.com.statistics.achieving_rate.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;

public class AchievingRateActivit extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.st_ac_rate_acvt);
        init();
    }

    private void init(){
        // After the activity is recreated, the fragment manager restores the tagged fragment
        // itself. Finding it here therefore returns early instead of stacking a second copy.
        if (getSupportFragmentManager().findFragmentByTag(AchievingRateFragment.class.getSimpleName()) != null) {
            return;
        }
        AchievingRateFragment  achievingRateFragment=AchievingRateFragment.newInstance();
        if (achievingRateFragment.isAdded()){
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContent,achievingRateFragment,AchievingRateFragment.class.getSimpleName()).commit();
    }
}
