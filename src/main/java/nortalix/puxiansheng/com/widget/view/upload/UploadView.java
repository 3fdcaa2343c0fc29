/*
 * Shows one image slot with a thumbnail, a delete button and an upload progress overlay, and
 * carries the slot's order number, list position and server id. Uploads run through the presenter
 * given to setPresenter, and onProgress posts progress updates to the UI thread. A successful
 * result reads the server id from the JSON obj field, stores it, shows the delete button and posts
 * an image_add event. A delete tap sends message_no and obj to the presenter and shows a loading
 * dialog, whose finish code picks between an image_detele event and a failure toast.
 */
package nortalix.puxiansheng.com.widget.view.upload;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.entity.BaseStringInt;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;

public class UploadView extends ConstraintLayout implements UploadContract.IUploadView<SingleImageUploadPresenter, ProgressListener> {
    private Context mContext;
    private ImageView uploadImage;
    private ImageView deleteBtn;
    private UploadProgressView uploadProgressView;
    private SingleImageUploadPresenter presenter;
    private LoadingDialog loadingDialog;
    private Uri uri;
    /**
     * Taken once at inflation from ActivityManager's showing activity; while it is null, delete
     * taps do nothing.
     */
    AppCompatActivity activity;
    private String message_no;
    private int position;
    /**
     * Server id of the shown image, never null from outside, because setObj and getObj both turn
     * null into an empty string.
     */
    private String obj;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getObj() {
        return obj == null ? "" : obj;
    }

    public void setObj(String obj) {
        this.obj = obj == null ? "" : obj;
    }

    public String getMessage_no() {
        return message_no == null ? "" : message_no;
    }

    public void setMessage_no(String message_no) {
        this.message_no = message_no == null ? "" : message_no;
    }

    public UploadView(Context context) {
        this(context, null);
    }

    public UploadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The presenter is handed this view, but the presenter field is filled only through
        // setPresenter, and upload does nothing while that field is null.
        new SingleImageUploadPresenter(this);

        init();
    }

    private void init() {
        initData();
        initView();
    }

    private void initData() {
    }

    private void initView() {
        // Inflated with this view as the attached root, so the layout's children sit directly
        // inside this ConstraintLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.common_view_image_upload, this, true);

        uploadImage = findViewById(R.id.imageThumbnail);
        uploadProgressView = findViewById(R.id.uploadProgress);
        deleteBtn = findViewById(R.id.deleteBtn);

        activity = (AppCompatActivity) ActivityManager.getInstance().getShowingActivity();
        loadingDialog = new LoadingDialog();

        loadingDialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
            @Override
            public void onSetStatus(TextView tv) {
                tv.setText("正在删除中.");
            }

            @Override
            public void onFinish(int code) {
                // Code 0 counts as success; the event carries the server id and the position this
                // slot was last bound to.
                if (code == 0) {
                    LiveEventBus.get().with("image_detele", BaseStringInt.class).post(new BaseStringInt(getObj(), getPosition()));
                } else {
                    Toaster.show("删除失败");
                }
            }
        });

        deleteBtn.setOnClickListener(v -> {
            if (activity == null) return;

            Map<String, String> params = new HashMap<>();
            params.put("message_no", message_no);
            params.put("obj", getObj());
            presenter.delete(params);

            // Skips showing the dialog again while it is still added to a fragment manager.
            if (!loadingDialog.isAdded()) {
                loadingDialog.show(activity.getSupportFragmentManager(), "");
            } else {
                Logger.print("已被添加.~~~~");
            }
        });
    }

    public void upload(Map<String, String> params, File file) {
        if (presenter != null) {
            presenter.upload(params, file);
        }
    }

    public void setUploadImage(Uri uri) {
        uploadImage.setImageURI(uri);
        this.uri = uri;
    }

    public ImageView getUploadImage() {
        return uploadImage;
    }

    public ImageView getDeleteBtn() {
        return deleteBtn;
    }

    public void setDeleteBtn(ImageView deleteBtn) {
        this.deleteBtn = deleteBtn;
    }

    @Override
    public void setPresenter(SingleImageUploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Counts as alive only while attached to a window; a cell removed from the window does
        // not.
        return isAttachedToWindow();
    }

    @Override
    public void onProgress(int progress, boolean isFinish) {
        // post runs the update on the UI thread, so progress may be reported from any thread.
        post(() -> {
            uploadProgressView.setVisibility(VISIBLE);
            uploadProgressView.setProgress(progress);
        });
    }

    @Override
    public void onUploadResult(int code, String data) {
        if (code == 0) {
            String id = "~~~~";

            try {
                JSONObject object = new JSONObject(data);
                // optString gives an empty string when obj is absent; if the data is not JSON at
                // all, the preset fallback id is kept.
                id = object.optString("obj");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            setObj(id);
            LiveEventBus.get().with("image_add", BaseStringInt.class).post(new BaseStringInt(id, getPosition()));
            uploadProgressView.onUploadSuccess();
            uploadProgressView.setVisibility(GONE);
            deleteBtn.setVisibility(VISIBLE);
        } else {
            post(() -> Toaster.show("文件格式错误."));
            // Only the overlay switches to its failure text; the delete button keeps whatever
            // visibility it had.
            uploadProgressView.onUploadFailure();
        }
    }

    @Override
    public void onDeleteResult(int code, String result) {
        if (loadingDialog != null) {
            // Passes the delete result code to the loading dialog shown by the delete tap.
            loadingDialog.finish(code);
        }
    }
}
