/*
 * Declares three view–presenter pairs for statistics screens: personal performance, receivables
 * and apprentice performance. Each view has isAlive so its presenter can drop a late response, a
 * success callback carrying the parsed rows, and a failure callback with a numeric id and a
 * message. Each view also has setPresenter to receive its presenter. Each presenter extends
 * BasePresenter and takes the request parameters as a string map.
 */
package nortalix.puxiansheng.com.statistics;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.statistics.ApprenticePerfItem;
import nortalix.puxiansheng.com.entity.statistics.PersonalPerfStatisticsItem;
import nortalix.puxiansheng.com.entity.statistics.StatisticsItem;
import nortalix.puxiansheng.com.entity.statistics.table.ReceivableTable;

public interface StatisticsContract {
    //个人业绩统计
    interface IPersonalPerformanceStatisticsView<Presenter extends IPersonalPerformanceStatisticsPresenter> {
        boolean isAlive();
        /**
         * Hands over three separately titled row lists (personal, channel category, insurance
         * company) in one call, together with one summary item and the disclaimer text, so the
         * view can fill every table from a single response.
         */
        void onGetPersonalPerformanceStatisticsSuccess(String personalPerformanceTableTitle,
                                                       List<PersonalPerfStatisticsItem> personalPerformanceItemList,
                                                       String channelCategoryTableTitle,
                                                       List<PersonalPerfStatisticsItem>channelCategoryItemList,
                                                       String insuranceCompanyTableTitle,
                                                       List<PersonalPerfStatisticsItem>insuranceCompanyItemList,
                                                       StatisticsItem statisticsItem,
                                                       String disclaimerContent);
        void onGetPersonalPerformanceStatisticsFailure(int id, String msg);
        /**
         * The type parameter binds each view to its matching presenter interface, so setPresenter
         * accepts only a presenter of that contract.
         */
        void setPresenter(Presenter presenter);
    }
    interface IPersonalPerformanceStatisticsPresenter extends BasePresenter {
        void getPersonalPerformanceStatistics(Map<String, String> params);
    }
    //应收表统计
    interface IReceivableStatisticsView<Presenter extends IReceivableStatisticsPresenter> {
        boolean isAlive();
        void onGetReceivableStatisticsDataSuccess(List<ReceivableTable> dataList);
        void onGetReceivableStatisticsDataFailure(int id, String msg);
        void setPresenter(Presenter presenter);
    }
    interface IReceivableStatisticsPresenter extends BasePresenter {
        void getReceivableStatisticsData(Map<String, String> params);
    }
    //学徒业绩统计表格
    interface IApprenticePerformanceView<Presenter extends IApprenticePerformancePresenter> {
        boolean isAlive();
        void onGetApprenticePerformanceDataSuccess(List<ApprenticePerfItem> dataList);
        void onGetApprenticePerformanceDataFailure(int id, String msg);
        void setPresenter(Presenter presenter);
    }

    interface IApprenticePerformancePresenter extends BasePresenter {
        void getApprenticePerformanceData(Map<String, String> params);
    }

}
