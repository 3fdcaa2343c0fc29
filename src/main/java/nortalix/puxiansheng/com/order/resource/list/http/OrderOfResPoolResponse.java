/*
 * Holds the parsed resource-pool orders next to the inherited code and message;
 * OrdersOfResPoolResponseConverter fills the list, which stays null when the reply carries no
 * order array.
 */
package nortalix.puxiansheng.com.order.resource.list.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;

public class OrderOfResPoolResponse extends BaseHttpResponse {

    private List<OrderOfTransfer> orderOfTransfers;

    public List<OrderOfTransfer> getOrderOfTransfers() {
        return orderOfTransfers;
    }

    public void setOrderOfTransfers(List<OrderOfTransfer> orderOfTransfers) {
        this.orderOfTransfers = orderOfTransfers;
    }
}
