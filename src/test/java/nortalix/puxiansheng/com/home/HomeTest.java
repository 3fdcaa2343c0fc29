package nortalix.puxiansheng.com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.start.AppTest;
import nortalix.puxiansheng.com.statistics.home.view.StatisticFragment;

public class HomeTest extends AppTest {

    /** A grid tile and the search box open the client list. */
    @Test
    public void tileAndSearchOpenTheClientList() {
        signIn();
        host.tap("客户列表");
        assertEquals("OrdersOfTransferActivity", top());
        host.back();
        host.tap("searchView");
        assertEquals("OrdersOfTransferActivity", top());
    }

    /** Adding a client first asks which kind; 转让 opens the transfer-order form. */
    @Test
    public void addClientAsksForTheKind() {
        signIn();
        host.tap("insertClient");
        assertTrue(host.dump().contains("tv_type_operation"));
        host.tap("tv_type_transfer");
        assertEquals("InsertOrderActivity", top());
    }

    /** The statistics tab shows the company statistics for role 2. */
    @Test
    public void statisticsTabFollowsTheRole() {
        signIn();
        host.tap("statistics");
        boolean shown = false;
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            shown |= f instanceof StatisticFragment && f.isVisible();
        }
        assertTrue(shown);
    }

    /** The training tile offers the store page when the training app is not installed. */
    @Test
    public void trainingTileWithoutTheTrainingApp() {
        signIn();
        host.tap("会议查询");
        assertTrue(host.dump().contains("您手机未安装培训系统"));
    }

    /** Back on home with a token the server no longer accepts leads to the sign-in screen. */
    @Test
    public void revokedTokenOnReturnLeadsToSignIn() {
        signIn();
        host.tap("searchView");
        backend.revokeTokens();
        host.back();
        assertEquals("SignActivity", top());
    }

    /** Back once warns, back again within two seconds leaves. */
    @Test
    public void backTwiceLeaves() {
        signIn();
        host.back();
        assertEquals("再按一次退出程序.", ShadowToast.getTextOfLatestToast());
        assertEquals("HomeActivity", top());
        host.back();
        assertTrue(host.top() == null || !"HomeActivity".equals(top()));
    }

    /** Leaving the app also closes a screen opened after one that was closed before it. */
    @Test
    public void exitClosesTheScreensStillOpen() {
        signIn();
        Activity home = host.top();
        host.tap("客户列表");
        Activity list = host.top();
        home.finish();
        list.sendBroadcast(new Intent(AppConfig.BROAD_CAST_EXIT_APP));
        host.settle();
        assertTrue(list.isFinishing());
    }
}
