/*
 * Routes the update button click through the CheckAuth storage-permission advice before
 * downloading. onClick builds a join point from the static part prepared at class load and packs
 * listener, view and join point into an UpdateClickClosure. It passes the closure to
 * CheckAuthAspectJ; when that advice proceeds, the closure calls performClick, which starts the
 * download and shows the loading dialog.
 */
package nortalix.puxiansheng.com.mine.version.view;

import android.Manifest;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import nortalix.puxiansheng.com.base.annotation.CheckAuth;
import nortalix.puxiansheng.com.base.annotation.CheckAuthAspectJ;
import nortalix.puxiansheng.com.entity.v2.VersionBean;
import nortalix.puxiansheng.com.widget.Toaster;

class UpdateClickListener implements View.OnClickListener {
    final VersionActivity activity;
    final VersionBean bean;

    UpdateClickListener(VersionActivity activity, VersionBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    //AspectJ相关
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        // Runs once at class load, so every click reuses the same static join point describing
        // onClick.
        initJoinPoints();
    }
    private static void initJoinPoints(){
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("VersionActivity.java",UpdateClickListener.class);

        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "nortalix.puxiansheng.com.mine.version.view.UpdateClickListener", "android.view.View", "v", "", "void"),
                146);
    }


    @CheckAuth(checkAuth = Manifest.permission_group.STORAGE,
            setRemake = "存储权限"
    )
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(UpdateClickListener.joinPoint,this,this,view);
            CheckAuthAspectJ checkAuthAspectJ = CheckAuthAspectJ.aspectOf();
            Object[] state = new Object[3];
            state[0] = this;
            state[1] = view;
            state[2] = joinPoint;
            AroundClosure closure = new UpdateClickClosure(state);
            // 69648: AspectJ closure flags
            checkAuthAspectJ.checkAuth(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or not, is rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked, so the original throwable escapes as it is and onClick needs
        // no throws clause.
        throw (T) throwable;
    }

    final static void performClick(UpdateClickListener listener,View view,JoinPoint joinPoint){
        // Without a target file the download is not started and the dialog is not shown.
        if (listener.activity.apkFile!=null) {
            listener.activity.presenter.downloadApp(listener.bean.getDownload_url(), listener.activity.apkFile, new UpdateDownloadCallBack(listener));
        }else {
            Toaster.show("文件不存在下载失败");
            return;
        }
        // Shown only after the download has started; the callback checks the dialog for null
        // before touching it.
        listener.activity.loadingDialog.show(listener.activity.getSupportFragmentManager(), "");
    }
}
