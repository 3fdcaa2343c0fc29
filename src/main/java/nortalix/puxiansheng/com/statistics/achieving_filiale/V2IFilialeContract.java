/*
 * Declares the view and presenter interfaces for the branch staff achievement table. The presenter
 * takes a string parameter map. The view receives either ranked rows with column fields and a
 * Percent value, or a failure id and message.
 */
package nortalix.puxiansheng.com.statistics.achieving_filiale;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.statistics.table.base.Field;
import nortalix.puxiansheng.com.entity.statistics.table.filiale.FilialeRateItem;
import nortalix.puxiansheng.com.entity.statistics.table.per.Percent;

public interface V2IFilialeContract {
    interface IFilialeRataView<Presenter extends IFilialeRataPresenter>{
        boolean isAlive();
        void setFilialeData(List<FilialeRateItem> list, List<Field> fieldList, Percent per);
        void setFilialeFailMsg(int msgId, String msg);
        void setPresenter(Presenter presenter);
    }

    interface IFilialeRataPresenter extends BasePresenter {
        void getFilialeStatisticsContract(Map<String, String> params);
    }
}
