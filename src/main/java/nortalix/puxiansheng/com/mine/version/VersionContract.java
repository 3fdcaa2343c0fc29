/*
 * Defines the contract between the version screen and its presenter: the presenter fetches the
 * latest version and downloads packages, and reports back through the view's callbacks and the
 * DownloadCallBack passed to each download.
 */
package nortalix.puxiansheng.com.mine.version;

import java.io.File;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.v2.VersionBean;
import nortalix.puxiansheng.com.mine.version.http.DownloadCallBack;

public interface VersionContract {
    interface IVersionView<Presenter extends IVersionPresenter>{

        void setPresenter(Presenter presenter);

        void onGetAppVersionSuccess(VersionBean data);

        void onGetAppVersionFail(int code, String error);

        boolean isAlive();

    }

    interface IVersionPresenter extends BasePresenter {
        void getAppVersion();

        void downloadApp(String url, File file,DownloadCallBack callBack);

    }

}
