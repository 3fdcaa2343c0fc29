/*
 * Defines the presenter–view pair for the home statistics screen. The presenter starts the
 * brief-report and yield-rate requests, and the view receives either the parsed lists or an error
 * code with a message for each one.
 */
package nortalix.puxiansheng.com.statistics.home;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.statistics.table.home.Lists;
import nortalix.puxiansheng.com.entity.statistics.table.home.Percent;

public interface HomeStatisticsContract {

    interface HomeStatisticsPresenter extends BasePresenter {
        void getBriefReport(List<String> time);
        void getYieldRate(Map<String, String> params);
    }
    interface HomeStatisticsView<Presenter extends HomeStatisticsPresenter> {
        void setPresenter(Presenter presenter);
        void setBriefReportData(List<Lists> list);
        void setBriefReportError(int code, String msg);
        void setYieldRateData(List<Percent> list);
        void setYieldRateError(int code, String msg);
        /**
         * The presenter checks this before every view callback, so a view returns false once it
         * can no longer show results.
         */
        boolean isAlive();
    }
}
