/*
 * Fetches and deletes operation receivables over HTTP and hands the results to a receivables view.
 * Each call builds a ReceivableApiService through HttpService and enqueues it, so results arrive
 * asynchronously in Retrofit callbacks. A list is delivered only after the view's own isAlive
 * check. Delete reports every outcome through onDeleteReceivable, including a dead view or a
 * network failure, each with a negative code. The presenter attaches itself to the view on the
 * lifecycle create event and unregisters from the owner's lifecycle on destroy.
 */
package nortalix.puxiansheng.com.receivable;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.receivable.http.ReceivableApiService;
import nortalix.puxiansheng.com.receivable.http.ReceivablesResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OperationReceivablesPresenter implements ReceivableContract.IReceivablesPresenter {

    /**
     * Receives every result. It is never cleared, so callbacks that arrive after destroy still
     * reach this reference.
     */
    private ReceivableContract.IReceivablesView<OperationReceivablesPresenter> view;

    public OperationReceivablesPresenter(ReceivableContract.IReceivablesView<OperationReceivablesPresenter> view){
        this.view = view;
    }

    @Override
    public void getReceivables(Map<String, String> body) {
        HttpService.createService(ReceivableApiService.class)
                .getOperationReceivables(body)
                .enqueue(new Callback<ReceivablesResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ReceivablesResponse> call, @NonNull Response<ReceivablesResponse> response) {
                        // Retrofit gives a null body when the HTTP status is not successful or the
                        // body is empty.
                        ReceivablesResponse receivablesResponse = response.body();


                        // A server code of 0 is the only success. A dead view, an empty body or
                        // any other code returns quietly, with no failure callback.
                        if (!view.isAlive()||receivablesResponse == null|| receivablesResponse.getCode() != 0){
                            return;
                        }
                        // The argument order follows IReceivablesView.onGetReceivablesSuccess, so
                        // payOff lands in its code parameter and the formatted collect money in
                        // collectMoney.
                        view.onGetReceivablesSuccess(receivablesResponse.getReceivables(), receivablesResponse.getPayOff(), receivablesResponse.getFormattedCollectMoney(),
                                receivablesResponse.getFormattedAmount(), receivablesResponse.getFormattedReceivedPayment(), receivablesResponse.getFormattedTotalDiscounts());

                    }

                    // A transport failure produces no view callback at all.
                    @Override
                    public void onFailure(@NonNull Call<ReceivablesResponse> call, @NonNull Throwable t) {
                    }
                });
    }

    @Override
    public void delete(Map<String, String> body) {

        HttpService.createService(ReceivableApiService.class)
                .deleteOperationReceivable(body)
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {

                        BaseHttpResponse baseHttpResponse = response.body();

                        // The codes the view can see here are the server's own code, -1 for an
                        // empty body, -2 when the view is not alive and -3 for a transport
                        // failure.
                        if (view.isAlive()){

                            if (baseHttpResponse!=null)
                                view.onDeleteReceivable(baseHttpResponse.getCode(),baseHttpResponse.getMsg());
                            else
                                view.onDeleteReceivable(-1, "没有更多数据.");

                        }else {

                            // The view is still called even though it reported itself not alive,
                            // so its handler must cope with that state.
                            view.onDeleteReceivable(-2, "当前活动不可见.");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {

                        view.onDeleteReceivable(-3,"网络错误.");
                    }
                });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Registers this presenter with the view once the lifecycle owner is created.
        view.setPresenter(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

        // Stops further lifecycle events for this presenter. Requests already enqueued are not
        // cancelled.
        owner.getLifecycle().removeObserver(this);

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
