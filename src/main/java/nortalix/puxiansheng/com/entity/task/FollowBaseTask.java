package nortalix.puxiansheng.com.entity.task;

/**
 * A follow-up already made (follow_log): when it was made and what was said.
 */
public class FollowBaseTask extends BaseTask {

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
