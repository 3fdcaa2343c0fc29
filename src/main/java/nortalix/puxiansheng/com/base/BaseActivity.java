/*
 * Shared base for the app's activities. When created, each activity registers itself with
 * ActivityManager and registers a receiver for the exit and launch-sign broadcasts. On resume it
 * marks itself as the showing activity, and finish and onDestroy undo those steps. The class also
 * provides a permission request whose answer returns through onRequestPermissionsResult, and
 * saving an image file to the gallery by API level. It styles the status bar and shows loading,
 * empty and error states in two ways: skeleton overlays through switchLayout, or swapping a view
 * in its parent through initParentView followed by loadViewing, loadSuccess and loadFail.
 */
package nortalix.puxiansheng.com.base;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.victor.loading.newton.NewtonCradleLoading;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.annotation.http.TokenRequestManager;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;

public class BaseActivity extends AppCompatActivity {


    /**
     * The view that the loading and error views replace; initParentView sets it.
     */
    View sourceView;
    View replaceView;

    View failView;

    /**
     * The parent of sourceView. It is null until initParentView runs, and every swap method
     * returns early while it is null.
     */
    ViewGroup parentView;
    /**
     * Set after loadFail puts the error view in place, so the next loadViewing removes the error
     * view instead of the source view.
     */
    boolean isFail;


    /**
     * Values for setStatusBarTextStyle; any value other than STYLE_LIGHT gets the dark style.
     */
    protected final int STYLE_LIGHT = 0;
    protected final int STYLE_DARK = 1;
    /**
     * The spinner inside the loading view, kept so that onPause, loadSuccess and loadFail can stop
     * it.
     */
    RotateLoading loading;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removal from the registry happens in finish, not in onDestroy.
        ActivityManager.getInstance().addActivity(this);
        broadcastApp = new BroadcastApp();
        // This field is static, so the reset applies to all activities whenever any one of them is
        // created.
        isContract = false;
        registerBroadCast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded on every resume, so sendBroadCastExitApp always sends through the activity in
        // front.
        ActivityManager.getInstance().setShowingActivity(this);
    }

    /**
     * 当前方法 在本类有效 ，检测token是否过期
     */
    public void checkLogin(Context context) {
        Map<String, String> param = new HashMap<>();
        param.put("token", AppConfig.getToken());
        // The check runs asynchronously. Success only logs, and the context argument is not used.
        TokenRequestManager.checkToken(new OnSuccessAndFalutSubscriber<>(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(Object result) throws Throwable {
                Logger.print("token success" + result.toString());
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                // 错误码 2 表示 token 失效
                if (errorCode == 2) {
                    ActivityManager.sendBroadCastExitApp();
                }
            }
        }), param);
    }

    public static boolean isContract;
    BroadcastApp broadcastApp;

    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConfig.BROAD_CAST_EXIT_APP);
        intentFilter.addAction(AppConfig.BROAD_CAST_LAUNCH_SIGN);
        // Each activity registers its own receiver, so every registered activity receives each of
        // these broadcasts.
        registerAppReceiver(this, broadcastApp, intentFilter);
    }

    /**
     * Registers a receiver for the app's own broadcasts: from Android 13 on it is not exported.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Stops the spinner when the activity leaves the foreground; loadViewing starts it again.
        if (loading != null)
            loading.stop();
    }

    @Override
    protected void onDestroy() {
        if (broadcastApp != null) {
            // Setting the field to null makes the check above skip unregistering if this code runs
            // a second time.
            unregisterReceiver(broadcastApp);
            broadcastApp = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish. During ActivityManager.finshAllActivity this call does nothing,
        // and the list is cleared afterwards.
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * @param styleType 设置 statusBar 文字和ICON 风格{@link BaseActivity#STYLE_LIGHT}为明亮风格，黑色文字+图标，{@link BaseActivity#STYLE_DARK}为黑暗风格，白色文字+图标
     */
    protected void setStatusBarTextStyle(int styleType) {
        // The light status-bar flag exists from API 23 on, so older devices keep their default
        // style. setSystemUiVisibility replaces all flags at once, so either call drops any other
        // flags set earlier on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (styleType == STYLE_LIGHT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * @param colorResId 通过颜色原文件设置 statusBar颜色
     */
    protected void setStatusBarColorByRes(@ColorRes int colorResId) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorResId));
    }

    /**
     * @param color 通过 int 设置 statusBar颜色
     */
    protected void setStatusBarColorByInt(int color) {
        getWindow().setStatusBarColor(color);
    }

    /**
     * Belongs to the latest request; a new request replaces it even if an earlier answer is still
     * pending.
     */
    private PermissionCallback listener;

    // 权限请求码
    private static final int PERMISSION_REQUEST_CODE = 100;

    public void requestPermission(String[] permissions, PermissionCallback listener) {
        this.listener = listener;

        // 收集尚未授权的权限列表
        List<String> deniedPermissions = new ArrayList<>();
        // Only permissions that are not yet granted are asked for; an empty input array leads
        // straight to onGranted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }


        // When something must be asked, the answer arrives later in onRequestPermissionsResult.
        // Otherwise the listener is called right here, so it must not be null.
        if (!deniedPermissions.isEmpty()) {
            // 请求尚未授权的权限
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        } else {
            // 所有权限都已授权
            listener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Answers for other request codes are ignored. An empty grantResults array, which happens
        // when the request is interrupted, produces no callback at all.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && listener != null) {
            List<String> deniedPermissions = new ArrayList<>();
            // permissions and grantResults are parallel arrays. For example, [CAMERA,
            // READ_EXTERNAL_STORAGE] with [GRANTED, DENIED] ends in onDenied with
            // [READ_EXTERNAL_STORAGE].
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                String permission = permissions[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // 被拒绝的权限
                    deniedPermissions.add(permission);
                }
            }

            if (deniedPermissions.isEmpty()) {
                // 所有权限都已授权
                listener.onGranted();
            } else {
                // 有一些权限被拒绝，回调 onDenied 方法
                listener.onDenied(deniedPermissions);
            }
        }
    }

    /**
     * Copies an image file into the shared gallery and shows a toast for success or failure. Every
     * exception ends in the failure toast instead of propagating.
     */
    public void saveToPhoto(File imageFile, String imgName) {

        try {
            // Up to Android 9 the file is inserted by its path, and a media-scan broadcast makes
            // it appear. From Android 10 a MediaStore row is created and the bytes are written
            // into it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                Log.e("Android9以下保存相册", "" + imageFile);
                if (imageFile == null) {
                    Toaster.show("保存失败.");
                    return;
                }
                String absolutePath = imageFile.getAbsolutePath();
                String fileName = imageFile.getName();
                MediaStore.Images.Media.insertImage(getContentResolver(), absolutePath, fileName, imgName);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + absolutePath)));
                Toaster.show("保存成功.");
            } else {
                Log.e("Android9以上保存相册", "");
                ContentValues contentValues = new ContentValues();
                // This branch has no null check, so a null file throws here and the outer catch
                // shows the same failure toast.
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFile.getName());
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                // Places the entry under the shared DCIM folder; the MIME type is always JPEG,
                // whatever the file holds.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                ContentResolver cr = getContentResolver();
                Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                if (uri == null) {
                    Toaster.show("保存失败.");
                    return;
                }
                try (OutputStream os = cr.openOutputStream(uri);
                     FileInputStream is = new FileInputStream(imageFile)) {
                    // android.os.FileUtils.copy exists only from API 29 on, which is the only case
                    // in which this branch runs.
                    FileUtils.copy(is, os);
                } catch (Exception e) {
                    // Deletes the half-written row so that a failed copy leaves no empty gallery
                    // entry, then rethrows so the outer catch shows the failure toast.
                    cr.delete(uri, null, null);
                    throw e;
                }
                Toaster.show("保存成功.");
            }

        } catch (Exception e) {
            Logger.print("保存到相册失败" + e.getMessage());
            Toaster.show("保存失败.");
        }
    }

    SkeletonScreen mSkeletonScreen;

    /**
     * @param type 重写修改此方法时，此方法需要在 BaseActivity里，mSkeletonScreen 需要在 activity 中定义
     */
    public void switchLayout(@BaseFragment.layoutType int type, View adaptView) {
        // Hides the previous overlay before binding a new one, so at most one overlay from this
        // method shows at a time. SUCCESS_LAYOUT and unknown codes only hide the old overlay, and
        // any exception is swallowed.
        try {
            if (mSkeletonScreen != null) {
                mSkeletonScreen.hide();
            }
            switch (type) {
                case BaseFragment.LOADING_LAYOUT:
                    mSkeletonScreen = Skeleton.bind(adaptView)
                            .shimmer(false)
                            .load(R.layout.common_fragment_loading)
                            .show();
                    break;
                case BaseFragment.SUCCESS_LAYOUT:
                    if (mSkeletonScreen != null) {
                        mSkeletonScreen.hide();
                    }
                    break;
                case BaseFragment.EMPTY_LAYOUT:
                    mSkeletonScreen = Skeleton.bind(adaptView)
                            .shimmer(false)
                            .load(R.layout.layout_empty)
                            .show();
                    break;
                case BaseFragment.ERROR_LAYOUT:
                    mSkeletonScreen = Skeleton.bind(adaptView)
                            .shimmer(false)
                            .load(R.layout.layout_error)
                            .show();
                    break;
                case BaseFragment.NETWORK_LAYOUT:
                    mSkeletonScreen = Skeleton.bind(adaptView)
                            .shimmer(false)
                            .load(R.layout.layout_network)
                            .show();
                    break;
                case BaseFragment.AUTH_LAYOUT:
                    mSkeletonScreen = Skeleton.bind(adaptView)
                            .shimmer(false)
                            .load(R.layout.layout_auth)
                            .show();
                    break;
                default:
                    if (mSkeletonScreen != null) {
                        mSkeletonScreen.hide();
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    private void placeAnimation(NewtonCradleLoading ncl) {
        if (ncl != null) {
            ncl.start();
        }
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Exceptions from the framework's state save are swallowed, so a failed save does not
        // crash the activity; the saved state may then be incomplete.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        try {
            super.onSaveInstanceState(outState, outPersistentState);
        } catch (Exception e) {

        }
    }

    /**
     * Call this only after sourceView is attached, because its parent is read here and cast to
     * ViewGroup. Both state views are inflated against the parent for layout params but not
     * attached; the swap methods add them later. Returns this so calls can be chained.
     */
    public BaseActivity initParentView(View sourceView) {
        this.sourceView = sourceView;
        parentView = (ViewGroup) sourceView.getParent();
        replaceView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.common_fragment_loading, parentView, false);

        failView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.layout_error, parentView, false);
        return this;
    }


    public void loadViewing() {
        if (parentView == null) return;
        // Removes whatever is showing now: the error view after a failure, the source view
        // otherwise.
        if (isFail) {
            parentView.removeView(failView);
        } else {
            parentView.removeView(sourceView);
        }
        // If the loading view is already attached, a repeated call stops here without restarting
        // the spinner or clearing isFail.
        if (replaceView.getParent() != null) return;
        parentView.addView(replaceView);

        // common_fragment_loading must contain a view with the id loading; the spinner is stored
        // so it can be stopped later.
        RotateLoading rotateLoading = replaceView.findViewById(R.id.loading);
        loading = rotateLoading;
        rotateLoading.start();
        isFail = false;
    }


    public void loadSuccess() {
        if (parentView == null) return;
        if (loading != null)
            loading.stop();
        // Does nothing more unless the loading view is attached. Calling it twice, or without
        // loadViewing first, therefore only stops the spinner.
        if (replaceView.getParent() == null) return;
        parentView.removeView(replaceView);
        if (sourceView.getParent() != null) return;
        parentView.addView(sourceView);
    }

    public BaseActivity loadFail(View.OnClickListener retryListener) {
        if (parentView == null) return this;
        if (loading != null)
            loading.stop();
        // Only a visible loading view is replaced by the error view; otherwise the method returns
        // without showing the error.
        if (replaceView.getParent() == null) return this;
        parentView.removeView(replaceView);
        if (failView.getParent() != null) return this;
        parentView.addView(failView);
        isFail = true;
        View view = failView.findViewById(R.id.errorImage);
        // Tapping the error image runs the retry listener, which is replaced on each failure.
        view.setOnClickListener(retryListener);
        return this;
    }
}
