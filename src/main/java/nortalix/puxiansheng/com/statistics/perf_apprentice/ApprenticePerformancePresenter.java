/*
 * Loads one apprentice's performance statistics over HTTP and reports the result to its view.
 * getApprenticePerformanceData sends the request map as form fields through the API service
 * asynchronously. It turns each outcome into either a success callback with the items or a failure
 * callback with a code and message. As a lifecycle observer, it hands itself to the view when the
 * owner is created and unregisters itself when the owner is destroyed.
 */
package nortalix.puxiansheng.com.statistics.perf_apprentice;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.statistics.StatisticsContract;
import nortalix.puxiansheng.com.statistics.http.StatisticsApiService;
import nortalix.puxiansheng.com.statistics.perf_apprentice.http.ApprenticePerformanceResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 学徒个人业绩展示Presenter
 */
public class ApprenticePerformancePresenter implements StatisticsContract.IApprenticePerformancePresenter {

    /**
     * Held for the presenter's whole lifetime and called from the request callbacks.
     */
    private StatisticsContract.IApprenticePerformanceView<ApprenticePerformancePresenter> view;

    public ApprenticePerformancePresenter(StatisticsContract.IApprenticePerformanceView<ApprenticePerformancePresenter> view) {
        this.view = view;
    }

    @Override
    public void getApprenticePerformanceData(Map<String, String> requestMap) {
        // A service instance is created on each call, and the map is sent as given as form-encoded
        // fields.
        StatisticsApiService apiService = HttpService.createService(StatisticsApiService.class);
        Call<ApprenticePerformanceResponse> apprenticePerformance = apiService.getApprenticePerformance(requestMap);
        apprenticePerformance.enqueue(new Callback<ApprenticePerformanceResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApprenticePerformanceResponse> call, @NonNull Response<ApprenticePerformanceResponse> response) {
                ApprenticePerformanceResponse apprenticePerformanceResponse = response.body();
                // Liveness is checked first, so even a valid body is reported as failure -1 once
                // the view is gone.
                if (!view.isAlive()) {
                    view.onGetApprenticePerformanceDataFailure(-1, "当前视图不可见.");
                } else if (null == apprenticePerformanceResponse) {
                    view.onGetApprenticePerformanceDataFailure(-2, "没有更多数据.");
                } else if (apprenticePerformanceResponse.getCode() != 0) {
                    view.onGetApprenticePerformanceDataFailure(apprenticePerformanceResponse.getCode(), apprenticePerformanceResponse.getMsg());
                } else {
                    view.onGetApprenticePerformanceDataSuccess(apprenticePerformanceResponse.getItems());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApprenticePerformanceResponse> call, @NonNull Throwable t) {
                // Transport failures and errors while converting the body both arrive here and map
                // to -3.
                view.onGetApprenticePerformanceDataFailure(-3, "网络错误.");
            }
        });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        view.setPresenter(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Removing itself here stops further lifecycle callbacks once the owner is destroyed.
        owner.getLifecycle().removeObserver(this);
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
}
