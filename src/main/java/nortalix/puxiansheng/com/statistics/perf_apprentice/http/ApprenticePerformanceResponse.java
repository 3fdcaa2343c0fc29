/*
 * Carries the apprentice performance rows from a server reply, together with the code and message
 * fields of the base response; the converter leaves items null when the reply has no data array.
 */
package nortalix.puxiansheng.com.statistics.perf_apprentice.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.statistics.ApprenticePerfItem;

public class ApprenticePerformanceResponse extends BaseHttpResponse {

    private List<ApprenticePerfItem> items;

    public List<ApprenticePerfItem> getItems() {
        return items;
    }

    public void setItems(List<ApprenticePerfItem> items) {
        this.items = items;
    }

}
