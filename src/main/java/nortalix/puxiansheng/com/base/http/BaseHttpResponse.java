package nortalix.puxiansheng.com.base.http;

/**
 * code and msg of a hand-parsed reply; msgData keeps the raw text of "data". Subclasses add the
 * parsed data.
 */
public class BaseHttpResponse {

    protected int code;
    protected String msg;
    protected String msgData;

    public BaseHttpResponse() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgData() {
        return msgData;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }
}
