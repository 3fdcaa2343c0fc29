/*
 * Sends the contact requests for the find-shop contacts screen through Retrofit's
 * ContactApiService and reports each outcome to the view. It runs as a lifecycle observer: on
 * ON_CREATE it hands itself to the view and sets isAlive, and on ON_DESTROY it unregisters itself
 * and clears isAlive. Each of the three requests is enqueued asynchronously. A response is
 * delivered only while isAlive is true. Error paths use negative codes sent through
 * onGetContactsFailure, even for delete and set-main: -1 for an empty body or rejected list, -2
 * when no longer alive, and -3 for a network failure.
 */
package nortalix.puxiansheng.com.findshop;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.contact.http.ContactApiService;
import nortalix.puxiansheng.com.contact.http.ContactsResponse;
import nortalix.puxiansheng.com.order.transfer.detail.OrderOfTransferDetailContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindShopContactsPresenter implements OrderOfTransferDetailContract.IContactsPresenter {

    /**
     * True from ON_CREATE until ON_DESTROY. When it is false, onResponse reports -2 instead of the
     * result, while onFailure does not check it.
     */
    private boolean isAlive;
    private OrderOfTransferDetailContract.IContactsView<FindShopContactsPresenter> view;

    public FindShopContactsPresenter(OrderOfTransferDetailContract.IContactsView<FindShopContactsPresenter> view) {
        this.view = view;
    }

    @Override
    public void getContacts(Map<String, String> params) {
        ContactApiService service = HttpService.createService(ContactApiService.class);
        service.getFindShopContactsList(params).enqueue(new Callback<ContactsResponse>() {
            @Override
            public void onResponse(@NonNull Call<ContactsResponse> call, @NonNull Response<ContactsResponse> response) {
                ContactsResponse resp = response.body();

                if (isAlive) {
                    // Success needs a body and code 0. A body with a non-zero code also reports -1
                    // with the empty-result message.
                    if (null != resp && resp.getCode() == 0) {
                        view.onGetContactsSuccess(resp.getContacts());
                    } else {
                        view.onGetContactsFailure(-1, "服务器返回结果为空.");
                    }
                } else {
                    view.onGetContactsFailure(-2, "当前活动不可见.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ContactsResponse> call, @NonNull Throwable t) {
                view.onGetContactsFailure(-3, "网络错误.");
            }
        });
    }

    @Override
    public void deleteContact(Map<String, String> params) {
        ContactApiService service = HttpService.createService(ContactApiService.class);
        service.deleteFindShopContact(params).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse resp = response.body();

                if (isAlive) {
                    if (null != resp) {
                        // The server's code and message are passed through unchanged, and the view
                        // decides what code 0 means.
                        view.onDeleteContactResult(resp.getCode(), resp.getMsg());
                    } else {
                        // A missing body is reported through the list-failure callback, not
                        // onDeleteContactResult.
                        view.onGetContactsFailure(-1, "服务器返回结果为空.");
                    }
                } else {
                    view.onGetContactsFailure(-2, "当前活动不可见.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                view.onGetContactsFailure(-3, "网络错误.");
            }
        });
    }

    @Override
    public void setMainContact(Map<String, String> params) {
        ContactApiService service = HttpService.createService(ContactApiService.class);
        service.setFindShopMainContact(params).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse resp = response.body();

                if (isAlive) {
                    if (null != resp) {
                        // As with delete, the server code and message go straight to the view, and
                        // a missing body or not-alive state goes through the list-failure
                        // callback.
                        view.onSetMainContact(resp.getCode(), resp.getMsg());
                    } else {
                        view.onGetContactsFailure(-1, "服务器返回结果为空.");
                    }
                } else {
                    view.onGetContactsFailure(-2, "当前活动不可见.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                view.onGetContactsFailure(-3, "网络错误.");
            }
        });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The view gets its presenter only here. Until this runs, the fragment's null checks skip
        // every request.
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
        // After this, responses that are still in flight report -2 instead of their result.
        owner.getLifecycle().removeObserver(this);
        isAlive = false;
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }
}
