/*
 * Carries two independent parts of one reply beside the code and msg inherited from
 * BaseHttpResponse. Each field stays null until its setter is called, so readers must check both.
 */
package nortalix.puxiansheng.com.promotion.agent.list.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.promotion.Record;
import nortalix.puxiansheng.com.entity.promotion.Target;

/**
 * The agent's next promotion target and promotion history (levelAll).
 */
public class PromotionRecordsResponse extends BaseHttpResponse {

    private Target target;
    private List<Record> records;

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }
}
