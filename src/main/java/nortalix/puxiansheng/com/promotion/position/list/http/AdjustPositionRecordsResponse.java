/*
 * Holds one reply for the adjustment-record list: code and message through the base class, plus
 * the parsed records, which stay null when the reply has no record array.
 */
package nortalix.puxiansheng.com.promotion.position.list.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.promotion.AdjustPositionRecord;

public class AdjustPositionRecordsResponse extends BaseHttpResponse {
    private List<AdjustPositionRecord> records;

    public List<AdjustPositionRecord> getRecords() {
        return records;
    }

    public void setRecords(List<AdjustPositionRecord> records) {
        this.records = records;
    }
}
