package nortalix.puxiansheng.com.sign.http.response;

/**
 * The reply to selecting an instance: code and msg only.
 */
public class SetInstanceResponseData {

    private int code;

    private String msg;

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
}
