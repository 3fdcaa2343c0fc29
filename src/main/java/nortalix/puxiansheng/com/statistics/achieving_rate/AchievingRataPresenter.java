/*
 * Fetches the overall achieving-rate statistics for one request map and turns each branch money
 * entry into a ranked table row for the view. The presenter is a lifecycle observer. Once it is
 * registered, it hands itself to the view on onCreate and unregisters itself on onDestroy. Both
 * network callbacks first ask the view whether it is still alive, so a response that arrives late
 * is dropped before any view method runs.
 */
package nortalix.puxiansheng.com.statistics.achieving_rate;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.entity.statistics.table.AchievingRateItem;
import nortalix.puxiansheng.com.entity.statistics.table.per.ListObj;
import nortalix.puxiansheng.com.entity.statistics.table.per.Money;
import nortalix.puxiansheng.com.statistics.achieving_rate.http.RequestManager;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;

public class AchievingRataPresenter implements V2StatisticsContract.IAchievingRataPresenter {
    private V2StatisticsContract.IAchievingRataView<AchievingRataPresenter> view;

    public AchievingRataPresenter(V2StatisticsContract.IAchievingRataView<AchievingRataPresenter> view) {
        this.view = view;
    }

    @Override
    public void getAllStatisticsContract(Map<String, String> map) {
        // The listener is typed to ListObj while the service emits BaseBean<ListObj>, so the
        // subscriber unwraps the body. Results arrive through onSuccess, and errors arrive through
        // onFault with a code and a message.
        RequestManager.getAchievingAllData(new OnSuccessAndFalutSubscriber<>(new OnSuccessAndFaultListener<ListObj>() {
            @Override
            public void onSuccess(ListObj data) {
                // Skips all work once the view reports it is no longer attached, so a late
                // response never touches the fragment's widgets.
                if (!view.isAlive()) return;
                List<AchievingRateItem> achievingRateItemList = new ArrayList<>();
                // Rows keep the order of the server's money list; nothing here sorts them.
                for (int i = 0; i < data.getList().getMoney().size(); i++) {
                    Money money=data.getList().getMoney().get(i);
                    AchievingRateItem rateItem=new AchievingRateItem();
                    // The rank is the 1-based position: the entry at index 0 becomes "1" and index
                    // 4 becomes "5".
                    rateItem.setRank(String.format("%s",i+1));
                    rateItem.setFiliale(money.getBranch_name());
                    rateItem.setPerfAiml(money.getAim_money());
                    rateItem.setPerReceipt(money.getTotal_money());
                    rateItem.setMoneyRefund(money.getTotal_money_refund());
                    rateItem.setYieldRate(money.getPre());
                    rateItem.setCheckRate(money.getCheck_money());
                    rateItem.setBranchId(money.getBranch_id());
                    achievingRateItemList.add(rateItem);
                }
                // The field list and overall percent from the same response go to the view along
                // with the rows, so the summary and the table always come from one response.
                view.setSuccessData(achievingRateItemList,data.getList().getField(),data.getList().getPre().getPercent());
            }

            @Override
            public void onFault(int errorCode, String message) {
                // Same attachment guard as the success path, so error toasts are not shown for a
                // view that has gone away.
                if (!view.isAlive()) return;
                view.setFailMsg(errorCode, message);
            }
        }), map);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // A LifecycleObserver added after its owner is already created still receives onCreate. So
        // the view gets its presenter even though the fragment registers it in onViewCreated.
        view.setPersenter(this);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Detaches from the owner that dispatched the event, so that lifecycle no longer keeps a
        // reference to this presenter.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }


}
