/*
 * Shows an update prompt for the VersionBean passed as the "bean" argument and, on the update tap,
 * downloads the APK to one fixed file and opens the system installer on it. onCreate reads the
 * argument and fixes the target file, onViewCreated fills the texts and wires both buttons, and
 * onStart sizes the window. download hands the URL and file to VersionPresenter.downloadApp, whose
 * callbacks are posted to the status view's thread, and completion leads straight into install.
 * The arguments must be set before the dialog is shown, because requireArguments throws when there
 * are none.
 */
package nortalix.puxiansheng.com.widget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import java.io.File;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.v2.VersionBean;
import nortalix.puxiansheng.com.mine.version.VersionPresenter;
import nortalix.puxiansheng.com.mine.version.http.DownloadCallBack;
import nortalix.puxiansheng.com.widget.Toaster;

/**
 * Shows the new version from the "bean" argument and, on 立即更新, downloads the APK and opens
 * the installer. An enforced version (enforce != 0) offers no way to close the dialog.
 */
public class UpdateAppVersionDialog extends DialogFragment {
    private VersionBean bean;
    private File apkFile;
    private TextView update;
    private TextView status;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the Dialog is built, for the LoadingDialogStyle
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LoadingDialogStyle);
        bean = (VersionBean) requireArguments().getSerializable("bean");
        // Every download and every install use this one file under the app's external files
        // directory, so install reads back exactly what downloadApp wrote.
        apkFile = new File(requireContext().getExternalFilesDir(null), "Pxs.apk");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dialog_update_version, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.versionTitle)).setText(String.format("发现新版本 %s", bean.getVersion()));
        ((TextView) view.findViewById(R.id.versionContent)).setText(bean.getContent());
        status = view.findViewById(R.id.status);
        View cancel = view.findViewById(R.id.cancel);
        // A nonzero enforce hides cancel entirely, which leaves the update button as the only
        // action; enforce 0 shows it.
        cancel.setVisibility(bean.getEnforce() != 0 ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> dismiss());
        update = view.findViewById(R.id.update);
        update.setOnClickListener(v -> download());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Sizing the window to its content and clearing the background lets the layout's
                // own size and shape show, centred. This runs in onStart because the dialog's
                // window exists by then.
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    private void download() {
        // Disabling the button keeps a second tap from starting another download into the same
        // file; onError and onComplet both enable it again.
        update.setEnabled(false);
        status.setText("正在下载.");
        // The callbacks come on an IO thread; status.post brings them back to the main thread.
        new VersionPresenter(null).downloadApp(bean.getDownload_url(), apkFile, new DownloadCallBack() {
            @Override
            public void onProgress(int progress) {
                // For progress 42 this shows "正在下载42%.". The percent sign is appended after format
                // so it is not read as a format specifier.
                status.post(() -> status.setText(String.format("正在下载%s", progress) + "%."));
            }

            @Override
            public void onError(String error) {
                status.post(() -> {
                    // On failure the status keeps its last progress text; only the toast and the
                    // re-enabled button tell the user to retry.
                    Toaster.show("下载失败.请重试.");
                    update.setEnabled(true);
                });
            }

            @Override
            public void onComplet() {
                status.post(() -> {
                    status.setText("下载完成.");
                    update.setEnabled(true);
                    // install runs on the view's thread after the text update, and the button
                    // stays enabled so the user can download again.
                    install();
                });
            }
        });
    }

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer activity start from the view's context in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The provider registered under AppConfig.FILE_PROVIDER must cover the external files
            // directory, or getUriForFile throws IllegalArgumentException.
            intent.setDataAndType(FileProvider.getUriForFile(status.getContext(), AppConfig.FILE_PROVIDER, apkFile),
                    "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        status.getContext().startActivity(intent);
    }
}
