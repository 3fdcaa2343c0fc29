/*
 * Issues the screen's network requests and forwards their outcomes to the view. It uses Retrofit
 * calls for loading ads, deleting images and renewing, and a request manager with a
 * progress-reporting body for image upload. A lifecycle flag gates delivery: onCreate gives the
 * view this presenter and sets the flag, and onDestroy unregisters the presenter and clears it.
 * Callbacks that arrive outside that window are dropped, except in deleteImage, which reports to
 * the view in every case. In-flight requests are not cancelled on destroy; their results are
 * discarded.
 */
package nortalix.puxiansheng.com.renew;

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

public class RenewContractAdsResourcePresenter implements RenewContractAdsResourceContract.IAdsResourcePresenter {

    /*接口*/
    private RenewContractAdsResourceContract.IAdsResourceView<RenewContractAdsResourcePresenter> view;
    /*是否存活*/
    private boolean isAlive;

    /**
     * The view does not receive this presenter here; setPresenter is deferred to onCreate.
     */
    public RenewContractAdsResourcePresenter(RenewContractAdsResourceContract.IAdsResourceView<RenewContractAdsResourcePresenter> view) {
        this.view = view;
    }


    @Override
    public void getAdsResource(Map<String, String> getAdsResourceRequestParams) {
        AdsResourceApiService service = HttpService.createService(AdsResourceApiService.class);
        Call<AdsResourceResponse> adsResourceApiServiceOperationAdsResource = service.getOperationAdsResource(getAdsResourceRequestParams);
        adsResourceApiServiceOperationAdsResource.enqueue(new Callback<AdsResourceResponse>() {
            @Override
            public void onResponse(@NonNull Call<AdsResourceResponse> call, @NonNull retrofit2.Response<AdsResourceResponse> response) {
                AdsResourceResponse adsResourceResponse = response.body();
                if (!isAlive) {
                    return;
                }
                if (adsResourceResponse != null) {
                    // Only a body with code 0 reaches the view; a non-zero code, an empty body or
                    // a transport failure (onFailure below is empty) leave the view with no
                    // callback, so onGetAdsResourceFailure is never called from here.
                    if (adsResourceResponse.getCode() == 0) {
                        view.onGetAdsResourceSuccess(adsResourceResponse.getAdsCommentary(), adsResourceResponse.getImage_num() , adsResourceResponse.getImages());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AdsResourceResponse> call, @NonNull Throwable t) {

            }
        });
    }

    @Override
    public void onUpdaterImages(Map<String, String> uploadParams, File file, final Uri uri, final int index) {
        UploadProgressRequestBody uploadProgressRequestBody = new UploadProgressRequestBody(file, uploadParams, (bytesWritten, contentLength, done) -> {
            // For 512 of 2048 bytes this gives 100 * 512 / 2048 = 25.
            int percent = (int) (100 * bytesWritten / contentLength);
            // -100/-100 marks a failed read; no progress is reported then
            if (bytesWritten == -100 && contentLength == -100) {
                return;
            }
            // Clamps the result into 0..100, so a byte count past the content length still shows
            // as 100.
            if (percent > 100) {
                percent = 100;
            }
            if (percent < 0) {
                percent = 0;
            }
            // After destroy, progress is only logged and not sent to the view.
            if (isAlive) {
                view.onProgressImage(percent, index);
            }
            else {
                Logger.print("the view is fucking not active");
            }
        });
        // The progress body built above, holding the file and upload parameters, is handed to the
        // request manager together with the result listener; uri and index are captured so both
        // outcomes name the same slot.
        AdsResourceRequestManager.upOperationLoadImage(new OnSuccessAndFalutSubscriber<>(new OnSuccessAndFaultListener<UpLoadImageBean>() {
            @Override
            public void onSuccess(UpLoadImageBean upLoadImageBean) {
                if (isAlive) {
                    view.onUpdaterImagesSuccess(0, "success", upLoadImageBean, uri, index);
                }
            }

            @Override
            public void onFault(int code, String msg) {
                if (isAlive) {
                    // Success passes code 0 and "success"; failures reuse the same callback with
                    // the fault's code and message and a null bean, so the view must check one of
                    // these before using the bean.
                    view.onUpdaterImagesSuccess(code, msg, null, uri, index);

                }
            }
        }), uploadProgressRequestBody);
    }

    @Override
    public void deleteImage(Map<String, String> deleteParams) {
        UploadApiService service = HttpService.createService(UploadApiService.class);
        Call<BaseHttpResponse> baseHttpResponseCall = service.deleteOperationImage(deleteParams);
        baseHttpResponseCall.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                // Codes below zero are local: -1 when the view is no longer alive, -2 for an empty
                // body, -3 for a transport failure; otherwise the server's own code and message
                // pass through. Unlike the other methods, the -1 case still calls the view.
                if (!isAlive) {
                    view.onDeleteImage(-1, "当前视图不可见.");
                    return;
                }
                if (baseHttpResponse == null) {
                    view.onDeleteImage(-2, "没有更多数据.");
                    return;
                }
                view.onDeleteImage(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                // Reported whether or not the view is alive.
                view.onDeleteImage(-3, "网络错误.");
            }
        });
    }

    @Override
    public void renewContract(String jsonData,String type) {
        AdsResourceApiService adsResourceApiService = HttpService.createService(AdsResourceApiService.class);
        Call<BaseHttpResponse> baseHttpResponseCall = null;
        // The JSON text is sent as an application/json body, built once and shared by both
        // branches.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonData);
        // Only the exact string "modi" selects modiRenew; any other value, null included, submits
        // a new renewal through submitRenew. Both branches handle the response the same way.
        if ("modi".equals(type)) {
            baseHttpResponseCall = adsResourceApiService.modiRenew(requestBody);
            baseHttpResponseCall.enqueue(new Callback<BaseHttpResponse>() {
                @Override
                public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {

                    BaseHttpResponse baseHttpResponse = response.body();
                    if (!isAlive) {
                        return;
                    }
                    if (baseHttpResponse != null) {
                        // Code 0 goes to onRenewSuccess and any other code to onRenewFail with the
                        // server's message; an empty body produces no callback.
                        if (baseHttpResponse.getCode() == 0) {
                            view.onRenewSuccess(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                        } else {
                            view.onRenewFail(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                        }
                    }

                }

                @Override
                public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                    // Network failures reach the view with -3 only while the view is alive.
                    if (isAlive) {
                        view.onRenewFail(-3, "网络超时.");
                    }
                }
            });
        } else {
            baseHttpResponseCall = adsResourceApiService.submitRenew(requestBody);
            baseHttpResponseCall.enqueue(new Callback<BaseHttpResponse>() {
                @Override
                public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                    BaseHttpResponse baseHttpResponse = response.body();
                    if (!isAlive) {
                        return;
                    }
                    if (baseHttpResponse != null) {
                        if (baseHttpResponse.getCode() == 0) {
                            view.onRenewSuccess(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                        } else {
                            view.onRenewFail(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                        }
                    }

                }

                @Override
                public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                    if (isAlive) {
                        view.onRenewFail(-3, "网络超时.");
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Must run before any result is expected: it hands the view this presenter and opens the
        // isAlive gate.
        view.setPresenter(this);
        isAlive = true;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Stops further lifecycle events and closes the gate; any call still running completes and
        // its result is dropped by the isAlive checks, except in deleteImage.
        owner.getLifecycle().removeObserver(this);
        isAlive = false;
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }
}
