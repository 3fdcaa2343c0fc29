/*
 * Fetches receivable statistics through Retrofit and passes the outcome to its view as either a
 * data list or a code and message. As a lifecycle observer it gives itself to the view in onCreate
 * and unregisters itself in onDestroy. Both callbacks return early when the view is no longer
 * alive. A null body is reported as -2 and a transport failure as -3, and any non-zero server code
 * is passed through with its message.
 */
package nortalix.puxiansheng.com.statistics.receivable;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.statistics.StatisticsContract;
import nortalix.puxiansheng.com.statistics.http.StatisticsApiService;
import nortalix.puxiansheng.com.statistics.receivable.http.ReceivableStatisticsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceivableStatisticsPresenter implements StatisticsContract.IReceivableStatisticsPresenter {

    private StatisticsContract.IReceivableStatisticsView<ReceivableStatisticsPresenter> view;

    /**
     * The view only gets this presenter from onCreate, so the presenter has to be added as an
     * observer of a lifecycle that reaches CREATED.
     */
    public ReceivableStatisticsPresenter(StatisticsContract.IReceivableStatisticsView<ReceivableStatisticsPresenter> view) {
        this.view = view;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        view.setPresenter(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void getReceivableStatisticsData(Map<String, String> options) {
        // A new service is created for every request; the response type is built by the
        // ReceivableStatisticsResponseConverter path, which can yield null.
        StatisticsApiService apiService = HttpService.createService(StatisticsApiService.class);
        apiService.getReceivableStatistics(options).enqueue(new Callback<ReceivableStatisticsResponse>() {
            @Override
            public void onResponse(@NonNull Call<ReceivableStatisticsResponse> call, @NonNull Response<ReceivableStatisticsResponse> response) {
                // With Retrofit, body() is null for non-2xx HTTP responses, so those also end up
                // in the -2 branch below.
                ReceivableStatisticsResponse statisticsResponse = response.body();
                if (!view.isAlive()) {
                    return;
                }
                if (statisticsResponse == null) {
                    view.onGetReceivableStatisticsDataFailure(-2, "没有更多数据.");
                    return;
                }
                // Code 0 is the only success value; the converter defaults a missing code to 1, so
                // a reply without one is treated as a failure.
                if (statisticsResponse.getCode() != 0) {
                    view.onGetReceivableStatisticsDataFailure(statisticsResponse.getCode(), statisticsResponse.getMsg());
                    return;
                }
                // The list can still be null if the reply had no "data" array.
                view.onGetReceivableStatisticsDataSuccess(statisticsResponse.getReceivableData());
            }

            @Override
            public void onFailure(@NonNull Call<ReceivableStatisticsResponse> call, @NonNull Throwable t) {
                if (!view.isAlive()) {
                    return;
                }
                view.onGetReceivableStatisticsDataFailure(-3, "网络错误.");
            }
        });
    }

    /**
     * The other lifecycle callbacks do nothing; only onCreate and onDestroy matter here.
     */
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
}
