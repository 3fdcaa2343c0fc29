/*
 * Fetches bargain statistics and the company list through AchievingRepository and hands each
 * result to the screen through LiveData. Successful values go to resultLiveData or
 * allCompanyLiveData. Every fault posts its message and code to resultMsg and resultCode, which
 * come from BaseViewModel.
 */
package nortalix.puxiansheng.com.statistics.bargain;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import nortalix.puxiansheng.com.base.BaseViewModel;
import nortalix.puxiansheng.com.statistics.achieving_rate.repository.AchievingRepository;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;

public class BargainModelView extends BaseViewModel {
    public MutableLiveData<BargainBean> resultLiveData = new MutableLiveData<>();
    public MutableLiveData<List<CompanyBean>> allCompanyLiveData = new MutableLiveData<>();

    /**
     * The date parameter is "start,end", or empty for no range.
     */
    public void getBargainData(String companyId, String date) {

        // postValue lets the subscriber's callbacks run on any thread; observers still receive the
        // values on the main thread.
        OnSuccessAndFalutSubscriber<BargainBean> onSuccessAndFalutSubscriber = new OnSuccessAndFalutSubscriber<BargainBean>(new OnSuccessAndFaultListener<BargainBean>() {
            @Override
            public void onSuccess(BargainBean data) {
                resultLiveData.postValue(data);
            }

            @Override
            public void onFault(int code, String errorMsg) {
                resultMsg.postValue(errorMsg);
                resultCode.postValue(code);
            }
        });
        // An empty string uses the call without a range; otherwise "a,b" is split into the array
        // {"a", "b"} for the ranged call.
        if (date.isEmpty()) {
            AchievingRepository.getBargainListObjY(companyId, onSuccessAndFalutSubscriber);
        } else {
            AchievingRepository.getBargainListObjX(companyId, date.split(","), onSuccessAndFalutSubscriber);
        }
    }


    /**
     * Takes no filter and posts the whole list returned by the repository.
     */
    public void getCompanyList() {
        AchievingRepository.getCompaynList(new OnSuccessAndFalutSubscriber<>(new OnSuccessAndFaultListener<List<CompanyBean>>() {
            @Override
            public void onSuccess(List<CompanyBean> data) {
                allCompanyLiveData.postValue(data);
            }

            // Faults post the message and the code, as for the bargain data.
            @Override
            public void onFault(int code, String errorMsg) {
                resultMsg.postValue(errorMsg);
                resultCode.postValue(code);
            }
        }));
    }
}
