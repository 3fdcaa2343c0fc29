/*
 * Drives an operation-contract screen by sending its form data to the server and turning each
 * reply into a view callback. Each presenter method builds a service, queues one request chosen by
 * its arguments, and maps the outcome to a code: either the server's code or a negative code for a
 * rejected reply, an empty body or a transport error. The numbering differs between methods, so a
 * view must read each result callback on its own terms. onCreate gives the view this presenter,
 * and onDestroy removes the presenter from the owner's lifecycle.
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
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContractOfOperationPresenter implements ContractContract.IContractPresenter {
    /**
     * Held from construction for the presenter's whole life; every network callback below reports
     * to it.
     */
    private ContractContract.IContractView<ContractOfOperationPresenter> view;

    public ContractOfOperationPresenter(ContractContract.IContractView<ContractOfOperationPresenter> iContractView) {
        this.view = iContractView;
    }

    @Override
    public void getContractNumber(Map<String, String> data, String action) {
        ContractApiService contractApiService = HttpService.createService(ContractApiService.class);

        if ("renew".equals(action)) {
            contractApiService.getRenewContractNumber(data).enqueue(new Callback<BaseHttpResponse>() {
                @Override
                public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                    BaseHttpResponse body = response.body();
                    if (body != null) {
                        // On code 0 the number is read from msgData. Any other server code becomes
                        // -1 with the server's message, so e.g. a reply with code 7 reaches the
                        // view as -1.
                        if (body.getCode() == 0) {
                            view.onGetContractNumberSuccess(body.getMsgData());
                        } else {
                            view.onGetContractNumberFailure(-1, body.getMsg());
                        }
                    } else {
                        // A null body, which Retrofit also gives for non-2xx statuses, and a
                        // transport failure both become -2, so the view cannot tell them apart by
                        // code.
                        view.onGetContractNumberFailure(-2, "没有更多数据.");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                    view.onGetContractNumberFailure(-2, "网络错误.");
                }
            });
        } else {
            // Handles the reply the same way as the renewal branch, only against the operation
            // endpoint; both callbacks need the same changes.
            contractApiService.getOperationContractNumber(data).enqueue(new Callback<BaseHttpResponse>() {
                @Override
                public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                    BaseHttpResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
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
                    view.onGetContractNumberFailure(-2, "网络错误.");
                }
            });
        }
    }

    @Override
    public void insertContract(Map<String, String> data) {
        ContractApiService contractApiService = HttpService.createService(ContractApiService.class);
        contractApiService.createContractOfOperation(data).enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse body = response.body();
                // Logs the call and the raw response before the body is inspected, for every
                // reply, empty ones included.
                Logger.print(call.toString() + "");
                Logger.print(response.toString() + "");
                if (body != null) {
                    view.onInsertResult(body.getCode(), body.getMsg());
                } else {
                    view.onInsertResult(-3, "没有更多数据.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                view.onInsertResult(-3, "网络超时.");
            }
        });
    }

    @Override
    public void editContract(Map<String, String> data, boolean move) {
        ContractApiService contractApiService = HttpService.createService(ContractApiService.class);
        if (!move) {
            contractApiService.editContractOfOperation(data).enqueue(new Callback<BaseHttpResponse>() {
                @Override
                public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                    // If the view says it is no longer alive, the body is ignored, yet
                    // onEditResult still receives -1, so the view's handler runs even then.
                    if (!view.isAlive()) {
                        view.onEditResult(-1, "当前视图不可见.");
                        return;
                    }

                    BaseHttpResponse body = response.body();
                    // A null body gives -2. Otherwise the server's code and message pass through
                    // unchanged.
                    if (body == null) {
                        view.onEditResult(-2, "没有更多数据.");
                        return;
                    }

                    view.onEditResult(body.getCode(), body.getMsg());
                }

                @Override
                public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable e) {
                    // Transport failures skip the isAlive check and report -3.
                    view.onEditResult(-3, "网络错误.");
                }
            });
        } else {
            contractApiService.changeContractOfTransfer(data).enqueue(new Callback<BaseHttpResponse>() {
                @Override
                public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                    if (!view.isAlive()) {
                        view.onEditResult(-1, "当前视图不可见.");
                        return;
                    }

                    BaseHttpResponse body = response.body();
                    if (body == null) {
                        view.onEditResult(-2, "没有更多数据.");
                        return;
                    }

                    view.onEditResult(body.getCode(), body.getMsg());
                }

                @Override
                public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable e) {
                    view.onEditResult(-3, "网络错误.");
                }
            });
        }
    }

    @Override
    public void getContract(Map<String, String> data) {
        ContractApiService service = HttpService.createService(ContractApiService.class);
        service.getContractOfOperation(data).enqueue(new Callback<ContractOfTransferResponse>() {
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
                // -3 is kept for transport failures, as in the edit callbacks.
                view.onGetContractFailure(-3, t.getLocalizedMessage());
            }
        });
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The view receives its presenter only when the owning lifecycle is created.
        view.setPresenter(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

        // Stops further lifecycle callbacks to this presenter; requests already queued still reach
        // the view afterwards.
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
