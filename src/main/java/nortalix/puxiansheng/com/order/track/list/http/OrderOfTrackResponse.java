/*
 * Carries the parsed list of tracked orders alongside the code and message inherited from
 * BaseHttpResponse.
 */
package nortalix.puxiansheng.com.order.track.list.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;

public class OrderOfTrackResponse extends BaseHttpResponse {
    /**
     * Left null when the body has no data.list.data array or parsing stops early.
     */
    private List<OrderOfTransfer> orderOfTransfers;
    public List<OrderOfTransfer> getOrderOfTransfers() {
        return orderOfTransfers;
    }
    public void setOrderOfTransfers(List<OrderOfTransfer> orderOfTransfers) {
        this.orderOfTransfers = orderOfTransfers;
    }
}
