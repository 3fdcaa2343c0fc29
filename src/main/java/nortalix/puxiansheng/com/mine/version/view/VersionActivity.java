/*
 * Shows the latest version's title and notes and, when the server's version number exceeds the
 * installed one, enables an update button that downloads and installs the package. The presenter
 * is attached as a lifecycle observer and reaches the presenter field through setPresenter; each
 * resume refetches version info, and its success callback fills the views and wires
 * UpdateClickListener. The download reports into loadingDialog, and a finish result of 0 launches
 * the package installer for apkFile.
 */
package nortalix.puxiansheng.com.mine.version.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.BaseApplication;
import nortalix.puxiansheng.com.entity.v2.VersionBean;
import nortalix.puxiansheng.com.mine.version.VersionContract;
import nortalix.puxiansheng.com.mine.version.VersionPresenter;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;

public class VersionActivity extends BaseActivity implements VersionContract.IVersionView<VersionPresenter> {

    private TextView update;
    private TextView versionTitle;
    private TextView versionContent;
    private NestedScrollView rootView;
    private VersionBean bean;
    VersionPresenter presenter;
    File apkFile;
    LoadingDialog loadingDialog;
    /**
     * True from the first resume until destruction, so pausing or stopping does not block version
     * results.
     */
    private boolean isAlive = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.white);
        setStatusBarTextStyle(0);
        setContentView(R.layout.version_activity);
        // The presenter is not stored here; it arrives through setPresenter when the lifecycle
        // dispatches creation to it.
        getLifecycle().addObserver(new VersionPresenter(this));
        update = findViewById(R.id.update);
        versionTitle = findViewById(R.id.versionTitle);
        versionContent = findViewById(R.id.versionContent);
        rootView = findViewById(R.id.rootView);
        // switchLayout is called with 2 here and with 0 once version data arrives.
        switchLayout(2,rootView);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAlive = true;
        // Guards against resuming before setPresenter has run; otherwise the version is fetched
        // again on every resume.
        if (presenter!=null) {
            presenter.getAppVersion();
        }
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }

    private void init() {
        // The package goes to Pxs.apk in the app-specific external files directory, the same file
        // the installer later opens.
        apkFile = new File(getExternalFilesDir(null), "Pxs.apk");
        initData();
        initView();

    }

    private void initView() {
        loadingDialog = new LoadingDialog();
        findViewById(R.id.backImage).setOnClickListener(view -> finish());
        loadingDialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
            @Override
            public void onSetStatus(TextView view) {
                view.setText("正在下载.");
            }

            @Override
            public void onFinish(int result) {
                // Only result 0, passed on download completion, installs; the error path passes 1
                // and nothing happens here.
                if (result==0) {
                    // 判断是否是AndroidN以及更高的版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Log.e("Android 7.0以上升级", apkFile.getAbsolutePath());
                        Uri fileProviderUri = FileProvider.getUriForFile(BaseApplication.getInstance(),
                                "nortalix.puxiansheng.com.fileprovider",
                                apkFile);
                        Intent install  = new Intent(Intent.ACTION_VIEW);
                        // setFlags replaces any existing flags, so the read grant must be added
                        // after it.
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        install.setDataAndType(fileProviderUri, "application/vnd.android.package-archive");
                        startActivity(install);
                    } else {
                        Log.e("Android 7.0以下升级", apkFile.getAbsolutePath());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        });
    }



    private void initData() {

    }

    @Override
    public void setPresenter(VersionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetAppVersionSuccess(VersionBean data) {
        bean = data;
        switchLayout(0,rootView);
        versionTitle.setText(data.getVersion());
        versionContent.setText(data.getContent());
        // Installed version code 5 against num_version 6 enables the button; an equal or higher
        // installed code leaves it unwired by this code.
        if (AppUtils.getAppVersionCode()<data.getNum_version()){
            update.setClickable(true);
            update.setText("立即更新");
            update.setBackground(getDrawable(R.drawable.ripple_main_corner));
            update.setOnClickListener(new UpdateClickListener(this, data));
        }
    }

    @Override
    public void onGetAppVersionFail(int code, String error) {
        Toaster.show(error);
    }

    @Override
    public boolean isAlive() {
        return isAlive;
    }

}
