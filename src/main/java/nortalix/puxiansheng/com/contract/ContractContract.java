/*
 * Pairs a contract-editing view with its presenter. The presenter fetches a new contract number,
 * and inserts, edits or loads a contract from parameter maps. It answers through the matching view
 * callbacks with a numeric code and message. isAlive lets a reply check whether the view can still
 * be updated.
 */
package nortalix.puxiansheng.com.contract;

import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.Contract;

public interface ContractContract {
    interface IContractView<Presenter extends IContractPresenter> {
        void setPresenter(Presenter presenter);
        void onInsertResult(int code, String msg);
        void onEditResult(int code, String msg);
        void onGetContractNumberSuccess(String newContractNumber);
        void onGetContractNumberFailure(int code, String msg);
        void onGetContractSuccess(Contract data);
        void onGetContractFailure(int code, String msg);
        boolean isAlive();
    }

    interface IContractPresenter extends BasePresenter {
        void getContractNumber(Map<String, String> data, String action);
        void insertContract(Map<String, String> data);
        void editContract(Map<String, String> data, boolean move);
        void getContract(Map<String, String> data);
    }
}
