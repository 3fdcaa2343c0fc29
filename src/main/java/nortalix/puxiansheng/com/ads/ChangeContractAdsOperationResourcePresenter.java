/*
 * Drives the network work of the ads resource editing screen. It loads the operation ad's
 * commentary and images, uploads one image with progress, deletes an image and submits the changed
 * contract as JSON, and it reports each outcome to the view through the contract's callbacks.
 * Every request runs asynchronously. The isAlive flag is set in onCreate and cleared in onDestroy,
 * and most callbacks check it so that results arriving after destruction do not reach the view.
 * onCreate also hands this presenter to the view.
 */
package nortalix.puxiansheng.com.ads;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import nortalix.puxiansheng.com.ads.http.AdsResourceApiService;
import nortalix.puxiansheng.com.ads.http.AdsResourceRequestManager;
import nortalix.puxiansheng.com.ads.http.AdsResourceResponse;
import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.entity.adsresource.UpLoadImageBean;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.view.upload.UploadApiService;
import nortalix.puxiansheng.com.widget.view.upload.UploadProgressRequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeContractAdsOperationResourcePresenter implements ChangeContractAdsResourceContract.IAdsResourcePresenter {
    /**
     * Receives every result; it is set once in the constructor and never replaced.
     */
    private ChangeContractAdsResourceContract.IAdsResourceView<ChangeContractAdsOperationResourcePresenter> view;
    /**
     * False until onCreate and again after onDestroy; callbacks read it when a result arrives, not
     * when the request started, so a request made while alive can still be dropped.
     */
    private boolean isAlive;

    public ChangeContractAdsOperationResourcePresenter(ChangeContractAdsResourceContract.IAdsResourceView<ChangeContractAdsOperationResourcePresenter> view) {
        this.view = view;
    }

    @Override
    public void getAdsResource(Map<String, String> requestMap) {
        // A new service proxy is built for each call, and the map is passed unchanged to
        // getOperationAdsResource.
        AdsResourceApiService adsResourceApiService = HttpService.createService(AdsResourceApiService.class);

        Call<AdsResourceResponse> call = adsResourceApiService.getOperationAdsResource(requestMap);

        call.enqueue(new Callback<AdsResourceResponse>() {
            @Override
            public void onResponse(@NonNull Call<AdsResourceResponse> call, @NonNull Response<AdsResourceResponse> response) {
                AdsResourceResponse resourceResponse = response.body();

                // Only a non-null body with code 0 reaches the view. A null body (as Retrofit
                // gives for a non-2xx response), any other code, or a transport failure in
                // onFailure produces no view call at all.
                if (isAlive && resourceResponse != null && resourceResponse.getCode() == 0) {
                    view.onGetAdsResourceSuccess(resourceResponse.getAdsCommentary(),
                            resourceResponse.getImage_num(), resourceResponse.getImages());
                }
            }

            @Override
            public void onFailure(@NonNull Call<AdsResourceResponse> call, @NonNull Throwable t) {
            }
        });
    }

    @Override
    public void onUpdaterImages(Map<String, String> params, File file, Uri uri,int wantUpdaterPosition) {

        // Both outcomes go to onUpdaterImagesSuccess: code 0 with the bean on success, or the
        // fault code with a null bean. uri and wantUpdaterPosition are echoed back so the view can
        // match the result to the tile that started the upload.
        OnSuccessAndFalutSubscriber<UpLoadImageBean> onSuccessAndFalutSubscriber =
                new OnSuccessAndFalutSubscriber<>(new OnSuccessAndFaultListener<UpLoadImageBean>() {
                    @Override
                    public void onSuccess(UpLoadImageBean upLoadImageBean) {
                        if (isAlive) {
                            view.onUpdaterImagesSuccess(0, "success", upLoadImageBean,uri,wantUpdaterPosition);
                        }
                    }

                    @Override
                    public void onFault(int errorCode, String msg) {
                        if(isAlive) {
                            view.onUpdaterImagesSuccess(errorCode, msg, null,uri,wantUpdaterPosition);
                        }
                    }
                });

        UploadProgressRequestBody uploadProgressRequestBody = new UploadProgressRequestBody(file, params,
                (progress, maxSize, finish) -> {
            // Percent sent: progress 512 of maxSize 2048 gives 100*512/2048 = 25.
            int currentProgress = (int) ((100 * progress) / maxSize);

            // -100 in both arguments is the error signal, and the percentage computed above is
            // then ignored.
            if(progress == -100 && maxSize == -100) {
                // upload error: the view is not notified here
            }else {
                // Clamped to the range 0..100, so 105 is shown as 100 and a negative value as 0.
                currentProgress = currentProgress > 100 ? 100 : currentProgress;
                currentProgress = currentProgress < 0 ? 0 : currentProgress;

                if(isAlive) {
                    view.onProgressImage(currentProgress, wantUpdaterPosition);
                }else {
                    Logger.print("the view is fucking not active");
                }
            }
        });

        // The subscriber receives the parsed result while the request body reports progress, so
        // results and progress reach the view by separate paths.
        AdsResourceRequestManager.upOperationLoadImage(
                onSuccessAndFalutSubscriber,
                uploadProgressRequestBody
        );
    }

    @Override
    public void deleteImage(Map<String, String> requestMap) {
        UploadApiService service = HttpService.createService(UploadApiService.class);

        Call<BaseHttpResponse> call = service.deleteOperationImage(requestMap);

        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse =  response.body();

                // When not alive the view is still called, with code -1. A null body yields -2 and
                // a transport failure -3; otherwise the server's code and message pass through.
                if(!isAlive){
                    view.onDeleteImage(-1,"当前视图不可见.");
                    return;
                }

                if(baseHttpResponse == null) {
                    view.onDeleteImage(-2,"没有更多数据.");
                }else {
                    view.onDeleteImage(baseHttpResponse.getCode(),baseHttpResponse.getMsg());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                view.onDeleteImage(-3,"网络错误.");
            }
        });
    }

    @Override
    public void changeContract(String jsonData){
        AdsResourceApiService service = HttpService.createService(AdsResourceApiService.class);

        // jsonData is sent verbatim as an application/json request body.
        Call<BaseHttpResponse> call = service.submitChange(RequestBody.create(MediaType.parse("application/json"), jsonData));

        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();

                // Code 0 goes to onChangeSuccess and any other code to onChangeFail. A null body
                // produces no callback, while a transport failure reports -3.
                if(isAlive) {
                    if(baseHttpResponse != null) {
                        if(baseHttpResponse.getCode() == 0) {
                            view.onChangeSuccess(baseHttpResponse.getCode(),baseHttpResponse.getMsg());
                        }else {
                            view.onChangeFail(baseHttpResponse.getCode(),baseHttpResponse.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                if(isAlive) {
                    view.onChangeFail(-3,"网络超时.");
                }
            }
        });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The presenter is handed to the view before callbacks are enabled, so the view holds its
        // presenter by the time any result can be delivered.
        view.setPresenter(this);
        isAlive = true;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Stops further lifecycle events to this presenter; clearing isAlive makes pending
        // callbacks that check it skip the view.
        owner.getLifecycle().removeObserver(this);
        isAlive = false;
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }
}
