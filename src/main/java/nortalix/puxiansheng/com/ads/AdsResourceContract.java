package nortalix.puxiansheng.com.ads;

import android.net.Uri;

import java.io.File;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.Image;
import nortalix.puxiansheng.com.entity.adsresource.UpLoadImageBean;

/**
 * Pairs the ads resource view with its presenter; the presenter reports request results through
 * the view callbacks.
 */
public interface AdsResourceContract {

  /**
   * Besides server codes, callbacks use 0 for success, -1 when the view is no longer alive, -2 for
   * an empty body and -3 for a network failure; upload progress is 0..100.
   */
  interface IAdsResourceView<Presenter extends IAdsResourcePresenter> {

    void setPresenter(Presenter presenter);

    /**
     * callback
     * when you just get the list
     */
    void onGetAdsResourceSuccess(String commentary, int imageNum, List<Image> images);

    /**
     * callback
     * when some error
     */
    void onGetAdsResourceFailure(int code, String msg);

    /**
     * callback
     * when you want update ads commentary
     */
    void onUpdateAdsCommentaryResult(int code, String msg);

    /**
     * callback
     * when delete a image
     */
    void onDeleteImage(int code, String msg);

    /**
     * callback when an image upload finishes, successfully or not
     */
    void onUpdaterImagesSuccess(int code, String msg, UpLoadImageBean bean, Uri allSum, int nowIndex);

    /**
     * callback when progress change
     */
    void onProgressImage(int progress, int nowIndex);
  }

  /**
   * Implementations also receive lifecycle events; the presenters here deliver callbacks only
   * between onCreate and onDestroy.
   */
  interface IAdsResourcePresenter extends BasePresenter {

    /**
     * get ads resource
     */
    void getAdsResource(Map<String, String> requestMap);

    /**
     * update ads commentary
     */
    void updateAdsCommentary(Map<String, String> requestMap);

    /**
     * upload image
     */
    void onUpdaterImages(Map<String, String> requestMap, File file, Uri allSum, int nowIndex);

    /**
     * delete image
     */
    void deleteImage(Map<String, String> requestMap);

  }

}
