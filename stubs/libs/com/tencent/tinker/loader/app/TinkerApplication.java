// Stand-in for Tinker's TinkerApplication (com.tencent.tinker.loader.app), not served here: there is no Tinker host, so it only keeps its settings.
package com.tencent.tinker.loader.app;

import android.app.Application;

public abstract class TinkerApplication extends Application {
    private final int tinkerFlags;
    private final String delegateClassName;
    private final String loaderClassName;
    private final boolean tinkerLoadVerifyFlag;

    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
                                boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.loaderClassName = loaderClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }
}
