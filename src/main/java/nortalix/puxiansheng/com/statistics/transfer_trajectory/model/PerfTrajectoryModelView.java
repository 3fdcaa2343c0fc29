/*
 * Fetches a month's trend data through RecordRankApi and publishes the result as LiveData:
 * trendData on success, or the base model's resultCode and resultMsg on failure. The query map is
 * kept so that onRefresh can repeat the same request.
 */
package nortalix.puxiansheng.com.statistics.transfer_trajectory.model;

import androidx.lifecycle.MutableLiveData;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.Map;

import nortalix.puxiansheng.com.base.BaseViewModel;
import nortalix.puxiansheng.com.entity.statistics.table.performance.TrendData;
import nortalix.puxiansheng.com.statistics.perf_record.http.RecordRankApi;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;

public class PerfTrajectoryModelView extends BaseViewModel {

    public final MutableLiveData<TrendData> trendData = new MutableLiveData<>();
    /**
     * Holds the last map given to getTrendList; it is null until that first call, and onRefresh
     * passes it on unchanged.
     */
    Map<String, String> map;
    public MutableLiveData<String> month = new MutableLiveData<>();

    public void getTrendList(Map<String, String> map) {
        this.map = map;
        OnSuccessAndFaultListener<TrendData> successAndFaultListener = new OnSuccessAndFaultListener<TrendData>() {
            @Override
            public void onSuccess(TrendData trendData) {
                // postValue allows delivery from any thread; the activities observing trendData
                // redraw on each new value.
                PerfTrajectoryModelView.this.trendData.postValue(trendData);
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                resultCode.postValue(errorCode);
                resultMsg.postValue(errorMsg);
            }
        };
        RecordRankApi.getTrendList(new OnSuccessAndFalutSubscriber<>((successAndFaultListener)), map);
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        getTrendList(map);
    }
}
