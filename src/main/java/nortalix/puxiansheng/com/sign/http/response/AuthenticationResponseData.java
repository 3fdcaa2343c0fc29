package nortalix.puxiansheng.com.sign.http.response;

import java.util.List;

import nortalix.puxiansheng.com.entity.Agent;

/**
 * The user/info envelope: the signed-in agent and the permissions granted to it. data is set only
 * when the reply holds a data object.
 */
public class AuthenticationResponseData {

    private int code;

    private String msg;

    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private Agent agent;

        private List<String> permission;

        public Agent getAgent() {
            return agent;
        }

        public void setAgent(Agent agent) {
            this.agent = agent;
        }

        public List<String> getPermission() {
            return permission;
        }

        public void setPermission(List<String> permission) {
            this.permission = permission;
        }
    }
}
