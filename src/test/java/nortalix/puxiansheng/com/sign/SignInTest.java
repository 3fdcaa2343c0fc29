/*
 * Drives the app through Host against a backend freshly seeded for each test, covering a full
 * sign-in, how the server's permission grants shape the home tiles, the refusals on empty fields
 * and a wrong password, a forced update, and a password reset by SMS code. Tests that need a
 * different server answer edit backend.state before the app makes the request. Assertions then
 * read the app's static state (AppConfig, UriSet, DBHelper, MenuHelper), the screen through Host,
 * and the backend's own record of what happened.
 */
package nortalix.puxiansheng.com.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.http.UriSet;
import nortalix.puxiansheng.com.greendao.DBHelper;
import nortalix.puxiansheng.com.start.AppTest;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

public class SignInTest extends AppTest {

    /**
     * Returns the first seeded account as Gson's live element, not a copy, so a test can both edit
     * what the server will answer and read back what the server stored, such as a sent SMS code or
     * a new password.
     */
    private JsonObject account() {
        return backend.state.getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    /** Signing in syncs the menus into the database, reads the profile and the area tree, opens home. */
    @Test
    public void signInSyncsResourcesAndOpensHome() {
        signIn();
        assertTrue(AppConfig.isIsSignIn());
        assertEquals("张三", AppConfig.getAgent().getName());
        assertEquals(2, UriSet.ROLE); // bv/overall
        // The same path is expected in the op permission list but not in the plain one, so the two
        // grants are kept apart and never merged.
        assertTrue(AppConfig.getOpPermissions().contains("api/pxs/appbss/op_custom/list"));
        assertFalse(AppConfig.getPermissions().contains("api/pxs/appbss/op_custom/list"));
        assertEquals(3, DBHelper.getMenu(24).size()); // data_type as the stand-in holds it
        // Two entries are expected at the top of the area tree the app read from the seeded data.
        assertEquals(2, MenuHelper.getAreaList().size());
        assertEquals("张三", text("agentName"));
    }

    /** The tiles follow the permissions the server grants. */
    @Test
    public void homeTilesFollowThePermissions() {
        JsonArray held = account().getAsJsonArray("permission");
        // JsonArray.remove drops the first element equal to the given one, and JsonPrimitive
        // compares by value, so this removes the matching string from the account's grants before
        // sign-in reads them.
        held.remove(new com.google.gson.JsonPrimitive("api/pxs/appbss/customer_pool/all"));
        held.remove(new com.google.gson.JsonPrimitive("api/pxs/appbss/bv/overall"));
        signIn();
        // With both grants gone, the test expects ROLE to fall from 2, as in the full sign-in, to
        // 0.
        assertEquals(0, UriSet.ROLE);
        String home = host.dump();
        // dump wraps each TextView's text in quotes, so matching the quoted label checks a whole
        // tile title rather than part of a longer text.
        assertTrue(home.contains("\"客户列表\""));
        assertFalse(home.contains("\"资源池\""));
    }

    /** The code's own checks on empty fields, and the server's message on a wrong password. */
    @Test
    public void signInRefusesEmptyFieldsAndWrongPassword() {
        launch();
        // Nothing has been typed yet, so the account check fires first; each later step fills one
        // more field, which moves the refusal one check further.
        host.tap("loginButton");
        assertEquals("账号不能为空.", ShadowToast.getTextOfLatestToast());
        host.type("inputAccount", "zhangsan").tap("loginButton");
        assertEquals("密码不能为空.", ShadowToast.getTextOfLatestToast());
        host.type("inputPassword", "wrong").tap("loginButton");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("SignActivity", top());
        // No token was issued on any of the three taps, so even the wrong-password attempt never
        // became a session.
        assertEquals(0, backend.tokenCount());
    }

    /** A newer enforced version stops sign-in at an update dialog that can't be dismissed. */
    @Test
    public void newerEnforcedVersionBlocksSignIn() {
        // Both edits land before launch, so the version check made during sign-in already sees a
        // newer build that must be installed.
        backend.state.getAsJsonObject("app_version").addProperty("num_version", 2);
        backend.state.getAsJsonObject("app_version").addProperty("enforce", 1);
        launch();
        host.type("inputAccount", "zhangsan").type("inputPassword", "123456").tap("loginButton");
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) host.top()).getSupportFragmentManager()
                .findFragmentByTag("UpdateVersion");
        assertNotNull(dialog);
        assertFalse(dialog.isCancelable());
        // back goes to the topmost window, which is the dialog; because it is not cancelable, it
        // stays added and the sign-in screen stays on top.
        host.back();
        assertEquals("SignActivity", top());
        assertTrue(dialog.isAdded());
    }

    /** A forgotten password is reset with the code the server sent; only the new one signs in after. */
    @Test
    public void resetPasswordBySmsCode() {
        launch();
        host.tap("resetPassword");
        assertEquals("ResetPasswordActivity", top());
        host.type("inputAccount", "13800000001").tap("getVerificationCodeButton");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The code is read from the backend's record after the send, so the test types exactly the
        // code the server issued.
        String code = account().get("sms_code").getAsString();
        host.type("inputVerificationCode", code).type("inputNewPassword", "abc123").tap("resetButton");
        // The server must hold the new password before the reset screen goes away.
        assertEquals("abc123", account().get("password").getAsString());
        // Waits at least 2.5 s so that the return to sign-in, which the reset screen posts, has
        // run and the screen is on top again.
        host.waitMs(2500);
        assertEquals("SignActivity", top());
        host.type("inputAccount", "zhangsan").type("inputPassword", "abc123").tap("loginButton");
        assertEquals("HomeActivity", top());
    }
}
