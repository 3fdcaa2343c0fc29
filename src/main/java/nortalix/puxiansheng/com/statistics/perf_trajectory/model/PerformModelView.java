/*
 * Fetches performance chart data through RecordRankApi.getPerformanceChartData and posts the
 * result to performData. Failures go to the inherited resultCode and resultMsg. The last query map
 * is stored so that onRefresh can resend the same request.
 */
package nortalix.puxiansheng.com.statistics.perf_trajectory.model;

import androidx.lifecycle.MutableLiveData;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.Map;

import nortalix.puxiansheng.com.base.BaseViewModel;
import nortalix.puxiansheng.com.entity.statistics.table.performance.PerformanceAllData;
import nortalix.puxiansheng.com.statistics.perf_record.http.RecordRankApi;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;

/**
 * @Description: 业绩图表数据
 */
public class PerformModelView extends BaseViewModel {
    
    public final MutableLiveData<PerformanceAllData> performData = new MutableLiveData<>();
    public MutableLiveData<String> date = new MutableLiveData<>();
    /**
     * Holds the map from the last getPerformanceChartData call; before the first fetch it is null,
     * and onRefresh would pass that null.
     */
    Map<String, String> map;
    
    public void getPerformanceChartData(Map<String, String> map) {
        this.map = map;
        OnSuccessAndFaultListener<PerformanceAllData> listener = new OnSuccessAndFaultListener<PerformanceAllData>() {
            @Override
            public void onSuccess(PerformanceAllData result) {
                result.getChartList().size();
                // postValue hands the result to observers on the main thread, whatever thread the
                // callback runs on.
                performData.postValue(result);
            }
            
            @Override
            public void onFault(int errCode, String errMsg) {
                resultCode.postValue(errCode);
                resultMsg.postValue(errMsg);
            }
        };
        OnSuccessAndFalutSubscriber<PerformanceAllData> subscriber = new OnSuccessAndFalutSubscriber<>(listener);
        RecordRankApi.getPerformanceChartData(subscriber, map);
    }
    
    public void onRefresh(RefreshLayout refreshLayout) {
        // Repeats the previous query unchanged, so any refresh uses the same option and month as
        // the last load.
        getPerformanceChartData(map);
    }
    
}
