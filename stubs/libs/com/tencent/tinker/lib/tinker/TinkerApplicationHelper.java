// Stand-in for Tinker's TinkerApplicationHelper (com.tencent.tinker.lib.tinker), not served here: no patch is ever loaded, so there are no patch configs.
package com.tencent.tinker.lib.tinker;

import com.tencent.tinker.entry.ApplicationLike;

import java.util.HashMap;

public class TinkerApplicationHelper {
    public static HashMap<String, String> getPackageConfigs(ApplicationLike applicationLike) {
        return null;
    }
}
