/*
 * Adds the receivable rows to the code and message held by BaseHttpResponse;
 * ReceivableStatisticsResponseConverter fills all three.
 */
package nortalix.puxiansheng.com.statistics.receivable.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.statistics.table.ReceivableTable;

public class ReceivableStatisticsResponse extends BaseHttpResponse {
    // 回款数据
    private List<ReceivableTable> receivableData;

    /**
     * Null when the reply had no "data" array.
     */
    public List<ReceivableTable> getReceivableData() {
        return receivableData;
    }

    public void setReceivableData(List<ReceivableTable> receivableData) {
        this.receivableData = receivableData;
    }
}
