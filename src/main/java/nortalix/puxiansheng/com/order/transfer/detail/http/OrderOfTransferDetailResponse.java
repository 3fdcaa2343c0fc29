/*
 * Carries one parsed order beside the code and message inherited from BaseHttpResponse; the order
 * stays null when the reply holds no data object.
 */
package nortalix.puxiansheng.com.order.transfer.detail.http;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;

public class OrderOfTransferDetailResponse extends BaseHttpResponse{

    private OrderOfTransfer orderOfTransfer;

    public OrderOfTransfer getOrderOfTransfer() {
        return orderOfTransfer;
    }

    public void setOrderOfTransfer(OrderOfTransfer orderOfTransfer) {
        this.orderOfTransfer = orderOfTransfer;
    }
}
