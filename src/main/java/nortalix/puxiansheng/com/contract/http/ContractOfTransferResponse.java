/*
 * Holds the contract parsed from a reply's data object. The converter fills it through the setter,
 * and views read it back through the getter.
 */
package nortalix.puxiansheng.com.contract.http;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.ContractOfTransfer;

public class ContractOfTransferResponse extends BaseHttpResponse {
    private ContractOfTransfer contractOfTransfer;

    public ContractOfTransfer getContractOfTransfer() {
        return contractOfTransfer;
    }

    public void setContractOfTransfer(ContractOfTransfer contractOfTransfer) {
        this.contractOfTransfer = contractOfTransfer;
    }
}
