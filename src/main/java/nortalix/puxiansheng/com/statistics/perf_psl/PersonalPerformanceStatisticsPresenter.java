/*
 * Sends a request for personal performance statistics and hands the outcome to the view through
 * either its success or its failure callback. The callback checks, in order, that the view is
 * alive, that the body is not null and that the server code is 0. Each failure carries a code: -1
 * when the view is no longer alive, -2 for a null body, -3 for a transport failure, or otherwise
 * the server's own nonzero code. The lifecycle callbacks link the presenter to its view on create
 * and take it off the owner's lifecycle on destroy.
 */
package nortalix.puxiansheng.com.statistics.perf_psl;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.statistics.StatisticsContract;
import nortalix.puxiansheng.com.statistics.http.StatisticsApiService;
import nortalix.puxiansheng.com.statistics.perf_psl.http.PersonalPerformanceResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalPerformanceStatisticsPresenter implements StatisticsContract.IPersonalPerformanceStatisticsPresenter {

    /**
     * Set once in the constructor; every result, including the not-alive failure, is delivered
     * through it.
     */
    private StatisticsContract.IPersonalPerformanceStatisticsView<PersonalPerformanceStatisticsPresenter> view;

    public PersonalPerformanceStatisticsPresenter(StatisticsContract.IPersonalPerformanceStatisticsView<PersonalPerformanceStatisticsPresenter> view) {
        this.view = view;
    }

    @Override
    public void getPersonalPerformanceStatistics(Map<String, String> params) {
        StatisticsApiService apiService = HttpService.createService(StatisticsApiService.class);
        Call<PersonalPerformanceResponse> getPersonalPerformanceStatisticsCall = apiService.getPersonalPerformanceStatistics(params);
        getPersonalPerformanceStatisticsCall.enqueue(new Callback<PersonalPerformanceResponse>() {
            @Override
            public void onResponse(@NonNull Call<PersonalPerformanceResponse> call, @NonNull Response<PersonalPerformanceResponse> response) {
                //返回统计数据.
                PersonalPerformanceResponse statisticsResponse = response.body();
                // Liveness is checked before the body, so even a good response becomes failure -1
                // once the view is gone, and the failure callback is still called on that view.
                if (!view.isAlive()) {
                    //当前页面不可见.
                    view.onGetPersonalPerformanceStatisticsFailure(-1, "当前视图不可见.");
                } else {
                    // Retrofit gives a null body for non-2xx responses, and the converter below
                    // returns null when the text is not a JSON object.
                    if (statisticsResponse == null) {
                        view.onGetPersonalPerformanceStatisticsFailure(-2, "没有更多数据.");
                    } else {
                        // Code 0 means success; the converter defaults a missing code to 1, so
                        // such a reply lands here as a failure with its msg.
                        if (statisticsResponse.getCode() != 0) {
                            //statisticsResponse.code != 0, 出现异常.
                            view.onGetPersonalPerformanceStatisticsFailure(statisticsResponse.getCode(), statisticsResponse.getMsg());
                        } else {
                            //statisticsResponse 成功返回数据时调用此处.
                            view.onGetPersonalPerformanceStatisticsSuccess(
                                    statisticsResponse.getDispatchTitle(), statisticsResponse.getDispatchItemList(),
                                    statisticsResponse.getPrivateTitle(), statisticsResponse.getPrivateItemList(),
                                    statisticsResponse.getApprenticeTitle(), statisticsResponse.getApprenticeItemList(),
                                    statisticsResponse.getStatisticsItem(), statisticsResponse.getIsShow());
                        }
                    }
                }
            }
            // Called for transport errors and for exceptions thrown while converting, with no view
            // liveness check.
            @Override
            public void onFailure(@NonNull Call<PersonalPerformanceResponse> call, @NonNull Throwable t) {
                //统计数据返回失败.
                view.onGetPersonalPerformanceStatisticsFailure(-3, "网络错误.");
            }
        });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner lifecycleOwner) {
        // Lets the view call back into this presenter once its owner is created.
        view.setPresenter(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleOwner) {
        // Stops further lifecycle events from reaching this presenter after the owner is
        // destroyed.
        lifecycleOwner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner lifecycleOwner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner lifecycleOwner) {

    }

    @Override
    public void onAny(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner lifecycleOwner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner lifecycleOwner) {

    }
}
