/*
 * Sends contact create and update requests for the find-shop and operation flows, and reports each
 * outcome to one view through onInsertOrUpdateContactResult. Each of the four request methods
 * builds the service, enqueues the call with the given params and maps the result the same way. A
 * body gives the server's code and message, an empty body gives -1, a view that is not alive gives
 * -2, and a transport failure gives -3. As a lifecycle observer, the presenter is handed to the
 * view in onCreate and unregisters itself in onDestroy.
 */
package nortalix.puxiansheng.com.findshop;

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

public class FindShopInsertContactPresenter implements InsertableContract.IInsertContactPresenter {
    /**
     * Receives every result, including the -2 case, where the view is called even though it
     * reported itself not alive.
     */
    private InsertableContract.IInsertContactView<FindShopInsertContactPresenter> view;

    public FindShopInsertContactPresenter(InsertableContract.IInsertContactView<FindShopInsertContactPresenter> view) {
        this.view = view;
    }

    @Override
    public void insertContact(Map<String, String> params) {
        // Sends params through findShopInsertContact; the method returns at once, and the outcome
        // comes later in a callback.
        HttpService.createService(InsertApiService.class)
                .findShopInsertContact(params)
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                        // The body is read first but used only when the view is alive.
                        BaseHttpResponse data = response.body();
                        if (view.isAlive()) {
                            if (data != null) {
                                view.onInsertOrUpdateContactResult(data.getCode(), data.getMsg());
                            } else {
                                // -1 marks a null body; Retrofit gives one for non-2xx responses,
                                // whose content goes to errorBody instead.
                                view.onInsertOrUpdateContactResult(-1, "服务器返回结果为空.");
                            }
                        } else {
                            // -2: the view is still called, with the not-visible message.
                            view.onInsertOrUpdateContactResult(-2, "当前活动不可见.");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        // -3 covers any transport or conversion failure and is sent without
                        // checking isAlive.
                        view.onInsertOrUpdateContactResult(-3, "网络错误.");
                    }
                });
    }

    @Override
    public void updateContact(Map<String, String> params) {
        // Same flow as insertContact but through updateFindShopContact; the edit screen in this
        // package adds the "id" key to params.
        HttpService.createService(InsertApiService.class)
                .updateFindShopContact(params)
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                        BaseHttpResponse data = response.body();
                        if (view.isAlive()) {
                            if (data != null) {
                                view.onInsertOrUpdateContactResult(data.getCode(), data.getMsg());
                            } else {
                                view.onInsertOrUpdateContactResult(-1, "服务器返回结果为空.");
                            }
                        } else {
                            view.onInsertOrUpdateContactResult(-2, "当前活动不可见.");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        view.onInsertOrUpdateContactResult(-3, "网络错误.");
                    }
                });
    }

    @Override
    public void insertOperationContact(Map<String, String> params) {
        // Same result mapping, through insertOperationContact.
        HttpService.createService(InsertApiService.class)
                .insertOperationContact(params)
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                        BaseHttpResponse data = response.body();
                        if (view.isAlive()) {
                            if (data != null) {
                                view.onInsertOrUpdateContactResult(data.getCode(), data.getMsg());
                            } else {
                                view.onInsertOrUpdateContactResult(-1, "服务器返回结果为空.");
                            }
                        } else {
                            view.onInsertOrUpdateContactResult(-2, "当前活动不可见.");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        view.onInsertOrUpdateContactResult(-3, "网络错误.");
                    }
                });
    }

    @Override
    public void updateOperationContact(Map<String, String> params) {
        // Same result mapping, through updateOperationContact.
        HttpService.createService(InsertApiService.class)
                .updateOperationContact(params)
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                        BaseHttpResponse data = response.body();
                        if (view.isAlive()) {
                            if (data != null) {
                                view.onInsertOrUpdateContactResult(data.getCode(), data.getMsg());
                            } else {
                                view.onInsertOrUpdateContactResult(-1, "服务器返回结果为空.");
                            }
                        } else {
                            view.onInsertOrUpdateContactResult(-2, "当前活动不可见.");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        view.onInsertOrUpdateContactResult(-3, "网络错误.");
                    }
                });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The view gets its presenter here, once the lifecycle this presenter observes reaches
        // onCreate.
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
        // Removing itself stops further lifecycle callbacks after destruction.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }
}
