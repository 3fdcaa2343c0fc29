/*
 * Holds a parsed detail reply: the code and message from BaseHttpResponse plus one order, which
 * stays null when the reply carried no data object.
 */
package nortalix.puxiansheng.com.order.resource.detail.http;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;

public class OrderOfResPoolDetailResponse extends BaseHttpResponse {
    private OrderOfTransfer orderOfTransfer;

    public OrderOfTransfer getOrderOfTransfer() {
        return orderOfTransfer;
    }

    public void setOrderOfTransfer(OrderOfTransfer orderOfTransfer) {
        this.orderOfTransfer = orderOfTransfer;
    }
}
