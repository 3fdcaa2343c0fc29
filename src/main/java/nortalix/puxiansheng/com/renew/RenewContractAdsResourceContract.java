/*
 * Declares the contract between the ads-resource and contract-renewal screen and its presenter:
 * the view calls the presenter's request methods with parameter maps, file data or JSON, and the
 * presenter answers through the view's callbacks.
 */
package nortalix.puxiansheng.com.renew;

import android.net.Uri;

import java.io.File;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.Image;
import nortalix.puxiansheng.com.entity.adsresource.UpLoadImageBean;

public interface RenewContractAdsResourceContract {
    interface IAdsResourcePresenter extends BasePresenter {

        void getAdsResource(Map<String, String> getAdsResourceRequestParams);

        void deleteImage(Map<String, String> deleteParams);

        /**
         * The uri and index are passed back unchanged in onProgressImage and
         * onUpdaterImagesSuccess, so the view can match each result to the image slot that started
         * it.
         */
        void onUpdaterImages(Map<String, String> uploadParams, File file, Uri uri, int index);

        void renewContract(String jsonData,String type);
    }


    interface IAdsResourceView<Presenter extends IAdsResourcePresenter> {

        void setPresenter(Presenter presenter);
        /*获取广告资源*/
        void onGetAdsResourceSuccess(String adsCommentary, int image_num, List<Image> images);

        void onGetAdsResourceFailure(int code, String msg);

        void onDeleteImage(int code, String msg);

        void onProgressImage(int progress, int index);

        void onUpdaterImagesSuccess(int code, String msg, UpLoadImageBean imageBean, Uri uri, int index);

        void onUpdateAdsCommentaryResult(int code, String msg);

        void onRenewSuccess(int code, String msg);

        void onRenewFail(int code, String msg);
    }
}
