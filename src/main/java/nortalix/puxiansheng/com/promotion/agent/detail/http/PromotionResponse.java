package nortalix.puxiansheng.com.promotion.agent.detail.http;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.promotion.Promotion;

/**
 * One promotion application (levelDetail); promotion stays null when the reply has no "data" object.
 */
public class PromotionResponse extends BaseHttpResponse {

    private Promotion promotion;

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }
}
