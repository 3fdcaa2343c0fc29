/*
 * Holds the current and expected positions from the position-info request, along with the code and
 * message from the base response. Either position stays null when its JSON object is absent.
 */
package nortalix.puxiansheng.com.promotion.agent.apply.http;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.promotion.Position;

public class PositionInfoResponse extends BaseHttpResponse {
    private Position currentPosition;
    private Position expectedPosition;

    public Position getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(Position currentPosition) {
        this.currentPosition = currentPosition;
    }

    public Position getexpectedPosition() {
        return expectedPosition;
    }

    public void setexpectedPosition(Position expectedPosition) {
        this.expectedPosition = expectedPosition;
    }
}
