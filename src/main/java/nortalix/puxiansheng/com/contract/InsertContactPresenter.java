/*
 * Sends contact create and update requests through InsertApiService and reports each result to one
 * view via onInsertOrUpdateContactResult. The four request methods differ only in which endpoint
 * they call and all use the same code mapping. A live view with a body gets the server's code, a
 * null body gives -1, a view that is no longer alive gives -2, and a transport failure gives -3
 * after printing the stack trace. onCreate passes this presenter to the view, and onDestroy
 * unregisters it from the owner's lifecycle.
 */
package nortalix.puxiansheng.com.contract;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.order.transfer.insert.InsertableContract;
import nortalix.puxiansheng.com.order.transfer.insert.http.InsertApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsertContactPresenter implements InsertableContract.IInsertContactPresenter {
    /**
     * All four request methods report through this single view callback, so from the callback
     * alone the view cannot tell which request finished.
     */
    private InsertableContract.IInsertContactView<InsertContactPresenter> view;
    public InsertContactPresenter(InsertableContract.IInsertContactView<InsertContactPresenter> view){
        this.view = view;
    }

    @Override
    public void insertContact(Map<String, String> takerInfo) {
        InsertApiService apiService = HttpService.createService(InsertApiService.class);
        Call<BaseHttpResponse> call = apiService.insertContact(takerInfo);
        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                // Liveness is tested before the body, so for a dead view any body that arrived is
                // ignored and -2 is reported instead.
                if (view.isAlive()){
                    if (baseHttpResponse != null){
                        view.onInsertOrUpdateContactResult(baseHttpResponse.getCode(),baseHttpResponse.getMsg());
                    } else {
                        // Retrofit gives a null body for non-2xx responses as well as empty ones,
                        // so HTTP error statuses are reported here as -1.
                        view.onInsertOrUpdateContactResult(-1,"服务器返回结果为空.");
                    }
                } else {
                    view.onInsertOrUpdateContactResult(-2,"当前活动不可见.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                // The stack trace goes to standard error. No liveness check is made here, so -3
                // reaches the view in any state.
                t.printStackTrace();
                view.onInsertOrUpdateContactResult(-3,"网络错误.");
            }
        });
    }

    @Override
    public void updateContact(Map<String,String> takerInfo) {
        InsertApiService apiService = HttpService.createService(InsertApiService.class);
        Call<BaseHttpResponse> call = apiService.updateContact(takerInfo);
        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                if (view.isAlive()){
                    if (baseHttpResponse != null){
                        view.onInsertOrUpdateContactResult(baseHttpResponse.getCode(),baseHttpResponse.getMsg());
                    } else {
                        view.onInsertOrUpdateContactResult(-1,"服务器返回结果为空.");
                    }
                } else {
                    view.onInsertOrUpdateContactResult(-2,"当前活动不可见.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                view.onInsertOrUpdateContactResult(-3,"网络错误.");
            }
        });
    }

    @Override
    public void insertOperationContact(Map<String,String> contact) {
        InsertApiService apiService = HttpService.createService(InsertApiService.class);
        Call< BaseHttpResponse > call = apiService.insertOperationContact(contact);
        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                if (view.isAlive()){
                    if (baseHttpResponse != null){
                        view.onInsertOrUpdateContactResult(baseHttpResponse.getCode(),baseHttpResponse.getMsg());
                    } else {
                        view.onInsertOrUpdateContactResult(-1,"服务器返回结果为空.");
                    }
                } else {
                    view.onInsertOrUpdateContactResult(-2,"当前活动不可见.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                view.onInsertOrUpdateContactResult(-3,"网络错误.");
            }
        });
    }

    @Override
    public void updateOperationContact(Map<String,String> contact) {
        InsertApiService apiService = HttpService.createService(InsertApiService.class);
        Call< BaseHttpResponse > call = apiService.updateOperationContact(contact);
        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                if (view.isAlive()){
                    if (baseHttpResponse != null){
                        view.onInsertOrUpdateContactResult(baseHttpResponse.getCode(),baseHttpResponse.getMsg());
                    } else {
                        view.onInsertOrUpdateContactResult(-1,"服务器返回结果为空.");
                    }
                } else {
                    view.onInsertOrUpdateContactResult(-2,"当前活动不可见.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                view.onInsertOrUpdateContactResult(-3,"网络错误.");
            }
        });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Called once the owner is created; this is how the view obtains its presenter, so the
        // presenter must be observing the lifecycle before that event fires.
        view.setPresenter(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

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

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Removes this presenter from the owner's lifecycle. Pending calls are not cancelled, so
        // their callbacks may still report to the view after this point.
        owner.getLifecycle().removeObserver(this);
    }
}
