/*
 * Runs the network work for the position-adjustment screen. Each request method builds a
 * PromotionApiService through HttpService, enqueues one asynchronous call, and reports the result
 * to the view passed to the constructor. Replies arrive already parsed into BaseHttpResponse
 * subclasses. For the three lookups, code 0 counts as success; submit hands any code and message
 * straight to the view. The presenter is also a lifecycle observer: on create it gives itself to
 * the view, on destroy it removes itself from the owner's lifecycle, and its other lifecycle
 * callbacks do nothing.
 */
package nortalix.puxiansheng.com.promotion.position.adjust;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.promotion.PromotionApiService;
import nortalix.puxiansheng.com.promotion.PromotionContract;
import nortalix.puxiansheng.com.promotion.position.adjust.http.DepartmentsResponse;
import nortalix.puxiansheng.com.promotion.position.adjust.http.EmployeesResponse;
import nortalix.puxiansheng.com.promotion.position.adjust.http.PositionsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdjustPositionPresenter implements PromotionContract.IAdjustPositionPresenter {

    /**
     * Set once in the constructor. Every callback below reaches the screen through this reference,
     * and the onResponse paths ask isAlive before delivering anything.
     */
    private PromotionContract.IAdjustPositionView<AdjustPositionPresenter> view;

    /**
     * Only stores the view. The view gets this presenter later, in onCreate, and that runs only
     * after the presenter has been added as an observer to a lifecycle.
     */
    public AdjustPositionPresenter(PromotionContract.IAdjustPositionView<AdjustPositionPresenter> view) {
        this.view = view;
    }

    @Override
    public void submit(Map<String, String> params) {
        // Unlike the lookups, submit passes any parsed reply to onSubmitResult whatever its code,
        // so the view decides what counts as success. For example, a reply with code 2 and msg "x"
        // arrives as onSubmitResult(2, "x").
        HttpService.createService(PromotionApiService.class)
                .adjustPosition(params)
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                        BaseHttpResponse httpResponse = response.body();
                        // Retrofit leaves the body null for non-2xx replies, and the converters
                        // return null when the JSON cannot be parsed. Such responses are reported
                        // like a failed request; any that arrive after the view stops being alive
                        // are dropped silently.
                        if (!view.isAlive()) {
                            return;
                        }
                        if (httpResponse == null) {
                            view.onSubmitResult(-3, "网络错误.");
                            return;
                        }
                        view.onSubmitResult(httpResponse.getCode(), httpResponse.getMsg());
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                        // Connection errors arrive here, and so do IOExceptions thrown by a
                        // response converter when the body is not a JSON object. Both are reported
                        // as code -3 with the fixed message.
                        view.onSubmitResult(-3, "网络错误.");
                    }
                });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The view receives its presenter here, at ON_CREATE, rather than in the constructor.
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
        // Removing the observer at ON_DESTROY stops further lifecycle callbacks. Calls already
        // enqueued are not cancelled, and their onResponse paths use view.isAlive to drop replies
        // that come in late.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void getPositions() {
        HttpService.createService(PromotionApiService.class)
                .getPositions()
                .enqueue(new Callback<PositionsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PositionsResponse> call, @NonNull Response<PositionsResponse> response) {
                        PositionsResponse httpResponse = response.body();
                        // A null body, such as from a non-2xx reply, ends the callback without
                        // telling the view, as does a view that is no longer alive. This differs
                        // from submit, which reports a null body as code -3.
                        if (!view.isAlive() || httpResponse == null) {
                            return;
                        }
                        // Code 0 is success. A reply with code 1, which is also the converter's
                        // default when the code field is missing, goes to the failure callback
                        // together with the reply's msg.
                        if (httpResponse.getCode() == 0) {
                            // The list can be null when the reply had no data array, because the
                            // converter then never sets it.
                            view.onGetPositionsSuccess(httpResponse.getPositions());
                        } else {
                            view.onGetPositionsFailure(httpResponse.getCode(), httpResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PositionsResponse> call, @NonNull Throwable t) {
                        view.onGetPositionsFailure(-3, "网络错误.");
                    }
                });
    }

    @Override
    public void getDepartments() {
        HttpService.createService(PromotionApiService.class)
                .getDepartments()
                .enqueue(new Callback<DepartmentsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<DepartmentsResponse> call, @NonNull Response<DepartmentsResponse> response) {
                        DepartmentsResponse httpResponse = response.body();
                        if (!view.isAlive() || httpResponse == null) {
                            return;
                        }
                        // Follows the same rule as getPositions: code 0 delivers the list, which
                        // may be null, and any other code delivers the code and msg.
                        if (httpResponse.getCode() == 0) {
                            view.onGetDepartmentsSuccess(httpResponse.getDepartments());
                        } else {
                            view.onGetDepartmentsFailure(httpResponse.getCode(), httpResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DepartmentsResponse> call, @NonNull Throwable t) {
                        view.onGetDepartmentsFailure(-3, "网络错误.");
                    }
                });
    }

    @Override
    public void getEmployees(Map<String, String> params) {
        // params is passed to the service unchanged. The callback follows the same rules as
        // getPositions.
        HttpService.createService(PromotionApiService.class)
                .getEmployees(params)
                .enqueue(new Callback<EmployeesResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<EmployeesResponse> call, @NonNull Response<EmployeesResponse> response) {
                        EmployeesResponse httpResponse = response.body();
                        if (!view.isAlive() || httpResponse == null) {
                            return;
                        }
                        if (httpResponse.getCode() == 0) {
                            view.onGetEmployeesSuccess(httpResponse.getEmployees());
                        } else {
                            view.onGetEmployeesFailure(httpResponse.getCode(), httpResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<EmployeesResponse> call, @NonNull Throwable t) {
                        view.onGetEmployeesFailure(-3, "网络错误.");
                    }
                });
    }
}
