package nortalix.puxiansheng.com.start;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;
import nortalix.puxiansheng.com.base.AppConfig;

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
        AppConfig.releseInfo(); // a new process starts signed out
        AppConfig.setIsResLoad(false);
    }

    protected Host launch() {
        host = new Host().launch();
        return host;
    }

    /** Launches the app and signs in as the seeded account; ends on the home screen. */
    protected Host signIn() {
        launch();
        host.type("inputAccount", "zhangsan").type("inputPassword", "123456").tap("loginButton");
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
