package nortalix.puxiansheng.com.sign.http.response;

import java.util.List;

/**
 * The list of instances (org_main) the user may work in; data is set only when the reply holds a
 * data array.
 */
public class GetInstanceListResponseData {

    private int code;

    private String msg;

    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One instance: its name (label) and the value sent to select it.
     */
    public static class Data {

        private String instanceName;

        private int instanceValue;

        public String getInstanceName() {
            return instanceName;
        }

        public void setInstanceName(String instanceName) {
            this.instanceName = instanceName;
        }

        public int getInstanceValue() {
            return instanceValue;
        }

        public void setInstanceValue(int instanceValue) {
            this.instanceValue = instanceValue;
        }
    }
}
