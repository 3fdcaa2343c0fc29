/*
 * Holds the parsed reply for personal performance statistics: the code and message from the base
 * response, a summary item, and titled item lists per group, filled by
 * PersonalPerformanceResponseConverter and read by the presenter.
 */
package nortalix.puxiansheng.com.statistics.perf_psl.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.statistics.PersonalPerfStatisticsItem;
import nortalix.puxiansheng.com.entity.statistics.StatisticsItem;

/**
 * 统计项目与数据实体类.
 */

public class PersonalPerformanceResponse extends BaseHttpResponse {

    /**
     * Built from the reply's percent object; stays null when that object is absent.
     */
    private StatisticsItem statisticsItem;                          //百分比.
    private String dispatchTitle;                                   //派单二级菜单标题.
    private String privateTitle;                                    //自有二级菜单标题.
    private String apprenticeTitle;                                 //徒弟二级菜单标题.
    /**
     * Filled from the first group in the reply's lists array; stays null if that group has no
     * list.
     */
    private List<PersonalPerfStatisticsItem> dispatchItemList;      //派单项目.
    private List<PersonalPerfStatisticsItem> privateItemList;       //自有项目.
    /**
     * Filled from the second group in lists, along with apprenticeTitle and isShow.
     */
    private List<PersonalPerfStatisticsItem> apprenticeItemList;    //徒弟项目.
    /**
     * Taken from the second group's is_show field; the accessors turn null into an empty string.
     */
    private String isShow;

    public StatisticsItem getStatisticsItem() {
        return statisticsItem;
    }

    public void setStatisticsItem(StatisticsItem statisticsItem) {
        this.statisticsItem = statisticsItem;
    }

    public String getDispatchTitle() {
        return dispatchTitle;
    }

    public void setDispatchTitle(String title) {
        this.dispatchTitle = title;
    }

    public String getPrivateTitle() {
        return privateTitle;
    }

    public void setPrivateTitle(String title) {
        this.privateTitle = title;
    }

    public String getApprenticeTitle() {
        return apprenticeTitle;
    }

    public void setApprenticeTitle(String title) {
        this.apprenticeTitle = title;
    }

    public List<PersonalPerfStatisticsItem> getDispatchItemList() {
        return dispatchItemList;
    }

    public void setDispatchItemList(List<PersonalPerfStatisticsItem> items) {
        this.dispatchItemList = items;
    }

    public List<PersonalPerfStatisticsItem> getPrivateItemList() {
        return privateItemList;
    }

    public void setPrivateItemList(List<PersonalPerfStatisticsItem> items) {
        this.privateItemList = items;
    }

    public List<PersonalPerfStatisticsItem> getApprenticeItemList() {
        return apprenticeItemList;
    }

    public void setApprenticeItemList(List<PersonalPerfStatisticsItem> items) {
        this.apprenticeItemList = items;
    }

    /**
     * Callers never get null here, even if the field was never set.
     */
    public String getIsShow() {
        return isShow == null ? "" : isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow == null ? "" : isShow;
    }
}
