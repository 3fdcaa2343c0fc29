/*
 * Handles taps on the avatar by showing a centered list popup with a choose-image entry and a
 * cancel entry. Choosing the first entry makes the owning activity open its image picker.
 */
package nortalix.puxiansheng.com.mine.info.view;

import android.view.View;

import com.lxj.xpopup.XPopup;

import nortalix.puxiansheng.com.base.annotation.CheckAuth;

class AvatarClickListener implements View.OnClickListener {

    final PersonalInfoActivity activity;

    AvatarClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * The annotation names the storage permission group to check for this click.
     */
    @CheckAuth(checkAuth = "android.permission-group.STORAGE", setRemake = "存储卡权限")
    @Override
    public void onClick(final View v) {
        new XPopup
                .Builder(activity)
                .asCenterList("更换头像",
                        new String[]{"选择图片", "取消"},
                        (position, text) -> this.onImageSourceSelected(position, text))
                .show();
    }

    private void onImageSourceSelected(int position, String text) {
        switch (position) {
            case 0:
                activity.openPhoto();
                break;
            // Position 1, cancel, and any other index start nothing.
            default:
                break;
        }
    }
}
