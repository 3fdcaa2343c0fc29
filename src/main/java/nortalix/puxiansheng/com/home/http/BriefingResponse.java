/*
 * Response body that adds a list of BriefingItem entries to the fields inherited from
 * BaseHttpResponse, read and written through a plain getter and setter.
 */
package nortalix.puxiansheng.com.home.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.statistics.BriefingItem;

public class BriefingResponse extends BaseHttpResponse {
    private List<BriefingItem> briefingItems;

    public List<BriefingItem> getBriefingItems() {
        return briefingItems;
    }

    public void setBriefingItems(List<BriefingItem> briefingItems) {
        this.briefingItems = briefingItems;
    }

}
