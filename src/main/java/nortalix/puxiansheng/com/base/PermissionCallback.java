package nortalix.puxiansheng.com.base;

import java.util.List;

/**
 * Result of BaseActivity/V2BaseActivity.requestPermission.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
