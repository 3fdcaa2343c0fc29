package nortalix.puxiansheng.com.entity.task;

/**
 * A planned follow-up (follow_log_next): when it is due and what is to be done.
 */
public class FutureBaseTask extends BaseTask {

    private String date;
    private String content;

    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
