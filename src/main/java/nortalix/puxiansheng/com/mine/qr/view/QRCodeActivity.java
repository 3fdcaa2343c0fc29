/*
 * Shows the agent's QR code, and a second operator code when one is set, with name, agent number
 * and phone from AppConfig. Tapping a code opens a two-item menu. Choosing save on a non-empty URL
 * shows a LoadingDialog and downloads the image on a background thread into targetFile. The
 * download reports 0 or 1 to the dialog on the UI thread. The dialog's onFinish then passes the
 * file and "QR" or "OP_QR" to saveToPhoto, or shows a failure toast.
 */
package nortalix.puxiansheng.com.mine.qr.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lxj.xpopup.XPopup;

import java.io.File;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.BaseApplication;
import nortalix.puxiansheng.com.base.annotation.CheckAuth;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.glide.GlideApp;

public class QRCodeActivity extends BaseActivity {

    /**
     * Replaced on each save; the download reports to whichever dialog is stored when it finishes.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.qr_acvt);
        init();
    }

    private void init() {
        findViewById(R.id.back)
                .setOnClickListener(v -> finish());
        findViewById(R.id.inviteRecord)
                .setOnClickListener(v -> startActivity(new Intent(QRCodeActivity.this, InviteActivity.class)));
        ImageView qrCode = findViewById(R.id.qrCode);
        // Memory and disk caching are both skipped, so the image is fetched from its URL each time
        // this screen is built.
        GlideApp.with(QRCodeActivity.this).load(AppConfig.getAgent().getQrCode())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.p_i)
                .placeholder(R.drawable.p_i)
                .into(qrCode);
        ImageView qrCode_2 = findViewById(R.id.qrCode2);
        TextView tv_title = findViewById(R.id.tv_qr_title2);
        // Only a null operator code hides its image and title. An empty string still shows them,
        // and its save menu then does nothing.
        if (AppConfig.getAgent().getOp_qr_code() == null) {
            qrCode_2.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
        } else {
            qrCode_2.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            GlideApp.with(QRCodeActivity.this).load(AppConfig.getAgent().getOp_qr_code())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.p_i)
                    .placeholder(R.drawable.p_i)
                    .into(qrCode_2);
        }
        ((TextView) findViewById(R.id.name)).setText(AppConfig.getAgent().getName());
        ((TextView) findViewById(R.id.agentNumber)).setText(AppConfig.getAgent().getFormattedAgentNumber());
        ((TextView) findViewById(R.id.phone)).setText(AppConfig.getAgent().getPhone());
        qrCode.setOnClickListener(v -> {
            // Position 0 is the save entry and 1 is cancel; an empty URL ends the callback before
            // either is handled.
            new XPopup.Builder(QRCodeActivity.this).asCenterList("请选择一项", new String[]{"保存二维码至本地相册", "取消"}, (position, text) -> {
                if (TextUtils.isEmpty(AppConfig.getAgent().getQrCode())) {
                    return;
                }
                if (position == 0) {
                    saveCord();
                }
            }).show();
        });
        qrCode_2.setOnClickListener(v -> {
            new XPopup.Builder(QRCodeActivity.this).asCenterList("请选择一项", new String[]{"保存二维码至本地相册", "取消"}, (position, text) -> {
                if (TextUtils.isEmpty(AppConfig.getAgent().getOp_qr_code())) {
                    return;
                }
                if (position == 0) {
                    saveOpCord();
                }
            }).show();
        });
    }

    @CheckAuth(checkAuth = Manifest.permission_group.STORAGE, setRemake = "存储权限")
    private void saveOpCord() {
        // onFinish reads targetFile, which downloadPicture writes before it posts status 0, so a
        // success always finds the new file.
        loadingDialog = new LoadingDialog();
        loadingDialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
            @Override
            public void onSetStatus(TextView tv) {
                tv.setText("正在保存中.");
            }

            @Override
            public void onFinish(int status) {
                if (status == 0) {
                    saveToPhoto(targetFile, "OP_QR");
                } else {
                    Toaster.show("保存失败.");
                }
            }
        });
        loadingDialog.show(getSupportFragmentManager(), QRCodeActivity.class.getSimpleName());
        downloadPicture(AppConfig.getAgent().getOp_qr_code());
    }

    @CheckAuth(checkAuth = Manifest.permission_group.STORAGE, setRemake = "存储权限")
    private void saveCord() {
        // Same flow as saveOpCord but for the main code, tagged "QR".
        loadingDialog = new LoadingDialog();
        loadingDialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
            @Override
            public void onSetStatus(TextView tv) {
                tv.setText("正在保存中.");
            }

            @Override
            public void onFinish(int status) {
                if (status == 0) {
                    saveToPhoto(targetFile, "QR");
                } else {
                    Toaster.show("保存失败.");
                }
            }
        });
        loadingDialog.show(getSupportFragmentManager(), QRCodeActivity.class.getSimpleName());
        downloadPicture(AppConfig.getAgent().getQrCode());
    }


    /**
     * Written on the download thread and read on the UI thread after the status 0 post; it keeps
     * the last download's file.
     */
    File targetFile;

    /**
     * A new thread blocks on Glide's submit().get() until the image file is ready, then posts
     * status 0; any exception, such as a bad URL, posts status 1. Loading with the application
     * context keeps the request free of this activity's lifecycle.
     */
    public void downloadPicture(String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    targetFile = Glide.with(BaseApplication.getInstance()).asFile().load(path).submit().get();
                    runOnUiThread(() -> {
                        // The null check guards the dialog field; the finish call runs on the UI
                        // thread through runOnUiThread.
                        if (loadingDialog != null) {
                            loadingDialog.finish(0);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        if (loadingDialog != null) {
                            loadingDialog.finish(1);
                        }
                    });
                }
            }
        }).start();

    }
}
