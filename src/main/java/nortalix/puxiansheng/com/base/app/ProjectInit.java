package nortalix.puxiansheng.com.base.app;

import android.content.Context;

import java.util.HashMap;

/**
 * App-wide configuration (API hosts, application context), set once at start-up through the
 * chained Configurator and read by key.
 */
public final class ProjectInit {

    private ProjectInit() {
    }

    public static Configurator init(Context context) {
        Configurator.INSTANCE.configs.put(ConfigKeys.APPLICATION_CONTEXT, context.getApplicationContext());
        return Configurator.INSTANCE;
    }

    public static Configurator getConfigurator() {
        return Configurator.INSTANCE;
    }

    public static Object getConfiguration(ConfigKeys key) {
        if (!Boolean.TRUE.equals(Configurator.INSTANCE.configs.get(ConfigKeys.CONFIG_READY))) {
            throw new IllegalStateException("ProjectInit is not configured, call build() first.");
        }
        return Configurator.INSTANCE.configs.get(key);
    }

    public static final class Configurator {

        private static final Configurator INSTANCE = new Configurator();

        private final HashMap<Object, Object> configs = new HashMap<>();

        private Configurator() {
            configs.put(ConfigKeys.CONFIG_READY, false);
        }

        public Configurator withApiHostSing(String host) {
            configs.put(ConfigKeys.API_HOST_SING, host);
            return this;
        }

        public Configurator withApiHostSingTest(String host) {
            configs.put(ConfigKeys.API_HOST_SING_TEST, host);
            return this;
        }

        public Configurator withApiHostTest(String host) {
            configs.put(ConfigKeys.API_HOST_TEST, host);
            return this;
        }

        public Configurator withApiHostTestV2(String host) {
            configs.put(ConfigKeys.API_HOST_TEST_V2, host);
            return this;
        }

        public void build() {
            configs.put(ConfigKeys.CONFIG_READY, true);
        }
    }
}
