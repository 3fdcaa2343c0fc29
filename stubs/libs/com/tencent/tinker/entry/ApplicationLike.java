// Stand-in for Tinker's ApplicationLike (com.tencent.tinker.entry), not served here: the type Bugly's TinkerManager tests for and reads.
package com.tencent.tinker.entry;

import android.app.Application;

public abstract class ApplicationLike {
    private final Application application;

    protected ApplicationLike(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
