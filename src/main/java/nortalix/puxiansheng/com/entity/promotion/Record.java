/*
 * Holds one plain entry of an agent's promotion history: an id, two int codes, the entry text, its
 * date and a result text.
 */
package nortalix.puxiansheng.com.entity.promotion;

/**
 * One entry of an agent's promotion history; result and status pick how the row is shown.
 */
public class Record {

    private long id;
    /**
     * result and status are ints with no range check here; when unset they stay 0.
     */
    private int result;
    private int status;
    private String record;
    /**
     * A plain string; no date parsing happens here.
     */
    private String recordDate;
    /**
     * Stored independently of result; setting one does not change the other.
     */
    private String formattedResult;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getFormattedResult() {
        return formattedResult;
    }

    public void setFormattedResult(String formattedResult) {
        this.formattedResult = formattedResult;
    }
}
