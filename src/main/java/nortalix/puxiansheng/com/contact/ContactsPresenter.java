/*
 * Runs the same flow as ContactsOperationPresenter, but against ContactApiService's getContacts,
 * deleteContact and setMainContact endpoints. Each method enqueues an asynchronous Retrofit call
 * and passes its outcome to the view given at construction. Delivery is gated by an isAlive flag
 * that onCreate sets and onDestroy clears. Codes sent to the view are the server's own where a
 * body exists, otherwise -1 for no body, -2 when not alive and -3 for a network failure.
 */
package nortalix.puxiansheng.com.contact;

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

public class ContactsPresenter implements OrderOfTransferDetailContract.IContactsPresenter {
    private OrderOfTransferDetailContract.IContactsView<ContactsPresenter> view;
    /**
     * Read by every response callback; it is false until onCreate and false again after onDestroy.
     */
    private boolean isAlive;

    public ContactsPresenter(OrderOfTransferDetailContract.IContactsView<ContactsPresenter> view) {
        this.view = view;
    }

    @Override
    public void getContacts(Map<String, String> params) {
        // enqueue returns at once, and results arrive later in the callbacks below.
        HttpService.createService(ContactApiService.class).getContacts(params)
                .enqueue(new Callback<ContactsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ContactsResponse> call, @NonNull Response<ContactsResponse> response) {
                        ContactsResponse response1 = response.body();
                        if (isAlive) {
                            // Success needs both a body and code 0; a body with, say, code 2 is
                            // reported as -1 with the empty-body text.
                            if (response1 != null&&response1.getCode()==0) {
                                view.onGetContactsSuccess(response1.getContacts());
                            }else {
                                view.onGetContactsFailure(-1,"服务器返回结果为空.");
                            }
                        }else {
                            // A response that lands after onDestroy is still delivered to the
                            // view, as code -2.
                            view.onGetContactsFailure(-2,"当前活动不可见.");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ContactsResponse> call, @NonNull Throwable t) {
                        // No isAlive check here, so a network failure always reaches the view as
                        // -3.
                        view.onGetContactsFailure(-3,"网络错误.");
                    }
                });
    }

    @Override
    public void deleteContact(Map<String, String> params) {
        HttpService.createService(ContactApiService.class).deleteContact(params)
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                        BaseHttpResponse response1 = response.body();
                        if (isAlive) {
                            if (response1 != null) {
                                // The body's code and message pass through as-is, including
                                // nonzero server codes.
                                view.onDeleteContactResult(response1.getCode(),response1.getMsg());
                            }else {
                                view.onDeleteContactResult(-1,"服务器返回结果为空.");
                            }
                        }else {
                            // The not-alive case goes to onGetContactsFailure, so
                            // onDeleteContactResult is never called for it.
                            view.onGetContactsFailure(-2,"当前活动不可见.");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                        view.onDeleteContactResult(-3,"网络错误.");
                    }
                });
    }

    @Override
    public void setMainContact(Map<String, String> params) {
        HttpService.createService(ContactApiService.class).setMainContact(params)
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                        BaseHttpResponse response1 = response.body();
                        if (isAlive) {
                            if (response1 != null) {
                                // A nonzero server code is forwarded like success, and the view
                                // must inspect it.
                                view.onSetMainContact(response1.getCode(),response1.getMsg());
                            }else {
                                view.onSetMainContact(-1,"服务器返回结果为空.");
                            }
                        }else {
                            // The not-alive case uses the list-failure callback here too, not
                            // onSetMainContact.
                            view.onGetContactsFailure(-2,"当前活动不可见.");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                        view.onSetMainContact(-3,"网络错误.");
                    }
                });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // setPresenter runs here rather than in the constructor, so the view holds this presenter
        // only once the owner is created.
        view.setPresenter(this);
        isAlive = true;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Unregistering prevents more lifecycle callbacks, yet in-flight requests still call back
        // into the view.
        owner.getLifecycle().removeObserver(this);
        isAlive = false;
    }

    /**
     * The remaining lifecycle events are not used by this presenter.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }
}
