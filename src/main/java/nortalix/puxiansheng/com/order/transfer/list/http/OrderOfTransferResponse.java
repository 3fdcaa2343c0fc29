/*
 * Holds the transferred-order list parsed by OrdersOfTransferResponseConverter, next to the code
 * and message inherited from BaseHttpResponse; the list stays null when the response lacks it.
 */
package nortalix.puxiansheng.com.order.transfer.list.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;

/**
 * 转移来的订单列表查询结果
 */
public class OrderOfTransferResponse extends BaseHttpResponse {
    private List<OrderOfTransfer> orderOfTransfers;

    public List<OrderOfTransfer> getOrderOfTransfers() {
        return orderOfTransfers;
    }

    public void setOrderOfTransfers(List<OrderOfTransfer> orderOfTransfers) {
        this.orderOfTransfers = orderOfTransfers;
    }
}
