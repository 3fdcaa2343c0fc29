/*
 * Base activity that adds status-bar styling helpers and a callback-based runtime permission
 * request. requestPermission skips permissions already granted and asks the system only for the
 * rest, under request code 100. It keeps the callback in a field, and onRequestPermissionsResult
 * later reads that field to report either a full grant or the list of denied permissions.
 */
package nortalix.puxiansheng.com.base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class V2BaseActivity extends AppCompatActivity {

    private static final int PERMISSION_REQUEST_CODE = 100;
    private PermissionCallback listener;
    /**
     * Values accepted by setStatusBarTextStyle; 0 gives dark status-bar text and any other value
     * gives light text.
     */
    protected final int STYLE_LIGHT = 0;
    protected final int STYLE_DARK = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 设置状态栏文字颜色
     */
    protected void setStatusBarTextStyle(int style) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so on older devices this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (style == STYLE_LIGHT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // setSystemUiVisibility replaces the whole flag set, so passing LAYOUT_STABLE
                // alone drops the light-status-bar flag and the text turns light again.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBarColorByRes(@ColorRes int colorId) {
        // The resource id is resolved to a color through the current theme before it is applied to
        // the window.
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this, colorId));
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBarColorByInt(int color) {
        this.getWindow().setStatusBarColor(color);
    }

    /**
     * 动态权限申请
     */
    public void requestPermission(String[] permissions, PermissionCallback listener) {
        // Only one callback is held at a time, so a second request made before the first returns
        // replaces the first callback.
        this.listener = listener;
        List<String> needPermission = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needPermission.add(permission);
            }
        }
        if (!needPermission.isEmpty()) {
            // For example, if two permissions are asked for and one is already granted, the system
            // dialog shows only the other one.
            ActivityCompat.requestPermissions(this, needPermission.toArray(new String[needPermission.size()]), PERMISSION_REQUEST_CODE);
        } else {
            // Everything is already granted, so the callback runs at once and no system dialog is
            // shown.
            this.listener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array means the request was interrupted, and in that case neither
            // callback is called.
            if (grantResults.length > 0) {
                List<String> deniedPermission = new ArrayList<>();
                // permissions and grantResults are parallel arrays, so the same index pairs each
                // permission with its result.
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    //权限申请失败
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        deniedPermission.add(permission);
                    }
                }
                //如果没有被拒绝的权限 说明权限申请通过
                if (deniedPermission.isEmpty()) {
                    listener.onGranted();
                } else {
                    //权限被拒绝了
                    listener.onDenied(deniedPermission);
                }
            }
        }
    }
}
