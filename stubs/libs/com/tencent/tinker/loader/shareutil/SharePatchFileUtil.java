// Stand-in for Tinker's SharePatchFileUtil (com.tencent.tinker.loader.shareutil), not served here: where Bugly looks for an applied patch.
package com.tencent.tinker.loader.shareutil;

import android.content.Context;

import java.io.File;

public class SharePatchFileUtil {
    public static File getPatchDirectory(Context context) {
        return new File(context.getApplicationInfo().dataDir, "tinker");
    }
}
