/*
 * Holds one list of promotions beside the inherited code and msg. promotions is null until
 * setPromotions is called, and the list passed in is stored as it is.
 */
package nortalix.puxiansheng.com.promotion.audit.list.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.promotion.Promotion;

/**
 * Promotion applications waiting for or done with audit (getLevelList).
 */
public class PromotionsResponse extends BaseHttpResponse {

    private List<Promotion> promotions;

    public List<Promotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<Promotion> promotions) {
        this.promotions = promotions;
    }
}
