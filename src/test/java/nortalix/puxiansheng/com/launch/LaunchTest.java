package nortalix.puxiansheng.com.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import nortalix.puxiansheng.com.greendao.DBHelper;
import nortalix.puxiansheng.com.start.AppTest;

public class LaunchTest extends AppTest {

    /** The manifest's launcher opens LaunchActivity; with no saved sign-in it goes on to the sign-in screen. */
    @Test
    public void coldStartWithoutSavedSignInOpensSignIn() {
        launch();
        assertEquals("SignActivity", top());
        assertTrue(host.dump().contains("inputPassword"));
        host.find("loginButton");
    }

    /** A remembered sign-in starts from the menus cached in the database and signs in by itself. */
    @Test
    public void rememberedSignInStartsFromTheDatabaseAndSignsInAgain() {
        launch();
        host.tap("isAutoSignIn").type("inputAccount", "zhangsan").type("inputPassword", "123456").tap("loginButton");
        assertEquals("HomeActivity", top());
        assertTrue(DBHelper.getMenu(24).size() > 0);

        int tokens = backend.tokenCount();
        host.relaunch();
        assertEquals("HomeActivity", top());
        assertEquals(tokens + 1, backend.tokenCount());
    }

    /** A saved sign-in whose password no longer holds lands on the sign-in screen. */
    @Test
    public void rememberedSignInWithAChangedPasswordOpensSignIn() {
        launch();
        host.tap("isAutoSignIn").type("inputAccount", "zhangsan").type("inputPassword", "123456").tap("loginButton");
        backend.state.getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("password", "654321");
        host.relaunch();
        assertEquals("SignActivity", top());
    }
}
