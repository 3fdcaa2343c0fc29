/*
 * Backs a contract-search screen with the same view contract as the operation presenter but with
 * its own endpoints. getContractNumber, insertContract and getContract each queue one request and
 * turn the reply into the matching view callback; editContract does nothing. The action argument
 * is never read. The failure codes differ from the operation presenter's; for example, a transport
 * error in getContract gives -2. onCreate gives the view this presenter, and onDestroy removes the
 * presenter from the owner's lifecycle.
 */
package nortalix.puxiansheng.com.contract;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.contract.http.ContractApiService;
import nortalix.puxiansheng.com.contract.http.ContractOfTransferResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContractOfSearchPresenter implements ContractContract.IContractPresenter {
    /**
     * Assigned once in the constructor; every network callback reports to it.
     */
    private ContractContract.IContractView<ContractOfSearchPresenter> view;

    public ContractOfSearchPresenter(ContractContract.IContractView<ContractOfSearchPresenter> iContractView) {
        this.view = iContractView;
    }

    @Override
    public void getContractNumber(Map<String, String> data, String action) {
        ContractApiService contractApiService = HttpService.createService(ContractApiService.class);

        contractApiService.getSearchingContractNumber(data).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse body = response.body();
                if (body != null) {
                    // Only code 0 is a success. A non-zero code reaches the view as -1, an empty
                    // body as -2 and a network failure as -3.
                    if (body.getCode() == 0) {
                        // On success the new number is read from msgData.
                        view.onGetContractNumberSuccess(body.getMsgData());
                    } else {
                        view.onGetContractNumberFailure(-1, body.getMsg());
                    }
                } else {
                    view.onGetContractNumberFailure(-2, "没有更多数据.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                view.onGetContractNumberFailure(-3, "网络错误.");
            }
        });
    }

    @Override
    public void insertContract(Map<String, String> data) {
        ContractApiService contractApiService = HttpService.createService(ContractApiService.class);
        contractApiService.createContractOfSearch(data).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse body = response.body();
                // The server code is passed through unchanged. An empty body reaches the view as
                // the HTTP status, and a network failure as -3.
                if (body != null) {
                    view.onInsertResult(body.getCode(), body.getMsg());
                } else {
                    // e.g. an HTTP 500 with no parsable body arrives as onInsertResult(500, the
                    // status message).
                    view.onInsertResult(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                // The stack trace is printed before the view is told.
                t.printStackTrace();
                view.onInsertResult(-3, "网络错误.");
            }
        });
    }

    @Override
    public void editContract(Map<String, String> data, boolean move) {
        // not used.
    }

    @Override
    public void getContract(Map<String, String> data) {
        ContractApiService service = HttpService.createService(ContractApiService.class);
        service.getContractOfSearch(data).enqueue(new Callback<ContractOfTransferResponse>() {
            @Override
            public void onResponse(@NonNull Call<ContractOfTransferResponse> call, @NonNull Response<ContractOfTransferResponse> response) {
                ContractOfTransferResponse body = response.body();
                if (!view.isAlive() || body == null) {
                    view.onGetContractFailure(-1, "");
                    return;
                }

                if (body.getCode() == 0) {
                    view.onGetContractSuccess(body.getContractOfTransfer());
                } else {
                    view.onGetContractFailure(body.getCode(), body.getMsg());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ContractOfTransferResponse> call, @NonNull Throwable t) {
                // Transport failures report -2 with an empty message here, where the operation
                // presenters use -3.
                view.onGetContractFailure(-2, "");
            }
        });
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The view receives its presenter only when the lifecycle owner is created.
        view.setPresenter(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

        // Removes this presenter from the owner's lifecycle; requests already queued still report
        // to the view.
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
