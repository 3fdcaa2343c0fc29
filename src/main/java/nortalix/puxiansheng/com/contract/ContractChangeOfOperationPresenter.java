/*
 * Loads one contract for a view and sends the outcome back to it. getContract picks a renewal or
 * an operation endpoint from the action string, queues the request, and turns the reply into
 * either onGetContractSuccess or onGetContractFailure with a numeric code. The view is held from
 * construction. onCreate hands this presenter to the view through setPresenter, and onDestroy
 * removes the presenter from the owner's lifecycle.
 */
package nortalix.puxiansheng.com.contract;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.contract.http.ContractApiService;
import nortalix.puxiansheng.com.contract.http.ContractOfTransferResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContractChangeOfOperationPresenter implements ContractChangeContract.IContractPresenter {
    private ContractChangeContract.IContractView<ContractChangeOfOperationPresenter> view;
    public ContractChangeOfOperationPresenter(ContractChangeContract.IContractView<ContractChangeOfOperationPresenter> iContractView) {
        this.view = iContractView;
    }

    @Override
    public void getContract(Map<String, String> data, String action) {
        // A service object is requested on each call. Because the request is queued, getContract
        // returns before any view callback runs.
        ContractApiService service = HttpService.createService(ContractApiService.class);
        // Only the exact string "renew" selects the renewal endpoint; any other action, null
        // included, falls through to the operation endpoint.
        if ("renew".equals(action)) {
            service.getContractOfRenew(data).enqueue(new Callback<ContractOfTransferResponse>() {
                @Override
                public void onResponse(@NonNull Call<ContractOfTransferResponse> call, @NonNull Response<ContractOfTransferResponse> response) {
                    ContractOfTransferResponse body = response.body();
                    // Code 0 is the only success. Any other server code and its message reach the
                    // view unchanged, e.g. a reply with code 3 arrives as onGetContractFailure(3,
                    // msg).
                    if (body != null) {
                        if (body.getCode() == 0) {
                            view.onGetContractSuccess(body.getContractOfTransfer());
                        } else {
                            view.onGetContractFailure(body.getCode(), body.getMsg());
                        }
                    } else {
                        // A null body, which Retrofit also gives for non-2xx HTTP statuses, is
                        // reported as -1 with an empty message.
                        view.onGetContractFailure(-1, "");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ContractOfTransferResponse> call, @NonNull Throwable t) {
                    // -3 is kept for transport failures, as in the edit callbacks.
                    view.onGetContractFailure(-3, t.getLocalizedMessage());
                }
            });
        } else {
            // Handles the reply exactly as the renewal branch does, only against the operation
            // endpoint, so the two callbacks must change together.
            service.getContractOfOperation(data).enqueue(new Callback<ContractOfTransferResponse>() {
                @Override
                public void onResponse(@NonNull Call<ContractOfTransferResponse> call, @NonNull Response<ContractOfTransferResponse> response) {
                    ContractOfTransferResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            view.onGetContractSuccess(body.getContractOfTransfer());
                        } else {
                            view.onGetContractFailure(body.getCode(), body.getMsg());
                        }
                    } else {
                        view.onGetContractFailure(-1, "");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ContractOfTransferResponse> call, @NonNull Throwable t) {
                    // The message passed on is the transport error's localized message, which may
                    // be null.
                    view.onGetContractFailure(-3, t.getLocalizedMessage());
                }
            });
        }
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        view.setPresenter(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Stops further lifecycle callbacks to this presenter; requests already queued still
        // report to the view afterwards.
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
