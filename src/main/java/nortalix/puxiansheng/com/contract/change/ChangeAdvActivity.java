/*
 * Uploads and deletes images tied to an order number, then submits a contract change request for
 * that order. On create it reads the order number and two JSON fragments from the intent and
 * attaches the presenter as a lifecycle observer. The presenter field is set only through
 * setPresenter, which immediately requests the existing images and the image limit. Images picked
 * with Matisse are uploaded one at a time on a background pool: each result callback starts the
 * next upload and updates shared counters. Those counters drive the progress text and close the
 * dialog once every image is counted. Submitting builds a JSON body from the order number and the
 * two fragments; on success the screen returns to HomeActivity.
 */
package nortalix.puxiansheng.com.contract.change;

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
import nortalix.puxiansheng.com.ads.ChangeContractAdsOperationResourcePresenter;
import nortalix.puxiansheng.com.ads.ChangeContractAdsResourceContract;
import nortalix.puxiansheng.com.ads.adapter.CustomGridLayoutManager;
import nortalix.puxiansheng.com.ads.adapter.ResourcesImageAdapter;
import nortalix.puxiansheng.com.ads.view.PreviewActivity;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.ExecutorPools;
import nortalix.puxiansheng.com.entity.Image;
import nortalix.puxiansheng.com.entity.adsresource.UpLoadImageBean;
import nortalix.puxiansheng.com.home.view.HomeActivity;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.glide.Glide4Engine;
import nortalix.puxiansheng.com.widget.view.upload.FileUtils;

public class ChangeAdvActivity extends BaseActivity implements ChangeContractAdsResourceContract.IAdsResourceView<ChangeContractAdsOperationResourcePresenter> {

    /**
     * Built on the same images list, so changes to images appear after notifyDataSetChanged.
     */
    private ResourcesImageAdapter uploadAdapter;
    /**
     * Holds server images plus one entry per upload result; failed uploads are added without an
     * image id.
     */
    private ArrayList<Image> images;
    private boolean isPools = false;//默认不是资源池
    private String orderNumber;//订单号
    /**
     * Number of URIs in the current upload batch.
     */
    private int allSum = 0;
    private ChangeContractAdsOperationResourcePresenter presenter;
    /**
     * Index saved by deleteImage and used in onDeleteImage to remove the entry once the server
     * confirms; -1 means none.
     */
    private int deletePosition = -1;
    private int matisseGridExpectedSize;
    private LoadingDialog loadingDialog;
    /**
     * Total image limit. onGetAdsResourceSuccess replaces it with the server value, and the picker
     * allows maxSelect - images.size() more images; with 5 and 3 images that is 2.
     */
    int maxSelect = 1;
    /**
     * Shared by uploads and deletions and created in registerLiveData, so initView must run before
     * either can start.
     */
    LoadingDialog upLoadingDialog;
    /**
     * Both fragments are inserted unquoted as JSON values in changeContract, so they must already
     * be valid JSON; a missing extra arrives as null and StringBuilder appends the text "null".
     */
    private String params1 = "";
    private String params2 = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.activity_change_adv);
        orderNumber = getIntent().getStringExtra("orderNumber");
        params1 = getIntent().getStringExtra("params1");
        params2 = getIntent().getStringExtra("params2");
        images = new ArrayList<>();
        // Picker cells are a quarter of the screen width, for example 270 px on a 1080 px wide
        // screen.
        matisseGridExpectedSize = getResources().getDisplayMetrics().widthPixels / 4;
        getLifecycle().addObserver(new ChangeContractAdsOperationResourcePresenter(this));
        initView();
    }

    private void initView() {
        //返回
        findViewById(R.id.top_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView imageListView = findViewById(R.id.imageListView);
        CustomGridLayoutManager customGridLayoutManager = new CustomGridLayoutManager(ChangeAdvActivity.this, 4);
        imageListView.setLayoutManager(customGridLayoutManager);
        // A cache size of 0 keeps no off-screen rows, so every row that comes back into view is
        // bound again.
        imageListView.setItemViewCacheSize(0);
        uploadAdapter = new ResourcesImageAdapter(ChangeAdvActivity.this, images,orderNumber);
        uploadAdapter.setOnActionListener(new ResourcesImageAdapter.OnActionListener() {
            @Override
            public void onInsertImage() {
                try{
                    if (!isPools){
                        // With maxSelect 1 and one image already present, 1 - 1 = 0 < 1, so the
                        // picker is not opened.
                        if (maxSelect - images.size() < 1){
                            Toaster.show("已经达到最大的选择数.");
                            return;
                        }
                        openPhoto(maxSelect,images.size());
                    }else {
                        Toaster.show("资源池不可上传图片.");
                    }
                }catch (Exception e){
                    Toaster.show("选择图片出错.请重新进入页面尝试."+e.getMessage());
                }
            }

            @Override
            public void onPreviewImage(int position) {
                Intent intent = new Intent(ChangeAdvActivity.this, PreviewActivity.class);
                intent.putExtra("position", position);
                intent.putParcelableArrayListExtra("images", images);
                startActivity(intent);
            }

            @Override
            public void onDeleteImage(int position) {
                try{
                    if (!isPools){
                        deleteImage(position);
                    }else {
                        Toaster.show("资源池不可删除图片.");
                    }
                }catch (Exception e){
                    Toaster.show("删除图片出错.请重新进入页面尝试.");
                }
            }
        });
        imageListView.setAdapter(uploadAdapter);
        registerLiveData();
        findViewById(R.id.buttomBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeContract();
            }
        });
    }

    private void changeContract(){
        // The check uses the adapter's row count rather than images.size(); one row or fewer
        // refuses submission.
        if (uploadAdapter.getItemCount() <= 1){
            Toaster.show("请先上传图片");
            return;
        }
        // For order A1, params1 {"x":1} and params2 [] the body is
        // {"message_no":"A1","signed_data":{"x":1},"money_log":[]}.
        StringBuilder builder = new StringBuilder();
        builder.append("{\"message_no\":\"");
        builder.append(orderNumber);
        builder.append("\",");
        builder.append("\"signed_data\":");
        builder.append(params1);
        builder.append(",");
        builder.append("\"money_log\":");
        builder.append(params2);
        builder.append("}");
        Log.e("java变更参数", builder.toString());

        presenter.changeContract(builder.toString());


        // The dialog is created after the request is sent, which is why the result callbacks check
        // loadingDialog for null before closing it.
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

    /**
     * 删除图片
     * @param position
     */
    private void deleteImage(int position) {
        // An entry whose upload failed has no id on the server, so it is only removed locally.
        if (images.get(position).getImageId() == null) {
            images.remove(position);
            // Undoes the increment made when this entry's upload failed. Example: limit 3 with 2
            // successes and 1 failure gives maxSelect 4 and 3 entries, leaving 1 free. Removing
            // the failed entry gives maxSelect 3 and 2 entries, still leaving 1 free.
            maxSelect--;
            uploadAdapter.notifyDataSetChanged();
            return;
        }
        deletePosition = position;//将删除的位置提前记录下来,删除成功后有其他的操作.
        // Closed in onDeleteImage, with status 1 on success or the server status otherwise.
        upLoadingDialog.show(getSupportFragmentManager(),LoadingDialog.class.getSimpleName());
        Map<String, String> params = new HashMap<>();
        params.put("message_no", orderNumber);
        // The server id of the image, which only successfully uploaded or loaded entries carry.
        params.put("obj", images.get(position).getImageId());
        presenter.deleteImage(params);
    }

    private void openPhoto(int maxSelect,int yetUseSelect) {
        // Camera captures are saved through the FileProvider with this authority. onActivityResult
        // uses that authority in the URI to tell a fresh capture from a gallery pick.
        Matisse.from(ChangeAdvActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "nortalix.puxiansheng.com.fileprovider"))
                .maxSelectable(maxSelect-images.size())
                .gridExpectedSize(matisseGridExpectedSize)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(11);
    }

    private void registerLiveData(){
        upLoadingDialog = new LoadingDialog();
        // Status 0 shows the batch summary and resets the counters, status 2 broadcasts an app
        // exit after an expired login, and status 1 from a deletion needs no further action.
        upLoadingDialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
            @Override
            public void onSetStatus(TextView status) {
                status.setText("正在请求.");
            }

            @Override
            public void onFinish(int status) {
                if (status == 0){
                    Toaster.show(String.format("总共上传%s,成功%s,失败%s",yetUpload,successUpload,failUpload));
                    resetUploadCounts();
                }else if (status == 2){
                    //退出登录
                    ActivityManager.sendBroadCastExitApp();

                }
            }
        });

    }


    /**
     * These accumulate across the callbacks of one batch and are reset only by the finish(0)
     * handler.
     */
    int yetUpload = 0;
    int failUpload = 0;
    int successUpload = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored; the request code is not checked.
        if (data != null) {
            List<Uri> uris = Matisse.obtainResult(data);
            Logger.print(resultCode + "返回码" + uris.toString());
            if (uris.size() > 0) {
                // Only a single URI can be a camera capture, so a multi-image selection is always
                // resolved as gallery URIs.
                if (uris.size() == 1) {
                    if (uris.get(0).toString().contains("nortalix.puxiansheng.com.fileprovider")) {
                        UploadImages(uris, true);
                    } else {
                        UploadImages(uris,false);
                    }
                } else {
                    UploadImages(uris, false);
                }
            }
        }
    }

    int upPosition = 0;//当前正在上传的位置
    private void UploadImages(List<Uri> uris, boolean isProviderUri) {
        // Each batch starts from its first URI; uris and allSum are replaced by the new batch.
        upPosition = 0;//恢复上传时候的位置
        this.uris = uris;
        allSum = uris.size();//等待上传的数量
        upLoadingDialog.show(getSupportFragmentManager(),LoadingDialog.class.getSimpleName());

        // The same parameter map is reused for every upload in the batch and carries only the
        // order number.
        map.put("message_no",orderNumber);
        if (uris.size() > 0){
            sortUploadImages(upPosition, isProviderUri);
        }
    }

    Map<String,String> map = new HashMap<>();
    List<Uri> uris;
    /**
     * 在后台上传指定位置的图片
     * @param position
     */
    private void sortUploadImages(int position,boolean isProviderUri){
        // Resolving the file path and starting the upload run on a pool thread. Provider URIs and
        // gallery URIs each use their own FileUtils helper.
        Runnable uploadTask = ()->{
            try{
                File imgFile;
                if (isProviderUri){
                    imgFile = new File(FileUtils.getFilePathVersion(ChangeAdvActivity.this,uris.get(position)));
                }else {
                    imgFile = new File(FileUtils.getRealPathFromUris(ChangeAdvActivity.this,uris.get(position)));
                }
                // The index is passed along so the result callbacks can report which image they
                // belong to.
                this.presenter.onUpdaterImages(map,imgFile,uris.get(position),position);
            }catch (Exception e){
                e.printStackTrace();
                // A failed path lookup shows the format hint and closes the dialog through
                // finish(0). The remaining URIs of the batch are not uploaded, because the next
                // upload is only started from the result callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toaster.show("图片格式不符.建议用相机拍摄后上传.");
                        upLoadingDialog.finish(0);
                    }
                });

            }
        };
        ExecutorPools.getInstance().exeTask(uploadTask);
    }

    @Override
    public void onUpdaterImagesSuccess(int status,String msg,UpLoadImageBean bean,Uri uri,int index) {
        // An expired login ends the batch and does not count the image.
        if (status == 2){//登录过期
            upLoadingDialog.finish(2);
            Toaster.show(msg);
            return;
        }else {

            // The next upload starts before this result is recorded. With allSum 3, the callbacks
            // at positions 0 and 1 start uploads 1 and 2, and the callback at 2 starts nothing.
            // Passing false is consistent with onActivityResult, which marks only single-URI
            // batches as provider URIs.
            if (upPosition < allSum - 1){
                upPosition = upPosition + 1 ;//记录现在的位置
                //继续上传下一个
                sortUploadImages(upPosition, false);
            }

            // Counted whether the upload succeeded or failed, so the batch can finish either way.
            yetUpload = yetUpload + 1;
            if (status == 0) {
                successUpload = successUpload + 1;
                Image image = new Image();
                image.setImageId(bean.getObj());
                image.setImageUrl(bean.getUrl());
                image.setUri(uri);
                image.setImageMsg("");
                images.add(image);
            } else {
                maxSelect = maxSelect + 1; //上传失败的话就将可上传的数量加1.
                failUpload = failUpload + 1;
                Image image = new Image();
                // No image id is set, so deleteImage later removes this entry locally without a
                // server call.
                image.setUri(uri);

                image.setImageMsg(msg);
                images.add(image);
            }
            uploadAdapter.notifyDataSetChanged();
            upLoadingDialog.getStatus()
                    .setText(String.format("已传输%s/%s张",yetUpload,allSum));

            // When every image is counted, finish(0) shows the summary and resets the counters
            // through the handler set in registerLiveData.
            if (yetUpload >= allSum){
                upLoadingDialog.finish(0);
            }
        }
    }

    /**
     * 获取资源列表.
     */
    private void getAdsResource(){
        // Runs only after setPresenter has stored the presenter.
        if (presenter != null){
            Map<String, String> params = new HashMap<>();
            params.put("message_no",orderNumber);
            presenter.getAdsResource(params);
        }
    }

    @Override
    public void setPresenter(ChangeContractAdsOperationResourcePresenter presenter) {
        this.presenter = presenter;
        getAdsResource();
    }

    @Override
    public void onGetAdsResourceSuccess(String msg, int maxSelect, List<Image> imageList) {
        // The limit is always replaced, but an empty or null list leaves the current images in
        // place.
        this.maxSelect = maxSelect;
        if (imageList != null && imageList.size() > 0){
            images.clear();
            images.addAll(imageList);
            uploadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetAdsResourceFailure(int errorCode, String msg) {
        // A failed load is reported to the user and is not retried automatically.
        Toaster.show(msg);
    }

    @Override
    public void onUpdateAdsCommentaryResult(int status, String msg) {
        Toaster.show(msg);
        // Closes the submission dialog if one is open.
        if (loadingDialog != null){
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onDeleteImage(int status, String msg) {
        if (status == 0){
            upLoadingDialog.finish(1);
            Toaster.show("删除成功.");
            if (deletePosition != -1){
                // Removes the position recorded in deleteImage, which assumes the list has not
                // been reordered since.
                images.remove(deletePosition);
                uploadAdapter.notifyDataSetChanged();
            }
        }else {
            // Passing the server status on lets status 2 trigger the exit broadcast.
            upLoadingDialog.finish(status);
            Toaster.show(msg);
        }
    }

    @Override
    public void onProgressImage(int sum, int position) {
        if (upLoadingDialog != null){
            // Presenter progress can arrive off the main thread, so the view is updated through
            // runOnUiThread. The text holds the one-based image number followed by sum and a
            // percent sign; position 0 with sum 40 shows image 1 at 40%.
            runOnUiThread(()->{
                upLoadingDialog
                        .getProgressStatus()
                        .setText(String.format("第%s张%s",position+1,sum) + "%");
            });
        }
    }

    @Override
    public void onChangeSuccess(int status, String msg) {
        if (loadingDialog != null){
            loadingDialog.finish(status);
            loadingDialog = null;
        }
        Toaster.show(msg);
        // After a successful change the user is sent to HomeActivity and this screen is closed.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onChangeFail(int status, String msg) {
        // On failure the screen stays open so the change can be submitted again.
        if (loadingDialog != null){
            loadingDialog.finish(status);
            loadingDialog = null;
        }
        Toaster.show(msg);
    }

    private void resetUploadCounts(){
        // Called only from the finish(0) handler, so counts carry over if a batch ends any other
        // way.
        yetUpload = 0;
        failUpload = 0;
        successUpload = 0;
    }


}
