/*
 * Static pass-throughs that start the overall statistics, deal-source and company-list requests
 * with subscribers typed to each response. Each one forwards directly to a static helper on
 * AchievingRataApiService and holds no state of its own.
 */
package nortalix.puxiansheng.com.statistics.achieving_rate.repository;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.entity.statistics.table.per.ListObj;
import nortalix.puxiansheng.com.statistics.achieving_rate.http.AchievingRataApiService;
import nortalix.puxiansheng.com.statistics.bargain.BargainBean;
import nortalix.puxiansheng.com.statistics.bargain.CompanyBean;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;

public class AchievingRepository {
    /**
     * Takes the map before the subscriber and swaps the order when forwarding.
     */
    public static void getListObj(Map<String, String> map, OnSuccessAndFalutSubscriber<ListObj> subscriber) {
        AchievingRataApiService.getAchievingAllData(subscriber, map);
    }

    public static void getBargainListObjX(String org, String[] month, OnSuccessAndFalutSubscriber<BargainBean> subscriber) {
        AchievingRataApiService.getBargainListDataX(subscriber, org, month);
    }

    /**
     * Sends only the org; no month[] parameter is added on this path.
     */
    public static void getBargainListObjY(String org, OnSuccessAndFalutSubscriber<BargainBean> subscriber) {
        AchievingRataApiService.getBargainListDataY(subscriber, org);
    }


    public static void getCompaynList(OnSuccessAndFalutSubscriber<List<CompanyBean>> subscriber) {
        AchievingRataApiService.getAllCompanyList(subscriber);
    }




}
