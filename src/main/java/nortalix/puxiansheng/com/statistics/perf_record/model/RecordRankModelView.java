/*
 * Fetches a staff ranking table through RecordRankApi and publishes it on rankData. Before
 * publishing, it adds a rank column at the front and a staff-info column at the end. Failures are
 * reported through the inherited resultCode and resultMsg. The last query map is kept so that
 * onRefresh can repeat the same request.
 */
package nortalix.puxiansheng.com.statistics.perf_record.model;

import androidx.lifecycle.MutableLiveData;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BaseViewModel;
import nortalix.puxiansheng.com.entity.statistics.table.base.Field;
import nortalix.puxiansheng.com.entity.statistics.table.per.RankData;
import nortalix.puxiansheng.com.statistics.perf_record.http.RecordRankApi;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;

/**
 * @Description: 排名列表
 */
public class RecordRankModelView extends BaseViewModel {
    
    public final MutableLiveData<RankData> rankData = new MutableLiveData<>();
    /**
     * Holds the map from the last getRankList call; onRefresh resends it, so before the first
     * fetch it passes null.
     */
    Map<String, String> map;
    
    public void getRankList(Map<String, String> map) {
        this.map = map;
        OnSuccessAndFaultListener<RankData> listener = new OnSuccessAndFaultListener<RankData>() {
            @Override
            public void onSuccess(RankData result) {
                List<Field> fields = result.getField();
                // The field list of the result is changed in place: the rank column goes to index
                // 0 so it shows first, and staff_info is appended as the last column.
                fields.add(0, new Field("排名", "staff_rank"));
                result.getField().add(new Field("员工信息", "staff_info"));
                for (int i = 0; i < result.getList().size(); i++) {
                    // The rank is the row's position plus one, so rows are ranked in the order
                    // they arrive; for example, i = 2 gets "3".
                    result.getList().get(i).setStaff_rank(String.valueOf(i + 1));
                    // Every row gets the same fixed staff_info string.
                    result.getList().get(i).setStaff_info("ˇ");
                }
                // postValue can be called from the callback thread; observers receive the value on
                // the main thread.
                rankData.postValue(result);
            }
            
            @Override
            public void onFault(int errCode, String errMsg) {
                resultCode.postValue(errCode);
                resultMsg.postValue(errMsg);
            }
        };
        OnSuccessAndFalutSubscriber<RankData> subscriber = new OnSuccessAndFalutSubscriber<>(listener);
        RecordRankApi.getRankList(subscriber, map);
    }
    
    public void onRefresh(RefreshLayout refreshLayout) {
        getRankList(map);
    }
    
}
