/*
 * Loads the latest app version and streams an update package to disk for the version screen.
 * Registered as a lifecycle observer, it hands itself to the view on creation and unregisters on
 * destroy. getAppVersion forwards the server result to the view, while downloadApp copies the
 * response body on an I/O thread and reports only through the supplied DownloadCallBack.
 */
package nortalix.puxiansheng.com.mine.version;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import nortalix.puxiansheng.com.entity.v2.VersionBean;
import nortalix.puxiansheng.com.mine.version.http.DownloadCallBack;
import nortalix.puxiansheng.com.mine.version.http.VersionApiService;
import nortalix.puxiansheng.com.mine.version.http.VersionRequestManager;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;

public class VersionPresenter implements VersionContract.IVersionPresenter {
    public static final String fileName = "nortalix.apk";
    /**
     * getAppVersion reports success to this view only while isAlive returns true.
     */
    VersionContract.IVersionView view;

    public VersionPresenter(VersionContract.IVersionView view){
        this.view = view;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void downloadApp(String url, File apkFile, DownloadCallBack callBack) {
        RetrofitServiceManager.getInstance().create(VersionApiService.class)
                .downloadApp(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        byte[] buf = new byte[2048];
                        int len = 0;
                        long total = 0;
                        int progress = 0;
                        // file length
                        long length = body.contentLength();
                        InputStream inputStream = body.byteStream();
                        RandomAccessFile apkOutput = null;
                        try {

                            // Mode rwd writes content synchronously to storage; the file is
                            // pre-sized, and an unknown (negative) length is clamped to zero.
                            apkOutput = new RandomAccessFile(apkFile, "rwd");
                            //根据下载的文件长度设置运行时文件大小
                            apkOutput.setLength(Math.max(length, 0));
                            while ((len = inputStream.read(buf)) != -1) {
                                apkOutput.write(buf, 0, len);
                                total += len;
                                // Percentage of the file's current length: for a 10240-byte body
                                // the first 2048-byte chunk gives 2048*100/10240 = 20, and the
                                // fifth gives 100.
                                progress = (int) (total * 100 / apkOutput.length());
                                // Zero-percent readings are not reported.
                                if (progress > 0) {
                                    if (progress != 0) {
                                        callBack.onProgress(progress);
                                    }
                                }
                            }
                            // Reached only when the stream ends cleanly; any exception in opening,
                            // sizing, reading or writing goes to onError, and both paths close the
                            // file and the stream.
                            callBack.onComplet();
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onError(e.toString());
                        } finally {
                            try {
                                if (apkOutput != null) {
                                    apkOutput.close();
                                }
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures before the body arrives, such as network or HTTP errors, reach
                        // the same onError as text.
                        callBack.onError(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }



    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Until this runs the view's presenter field is null.
        view.setPresenter(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Stops further lifecycle callbacks to this presenter after the owner is destroyed.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void getAppVersion() {
        // No form fields are sent; the empty map is the whole field map.
        Map<String,String> map = new HashMap<>();
        VersionRequestManager.getVersionMsg(new OnSuccessAndFalutSubscriber<VersionBean>(new OnSuccessAndFaultListener<VersionBean>() {
            @Override
            public void onSuccess(VersionBean data) throws Throwable {
                if (view.isAlive()){
                    view.onGetAppVersionSuccess(data);
                }
            }

            @Override
            public void onFault(int errorType, String errorMsg) {
                view.onGetAppVersionFail(errorType,errorMsg);
            }
        }),map);
    }




}
