/*
 * Handles insert, preview and delete actions from the image adapter for one
 * CreateOrUpdateReceivableFragment, reading and changing its images list and maxSelect. Insert
 * runs behind a camera-permission check through CheckAuthAspectJ and then calls openPhoto, which
 * goes through its own storage check.
 */
package nortalix.puxiansheng.com.receivable.view;

import android.Manifest;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import nortalix.puxiansheng.com.ads.adapter.ResourcesImageAdapter;
import nortalix.puxiansheng.com.ads.view.PreviewActivity;
import nortalix.puxiansheng.com.base.annotation.CheckAuth;
import nortalix.puxiansheng.com.base.annotation.CheckAuthAspectJ;
import nortalix.puxiansheng.com.widget.Toaster;

class ImageActionListener implements ResourcesImageAdapter.OnActionListener{
    /**
     * Built once by the static initializer and reused for every onInsertImage call.
     */
    private static JoinPoint.StaticPart onInsertImageStaticPart;
    final CreateOrUpdateReceivableFragment fragment;

    static {
        initStaticParts();
    }

    // join point description used by the permission check around onInsertImage
    private static void initStaticParts() {
        Factory factory = new Factory("CreateOrUpdateReceivableFragment.java", ImageActionListener.class);
        onInsertImageStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onInsertImage",
                        "nortalix.puxiansheng.com.receivable.view.ImageActionListener", "", "", "", "void"), 198);
    }

    ImageActionListener(CreateOrUpdateReceivableFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Refuses when no slots remain, e.g. maxSelect 4 with 4 images gives 0; otherwise opens the
     * picker, and any exception becomes a toast.
     */
    static final void onInsertImageBody(ImageActionListener listener, JoinPoint point) {
        try {
            if (listener.fragment.maxSelect - listener.fragment.images.size() < 1) {
                Toaster.show("已经达到最大的选择数.");
                return;
            }
            listener.fragment.openPhoto(listener.fragment.maxSelect, listener.fragment.images.size());
        } catch (Exception e) {
            Toaster.show("选择图片出错.请重新进入页面尝试.");
        }
    }

    @Override
    @CheckAuth(checkAuth = Manifest.permission_group.CAMERA,setRemake = "照相机权限")
    public void onInsertImage() {
        try {
            JoinPoint point = Factory.makeJP(onInsertImageStaticPart, this, this);
            CheckAuthAspectJ aspect = CheckAuthAspectJ.aspectOf();
            Object[] state = {this, point};
            aspect.checkAuth(new OnInsertImageClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onPreviewImage(int position) {
        //预览图片
        Intent intent = new Intent(fragment.context, PreviewActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("images", fragment.images);
        fragment.startActivity(intent);
    }

    @Override
    public void onDeleteImage(int position) {
        try {
            fragment.deleteImage(position);
        }catch (Exception e){
            Toaster.show("删除图片出错.请重新进入页面尝试.");
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
