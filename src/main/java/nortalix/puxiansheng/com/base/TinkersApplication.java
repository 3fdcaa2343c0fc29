/*
 * Application entry point that hands startup to Tinker's TinkerLoader, which then runs
 * BaseApplication as the delegate application.
 */
package nortalix.puxiansheng.com.base;

import com.tencent.tinker.loader.app.TinkerApplication;

public class TinkersApplication extends TinkerApplication {

    public TinkersApplication() {
        super(7,
                "nortalix.puxiansheng.com.base.BaseApplication",
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }
}
