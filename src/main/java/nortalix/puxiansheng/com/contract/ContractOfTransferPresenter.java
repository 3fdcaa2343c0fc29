/*
 * Sends transfer-contract requests as asynchronous Retrofit calls on ContractApiService and
 * reports each outcome through callbacks on the one view given to the constructor. Every request
 * method follows the same path: it creates the service, enqueues a call, and then maps the result
 * to a numeric code plus message for the view. A null body, a non-zero server code and a transport
 * failure are each mapped to their own code. The lifecycle callbacks tie the presenter to a
 * LifecycleOwner: onCreate hands this presenter to the view, and onDestroy unregisters it from the
 * owner's lifecycle.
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

public class ContractOfTransferPresenter implements ContractContract.IContractPresenter {
    /**
     * Set only in the constructor and never replaced, so every callback, including those that
     * arrive late, reports to this same view object.
     */
    private ContractContract.IContractView<ContractOfTransferPresenter> view;
    public ContractOfTransferPresenter(ContractContract.IContractView<ContractOfTransferPresenter> view){
        this.view = view;
    }

    @Override
    public void getContractNumber(Map<String, String> queryMap, String action) {
        ContractApiService apiService = HttpService.createService(ContractApiService.class);
        Call<BaseHttpResponse> call = apiService.getTransferContractNumber(queryMap);
        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                // Retrofit leaves body() null for non-2xx HTTP statuses as well as for empty
                // bodies, so HTTP error responses also take the else branch.
                if (baseHttpResponse != null){
                    if(baseHttpResponse.getCode() == 0){
                        view.onGetContractNumberSuccess(baseHttpResponse.getMsgData());
                    } else {
                        view.onGetContractNumberFailure(-1,baseHttpResponse.getMsg());
                    }
                } else {
                    view.onGetContractNumberFailure(-2,"没有更多数据.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                view.onGetContractNumberFailure(-2,"网络错误.");
            }
        });
    }

    @Override
    public void insertContract(Map<String, String> contractInfo) {
        ContractApiService apiService = HttpService.createService(ContractApiService.class);
        Call<BaseHttpResponse> call = apiService.createContractOfTransfer(contractInfo);
        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse baseHttpResponse = response.body();
                // Logs the call and the raw response before the body is inspected, for every
                // response including HTTP error statuses.
                Logger.print(call.toString() + "");
                Logger.print(response.toString());
                if (baseHttpResponse != null){
                    view.onInsertResult(baseHttpResponse.getCode(),baseHttpResponse.getMsg());
                } else {
                    view.onInsertResult(-3,"没有更多数据.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                view.onInsertResult(-3,"网络超时.");
            }
        });
    }

    @Override
    public void editContract(Map<String, String> contractInfo,boolean isChange) {
        ContractApiService apiService = HttpService.createService(ContractApiService.class);
        if(!isChange){
            apiService.editContractOfTransfer(contractInfo)
                    .enqueue(new Callback<BaseHttpResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                            // Liveness is checked before the body is read, but a dead view still
                            // receives onEditResult with -1, so view implementations must accept
                            // calls after they stop being alive.
                            if (view.isAlive()){
                                BaseHttpResponse baseHttpResponse = response.body();
                                if (baseHttpResponse != null){
                                    view.onEditResult(baseHttpResponse.getCode(),baseHttpResponse.getMsg());
                                } else {
                                    view.onEditResult(-2,"没有更多数据.");
                                }
                            } else {
                                view.onEditResult(-1,"当前视图不可见.");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                            // Transport failures skip the isAlive check and report -3 whatever
                            // state the view is in.
                            view.onEditResult(-3,"网络错误.");
                        }
                    });
        } else {
            apiService.changeContractOfTransfer(contractInfo)
                    .enqueue(new Callback<BaseHttpResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                            if (view.isAlive()){
                                BaseHttpResponse baseHttpResponse = response.body();
                                if (baseHttpResponse != null){
                                    view.onEditResult(baseHttpResponse.getCode(),baseHttpResponse.getMsg());
                                } else {
                                    view.onEditResult(-2,"没有更多数据.");
                                }
                            } else {
                                view.onEditResult(-1,"当前视图不可见.");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                            view.onEditResult(-3,"网络错误.");
                        }
                    });
        }
    }

    @Override
    public void getContract(Map<String, String> queryMap) {
        ContractApiService apiService = HttpService.createService(ContractApiService.class);
        apiService.getContractOfTransfer(queryMap)
                .enqueue(new Callback<ContractOfTransferResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ContractOfTransferResponse> call, @NonNull Response<ContractOfTransferResponse> response) {
                        ContractOfTransferResponse contractOfTransferResponse = response.body();
                        if (view.isAlive() && contractOfTransferResponse != null){
                            if (contractOfTransferResponse.getCode() == 0){
                                view.onGetContractSuccess(contractOfTransferResponse.getContractOfTransfer());
                            } else {
                                view.onGetContractFailure(contractOfTransferResponse.getCode(),contractOfTransferResponse.getMsg());
                            }

                        } else {
                            view.onGetContractFailure(-1,"");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ContractOfTransferResponse> call, @NonNull Throwable t) {
                        // getLocalizedMessage can return null, so the view may receive a null
                        // message with -3.
                        view.onGetContractFailure(-3,t.getLocalizedMessage());
                    }
                });
    }


    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        view.setPresenter(this);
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

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Stops further lifecycle events from reaching this presenter. Enqueued calls are not
        // cancelled here, so their callbacks can still reach the view afterwards.
        owner.getLifecycle().removeObserver(this);
    }
}
