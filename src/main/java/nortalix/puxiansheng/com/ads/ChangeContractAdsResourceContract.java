/*
 * Pairs the view and presenter of the ads resource screen: the presenter issues load, upload,
 * delete and contract-change requests, and the view receives their results through the matching
 * callbacks. The view is generic over its presenter so that setPresenter takes the concrete
 * presenter type.
 */
package nortalix.puxiansheng.com.ads;

import android.net.Uri;

import java.io.File;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.Image;
import nortalix.puxiansheng.com.entity.adsresource.UpLoadImageBean;

public interface ChangeContractAdsResourceContract {
    interface IAdsResourceView<Presenter extends IAdsResourcePresenter> {
        void setPresenter(Presenter presenter);

        void onGetAdsResourceSuccess(String adsCommentary, int image_num, List<Image> images);

        void onGetAdsResourceFailure(int code, String msg);

        void onUpdateAdsCommentaryResult(int code, String message);

        void onChangeSuccess(int code,String msg);

        /**
         * 上传结果.
         *
         * @param errorCode  错误码 code
         * @param msg        成功 or 失败
         * @param uri        用户选中的上传图片的uri标识
         * @param wantUpdaterPosition 上传成功图片信息存入的位置
         */
        void onUpdaterImagesSuccess(int errorCode, String msg, UpLoadImageBean upLoadImageBean, Uri uri,int wantUpdaterPosition);

        void onDeleteImage(int code,String msg);

        /**
         * In ChangeContractAdsOperationResourcePresenter, progress is a percentage clamped to
         * 0..100 and position is the upload's wantUpdaterPosition.
         */
        void onProgressImage(int progress,int position);

        void onChangeFail(int code,String msg);
    }

    interface IAdsResourcePresenter extends BasePresenter {
        void getAdsResource(Map<String, String> stringStringMap);

        /**
         * In ChangeContractAdsOperationResourcePresenter, uri and wantUpdaterPosition are not sent
         * with the upload; they come back in onUpdaterImagesSuccess and onProgressImage to
         * identify the tile.
         */
        void onUpdaterImages(Map<String, String> stringStringMap,File file,Uri uri,int wantUpdaterPosition);

        void deleteImage(Map<String,String> path);

        void changeContract(String jsonData);
    }
}
