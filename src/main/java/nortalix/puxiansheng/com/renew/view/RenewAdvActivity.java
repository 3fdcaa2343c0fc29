/*
 * Lets the user pick or photograph images, upload them one at a time against an order number,
 * delete them, and then submit a renewal contract that either creates or modifies the record.
 * Uploads form a chain: UploadImages starts index 0, a pool thread resolves the file and calls the
 * presenter, and each onUpdaterImagesSuccess callback starts the next index before recording its
 * own result. The images list is shared with the grid adapter, so every change to it is followed
 * by a notify call. Upload and delete share upLoadingDialog, whose finish code chooses a summary
 * toast, silence, or an app-wide exit broadcast.
 */
package nortalix.puxiansheng.com.renew.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.ads.adapter.CustomGridLayoutManager;
import nortalix.puxiansheng.com.ads.adapter.ResourcesImageAdapter;
import nortalix.puxiansheng.com.ads.view.PreviewActivity;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.ExecutorPools;
import nortalix.puxiansheng.com.entity.Image;
import nortalix.puxiansheng.com.entity.adsresource.UpLoadImageBean;
import nortalix.puxiansheng.com.home.view.HomeActivity;
import nortalix.puxiansheng.com.renew.RenewContractAdsResourceContract;
import nortalix.puxiansheng.com.renew.RenewContractAdsResourcePresenter;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.glide.Glide4Engine;
import nortalix.puxiansheng.com.widget.view.upload.FileUtils;

/**
 * Acts as the view side of the presenter contract; the presenter reports results back through the
 * overridden callbacks below.
 */
public class RenewAdvActivity extends BaseActivity implements RenewContractAdsResourceContract.IAdsResourceView<RenewContractAdsResourcePresenter> {

    /**
     * Stays null until setPresenter runs; getAdsResource skips its request while it is null.
     */
    private RenewContractAdsResourcePresenter presenter;
    /**
     * The same list instance is handed to the adapter, so adding or removing here changes what the
     * grid shows once notified.
     */
    private ArrayList<Image> images;
    private String orderNumber;       //订单号
    private ResourcesImageAdapter uploadAdapter;
    /**
     * Edge length handed to the picker grid: a quarter of the screen width, so 1080 px gives 270
     * px cells.
     */
    private int matisseGridExpectedSize;
    private boolean isPools = false;             //资源池图片,不可增删
    private int allSum = 0;
    private int deletePosition = -1;
    /**
     * Upper bound on list entries; onInsertImage allows picking only while maxSelect minus
     * images.size() is at least one.
     */
    int maxSelect = 1;
    private String params1 = ""; //合同生成参数
    private String params2 = ""; //打款信息
    private String from = "";   //来源: edit 时新建, 其他修改
    /**
     * Request parameters shared by every upload in a batch; only message_no is put into it here.
     */
    Map<String, String> map = new HashMap<>();
    LoadingDialog upLoadingDialog;
    /**
     * Per-batch counters of finished, failed and successful uploads; cleared by resetUploadCounts
     * when the dialog finishes with code 0.
     */
    int yetUpload = 0;
    int failUpload = 0;
    int successUpload = 0;
    List<Uri> uris;
    /**
     * Index into uris of the upload now in flight; reset to 0 at the start of each batch.
     */
    int upPosition = 0;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.activity_change_adv);
        // Any exception during setup finishes the activity rather than leaving a half-built
        // screen.
        try {
            orderNumber = getIntent().getStringExtra("orderNumber");
            params1 = getIntent().getStringExtra("params1");
            params2 = getIntent().getStringExtra("params2");
            from = getIntent().getStringExtra("from");
            images = new ArrayList<>();
            matisseGridExpectedSize = getResources().getDisplayMetrics().widthPixels / 4;
            // The presenter receives this view and follows the activity lifecycle as an observer.
            getLifecycle().addObserver(new RenewContractAdsResourcePresenter(this));
            initView();
        } catch (Exception e) {
            finish();
        }
    }

    private void initView() {
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView imageListView = findViewById(R.id.imageListView);
        imageListView.setLayoutManager(new CustomGridLayoutManager(this, 4));
        // A cache size of zero makes off-screen rows rebind when they scroll back.
        imageListView.setItemViewCacheSize(0);
        uploadAdapter = new ResourcesImageAdapter(this, images, orderNumber);
        uploadAdapter.setOnActionListener(new ResourcesImageAdapter.OnActionListener() {
            @Override
            public void onInsertImage() {
                try {
                    // The picker is offered only while there is room: with maxSelect 3 and 2
                    // images, one more can be chosen; with 3 images a toast is shown instead.
                    if (!isPools) {
                        if (maxSelect - images.size() < 1) {
                            Toaster.show("已经达到最大的选择数.");
                            return;
                        }
                        openPhoto(maxSelect, images.size());
                    } else {
                        Toaster.show("资源池不可上传图片.");
                    }
                } catch (Exception e) {
                    Toaster.show("选择图片出错.请重新进入页面尝试." + e.getMessage());
                }
            }

            @Override
            public void onPreviewImage(int position) {
                Intent intent = new Intent(RenewAdvActivity.this, PreviewActivity.class);
                intent.putExtra("position", position);
                // The preview gets the whole current list plus the tapped index.
                intent.putParcelableArrayListExtra("images", images);
                startActivity(intent);
            }

            @Override
            public void onDeleteImage(int position) {
                try {
                    if (!isPools) {
                        deleteImage(position);
                    } else {
                        Toaster.show("资源池不可删除图片.");
                    }
                } catch (Exception e) {
                    Toaster.show("删除图片出错.请重新进入页面尝试.");
                }
            }
        });
        imageListView.setAdapter(uploadAdapter);
        // Creates upLoadingDialog, so this must run before any delete or upload can show it.
        registerLiveData();

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "edit" selects creation; any other value, including null, selects modification.
                if ("edit".equals(from)) {
                    createRenewContract();
                } else {
                    modiRenewContract();
                }
            }
        });
    }

    //新建合同
    private void createRenewContract() {
        // An adapter count of one or less is refused as nothing uploaded yet.
        if (uploadAdapter.getItemCount() <= 1) {
            Toaster.show("请先上传图片");
            return;
        }
        StringBuilder builder = new StringBuilder();
        // params1 and params2 are inserted raw as JSON values while message_no is quoted, so with
        // order A1 the body reads
        // {"message_no":"A1","signed_data":<params1>,"money_log":<params2>}.
        builder.append("{\"message_no\":\"").append(orderNumber).append("\",").append("\"signed_data\":").append(params1).append(",").append("\"money_log\":").append(params2).append("}");
        Log.e("续费合同拼接参数-->", builder.toString());
        // The dialog is shown right after the request is issued and is closed by onRenewSuccess,
        // onRenewFail or onUpdateAdsCommentaryResult.
        presenter.renewContract(builder.toString(), from);
        loadingDialog = new LoadingDialog();
        loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
            @Override
            public void onSetStatus(TextView status) {
                status.setText("正在提交...");
            }

            @Override
            public void onFinish() {

            }
        });
        loadingDialog.show(getSupportFragmentManager(), "ChangeContact");
    }

    //修改合同
    private void modiRenewContract() {
        if (uploadAdapter.getItemCount() <= 1) {
            Toaster.show("请先上传图片");
            return;
        }
        // Both ids come straight from the launch intent and are appended without quotes, so the
        // body is valid JSON only when they are numbers or JSON literals.
        String money_log_id = getIntent().getStringExtra("money_log_id");
        String signed_id = getIntent().getStringExtra("signed_id");

        StringBuilder builder = new StringBuilder();
        builder.append("{\"message_no\":\"").append(orderNumber).append("\",")
                .append("\"signed_data\":").append(params1).append(",")
                .append("\"signed_id\":").append(signed_id).append(",")
                .append("\"money_log_id\":").append(money_log_id).append(",")
                .append("\"money_log\":").append(params2).append("}");
        Log.e("修改续费合同拼接参数-->", builder.toString());
        // Uses the same presenter call as creation; the from value passed along is what
        // distinguishes the two.
        presenter.renewContract(builder.toString(), from);
        loadingDialog = new LoadingDialog();
        loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
            @Override
            public void onSetStatus(TextView status) {
                status.setText("正在提交...");
            }

            @Override
            public void onFinish() {

            }
        });
        loadingDialog.show(getSupportFragmentManager(), "ChangeContact");
    }


    private void deleteImage(int position) {
        // An entry whose upload failed has no id on the server, so it is only removed locally.
        if (images.get(position).getImageId() == null) {
            images.remove(position);
            maxSelect--;
            uploadAdapter.notifyDataSetChanged();
            return;
        }
        // Remembered so onDeleteImage can drop the same entry once the server confirms.
        deletePosition = position;
        upLoadingDialog.show(getSupportFragmentManager(), LoadingDialog.class.getSimpleName());
        Map<String, String> param = new HashMap<>();
        param.put("message_no", orderNumber);
        param.put("obj", images.get(position).getImageId());
        presenter.deleteImage(param);
    }

    /**
     * The picker limit is computed from maxSelect minus the current list size; the capture
     * authority matches the one checked in onActivityResult to detect camera shots.
     */
    private void openPhoto(int maxSelect, int size) {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "nortalix.puxiansheng.com.fileprovider"))
                .maxSelectable(maxSelect - images.size())
                .gridExpectedSize(matisseGridExpectedSize)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(11);
    }

    private void registerLiveData() {
        upLoadingDialog = new LoadingDialog();
        // Finish code 0 reports the batch totals and clears the counters, 1 closes quietly after a
        // delete, and 2 broadcasts an app exit.
        upLoadingDialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
            @Override
            public void onSetStatus(TextView status) {
                status.setText("正在请求.");
            }

            @Override
            public void onFinish(int code) {
                switch (code) {
                    case 0:
                        Toaster.show(String.format("总共上传%s,成功%s,失败%s", yetUpload, successUpload, failUpload));
                        resetUploadCounts();
                        break;
                    case 1:
                        break;
                    case 2:
                        ActivityManager.sendBroadCastExitApp();
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result data is treated as a picker result.
        if (data != null) {
            List<Uri> uris = Matisse.obtainResult(data);
            Logger.print(resultCode + "返回码" + uris.toString());
            if (uris.size() > 0) {
                // A single result whose URI carries the file provider authority is a camera
                // capture and needs the version-specific path lookup; everything else goes through
                // the gallery path lookup.
                if (uris.size() == 1) {
                    if (uris.get(0).toString().contains("nortalix.puxiansheng.com.fileprovider")) {
                        UploadImages(uris, true);
                    } else {
                        UploadImages(uris, false);
                    }
                } else {
                    UploadImages(uris, false);
                }
            }
        }
    }


    //上传照片
    private void UploadImages(List<Uri> uris, boolean isCamera) {
        // Resets the chain for a new batch; allSum fixes how many callbacks must arrive before the
        // dialog closes.
        upPosition = 0;
        this.uris = uris;
        allSum = uris.size();
        upLoadingDialog.show(getSupportFragmentManager(), LoadingDialog.class.getSimpleName());
        map.put("message_no", orderNumber);
        if (uris.size() > 0) {
            sortUploadImages(upPosition, isCamera);
        }
    }

    private void sortUploadImages(int index, boolean isCamera) {
        // Runs on a pool thread because resolving the file path and starting the upload must stay
        // off the UI thread.
        Runnable runnable = () -> {
            try {
                File file;
                if (isCamera) {
                    file = new File(FileUtils.getFilePathVersion(this, uris.get(index)));
                } else {
                    file = new File(FileUtils.getRealPathFromUris(this, uris.get(index)));
                }
                // The index travels with the request so progress and result callbacks can say
                // which image they belong to.
                presenter.onUpdaterImages(map, file, uris.get(index),index);
            } catch (Exception e) {
                e.printStackTrace();
                // A path that cannot be resolved ends the batch: finish(0) shows the totals so
                // far, resets the counters, and the remaining URIs are not attempted.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toaster.show("图片格式不符.建议用相机拍摄后上传.");
                        upLoadingDialog.finish(0);
                    }
                });
            }
        };
        ExecutorPools.getInstance().exeTask(runnable);
    }


    /**
     * @param code   2 退出登录, 0 上传成功, 其他 上传失败
     * @param bean   上传成功的图片
     */
    @Override
    public void onUpdaterImagesSuccess(int code, String result, UpLoadImageBean bean, Uri uri,int position) {
        // Code 2 closes the dialog with the exit code and stops the chain without counting this
        // result.
        if (code == 2) {
            upLoadingDialog.finish(2);
            Toaster.show(result);
            return;
        }
        // The next upload starts before this one is recorded; with three URIs, callbacks for
        // indexes 0 and 1 start 1 and 2, and the callback for 2 starts nothing.
        if (upPosition < allSum - 1) {
            upPosition++;
            sortUploadImages(upPosition, false);
        }
        yetUpload++;      //已上传数量
        if (code == 0) {        //  成功
            successUpload++;
            //上传成功,追加到图片列表
            Image image = new Image();
            image.setImageId(bean.getObj());
            image.setImageUrl(bean.getUrl());
            image.setUri(uri);
            image.setImageMsg("");
            images.add(image);
        } else {  //失败
            failUpload++;
            // A failed entry still occupies a list slot, so the limit grows by one to keep the
            // same number of picks available; deleting that entry undoes it.
            maxSelect++;   //上传失败的要重新添加回去
            Image image = new Image();
            image.setUri(uri);
            image.setImageMsg(result);
            images.add(image);
        }
        uploadAdapter.notifyDataSetChanged();
        upLoadingDialog.getStatus().setText(String.format("已传输%s/%s张", yetUpload, allSum));
        // Closes once every URI has reported, for example after the third callback when allSum is
        // 3.
        if (yetUpload >= allSum) {
            upLoadingDialog.finish(0);
        }
    }


    /**
     * get ads resource image list
     */
    private void getAdsResource() {
        if (presenter != null) {
            Map<String, String> param = new HashMap<>();
            param.put("message_no", orderNumber);
            presenter.getAdsResource(param);
        }
    }

    @Override
    public void setPresenter(RenewContractAdsResourcePresenter presenter) {
        this.presenter = presenter;
        getAdsResource();
    }

    @Override
    public void onGetAdsResourceSuccess(String result, int maxSelect, List<Image> images) {
        // The limit is always replaced, but the list only when the server returns entries, so an
        // empty reply keeps what is shown.
        this.maxSelect = maxSelect;
        if (images != null && images.size() > 0) {
            this.images.clear();
            this.images.addAll(images);
            uploadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetAdsResourceFailure(int code, String result) {
        // Reports the failure instead of reissuing the fetch at once.
        Toaster.show(result);
    }

    /**
     * update advertising Commentary result
     */
    @Override
    public void onUpdateAdsCommentaryResult(int code, String result) {
        Toaster.show(result);
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    /**
     * delete image result of delete request
     */
    @Override
    public void onDeleteImage(int code, String result) {
        // Success removes the entry remembered in deleteImage; other codes are passed to the
        // dialog's finish, so 2 still triggers the exit broadcast.
        if (code == 0) {
            upLoadingDialog.finish(1);
            Toaster.show("删除成功.");
            if (deletePosition != -1) {
                images.remove(deletePosition);
                uploadAdapter.notifyDataSetChanged();
            }
        } else {
            upLoadingDialog.finish(code);
            Toaster.show(result);
        }
    }

    /**
     * 上传进度
     */
    @Override
    public void onProgressImage(int progress, int position) {
        if (upLoadingDialog != null) {
            // Posted to the UI thread; position 1 with progress 40 shows 第2张40%.
            runOnUiThread(() -> upLoadingDialog.getProgressStatus().setText(String.format("第%s张",position+1)+progress + "%"));
        }
    }


    @Override
    public void onRenewSuccess(int code, String result) {
        if (loadingDialog != null) {
            loadingDialog.finish(code);
            loadingDialog = null;
        }
        Toaster.show(result);
        // After a successful submit the user is sent to the home screen and this screen is closed.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onRenewFail(int code, String result) {
        if (loadingDialog != null) {
            loadingDialog.finish(code);
            loadingDialog = null;
        }
        Toaster.show(result);
    }

    private void resetUploadCounts(){
        yetUpload = 0;
        failUpload = 0;
        successUpload = 0;
    }
}
