/*
 * Loads and deletes regular receivables over HTTP for a receivables list view. Both calls enqueue
 * a ReceivableApiService request built by HttpService. A successful load goes to
 * onGetReceivablesSuccess, while every load problem is only logged, so the view hears about loads
 * only when they succeed. Delete always answers through onDeleteReceivable with a server code or a
 * negative local code. The presenter binds itself to the view on create and unregisters from the
 * owner's lifecycle on destroy.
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
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceivablesPresenter implements ReceivableContract.IReceivablesPresenter{

    private ReceivableContract.IReceivablesView<ReceivablesPresenter> view;

    public ReceivablesPresenter(ReceivableContract.IReceivablesView<ReceivablesPresenter> view){

        this.view = view;
    }

    @Override
    public void getReceivables(Map<String, String> body) {

        // A result is delivered only when the view is alive, the body is present and the server
        // code is 0.
        HttpService.createService(ReceivableApiService.class)
                .getReceivables(body).enqueue(new Callback<ReceivablesResponse>() {
            @Override
            public void onResponse(@NonNull Call<ReceivablesResponse> call, @NonNull Response<ReceivablesResponse> response) {

                ReceivablesResponse data = response.body();

                // The first else belongs to the inner if, so a non-zero code logs the server
                // message. The second else belongs to the outer if and covers a dead view or empty
                // body. Neither path notifies the view.
                if (view.isAlive()&&data!=null)
                    if (data.getCode() == 0)
                        view.onGetReceivablesSuccess(data.getReceivables(), data.getPayOff(), data.getFormattedCollectMoney(), data.getFormattedAmount(), data.getFormattedReceivedPayment(), data.getFormattedTotalDiscounts());
                    else
                        Logger.print("获取收款列表异常"+data.getMsg());
                else
                    Logger.print("获取收款列表异常1");
            }

            @Override
            public void onFailure(@NonNull Call<ReceivablesResponse> call, @NonNull Throwable t) {

                // Transport failures are logged with the exception message and not passed to the
                // view.
                Logger.print("获取收款列表异常2" + t.getMessage());
            }
        });

    }

    @Override
    public void delete(Map<String, String> body) {

        // The codes are the server's code, -1 for an empty body, -2 when the view is not alive,
        // and -3 for a transport failure.
        HttpService.createService(ReceivableApiService.class)
                .deleteReceivable(body).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {

                BaseHttpResponse baseHttpResponse = response.body();

                if (view.isAlive()){

                    if (baseHttpResponse!=null)
                        view.onDeleteReceivable(baseHttpResponse.getCode(),baseHttpResponse.getMsg());
                    else
                        view.onDeleteReceivable(-1, "没有更多数据.");

                }else {

                    // Delivered even though the view reported itself not alive.
                    view.onDeleteReceivable(-2, "当前活动不可见.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull  Throwable t) {

                view.onDeleteReceivable(-3,"网络错误.");
            }
        });

    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Gives the view its presenter on the lifecycle create event.
        view.setPresenter(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

        // Stops further lifecycle events. Requests already enqueued still complete and call the
        // view.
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
