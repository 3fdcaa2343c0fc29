/*
 * Declares the two sides of the achieving-rate screen: a presenter that requests monthly
 * statistics from a parameter map, and a view that receives rows, fields and the overall percent,
 * or an error code and message.
 */
package nortalix.puxiansheng.com.statistics.achieving_rate;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.statistics.table.AchievingRateItem;
import nortalix.puxiansheng.com.entity.statistics.table.base.Field;
import nortalix.puxiansheng.com.entity.statistics.table.per.Percent;

public interface V2StatisticsContract {
    /**
     * The presenter's lifecycle callbacks and its use as a lifecycle observer come through
     * BasePresenter.
     */
    interface IAchievingRataPresenter extends BasePresenter {
        void getAllStatisticsContract(Map<String, String> map);
    }

    interface IAchievingRataView<Presenter extends IAchievingRataPresenter> {
        void setSuccessData(List<AchievingRateItem> achievingRateItemList, List<Field> fieldList, Percent percent);

        void setFailMsg(int code,String msg);

        void setPersenter(Presenter persenter);

        /**
         * The presenter calls this before each callback; returning false makes it drop the result.
         */
        boolean isAlive();
    }


}
