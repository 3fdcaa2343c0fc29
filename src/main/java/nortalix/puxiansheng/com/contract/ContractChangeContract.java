/*
 * Pairs a view and a presenter for loading one contract: the presenter takes a parameter map and
 * an action, and answers through the view's success or failure callback.
 */
package nortalix.puxiansheng.com.contract;

import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.Contract;

public interface ContractChangeContract {
    interface IContractView<Presenter extends IContractPresenter> {
        void setPresenter(Presenter presenter);
        void onGetContractSuccess(Contract data);
        void onGetContractFailure(int code, String msg);
    }

    interface IContractPresenter extends BasePresenter {
        void  getContract(Map<String, String> data, String action);
    }
}
