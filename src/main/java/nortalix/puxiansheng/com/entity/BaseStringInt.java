/*
 * Pairs a message string with an integer position. getMsg and setMsg turn null into an empty
 * string, but the constructor stores the message as given.
 */
package nortalix.puxiansheng.com.entity;

public class BaseStringInt {
    String msg;
    int position;

    public BaseStringInt(String msg, int position) {
        this.msg = msg;
        this.position = position;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg == null ? "" : msg;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
