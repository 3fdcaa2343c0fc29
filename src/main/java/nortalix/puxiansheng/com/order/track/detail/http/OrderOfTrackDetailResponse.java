package nortalix.puxiansheng.com.order.track.detail.http;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;

/**
 * Detail of a followed order; orderOfTransfer stays null when the reply has no "data" object.
 */
public class OrderOfTrackDetailResponse extends BaseHttpResponse {

    private OrderOfTransfer orderOfTransfer;

    public OrderOfTransfer getOrderOfTransfer() {
        return orderOfTransfer;
    }

    public void setOrderOfTransfer(OrderOfTransfer orderOfTransfer) {
        this.orderOfTransfer = orderOfTransfer;
    }
}
