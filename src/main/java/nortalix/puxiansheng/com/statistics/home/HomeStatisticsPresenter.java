/*
 * Loads the home statistics data and sends results to a view. It also acts as a lifecycle
 * observer: on creation it registers itself with the view, and on destruction it unregisters
 * itself from the owner. The brief report goes through a Retrofit Call. The yield rate goes
 * through an RxJava subscriber built by RequestManager. Every callback first asks the view whether
 * it is still alive, so late network replies are dropped instead of reaching a torn-down screen.
 */
package nortalix.puxiansheng.com.statistics.home;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import nortalix.puxiansheng.com.entity.BaseBean;
import nortalix.puxiansheng.com.entity.statistics.table.home.DataList;
import nortalix.puxiansheng.com.entity.statistics.table.home.DataPercent;
import nortalix.puxiansheng.com.statistics.home.http.HomeStatisticsApiService;
import nortalix.puxiansheng.com.statistics.home.http.RequestManager;
import nortalix.puxiansheng.com.v2.http.ApiException;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeStatisticsPresenter implements HomeStatisticsContract.HomeStatisticsPresenter {

    /**
     * The view is fixed at construction and never replaced. Each result and each error goes only
     * to this view.
     */
    HomeStatisticsContract.HomeStatisticsView<HomeStatisticsPresenter> view;

    public HomeStatisticsPresenter(HomeStatisticsContract.HomeStatisticsView<HomeStatisticsPresenter> view) {
        this.view = view;
    }

    @Override
    public void getBriefReport(List<String> time) {
        // The API method takes no arguments, so the time values are added by this lambda. It
        // replaces every outgoing request's body with a form. For example, time ["a","b"] posts
        // two fields, time[]=a and time[]=b. An empty list posts an empty form, and a null list
        // throws inside the lambda.
        HomeStatisticsApiService instance = RetrofitServiceManager.getInstance().createInstance(chain -> {
            Request request = chain.request();
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (time.size() > 0) {
                for (String tmp : time) {
                    formBuilder.add("time[]", tmp);
                }
            }
            Request build = request.newBuilder().post(formBuilder.build()).build();
            return chain.proceed(build);
        }, HomeStatisticsApiService.class);
        instance.getBriefReportData().enqueue(new Callback<BaseBean<DataList>>() {


            @Override
            public void onResponse(Call<BaseBean<DataList>> call, Response<BaseBean<DataList>> response) {
                if (!view.isAlive()) return;
                // Data reaches the view only for a non-null body with code 0. Any other response
                // produces no callback at all, neither data nor error.
                if(response.body() != null) {
                    if (response.body().getCode() == 0) {
                        view.setBriefReportData(response.body().getData().getList().getLists());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean<DataList>> call, Throwable t) {
                if (!view.isAlive()) return;
                if(t instanceof ApiException) {
                    ApiException exception = (ApiException) t;
                    int code = exception.getCode();
                    String msg = exception.getMsg();
                    // Only ApiException codes 1 and 2 are forwarded to the view. Any other code is
                    // silently ignored.
                    if(code == 1) {
                        view.setBriefReportError(1, msg);
                    }
                    if(code == 2) {
                        view.setBriefReportError(2, msg);
                    }
                }else{
                    // Any other Throwable, such as an I/O failure, is reported as code -2 with a
                    // fixed network-error message.
                    view.setBriefReportError(-2, "网络错误.");
                }
            }
        });
    }

    @Override
    public void getYieldRate(Map<String, String> params) {
        // The listener is wrapped in a subscriber that RequestManager subscribes to the yield-rate
        // Observable. The params map is sent as the form fields.
        RequestManager.getYieldRateData(new OnSuccessAndFalutSubscriber<DataPercent>(new OnSuccessAndFaultListener<DataPercent>() {
            @Override
            public void onSuccess(DataPercent o) {
                if (!view.isAlive()) return;
                view.setYieldRateData(o.getPercent());
            }

            @Override
            public void onFault(int code, String msg) {
                if (!view.isAlive()) return;
                // The fault code and message are passed to the view unchanged, unlike the brief
                // report, which filters them.
                view.setYieldRateError(code, msg);
            }
        }),params);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The view gets its presenter only here. The presenter must therefore be added to a
        // lifecycle as an observer, or the view never receives it.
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
        // Unregisters from the owner so that no further lifecycle events reach this presenter.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }
}
