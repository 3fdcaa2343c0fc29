/*
 * Sends list, delete and set-main-contact requests to the operation endpoints of ContactApiService
 * through Retrofit and reports each outcome to the view given at construction. onCreate must run
 * first: it hands this presenter to the view and sets isAlive, and onDestroy clears it. Where a
 * body exists the server's code and message are passed on; otherwise codes are -1 for no usable
 * body, -2 when not alive and -3 for a network failure.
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

public class ContactsOperationPresenter implements OrderOfTransferDetailContract.IContactsPresenter {
    private OrderOfTransferDetailContract.IContactsView<ContactsOperationPresenter> view;
    /**
     * Starts false and is true only between onCreate and onDestroy; every response callback checks
     * it, so a response arriving before onCreate takes the -2 path.
     */
    private boolean isAlive;

    /**
     * Only keeps the view; the view receives this presenter later, in onCreate.
     */
    public ContactsOperationPresenter(OrderOfTransferDetailContract.IContactsView<ContactsOperationPresenter> view) {
        this.view = view;
    }

    @Override
    public void getContacts(Map<String, String> params) {
        // Each request builds a fresh service proxy and enqueues the call, so this method returns
        // before any callback runs.
        HttpService.createService(ContactApiService.class).getOperationContacts(params)
                .enqueue(new Callback<ContactsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ContactsResponse> call, @NonNull Response<ContactsResponse> response) {
                        ContactsResponse response1 = response.body();
                        if (isAlive) {
                            // Any code other than 0 falls into the -1 branch with the empty-body
                            // message; for example, a body with code 1 reports -1 and drops the
                            // server's message.
                            if (response1 != null&&response1.getCode()==0) {
                                view.onGetContactsSuccess(response1.getContacts());
                            }else {
                                view.onGetContactsFailure(-1,"服务器返回结果为空.");
                            }
                        }else {
                            // After onDestroy the stored view is still called, now with code -2.
                            view.onGetContactsFailure(-2,"当前活动不可见.");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ContactsResponse> call, @NonNull Throwable t) {
                        // Transport failures bypass isAlive and reach the view even after
                        // onDestroy.
                        view.onGetContactsFailure(-3,"网络错误.");
                    }
                });
    }

    @Override
    public void deleteContact(Map<String, String> params) {
        HttpService.createService(ContactApiService.class).deleteOperationContact(params)
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                        BaseHttpResponse response1 = response.body();
                        if (isAlive) {
                            // Any non-null body forwards the server code and message unchanged, so
                            // the view decides what counts as success.
                            if (response1 != null) {
                                view.onDeleteContactResult(response1.getCode(),response1.getMsg());
                            }else {
                                view.onDeleteContactResult(-1,"服务器返回结果为空.");
                            }
                        }else {
                            // The not-alive case goes to onGetContactsFailure rather than
                            // onDeleteContactResult.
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
        HttpService.createService(ContactApiService.class).setOperationMainContact(params)
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                        BaseHttpResponse response1 = response.body();
                        if (isAlive) {
                            if (response1 != null) {
                                view.onSetMainContact(response1.getCode(),response1.getMsg());
                            }else {
                                view.onSetMainContact(-1,"服务器返回结果为空.");
                            }
                        }else {
                            // As in deleteContact, the not-alive case is reported through the
                            // list-failure callback.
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
        // Handing over the presenter and setting isAlive both wait for the owner's create event,
        // so results arriving before it are treated as not alive.
        view.setPresenter(this);
        isAlive = true;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Removing the observer stops further lifecycle events, but the view reference stays, so
        // pending calls still reach it on the -2 or -3 path.
        owner.getLifecycle().removeObserver(this);
        isAlive = false;
    }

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
