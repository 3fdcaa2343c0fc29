/*
 * Fetches per-staff achievement statistics for a branch and turns the response into ranked table
 * rows for the view. It observes the view's lifecycle. On create it hands itself to the view
 * through setPresenter, and on destroy it unregisters itself. getFilialeStatisticsContract sends
 * the parameter map through RequestManager. The listener checks isAlive before touching the view.
 * On success it maps each Money record to a FilialeRateItem and calls setFilialeData. On failure
 * it forwards the fault id and message to setFilialeFailMsg.
 */
package nortalix.puxiansheng.com.statistics.achieving_filiale;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.entity.statistics.table.filiale.FilialeRateItem;
import nortalix.puxiansheng.com.entity.statistics.table.filiale.ListObj;
import nortalix.puxiansheng.com.entity.statistics.table.filiale.Money;
import nortalix.puxiansheng.com.statistics.achieving_filiale.http.RequestManager;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;

public class FilialePresenter implements V2IFilialeContract.IFilialeRataPresenter {

    /**
     * Held for the presenter's whole life; both response callbacks check isAlive before using it.
     */
    V2IFilialeContract.IFilialeRataView<FilialePresenter> view;

    public FilialePresenter(V2IFilialeContract.IFilialeRataView<FilialePresenter> view) {
        this.view = view;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Runs as soon as the presenter is added as an observer to an owner that is already
        // created, and this is how the view gets its presenter reference.
        view.setPresenter(this);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Unregisters so the owner's lifecycle stops calling into this presenter after
        // destruction.
        owner.getLifecycle().removeObserver(this);
    }


    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }


    @Override
    public void getFilialeStatisticsContract(Map<String, String> params) {

        OnSuccessAndFaultListener<ListObj> listener = new OnSuccessAndFaultListener<ListObj>(){

            @Override
            public void onSuccess(ListObj data) {
                // The response arrives asynchronously, so the result is dropped if the view is no
                // longer attached by then.
                if(!view.isAlive()) return;

                List<FilialeRateItem> dataList = new ArrayList<>();

                // Rank is the 1-based position in response order: the first Money record gets "1",
                // the third gets "3". The server's ordering is kept as it is.
                for (int i = 0; i < data.getList().getMoney().size(); i++) {
                    Money money = data.getList().getMoney().get(i);
                    FilialeRateItem item = new FilialeRateItem();
                    item.setRank(String.format("%s", i + 1));
                    item.setName(money.getStaff_name());
                    item.setTc_check(money.getTc_check());
                    item.setTc_refund(money.getTc_refund());
                    item.setTc_total(money.getTc_total());
                    item.setOp_total(money.getOp_total());
                    item.setOp_refund(money.getOp_refund());
                    item.setOp_check(money.getOp_check());
                    // The field names differ between the two types. aim_money becomes perfAiml,
                    // total_money becomes perReceipt and check_money becomes checkRate. The
                    // fragment later parses and sums perReceipt and checkRate as whole amounts.
                    item.setPerfAiml(money.getAim_money());
                    item.setPerReceipt(money.getTotal_money());
                    item.setMoneyRefund(money.getTotal_money_refund());
                    item.setYieldRate(money.getPre());
                    item.setCheckRate(money.getCheck_money());
                    item.setStaffNumber(money.getStaff_number());
                    item.setLevel_name(money.getLevel_name());
                    item.setStaff_work_status(money.getStaff_work_status());
                    item.setStaff_hiredate(money.getStaff_hiredate());
                    item.setRemake("ˇ");

                    dataList.add(item);
                }

                // Column definitions come from the same response. The Percent argument is passed
                // as null, so the view gets no percentage object from this call.
                view.setFilialeData(dataList, data.getList().getField(), null);
            }

            @Override
            public void onFault(int msgId, String msg) {
                if(!view.isAlive()) return;
                // The id and message reach the view unchanged; the view decides what a given id
                // means.
                view.setFilialeFailMsg(msgId, msg);
            }
        };

        // Wraps the listener in the subscriber type RequestManager expects and sends the caller's
        // parameter map unchanged.
        RequestManager.getFilialeData(new OnSuccessAndFalutSubscriber<>(listener), params);
    }

}
