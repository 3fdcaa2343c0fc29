package nortalix.puxiansheng.com.v2.http;

/**
 * A reply whose code is not 0, thrown by CustomResponseBodyConverter and delivered to the
 * observer's onError with the server's code and message.
 */
public class ApiException extends RuntimeException {

    private final int code;
    private final String msg;

    public ApiException(String msg, int code) {
        super(msg);
        this.msg = msg;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
