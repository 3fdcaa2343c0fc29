/*
 * Routes the image grid's insert, preview and delete actions to the owning fragment, reading its
 * package-visible images, maxSelect and isPools fields directly. While pool mode is on, inserts
 * and deletes are refused with a toast, and any exception thrown by the fragment becomes a retry
 * toast.
 */
package nortalix.puxiansheng.com.ads.view;

import android.Manifest;
import android.content.Intent;

import nortalix.puxiansheng.com.ads.adapter.ResourcesImageAdapter;
import nortalix.puxiansheng.com.base.annotation.CheckAuth;
import nortalix.puxiansheng.com.widget.Toaster;

class PhotoActionListener implements ResourcesImageAdapter.OnActionListener {

    final V2OperationResourcesFragment fragment;

    PhotoActionListener(V2OperationResourcesFragment fragment) {
        this.fragment = fragment;
    }

    @CheckAuth(checkAuth = Manifest.permission_group.CAMERA, setRemake = "照相机权限")
    @Override
    public void onInsertImage() {
        try {
            if (!fragment.isPools){
                // Slots left: with maxSelect 5 and 3 images this is 2 and the album opens; with 5
                // and 5 it is 0 and only the limit toast shows.
                int size = fragment.maxSelect - fragment.images.size();
                if (size < 1) {
                    Toaster.show("已经达到最大的选择数.");
                } else {
                    fragment.openPhoto(fragment.maxSelect, fragment.images.size());
                }
            }else {
                Toaster.show("资源池不可上传图片.");
            }
        }catch (Exception e){
            Toaster.show("选择图片出错.请重新进入页面尝试.");
        }
    }


    @Override
    public void onPreviewImage(int position) {
        Intent intent = new Intent(fragment.context, PreviewActivity.class);
        intent.putExtra("position", position);
        // Image must be Parcelable for this extra to compile.
        intent.putParcelableArrayListExtra("images", fragment.images);
        fragment.startActivity(intent);
    }

    @Override
    public void onDeleteImage(int position) {
        try {
            if (!fragment.isPools)
                fragment.deleteImage(position);
            else Toaster.show("资源池不可删除图片.");
        }catch (Exception e){
            Toaster.show("删除图片出错.请重新进入页面尝试.");
        }

    }
}
