/*
 * Drives the create and edit screen for a single receivable. It creates and updates the record in
 * two variants, plain and operation, and loads the related order detail. It also uploads receipt
 * images with progress and deletes them. Every request is enqueued asynchronously, and each reply
 * is mapped to one view callback carrying a server code or a negative local code. The create,
 * update and detail replies are gated by the view's isAlive. The image upload and image delete
 * replies are gated by this presenter's own isAlive flag, which is raised in onCreate and dropped
 * in onDestroy, so the order of lifecycle calls decides whether those results are delivered.
 */
package nortalix.puxiansheng.com.receivable;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import nortalix.puxiansheng.com.ads.http.AdsResourceRequestManager;
import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.entity.adsresource.UpLoadImageBean;
import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailApiService;
import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailResponse;
import nortalix.puxiansheng.com.receivable.http.ReceivableApiService;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.view.upload.UploadApiService;
import nortalix.puxiansheng.com.widget.view.upload.UploadProgressRequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceivablePresenter implements ReceivableContract.IReceivablePresenter{

    /**
     * Set to true in onCreate and false in onDestroy. Only the image upload and image delete paths
     * read it.
     */
    private boolean isAlive;

    private ReceivableContract.IReceivableView<ReceivablePresenter> mView;

    public ReceivablePresenter(ReceivableContract.IReceivableView<ReceivablePresenter> view){
        mView = view;
    }

    /**
     * Sends no request and leaves the view untouched.
     */
    @Override
    public void retrieve() {

    }

    @Override
    public void create(String message) {

        // The message is sent as an application/json body without processing, so the caller must
        // pass JSON that is already serialized.
        HttpService.createService(ReceivableApiService.class)
                .createReceivable(RequestBody.create(MediaType.parse("application/json"),message))
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {

                        BaseHttpResponse createResponse = response.body();

                        // The codes reaching onCreateReceivable are the server's code, -1 for an
                        // empty body, -1 again when the view is not alive, and -2 for a transport
                        // failure. Because -1 covers two cases, the view cannot tell them apart by
                        // code alone.
                        if (mView.isAlive()){

                            if (createResponse!=null)
                                mView.onCreateReceivable(createResponse.getCode(),createResponse.getMsg());
                            else
                                mView.onCreateReceivable(-1, "没有更多数据.");
                        }else {

                            mView.onCreateReceivable(-1, "当前视图不可见.");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {

                        // Reported without checking whether the view is alive.
                        mView.onCreateReceivable(-2,"网络错误.");

                    }
                });
    }

    @Override
    public void update(String message) {

        // Same flow and codes as create, against the updateReceivable endpoint, reported through
        // onUpdateReceivable.
        HttpService.createService(ReceivableApiService.class)
                .updateReceivable(RequestBody.create(MediaType.parse("application/json"),message))
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {

                        BaseHttpResponse updateResponse = response.body();

                        if (mView.isAlive()){

                            if (updateResponse!=null)
                                mView.onUpdateReceivable(updateResponse.getCode(),updateResponse.getMsg());
                            else
                                mView.onUpdateReceivable(-1, "没有更多数据.");
                        }else {

                            mView.onUpdateReceivable(-1, "当前视图不可见.");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {

                        mView.onUpdateReceivable(-2,"网络错误.");

                    }
                });

    }

    @Override
    public void getClientDetail(Map<String,String> body) {

        // Only a body with code 0 yields onGetOrderDetailSuccess. Any other code is forwarded with
        // the server's message through onGetOrderDetailFailure.
        HttpService.createService(OrderOfTransferDetailApiService.class)
                .getOrderDetail(body)
                .enqueue(new Callback<OrderOfTransferDetailResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<OrderOfTransferDetailResponse> call,
                                           @NonNull Response<OrderOfTransferDetailResponse> response) {

                        OrderOfTransferDetailResponse data = response.body();

                        // A dead view or an empty body is only logged, so the view then gets
                        // neither success nor failure.
                        if (!mView.isAlive()||data==null){

                            Logger.print("is not alive or data == null");
                            return;

                        }

                        if (data.getCode() == 0)
                            mView.onGetOrderDetailSuccess(data.getOrderOfTransfer());
                        else
                            mView.onGetOrderDetailFailure(data.getCode(), data.getMsg());

                    }

                    @Override
                    public void onFailure(@NonNull Call<OrderOfTransferDetailResponse> call,  @NonNull  Throwable t) {

                        t.printStackTrace();

                        // -3 marks a transport failure. It is delivered without checking the
                        // view's isAlive.
                        mView.onGetOrderDetailFailure(-3,"网络错误.");
                    }
                });
    }

    @Override
    public void getOperationClientDetail(Map<String, String> body) {

        // Identical to getClientDetail apart from the getOperationDetail endpoint. Both feed the
        // same view callbacks.
        HttpService.createService(OrderOfTransferDetailApiService.class)
                .getOperationDetail(body)
                .enqueue(new Callback<OrderOfTransferDetailResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<OrderOfTransferDetailResponse> call,
                                           @NonNull Response<OrderOfTransferDetailResponse> response) {

                        OrderOfTransferDetailResponse data = response.body();

                        if (!mView.isAlive()||data==null){

                            Logger.print("is not alive or data == null");
                            return;

                        }

                        if (data.getCode() == 0)
                            mView.onGetOrderDetailSuccess(data.getOrderOfTransfer());
                        else
                            mView.onGetOrderDetailFailure(data.getCode(), data.getMsg());

                    }

                    @Override
                    public void onFailure(@NonNull Call<OrderOfTransferDetailResponse> call,  @NonNull  Throwable t) {

                        t.printStackTrace();

                        mView.onGetOrderDetailFailure(-3,"网络错误.");
                    }
                });

    }

    @Override
    public void createOperation(String message) {


        // The operation counterpart of create. It takes the same JSON body, returns the same codes
        // and uses the same onCreateReceivable callback.
        HttpService.createService(ReceivableApiService.class)
                .createOperationReceivable(RequestBody.create(MediaType.parse("application/json"),message))
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {

                        BaseHttpResponse createResponse = response.body();

                        if (mView.isAlive()){

                            if (createResponse!=null)
                                mView.onCreateReceivable(createResponse.getCode(),createResponse.getMsg());
                            else
                                mView.onCreateReceivable(-1, "没有更多数据.");
                        }else {

                            mView.onCreateReceivable(-1, "当前视图不可见.");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {

                        mView.onCreateReceivable(-2,"网络错误.");

                    }
                });

    }

    @Override
    public void updateOperation(String message) {

        // The operation counterpart of update, with the same codes, reported through
        // onUpdateReceivable.
        HttpService.createService(ReceivableApiService.class)
                .updateOperationReceivable(RequestBody.create(MediaType.parse("application/json"),message))
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {

                        BaseHttpResponse updateResponse = response.body();

                        if (mView.isAlive()){

                            if (updateResponse!=null)
                                mView.onUpdateReceivable(updateResponse.getCode(),updateResponse.getMsg());
                            else
                                mView.onUpdateReceivable(-1, "没有更多数据.");
                        }else {

                            mView.onUpdateReceivable(-1, "当前视图不可见.");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {

                        mView.onUpdateReceivable(-2,"网络错误.");

                    }
                });

    }

    @Override
    public void onUpdaterImages(Map<String, String> params, File data, final Uri contentUris, final int cert) {


        // The file, params, Uri and cert are captured by three callbacks: success, fault and
        // progress. Each callback forwards only while the presenter flag is set, so nothing
        // reaches the view before onCreate or after onDestroy.
        AdsResourceRequestManager.upLoadReceivableImage(new OnSuccessAndFalutSubscriber<>(new OnSuccessAndFaultListener<UpLoadImageBean>() {
            @Override
            public void onSuccess(UpLoadImageBean result) {



                // A successful upload is reported with code 0 and the fixed message "success".
                if (isAlive)
                    mView.onUpdaterImagesSuccess(0,"success", result, contentUris,cert);

            }

            @Override
            public void onFault(int status, String message) {


                // A fault reuses the success callback, passing the fault status and message with a
                // null bean.
                if (isAlive)
                    mView.onUpdaterImagesSuccess(status,message, null, contentUris,cert);
            }
        }), new UploadProgressRequestBody(data, params, (readerSize, totalSize, progress) -> {

            // The multiplication happens before the division. With whole-number sizes, 512 bytes
            // of 2048 gives 51200/2048 = 25 rather than 0.
            int percent = (int)(100*readerSize/totalSize);

            // A (-100, -100) pair is ignored, and the percent computed above is discarded. A pair
            // such as (3000, 2048) gives 146 and is clamped to 100, while a negative result is
            // raised to 0.
            if (readerSize == -100&&totalSize == -100){
                return;
            }else if (percent>100){
                percent = 100;
            }else if (percent<0){
                percent = 0;
            }

            // Progress is dropped, and only logged, once the presenter flag is false.
            if (isAlive){

                mView.onProgressImage(percent, cert);

            }else {

                Logger.print("the view is fucking not active");
            }
        }));
    }

    @Override
    public void deleteImage(Map<String, String> map) {

        // The codes are -1 when the presenter is no longer alive, -2 for an empty body, -3 for a
        // transport failure, and otherwise the server's code and message.
        HttpService.createService(UploadApiService.class)
                .deleteReceivableImage(map)
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {

                        BaseHttpResponse baseHttpResponse = response.body();

                        // Checked before the body, so a destroyed presenter reports -1 even when
                        // the server answered.
                        if (!isAlive){
                            mView.onDeleteImage(-1, "当前视图不可见.");
                            return;
                        }

                        if (baseHttpResponse==null){

                            mView.onDeleteImage(-2,"没有更多数据.");
                            return;
                        }

                        mView.onDeleteImage(baseHttpResponse.getCode(),baseHttpResponse.getMsg());
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {

                        mView.onDeleteImage(-3,"网络错误.");
                    }
                });

    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

        // The view receives its presenter before the flag is raised. Image results that complete
        // before this point are dropped.
        mView.setPresenter(this);
        isAlive =true;


    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

        // Unregistering stops further lifecycle events. Clearing the flag stops upload progress
        // and results, but not create, update or detail callbacks.
        owner.getLifecycle().removeObserver(this);
        isAlive = false;

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

}
