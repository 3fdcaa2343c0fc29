package nortalix.puxiansheng.com.order.track.list.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.Agent;

/**
 * Staff of the agent's branch to hand orders to; agents stays null when the reply has no "data" array.
 */
public class AgentsResponse extends BaseHttpResponse {

    private List<Agent> agents;

    public List<Agent> getAgents() {
        return agents;
    }

    public void setAgents(List<Agent> agents) {
        this.agents = agents;
    }
}
