/*
 * Sends dispatch requests through Retrofit and passes each reply back to the view. The presenter
 * hands itself to the view only when the lifecycle dispatches ON_CREATE, so until then the view
 * has no presenter. It also removes itself as an observer on destroy. Each request builds a new
 * API service and enqueues the call. A reply reaches the view only when the view is alive and the
 * body could be read.
 */
package nortalix.puxiansheng.com.dispatch;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.dispatch.http.DispatchApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DispatchPresenter implements DispatchContract.IDispatchPresenter {

    /**
     * The view is kept for the presenter's whole life. Every callback checks isAlive before
     * touching it.
     */
    private DispatchContract.IDispatchView<DispatchPresenter> view;

    public DispatchPresenter(DispatchContract.IDispatchView<DispatchPresenter> view) {
        this.view = view;
    }

    @Override
    public void dispatchToDepartment(Map<String, String> params) {
        DispatchApiService apiService = HttpService.createService(DispatchApiService.class);

        Call<BaseHttpResponse> call = apiService.dispatchToDepartment(params);
        // enqueue runs the request off the calling thread. On Android, Retrofit delivers
        // onResponse on the main thread, so the view can be updated directly.
        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                // body() is null when the body could not be read, for example on a non-2xx status.
                // Such a reply is not passed on.
                if (view.isAlive() && baseHttpResponse != null) {
                    view.onDispatchResult(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {

            }
        });
    }

    @Override
    public void dispatchOperationToDepartment(Map<String, String> params) {
        DispatchApiService apiService = HttpService.createService(DispatchApiService.class);

        // Same flow as dispatchToDepartment, but sent to the operation-customer endpoint.
        Call<BaseHttpResponse> call = apiService.dispatchOperationToDepartment(params);
        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                if (view.isAlive() && baseHttpResponse != null) {
                    view.onDispatchResult(baseHttpResponse.getCode(), baseHttpResponse.getMsg());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {

            }
        });
    }

    @Override
    public void dispatchToAgent() {

    }

    @Override
    public void dispatchToResourcePool() {

    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The presenter is handed over here rather than in the constructor. The view therefore
        // gets it only after the owner's lifecycle reports ON_CREATE to this observer.
        view.setPresenter(this);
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
        // Unregistering here drops the lifecycle's reference to this presenter.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }
}
