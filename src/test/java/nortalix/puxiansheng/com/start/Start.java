package nortalix.puxiansheng.com.start;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start: opens the app from its launcher activity under Robolectric and plays a script, one command a line
 * (tap, longtap, type, item, back, wait, shot, dump; see README), against the backend stand-in.
 * Run: mvn -B test -Dtest=Start -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "");
        Backend.start();
        Host host = new Host().launch();
        if (script.isEmpty()) {
            System.out.println(host.dump());
            return;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(script), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line.trim());
                try {
                    String out = host.run(line);
                    if (!out.isEmpty()) {
                        System.out.print(out);
                    }
                } catch (IllegalStateException | IllegalArgumentException e) {
                    System.out.println("! " + e.getMessage());
                }
            }
        }
    }
}
