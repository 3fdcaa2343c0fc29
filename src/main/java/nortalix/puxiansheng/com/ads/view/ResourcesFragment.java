/*
 * Shows an order's resource tab: an image grid backed by the shared images list, and an ad text
 * field that switches between locked and editable. Loading and saving go through the presenter,
 * which reaches the fragment via setPresenter after onCreate registers it as a lifecycle observer;
 * results come back through the view callbacks below. The adapter shares the same images list, so
 * every change to that list is followed by a notify call. LiveEventBus events keyed by image add,
 * add-failure and delete adjust that list by position or id, and a pool flag from the bus blocks
 * editing and uploads.
 */
package nortalix.puxiansheng.com.ads.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.ads.AdsResourceContract;
import nortalix.puxiansheng.com.ads.AdsResourcePresenter;
import nortalix.puxiansheng.com.ads.adapter.CustomGridLayoutManager;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.base.annotation.CheckAuth;
import nortalix.puxiansheng.com.entity.BaseStringInt;
import nortalix.puxiansheng.com.entity.Image;
import nortalix.puxiansheng.com.entity.adsresource.UpLoadImageBean;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.SimpleTextWatcher;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.glide.Glide4Engine;
import nortalix.puxiansheng.com.widget.view.upload.UploadAdapter;

/**
 * 订单详情 资源信息tab, 展示图片和广告词.
 * 点击「编辑」进入广告词编辑状态, 点击「保存」保存修改的广告词.
 */
public class ResourcesFragment extends BaseFragment implements AdsResourceContract.IAdsResourceView<AdsResourcePresenter> {

    //订单id
    private String orderNumber;
    //选择的图片信息
    ArrayList<Image> images;
    //图片控件
    RecyclerView imageListView;
    //没有初次加载
    private boolean isFirstLoad = false;
    /**
     * Null until setPresenter runs; every request and save path checks it and silently does
     * nothing while it is null.
     */
    private AdsResourcePresenter presenter;
    //输入框
    private EditText inputAdsCommentary;
    //编辑广告词按钮
    private TextView editAdsButton;
    //加载对话框
    private LoadingDialog loadingDialog;
    //图片适配器
    private UploadAdapter uploadAdapter;
    //选择器配置参数
    private int matisseGridExpectedSize;
    //资源池 标识   默认不是资源池
    boolean isPools = false;

    public static ResourcesFragment newInstance() {
        return new ResourcesFragment();
    }

    /**
     * The order number stored here is read back in onCreate and sent as message_no in every
     * request this tab makes.
     */
    public static ResourcesFragment newInstance(String orderNumber) {
        ResourcesFragment fragment = new ResourcesFragment();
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
        // Gives the picker a cell size of a quarter of the screen width, e.g. 1080 px wide yields
        // 270 px cells.
        matisseGridExpectedSize = getResources().getDisplayMetrics().widthPixels / 4;
        // Only the lifecycle holds this presenter instance; the field below is filled through the
        // setPresenter callback, not by this line.
        getLifecycle().addObserver(new AdsResourcePresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(R.layout.order_detail_fragment_resource, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        RecyclerView listView = contentView.findViewById(R.id.imageListView);
        listView.setLayoutManager(new CustomGridLayoutManager(context, 4));
        // With no cache of off-screen item views, each item scrolled back into view is bound again
        // by the adapter.
        listView.setItemViewCacheSize(0);
        // The adapter gets this very list, so later add and remove calls on images change what it
        // shows once notified.
        uploadAdapter = new UploadAdapter(context, images, orderNumber);
        uploadAdapter.setOnActionListener(new ImageActionListener());
        listView.setAdapter(uploadAdapter);
        inputAdsCommentary = contentView.findViewById(R.id.inputAdsCommentary);
        inputAdsCommentary.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

            }
        });
        editAdsButton = contentView.findViewById(R.id.editAdsButton);
        // One button both enters edit mode and saves, depending on whether the text field is
        // currently enabled.
        editAdsButton.setOnClickListener(v -> {
            //资源池提出警告
            if (isPools) {
                Toaster.show("资源池不可编辑.");
                return;
            }
            if (inputAdsCommentary.isEnabled()) {
                //保存
                Map<String, String> params = new HashMap<>();
                params.put("message_no", orderNumber);
                // An empty text sends no ad key at all, so the request carries only message_no.
                if (!TextUtils.isEmpty(inputAdsCommentary.getText().toString()))
                    params.put("ad", inputAdsCommentary.getText().toString());
                // The loading dialog is opened only when a request was actually sent;
                // onUpdateAdsCommentaryResult closes it.
                if (presenter != null) {
                    presenter.updateAdsCommentary(params);
                    loadingDialog = new LoadingDialog();
                    loadingDialog.setOnStatusListener(new LoadingStatusListener());
                    loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
                }
            } else {
                //编辑
                LiveEventBus.get().with("resources_is_edit", Boolean.class).post(true);
                editAdsButton.setText("保存");
                editAdsButton.setBackgroundResource(R.drawable.ripple_main_corner);
                editAdsButton.setTextColor(Color.WHITE);
                // Enabling the field is the state that makes the next click take the save branch.
                inputAdsCommentary.setEnabled(true);
            }
        });
        //滑动冲突
        inputAdsCommentary.setOnTouchListener((v, event) -> {
            // When the text itself can scroll, the parent stops intercepting touches until the
            // finger lifts, so dragging scrolls the text rather than the page.
            if (inputAdsCommentary.canScrollVertically(1) || inputAdsCommentary.canScrollVertically(-1)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            // Returning false lets the EditText still handle the touch for cursor and focus.
            return false;
        });
        // The flag is raised only once the view exists; a visibility hint that arrived earlier
        // found it false and sent nothing, so the request is sent here instead.
        isFirstLoad = true;
        if (getUserVisibleHint()) {
            getAdsResource();
            isFirstLoad = false;
        }
        registerLiveData();
    }

    /**
     * 上传/拍照图片监听
     */
    class ImageActionListener implements UploadAdapter.OnActionListener {

        @CheckAuth(checkAuth = Manifest.permission_group.CAMERA, setRemake = "照相机权限")
        @Override
        public void onInsertImage() {
            try {
                if (!isPools) {
                    //最多可选 15 张
                    if (15 - images.size() < 1) {
                        Toaster.show("已经达到最大的选择数.");
                        return;
                    }
                    // The limit is 15 images in total; with 6 already present the picker allows 9
                    // more, and at 15 or more the check above stops here.
                    openPhoto(15, images.size());
                } else {
                    Toaster.show("资源池不可上传图片！");
                }
            } catch (Exception e) {
                Toaster.show("选择图片出错.请重新进入页面尝试.");
            }
        }

        @Override
        public void onDeleteImage(int position) {
        }

        @Override
        public void onPreviewImage(int position) {
            // The whole list goes along with the tapped index so the preview can page through
            // every image.
            Intent intent = new Intent(context, PreviewActivity.class);
            intent.putExtra("position", position);
            intent.putParcelableArrayListExtra("images", images);
            startActivity(intent);
        }
    }

    /**
     * 选择图片, maxSelect 为总共可选的最多数量
     */
    @CheckAuth(checkAuth = Manifest.permission_group.STORAGE, setRemake = "存储卡权限")
    final void openPhoto(int maxSelect, int size) {
        // Picks images, or takes a photo through the file provider authority, with the count
        // capped at maxSelect minus the images already held; the result returns to
        // onActivityResult under request code 11.
        Matisse.from(ResourcesFragment.this)
                .choose(MimeType.ofImage())
                .countable(true)//显示选中的数目
                .capture(true)//选择照片时，是否显示拍照
                .captureStrategy(new CaptureStrategy(true, "nortalix.puxiansheng.com.fileprovider"))//参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同，用于适配7.0系统 必须设置
                .maxSelectable(maxSelect - images.size())//图片选择的最多数量
                .gridExpectedSize(matisseGridExpectedSize)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(11);
    }

    /**
     * 注册图片操作的监听.
     */
    private void registerLiveData() {
        //删除成功
        LiveEventBus.get()
                .with("image_detele", BaseStringInt.class)
                .observeSticky(this, bsi -> {
                    // Sticky delete events remove every image whose id equals the event message,
                    // including a last event posted before this observer registered.
                    try {
                        Iterator<Image> iterator = images.iterator();
                        while (iterator.hasNext()) {
                            Image image = iterator.next();
                            if (bsi.getMsg().equals(image.getImageId())) {
                                iterator.remove();
                            }
                        }
                        // A full refresh is used because any number of items, at any positions,
                        // may have been removed.
                        uploadAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Toaster.show("图片删除失败,请重新打开页面尝试.");
                    }
                });
        //添加失败了的图片
        LiveEventBus
                .get()
                .with("image_add_fail", BaseStringInt.class)
                .observe(this, bsi -> {
                    try {
                        // Logs the position against both the list and adapter sizes before
                        // removing, since the two should agree.
                        Logger.print("要删除的 position" + bsi.getPosition() + "数组大小 images size" + images.size() + "adapter count" + uploadAdapter.getItemCount());
                        for (Image im : images) {
                            Logger.print(im.toString());
                        }
                        // Removal is by position, so it relies on the event's index still matching
                        // the list; an index out of range throws and shows the failure toast.
                        images.remove(bsi.getPosition());
                        uploadAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Toaster.show("图片添加失败.");
                    }
                });
        //添加成功
        LiveEventBus
                .get()
                .with("image_add", BaseStringInt.class)
                .observeSticky(this, bsi -> {
                    try {
                        // Stores the server id on the image at the event's position, which the
                        // delete observer later matches on; a bad position throws and is caught
                        // without notice.
                        Image image = images.get(bsi.getPosition());
                        image.setImageId(bsi.getMsg());
                    } catch (Exception e) {
                    }
                });
        //订单资源池  需要进行提示.
        LiveEventBus.get()
                .with("pool_start", Boolean.class)
                .observeSticky(this, isPool -> {
                    // Sticky, so a pool flag posted before this tab registered still applies and
                    // blocks editing and uploading.
                    isPools = isPool;
                });
    }

    /**
     * 选择图片后操作
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data is read as a picker selection; request and result codes are not
        // checked.
        if (data != null) {
            List<Uri> result = Matisse.obtainResult(data);
            if (result.size() > 0) {
                int oldSize = images.size();
                for (Uri uri : result) {
                    Image image = new Image();
                    image.setUri(uri);
                    images.add(image);
                }
                // New images are appended, so with 3 held and 2 picked the adapter is told of 2
                // items inserted at index 3.
                uploadAdapter.notifyItemRangeInserted(oldSize, images.size() - oldSize);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible the request is attempted, but clearing isFirstLoad
        // right after means only the first visible moment after view creation sends anything.
        if (isVisibleToUser) {
            getAdsResource();
            isFirstLoad = false;
        }
    }

    /**
     * 发出资源请求 保证只请求一次
     */
    private void getAdsResource() {
        // Both a presenter and a raised isFirstLoad are required, so a call after the first
        // request does nothing.
        if (presenter != null && isFirstLoad) {
            Map<String, String> params = new HashMap<>();
            params.put("message_no", orderNumber);
            presenter.getAdsResource(params);
        }
    }

    @Override
    public void setPresenter(AdsResourcePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 获取资源成功
     */
    @Override
    public void onGetAdsResourceSuccess(String commentary, int size, List<Image> data) {
        // An empty commentary leaves the current text untouched.
        if (!TextUtils.isEmpty(commentary)) inputAdsCommentary.setText(commentary);
        // Fetched images are appended after any already in the list, for example ones picked
        // before the load finished, not swapped in.
        if (data != null && data.size() > 0) {
            int length = images.size();
            images.addAll(data);
            uploadAdapter.notifyItemRangeInserted(length, images.size() - length);
        }
    }

    /**
     * 获取资源失败,重发资源请求
     */
    @Override
    public void onGetAdsResourceFailure(int code, String msg) {
        // This retry passes the same isFirstLoad guard, so a new request is sent only while that
        // flag is still true.
        getAdsResource();
    }

    /**
     * 保存广告词的结果, 按钮恢复为「编辑」
     */
    @Override
    public void onUpdateAdsCommentaryResult(int code, String msg) {
        // The button, the bus state and the field are reset whatever the result code, so a failed
        // save also returns to the locked state with only the toast telling them apart.
        Toaster.show(msg);
        //恢复广告词不可编辑状态
        LiveEventBus.get().with("resources_is_edit", Boolean.class).post(false);
        editAdsButton.setText("编辑");
        editAdsButton.setBackgroundResource(R.drawable.ripple_gray_corner);
        editAdsButton.setTextColor(Color.parseColor("#2A2A2A"));
        inputAdsCommentary.setEnabled(false);
        //关闭对话框
        if (loadingDialog != null) {
            // Clearing the reference after finish keeps a later result from closing the same
            // dialog twice.
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    /**
     * 保存广告词过程状态监听
     */
    class LoadingStatusListener implements LoadingDialog.OnStatusListener {
        @Override
        public void onSetStatus(TextView contentView) {
            // Sets the text shown in the loading dialog while the save request is running.
            contentView.setText("正在保存广告词.");
        }

        @Override
        public void onFinish() {

        }
    }

    @Override
    public void onDeleteImage(int code, String msg) {
    }

    @Override
    public void onProgressImage(int progress, int position) {
    }

    @Override
    public void onUpdaterImagesSuccess(int code, String msg, UpLoadImageBean result, Uri uri, int position) {
    }
}
