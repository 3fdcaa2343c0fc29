/*
 * Shows the signed-in agent's profile fields and avatar, and lets the agent replace the avatar. A
 * tap on the avatar opens the image picker with request code 11. The chosen image is cropped to a
 * square and uploaded through the presenter while a loading dialog shows. The presenter, added as
 * a lifecycle observer in onCreate, sets itself back into this activity and reports the outcome to
 * upLoadAgentIconSuccess. On success that method redraws the avatar, updates the cached agent and
 * broadcasts the new URL.
 */
package nortalix.puxiansheng.com.mine.info.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.annotation.CheckAuth;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.mine.info.InfoContract;
import nortalix.puxiansheng.com.mine.info.InfoPresenter;
import nortalix.puxiansheng.com.mine.update_phone.view.UpdatePhoneActivity;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.glide.Glide4Engine;
import nortalix.puxiansheng.com.widget.glide.GlideApp;

@SuppressWarnings("ALL")
public class PersonalInfoActivity extends BaseActivity implements InfoContract.IInfoView<InfoPresenter> {

    /**
     * Set by the presenter through setPresenter once the lifecycle create event reaches it; null
     * before that.
     */
    private InfoPresenter presenter;
    private ImageView agentIcon;
    private File targetFile;
    private LoadingDialog loadingDialog;
    /**
     * Picker grid cell size, a quarter of the screen width; a 1080 px wide screen gives 270.
     */
    private int matisseGridExpectedSize;
    /**
     * Returned by isAlive: true from onResume until onDestroy.
     */
    private boolean isLoad = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.white);
        setStatusBarTextStyle(0);
        setContentView(R.layout.mine_info_activty);
        // No field holds the presenter here; it reaches this activity through setPresenter when it
        // receives the create event.
        getLifecycle().addObserver(new InfoPresenter(this));
        matisseGridExpectedSize =
                getResources().getDisplayMetrics().widthPixels / 4;
        init();
    }

    private void init() {
        initData();
        initView();
        // The dialog is created once and reused by updaterImage and upLoadAgentIconSuccess.
        loadingDialog = new LoadingDialog();
    }

    private void initData() {

    }

    private void initView() {
        findViewById(R.id.ic_return).setOnClickListener(v -> finish());

        findViewById(R.id.reset).setOnClickListener(
                v -> startActivity(new Intent(this, UpdatePhoneActivity.class)));

        TextView name = findViewById(R.id.agentName),
                phone = findViewById(R.id.agentPhone),
                post = findViewById(R.id.agentPosition),
                staffDutyName = findViewById(R.id.dutyPosition),
                agentNumber = findViewById(R.id.agentNumber),
                hireDate = findViewById(R.id.agentHireDate);
        agentIcon = findViewById(R.id.agentIcon);
        // Profile fields are filled only when a cached agent exists; otherwise the layout's own
        // text stays.
        Agent agent = AppConfig.getAgent();
        if (agent != null) {
            name.setText(agent.getName());
            phone.setText(agent.getPhone());
            // 职位
            post.setText(agent.getStaffDutyName());
            // 职务
            staffDutyName.setText(agent.getPosition());
            agentNumber.setText(agent.getFormattedAgentNumber());
            hireDate.setText(agent.getHireDate());
        }

        // The listener calls openPhoto on this activity, so that method must stay visible within
        // the package.
        findViewById(R.id.agentIcon).setOnClickListener(new AvatarClickListener(this));
        setHeaderImg();
    }

    private void setHeaderImg() {
        if (AppConfig.getAgent() == null)
            return;
        String url = AppConfig.getAgent().getIcon();
        // Memory and disk caching are off, so an avatar replaced at the same URL is fetched again
        // rather than served from cache. The default avatar shows while loading and on error.
        GlideApp.with(this)
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.avatar)
                .error(R.mipmap.avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(agentIcon);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the picker result and the crop result are read from the Intent, so without one
        // there is nothing to handle.
        if (data == null)
            return;
        // 处理图库返回
        if (requestCode == 11) {
            List<Uri> list = Matisse.obtainResult(data);
            if (list.size() > 0) {
                // On API 30 and above the crop target goes in the app-specific external files
                // directory. Below that it goes in a HeaderImg folder under shared external
                // storage, created if missing. Both branches reuse the name agentIcon.jpg, so each
                // crop overwrites the previous one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    File file = new File(getExternalFilesDir(null), "agentIcon.jpg");
                    Log.e("Android30设置头像", file.getAbsolutePath());
                    Uri destinationUri = Uri.fromFile(file);
                    // Only the first selected URI is cropped, at a fixed 1:1 ratio; the picker
                    // allows one selection.
                    UCrop.of(list.get(0), destinationUri)
                            .withAspectRatio(1, 1)
                            .start(this);
                }else {
                    File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                            "HeaderImg");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, "agentIcon.jpg");
                    Log.e("Android29设置头像", file.getAbsolutePath());
                    Uri destinationUri = Uri.fromFile(file);
                    UCrop.of(list.get(0), destinationUri)
                            .withAspectRatio(1, 1)
                            .start(this);

                }

            }
        }

        // The crop screen reports back through this same method with its own request code, so this
        // branch runs on a second call after the crop closes.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            updaterImage(UCrop.getOutput(data));
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
            Toaster.show("头像裁剪失败.");
        }
    }

    private void updaterImage(Uri output) {
        // The crop output is a file URI, so its path names the cropped file directly.
        File file = new File(output.getPath());
        // onFinish compares the status with 0, the success status the presenter reports, to choose
        // the toast text.
        loadingDialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
            @Override
            public void onSetStatus(TextView textView) {
                textView.setText("头像上传中.");
            }

            @Override
            public void onFinish(int status) {
                if (status == 0) {
                    Toaster.show("头像上传成功.");
                } else {
                    Toaster.show("头像保存失败.");
                }
            }
        });
        loadingDialog.show(getSupportFragmentManager(),
                PersonalInfoActivity.class.getSimpleName());
        // The upload starts only once the presenter is attached, and it sends an empty parameter
        // map with the file.
        if (presenter != null) {
            presenter.upLoadAgentIcon(new HashMap<>(),
                    file);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        isLoad = true;
    }

    @Override
    protected void onDestroy() {
        isLoad = false;
        super.onDestroy();
    }

    @CheckAuth(checkAuth = "android.permission-group.CAMERA", setRemake = "相机权限")
    final void openPhoto() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true,
                        "nortalix.puxiansheng.com.fileprovider"))
                .maxSelectable(1)
                .gridExpectedSize(matisseGridExpectedSize)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(11);
    }

    @Override
    public void upLoadAgentIconSuccess(int status, String iconUrl) {
        // On status 0, iconUrl holds the new avatar address; on any other status it holds the
        // error message.
        if (status == 0) {
            loadingDialog.finish(status);
            if (AppConfig.getAgent() == null)
                return;
            // Updating the cached agent makes a later setHeaderImg load the new URL.
            AppConfig.getAgent().setIcon(iconUrl);
            GlideApp.with(this)
                    .load(iconUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.avatar)
                    .error(R.mipmap.avatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(agentIcon);
            // Posts the new URL on the agentIcon channel for any observers of that key.
            LiveEventBus
                    .get()
                    .with("agentIcon", String.class)
                    .post(iconUrl);
        } else {
            // Shows the failure toast with the error message appended, then closes the dialog with
            // the failing status.
            Toaster.show("上传失败" + iconUrl);
            loadingDialog.finish(status);
        }
    }

    @Override
    public void setPresenter(InfoPresenter infoPresenter) {
        this.presenter = infoPresenter;
    }

    @Override
    public boolean isAlive() {
        // The presenter checks this before it delivers a successful upload.
        return isLoad;
    }
}
