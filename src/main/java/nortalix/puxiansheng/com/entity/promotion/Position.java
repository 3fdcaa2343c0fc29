package nortalix.puxiansheng.com.entity.promotion;

/**
 * A position an agent can be moved to (level).
 */
public class Position {

    private long id;
    private String position;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
