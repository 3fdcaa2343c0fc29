package nortalix.puxiansheng.com.start;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/** What the job tests share: the backend stand-in, freshly seeded, and the app started from its launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    protected Backend backend;
    protected Host host;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        Host.newProcess(); // a new process starts signed out, with no preferences cached from the last one
    }

    @After
    public void closeApp() {
        if (host != null) {
            host.close();
        }
    }

    protected Host launch() {
        host = new Host().launch();
        return host;
    }

    /** Launches the app and signs in as the seeded account; ends on the home screen. */
    protected Host signIn() {
        launch();
        host.type("inputAccount", "zhangsan").type("inputPassword", "123456").tap("loginButton");
        for (int i = 0; i < 20 && !"HomeActivity".equals(top()); i++) {
            host.waitMs(500); // the sign-in and resource sync may outlast one settle on a loaded machine
        }
        assertEquals("HomeActivity", top());
        return host;
    }

    protected String top() {
        return host.top().getClass().getSimpleName();
    }

    protected String text(String id) {
        View v = host.find(id);
        return ((TextView) v).getText().toString();
    }
}
