/*
 * Holds a position-list reply: code and message from BaseHttpResponse, plus the list
 * PositionsResponseConverter sets, or null if none.
 */
package nortalix.puxiansheng.com.promotion.position.adjust.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.Menu;

public class PositionsResponse extends BaseHttpResponse {

    private List<Menu> positions;

    public List<Menu> getPositions() {
        return positions;
    }

    public void setPositions(List<Menu> positions) {
        this.positions = positions;
    }
}
