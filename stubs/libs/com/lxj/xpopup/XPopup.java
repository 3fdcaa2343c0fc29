// Stand-in for XPopup 1.x (com.lxj.xpopup), not served here: only the members this app calls.
package com.lxj.xpopup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class XPopup {

    /** Builds popups as plain dialogs: lists and confirms as AlertDialogs, the image viewer full screen. */
    public static class Builder {
        private final Context context;
        private boolean shadowBg = true, centerHorizontal;
        private int offsetX, offsetY;
        private View atView;
        private XPopupCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            shadowBg = hasShadowBg;
            return this;
        }

        /** Dialogs here use the system animation. */
        public Builder popupAnimation(PopupAnimation animation) {
            return this;
        }

        public Builder isCenterHorizontal(boolean center) {
            centerHorizontal = center;
            return this;
        }

        public Builder offsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder offsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder atView(View view) {
            atView = view;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            this.callback = callback;
            return this;
        }

        public BasePopupView asCenterList(String title, String[] data, OnSelectListener listener) {
            return asCenterList(title, data, null, listener);
        }

        public BasePopupView asCenterList(String title, String[] data, int[] iconIds, OnSelectListener listener) {
            // iconIds is ignored here, where XPopup draws each icon beside its item.
            return popup(list(data, listener).setTitle(title).create());
        }

        /** A list shown below atView. */
        public BasePopupView asAttachList(String[] data, int[] iconIds, OnSelectListener listener) {
            AlertDialog dialog = list(data, listener).create();
            // The list always goes below atView here; XPopup shows it above when there is too
            // little room below, and draws iconIds, which this stub ignores.
            if (atView != null && dialog.getWindow() != null) {
                int[] location = new int[2];
                atView.getLocationOnScreen(location);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.gravity = Gravity.TOP | (centerHorizontal ? Gravity.CENTER_HORIZONTAL : Gravity.START);
                params.x = (centerHorizontal ? 0 : location[0]) + offsetX;
                params.y = location[1] + atView.getHeight() + offsetY;
                dialog.getWindow().setAttributes(params);
            }
            return popup(dialog);
        }

        public BasePopupView asConfirm(String title, String content, OnConfirmListener listener) {
            return popup(new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (d, which) -> {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    })
                    .create());
        }

        /** Shows url full screen through the loader; a tap closes it. */
        public BasePopupView asImageViewer(ImageView srcView, Object url, boolean isInfinite, int placeholderColor,
                                           int placeholderStroke, int placeholderRadius, boolean isShowSaveBtn,
                                           XPopupImageLoader imageLoader) {
            // isInfinite, the placeholder arguments and isShowSaveBtn are ignored; XPopup's viewer
            // also zooms and can show a save button.
            Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundColor(Color.BLACK);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(imageView);
            if (imageLoader != null) {
                imageLoader.loadImage(0, url, imageView);
            }
            return popup(dialog);
        }

        private AlertDialog.Builder list(String[] data, OnSelectListener listener) {
            return new AlertDialog.Builder(context).setItems(data, (d, which) -> {
                if (listener != null) {
                    listener.onSelect(which, data[which]);
                }
            });
        }

        private BasePopupView popup(Dialog dialog) {
            Window window = dialog.getWindow();
            if (!shadowBg && window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            return new BasePopupView(dialog, callback);
        }
    }
}
