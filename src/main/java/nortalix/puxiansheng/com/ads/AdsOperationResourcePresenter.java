/*
 * Drives the ads-resource screen against the operation endpoints: it loads the commentary and
 * images, updates the commentary, uploads images with progress and deletes images, passing each
 * outcome to the view. Requests complete asynchronously through Retrofit's enqueue or
 * AdsResourceRequestManager.upOperationLoadImage. onCreate hands this presenter to the view and
 * sets isAlive, and onDestroy clears it; most callbacks check isAlive before touching the view, so
 * results arriving before onCreate or after onDestroy are mostly dropped.
 */
package nortalix.puxiansheng.com.ads;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.util.Map;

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

public class AdsOperationResourcePresenter implements AdsResourceContract.IAdsResourcePresenter {

  /**
   * Typed with this class so setPresenter hands the view the concrete presenter.
   */
  private AdsResourceContract.IAdsResourceView<AdsOperationResourcePresenter> view;
  /**
   * False until onCreate and again after onDestroy; the callbacks read it to decide whether to
   * update the view.
   */
  private boolean isAlive;

  public AdsOperationResourcePresenter(AdsResourceContract.IAdsResourceView<AdsOperationResourcePresenter> view) {
    this.view = view;
  }

  @Override
  public void getAdsResource(Map<String, String> requestMap) {
    HttpService.createService(AdsResourceApiService.class)
        .getOperationAdsResource(requestMap).enqueue(new Callback<AdsResourceResponse>() {
      @Override
      public void onResponse(@NonNull Call<AdsResourceResponse> call, @NonNull Response<AdsResourceResponse> response) {
        final AdsResourceResponse body = response.body();
        if (!isAlive) {
          return;
        }
        // Only a body with code 0 is a success; an error code, a null body or a network failure
        // reaches the view as a failure.
        if (body != null && body.getCode() == 0) {
          view.onGetAdsResourceSuccess(body.getAdsCommentary(), body.getImage_num(), body.getImages());
        } else {
          // Falls back to the HTTP status and message when the body is null, so a 500 response
          // with no parsable body reports code 500.
          view.onGetAdsResourceFailure(body != null ? body.getCode() : response.code(),
              body != null ? body.getMsg() : response.message());
        }
      }

      @Override
      public void onFailure(@NonNull Call<AdsResourceResponse> call, @NonNull Throwable t) {
        if (isAlive) {
          // -3 marks a transport failure, kept apart from server codes and HTTP statuses.
          view.onGetAdsResourceFailure(-3, "网络错误.");
        }
      }
    });
  }

  @Override
  public void updateAdsCommentary(Map<String, String> requestMap) {
    HttpService.createService(AdsResourceApiService.class)
        .updateAdsCommentary(requestMap).enqueue(new Callback<BaseHttpResponse>() {
      @Override
      public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
        final BaseHttpResponse body = response.body();
        if (!isAlive) {
          return;
        }
        // Code 0 and any other code are both passed through unchanged; a null body reports nothing
        // to the view.
        if (body != null) {
          if (body.getCode() == 0) {
            view.onUpdateAdsCommentaryResult(body.getCode(), body.getMsg());
            return;
          }

          view.onUpdateAdsCommentaryResult(body.getCode(), body.getMsg());
        }
      }

      @Override
      public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
        // Reports -3 whether or not the view is alive.
        view.onUpdateAdsCommentaryResult(-3, "网络超时.");
      }
    });
  }

  @Override
  public void onUpdaterImages(Map<String, String> map, File file, Uri allSum, int index) {
    // The listener turns the upload result into one view callback: code 0 with the bean on
    // success, or the fault code with a null bean; allSum and index are echoed back unchanged.
    AdsResourceRequestManager.upOperationLoadImage(new OnSuccessAndFalutSubscriber<>(new OnSuccessAndFaultListener<UpLoadImageBean>() {
      @Override
      public void onSuccess(UpLoadImageBean bean) {
        if (!isAlive) {
          return;
        }
        view.onUpdaterImagesSuccess(0, "success", bean, allSum, index);
      }

      @Override
      public void onFault(int code, String errorMsg) {
        if (!isAlive) {
          return;
        }
        view.onUpdaterImagesSuccess(code, errorMsg, null, allSum, index);
      }
    }), new UploadProgressRequestBody(file, map, (byteWritten, contentLength, done) -> {
      // For example 512 of 2048 bytes gives 100 * 512 / 2048 = 25.
      int progress = (int) (100 * byteWritten / contentLength);

      // Both values at -100 are taken as a signal rather than progress, and no progress is
      // reported for it.
      if (byteWritten == -100 && contentLength == -100) {
        if (!isAlive) {
          return;
        }

      } else {
        // Clamps to 0 to 100, so a count that runs past the stated length still shows 100.
        progress = progress > 100 ? 100 : progress;
        progress = progress < 0 ? 0 : progress;

        if (isAlive) {
          view.onProgressImage(progress, index);
        } else {
          Logger.print("the view is fucking not active");
        }
      }
    }));
  }

  @Override
  public void deleteImage(Map<String, String> map) {
    HttpService.createService(UploadApiService.class)
        .deleteOperationImage(map).enqueue(new Callback<BaseHttpResponse>() {
      @Override
      public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
        final BaseHttpResponse body = response.body();
        // When the view is gone the result is still delivered, as code -1, instead of being
        // dropped.
        if (!isAlive) {
          view.onDeleteImage(-1, "当前视图不可见.");
          return;
        }
        // -2 reports a response that carried no parsable body.
        if (body == null) {
          view.onDeleteImage(-2, "没有更多数据.");
          return;
        }
        view.onDeleteImage(body.getCode(), body.getMsg());
      }

      @Override
      public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
        // Reports -3 regardless of isAlive.
        view.onDeleteImage(-3, "网络错误.");
      }
    });
  }

  @Override
  public void onCreate(@NonNull LifecycleOwner owner) {
    // The view receives this presenter before isAlive lets callbacks reach it.
    view.setPresenter(this);
    isAlive = true;
  }

  /**
   * The remaining lifecycle events need no handling.
   */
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
    // Detaching stops further lifecycle events; clearing isAlive makes later network callbacks
    // skip or mark their view updates.
    owner.getLifecycle().removeObserver(this);
    isAlive = false;
  }

  @Override
  public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
  }
}
