/*
 * Shows an order's images in a four-column grid, loads them through the presenter once the page is
 * visible, and uploads or deletes images through it. URIs picked in the Matisse album return in
 * onActivityResult and are uploaded one at a time. sortUploadImages resolves a file on a
 * background executor. The presenter's success callback queues the next index, appends the result
 * to images and updates the shared counters. The loading dialog closes once every picked image is
 * counted.
 */
package nortalix.puxiansheng.com.ads.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.ads.AdsOperationResourcePresenter;
import nortalix.puxiansheng.com.ads.AdsResourceContract;
import nortalix.puxiansheng.com.ads.adapter.CustomGridLayoutManager;
import nortalix.puxiansheng.com.ads.adapter.ResourcesImageAdapter;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.base.ExecutorPools;
import nortalix.puxiansheng.com.base.annotation.CheckAuth;
import nortalix.puxiansheng.com.entity.Image;
import nortalix.puxiansheng.com.entity.adsresource.UpLoadImageBean;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.glide.Glide4Engine;
import nortalix.puxiansheng.com.widget.view.upload.FileUtils;

public class V2OperationResourcesFragment
        extends BaseFragment
        implements AdsResourceContract.IAdsResourceView<AdsOperationResourcePresenter> {

    private ResourcesImageAdapter uploadAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Sent as message_no in every request; null when built with the no-argument newInstance.
     */
    private String orderNumber;
    /**
     * Gates getAdsResource: set true when the view is created and cleared after the first load
     * attempt, so one fetch happens per view creation.
     */
    private boolean isFirstLoad = false;
    /**
     * Passed to ResourcesImageAdapter at view creation; each change made in this class is followed
     * by notifyDataSetChanged.
     */
    ArrayList<Image> images;
    /**
     * Set from the sticky pool_start event; PhotoActionListener reads it to refuse inserts and
     * deletes.
     */
    boolean isPools = false;
    private int allSum = 0;
    /**
     * Index of the image whose server delete is pending, read back in onDeleteImage; -1 until the
     * first server delete.
     */
    private int deletePosition = -1;
    private AdsOperationResourcePresenter presenter;
    /**
     * A quarter of the screen width, used as Matisse's grid cell size.
     */
    private int matisseGridExpectedSize;
    /**
     * Selection limit: replaced by countImage on load, then adjusted by local deletes and failed
     * uploads.
     */
    int maxSelect = 1;

    /**
     * Request parameters reused for every upload of a batch; UploadImages writes message_no.
     */
    Map<String, String> map = new HashMap<>();
    LoadingDialog upLoadingDialog;

    /**
     * yetUpload, failUpload and successUpload tally the current batch; upPosition is the index
     * being uploaded within uris.
     */
    int yetUpload = 0;
    int failUpload = 0;
    int successUpload = 0;
    int upPosition = 0;
    List<Uri> uris;

    public V2OperationResourcesFragment() {

    }

    public static V2OperationResourcesFragment newInstance() {
        return new V2OperationResourcesFragment();
    }

    public static V2OperationResourcesFragment newInstance(String orderNumber) {
        V2OperationResourcesFragment fragment = new V2OperationResourcesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            orderNumber = args.getString("orderNumber");
        }
        images = new ArrayList<>();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // For example, a 1080-pixel-wide screen gives 270.
        matisseGridExpectedSize = width / 4;
        // The presenter only observes the lifecycle here; calls go to the reference delivered
        // through setPresenter, and until it is set getAdsResource does nothing.
        getLifecycle().addObserver(new AdsOperationResourcePresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(R.layout.order_detail_fragment_resource, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View adsView = view.findViewById(R.id.ads_view);
        // This layout is shared, so the ads view and edit bar are hidden and only the image grid
        // remains.
        adsView.setVisibility(View.GONE);
        View editAdsBar = view.findViewById(R.id.ll_edit_ads);
        editAdsBar.setVisibility(View.GONE);
        RecyclerView imageListView = view.findViewById(R.id.imageListView);
        imageListView.setLayoutManager(new CustomGridLayoutManager(context, 4));
        imageListView.setItemViewCacheSize(0);
        uploadAdapter = new ResourcesImageAdapter(context, images, orderNumber);
        // The listener calls back into openPhoto and deleteImage and reads this fragment's fields.
        uploadAdapter.setOnActionListener(new PhotoActionListener(this));
        imageListView.setAdapter(uploadAdapter);
        isFirstLoad = true;
        // If already visible, load now; otherwise a later setUserVisibleHint(true) loads while
        // isFirstLoad is still true.
        if (getUserVisibleHint()) {
            getAdsResource();
            isFirstLoad = false;
        }
        // Must run before any delete or upload, because both show upLoadingDialog, which is
        // created there.
        registerLiveData();
    }

    final void deleteImage(int position) {
        // An entry whose upload failed has no id on the server, so it is only removed locally.
        if (images.get(position).getImageId() == null) {
            images.remove(position);
            maxSelect--;
            uploadAdapter.notifyDataSetChanged();
            return;
        }
        // Kept so onDeleteImage removes the same index once the server answers.
        deletePosition = position;
        upLoadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        Map<String, String> map = new HashMap<>();
        map.put("message_no", orderNumber);
        map.put("obj", images.get(position).getImageId());
        presenter.deleteImage(map);
    }

    /**
     * 打开相册
     *
     * @param maxSelect 最大可选数
     * @param size      已经选中的数量
     */
    @CheckAuth(checkAuth = Manifest.permission_group.STORAGE, setRemake = "存储卡权限")
    final void openPhoto(int maxSelect, int size) {
        Log.e("点击打开相册", "AAAAAAAAAAAAAAAAAAAAAAA");
        // Limited to four still-image types with camera capture, writing photos through the app's
        // file provider authority, which onActivityResult matches to treat a pick as a camera
        // shot.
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
        // One dialog serves deletes and uploads; the status passed to finish selects the branch in
        // onFinish.
        upLoadingDialog = new LoadingDialog();
        upLoadingDialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
            @Override
            public void onSetStatus(TextView showStatus) {
                showStatus.setText("正在请求.");
            }

            @Override
            public void onFinish(int status) {
                // Status 0 ends an upload batch: the tally, for example 3 total with 2 succeeded
                // and 1 failed, is shown before the counters reset.
                if (status == 0) {
                    Toaster.show(String.format("总共上传%s,成功%s,失败%s", yetUpload, successUpload, failUpload));
                    relesteNum();
                    isFirstLoad = true;
                    isFirstLoad = false;
                }
                // Status 1, used after a successful delete, does nothing more; status 2 broadcasts
                // the app exit.
                switch (status) {
                    case 1:
                        break;
                    case 2:
                        ActivityManager.sendBroadCastExitApp();
                        break;
                }
            }
        });
        // Sticky, so a value posted before this fragment subscribed is still delivered, and
        // observation follows this fragment's lifecycle.
        LiveEventBus.get()
                .with("pool_start", Boolean.class)
                .observeSticky(this, isPool -> isPools = isPool);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick carries no data and uploads nothing.
        if (data != null) {
            List<Uri> uris = Matisse.obtainResult(data);
            Logger.print(resultCode + "返回码" + uris.toString());
            if (uris.size() > 0) {
                if (uris.size() == 1) {
                    // A single URI under the app's file provider authority is treated as a camera
                    // shot and resolved with getFilePathVersion; all others use
                    // getRealPathFromUris.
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

    private void UploadImages(List<Uri> uris, boolean isNew) {
        // Restarts at index 0; counters are reset only when the dialog finishes with status 0.
        upPosition = 0;
        this.uris = uris;
        allSum = uris.size();
        upLoadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        map.put("message_no", orderNumber);
        if (uris.size() > 0) {
            // Only the first image starts here; each later one is queued from
            // onUpdaterImagesSuccess.
            sortUploadImages(upPosition, isNew);
        }
    }

    private void sortUploadImages(int position, boolean isNew) {
        // The file lookup and presenter call run off the main thread on the shared executor.
        Runnable runnable = () -> {
            try {
                File file;
                // Only the first item can use isNew; later items are always queued with false.
                if (isNew) {
                    file = new File(FileUtils.getFilePathVersion(context, uris.get(position)));
                } else {
                    file = new File(FileUtils.getRealPathFromUris(context, uris.get(position)));
                }
                presenter.onUpdaterImages(map, file, uris.get(position), position);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure ends the batch on the UI thread with status 0, showing the tally;
                // nothing happens if the fragment is detached.
                Activity hostActivity = getActivity();
                if (hostActivity == null) {
                    return;
                }
                hostActivity.runOnUiThread(new Runnable() {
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

    @Override
    public void onUpdaterImagesSuccess(int status, String message, UpLoadImageBean bean, Uri uri, int position) {
        // Status 2 finishes the dialog with 2, which broadcasts the app exit, and queues nothing
        // further.
        if (status == 2) {
            upLoadingDialog.finish(2);
            Toaster.show(message);
        } else {
            // The next upload is queued before this result is recorded, keeping uploads
            // sequential: with 3 URIs, results for 0 and 1 queue 1 and 2, and the result for 2
            // queues nothing.
            if (upPosition < allSum - 1) {
                upPosition += 1;
                sortUploadImages(upPosition, false);
            }
            yetUpload += 1;
            // Status 0 adds a server-backed image with id and URL; other statuses add a local
            // entry with just the URI and message, which deleteImage later removes without a
            // server call.
            if (status == 0) {
                successUpload += 1;
                Image image = new Image();
                image.setImageId(bean.getObj());
                image.setImageUrl(bean.getUrl());
                image.setUri(uri);
                image.setImageMsg("");
                this.images.add(image);
            } else {
                maxSelect += 1;
                failUpload += 1;
                Image image = new Image();
                image.setUri(uri);
                image.setImageMsg(message);
                this.images.add(image);
            }
            uploadAdapter.notifyDataSetChanged();
            upLoadingDialog.getStatus().setText(String.format("已传输%s/%s张", yetUpload, allSum));
            // When the counted results reach the batch size, the dialog finishes with 0 and shows
            // the tally.
            if (yetUpload >= allSum) {
                upLoadingDialog.finish(0);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches only through the isFirstLoad gate, so nothing happens before the view exists or
        // after the first load.
        if (isVisibleToUser) {
            getAdsResource();
            isFirstLoad = false;
        }
    }

    private void getAdsResource() {
        if (presenter != null) {
            if (isFirstLoad) {
                Map<String, String> map = new HashMap<>();
                map.put("message_no", orderNumber);
                presenter.getAdsResource(map);
            }
        }
    }

    @Override
    public void setPresenter(AdsOperationResourcePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetAdsResourceSuccess(String commentary, int countImage, List<Image> images) {
        // The server's count becomes the limit even when no images come back.
        maxSelect = countImage;
        if (images != null) {
            // A null or empty list leaves the current grid untouched rather than clearing it.
            if (images.size() > 0) {
                this.images.clear();
                this.images.addAll(images);
                uploadAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetAdsResourceFailure(int errorCode, String errorMessage) {
        // Passes through the same isFirstLoad gate, so a request is sent again only while that
        // flag is still true.
        getAdsResource();
    }

    @Override
    public void onUpdateAdsCommentaryResult(int errorCode, String errorMessage) {
        Toaster.show(errorMessage);
        // loadingDialog is finished and dropped only if one is set.
        LiveEventBus.get().with("resources_is_edit", Boolean.class).post(false);
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onDeleteImage(int status, String message) {
        //删除图片成功
        if (status == 0) {
            // finish(1) closes the dialog without the upload tally.
            upLoadingDialog.finish(1);
            Toaster.show("删除成功.");
            //直接改变数据
            if (deletePosition != -1) {
                images.remove(deletePosition);
                uploadAdapter.notifyDataSetChanged();
            }
        } else {
            // A non-zero status goes straight to the dialog, so a status of 2 here also broadcasts
            // the app exit.
            upLoadingDialog.finish(status);
            Toaster.show(message);
        }
    }

    @Override
    public void onProgressImage(int progress, int position) {
        if (upLoadingDialog != null) {
            // The label is set on the UI thread; for example, progress 40 at position 0 shows
            // 第1张40%.
            activity.runOnUiThread(() -> {
                upLoadingDialog.getProgressStatus().setText(String.format("第%s张%s", position + 1, progress) + "%");
            });
        }
    }

    /**
     * Called only when the dialog finishes with status 0, so each batch's tally starts from zero.
     */
    private void relesteNum() {
        yetUpload = 0;
        failUpload = 0;
        successUpload = 0;
    }

}
